/*
 * Drives MainActivityWebkit, the system-WebView screen, under Robolectric. The tests cover page
 * loading and bridge setup, the startup interstitial releasing touches, reward videos with and
 * without fill, the exit dialog, volume keys, the ad-success handler, WebView lifecycle, the
 * network check and teardown. The ad SDK's fill flag and the bridge singleton are static, so they
 * are reset around each test.
 */
package ggame.box5;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.platform.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebkitTest {
    /**
     * The page URL ends with a time value appended after this prefix.
     */
    private static final String GAME_URL = "https://res.example/apk/h5res/pisa/pisatongyong4_26/index.html?t=";

    @Before
    public void resetBridge() {
        // Clears the shared bridge so each activity builds a fresh one bound to its own WebView.
        ReflectionHelpers.setStaticField(H5Bridge.class, "instance", null);
    }

    @After
    public void refill() {
        // AdSdk is a singleton whose fill flag outlives a test, so it is set back to filling after
        // every test.
        AdSdk.getInstance().setFill(true);
    }

    private static MainActivityWebkit start() {
        return Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
    }

    /** The touch reaches the screen that holds the page unless the ad SDK takes it first. */
    private static boolean touchReachesPage(MainActivityWebkit activity) {
        // AdManager.handleTouchEvent returns true while an interstitial on this activity is still
        // open, so an empty list means the ad took the touch.
        List<MotionEvent> seen = new ArrayList<>();
        ((View) activity.webView.getParent()).setOnTouchListener((view, event) -> seen.add(event));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        return !seen.isEmpty();
    }

    private static void press(MainActivityWebkit activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Key handling can post work, such as the exit dialog or volume changes, so the looper is
        // drained before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loadsGamePageWithBridge() {
        // The suffix counts 10-second units, so the test brackets it: a clock reading of 125,000
        // ms gives 12, and the suffix must fall between the readings taken before and after start.
        long before = System.currentTimeMillis() / 10000;
        MainActivityWebkit activity = start();
        long after = System.currentTimeMillis() / 10000;
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(GAME_URL));
        long t = Long.parseLong(url.substring(GAME_URL.length()));
        assertTrue(t >= before && t <= after);
        assertTrue(activity.webSettings.getJavaScriptEnabled());
        assertTrue(activity.webSettings.getDomStorageEnabled());
        assertSame(H5Bridge.getInstance(), shadowOf(activity.webView).getJavascriptInterface("androidBridge"));
        // In this screen the bridge keeps the WebView in a field named systemWebView, not webView
        // as on the X5 screen.
        assertSame(activity.webView, ReflectionHelpers.getField(H5Bridge.getInstance(), "systemWebView"));
    }

    @Test
    public void startupInterstitialIsCompletedAndTouchReachesPage() {
        assertTrue(touchReachesPage(start()));
    }

    @Test
    public void startupInterstitialWithNoFillIsCompletedToo() {
        // With no fill, AdSdk calls onError instead of onShow and onClose. The startup
        // interstitial must still complete, or handleTouchEvent would keep taking touches.
        AdSdk.getInstance().setFill(false);
        assertTrue(touchReachesPage(start()));
    }

    @Test
    public void rewardVideoRunsRewardScriptInPage() {
        MainActivityWebkit activity = start();
        H5Bridge bridge = (H5Bridge) shadowOf(activity.webView).getJavascriptInterface("androidBridge");
        assertEquals("logo/3.png", bridge.getLogoName());
        bridge.showRewardVideo();
        shadowOf(getMainLooper()).idle();
        assertEquals("window.GlobalData.androidSend.rewardSuccess();",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void rewardVideoWithNoFillToastsAndRunsNoScript() {
        MainActivityWebkit activity = start();
        // Fill is turned off only after start, so the startup interstitial still fills and only
        // the reward request fails.
        AdSdk.getInstance().setFill(false);
        H5Bridge.getInstance().showRewardVideo();
        shadowOf(getMainLooper()).idle();
        assertEquals("暂无广告...", ShadowToast.getTextOfLatestToast());
        // Null means no script was evaluated at all, either at startup or on the failed reward.
        assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void backKeyExitDialogCancelKeepsAndConfirmFinishes() {
        MainActivityWebkit activity = start();
        press(activity, KeyEvent.KEYCODE_BACK);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeysStepMusicVolumeWithinRange() {
        MainActivityWebkit activity = start();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Starting at 1 lets the second down press check the clamp at 0 and the up press check a
        // single step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void adSuccessMessageCallsPage() {
        MainActivityWebkit activity = start();
        // The message content is empty; only its arrival is checked, by the script it makes the
        // page run.
        activity.adSuccessHandler.sendEmptyMessage(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("SDK.AdSuccess1();", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void resumeAndPauseReachWebView() {
        // The activity is created and started but not resumed, so the test can see the WebView's
        // onResume arrive only with the activity's resume.
        ActivityController<MainActivityWebkit> controller =
                Robolectric.buildActivity(MainActivityWebkit.class).create().start();
        ShadowWebView webView = shadowOf(controller.get().webView);
        assertFalse(webView.wasOnResumeCalled());
        controller.resume();
        assertTrue(webView.wasOnResumeCalled());
        assertFalse(webView.wasOnPauseCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
    }

    @Test
    public void networkAvailableOnlyWithActiveNetwork() {
        MainActivityWebkit activity = start();
        assertTrue(MainActivityWebkit.isNetworkAvailable(activity));
        // Clearing the active network info is the only change, so the result depends on it alone.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(MainActivityWebkit.isNetworkAvailable(activity));
    }

    @Test
    public void destroyBlanksDetachesAndDestroysWebView() {
        ActivityController<MainActivityWebkit> controller = Robolectric.buildActivity(MainActivityWebkit.class).setup();
        WebView webView = controller.get().webView;
        controller.destroy();
        // Teardown loads empty data into the page, removes the WebView from its parent and
        // destroys it; each assertion checks one of these steps.
        assertEquals("", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
