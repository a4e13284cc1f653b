package app.core;

import android.app.Activity;

import ads.sdk.core.AdManager;

/**
 * Keeps the ad SDK on the screen that is showing, and off a screen that is finishing.
 */
public final class AdLifecycle {
    private AdLifecycle() {
    }

    public static void update(Activity activity) {
        // A finishing screen sets the SDK's activity to null, so no ad is shown on it.
        AdManager.getInstance().setActivity(activity.isFinishing() ? null : activity);
    }
}
