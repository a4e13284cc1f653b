// Stand-in for the ad SDK's AdSdk (no registry serves the ad SDK): every slot fills at once,
// unless a test's own call to setFill(false) has them all fail.
package ads.sdk.core.platform;

import android.app.Activity;

import ads.sdk.core.platform.callback.AdCallback;
import ads.sdk.core.platform.callback.RewardVideoCallback;

public class AdSdk {
    private static AdSdk instance;
    private boolean fill = true;

    public static AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void showInterstitial(String posId, int type, AdCallback callback) {
        if (!fill) {
            callback.onError(posId);
            return;
        }
        callback.onShow(posId);
        callback.onClose();
    }

    public void showRewardVideo(Activity activity, String posId, RewardVideoCallback callback) {
        if (!fill) {
            callback.onFailed(posId);
            return;
        }
        callback.onReward();
        callback.onClose(posId);
    }
}
