// Stand-in for the ad SDK's InterstitialAd (no registry serves the ad SDK).
package ads.sdk.core;

import android.app.Activity;

public class InterstitialAd {
    final Activity activity;
    private boolean completed;

    InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void complete() {
        completed = true;
    }

    boolean isOpen() {
        return !completed;
    }
}
