// Stand-in for the ad SDK's AdManager (no registry serves the ad SDK): it draws no ad of its own.
package ads.sdk.core;

import android.app.Activity;
import android.view.MotionEvent;

public class AdManager {
    private static AdManager instance;
    private Activity activity;
    private InterstitialAd interstitial;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setAdScale(float widthScale, float heightScale) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Offers the interstitial to the app, then to the default show; with neither it completes at once. */
    public void showInterstitial(Activity activity, boolean unused, InterstitialListener listener) {
        this.activity = activity;
        interstitial = new InterstitialAd(activity);
        if (!listener.onCustomShow(interstitial) && !listener.onDefaultShow()) {
            interstitial.complete();
        }
    }

    /** An open interstitial on the held screen takes the tap. */
    public boolean handleTouchEvent(MotionEvent event) {
        return interstitial != null && interstitial.isOpen() && activity == interstitial.activity;
    }
}
