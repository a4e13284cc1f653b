/*
 * Checks the X5 screen: it loads the game page with a time suffix and registers an "androidBridge"
 * bound to its own X5 view. A reward video then runs the page's rewardSuccess script.
 */
package ggame.box5;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetBridge() {
        // The bridge is a static singleton; clearing it stops a bridge tied to an earlier test's
        // activity from being reused.
        ReflectionHelpers.setStaticField(H5Bridge.class, "instance", null);
    }

    @Test
    public void x5ScreenLoadsGamePageAndGetsReward() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The X5 wrapper's inner view is cast to android.webkit.WebView so its shadow can report
        // loaded URLs and scripts.
        ShadowWebView page = shadowOf((android.webkit.WebView) activity.webView.getView());
        assertTrue(page.getLastLoadedUrl().startsWith(
                "https://res.example/apk/h5res/pisa/pisatongyong4_26/index.html?t="));
        H5Bridge bridge = (H5Bridge) page.getJavascriptInterface("androidBridge");
        assertSame(activity.webView, ReflectionHelpers.getField(bridge, "webView"));
        bridge.showRewardVideo();
        // Drains main-looper work so any script posted from the reward callback has run before the
        // check.
        shadowOf(getMainLooper()).idle();
        assertEquals("window.GlobalData.androidSend.rewardSuccess();", page.getLastEvaluatedJavascript());
    }
}
