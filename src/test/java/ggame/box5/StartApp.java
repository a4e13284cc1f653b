/*
 * Starts the app as a launcher would: it builds the activity named by the package's launch intent,
 * then polls up to 300 times at 100 ms for the screen that activity starts and builds that screen
 * too. Each screen's class name is printed with the URL last loaded by the first WebView found in
 * its view tree. The run fails with AssertionError if no second screen is started.
 */
package ggame.box5;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the app as a launcher does, then the screen it opens, and
 * prints each screen with the URL that its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = open(intent);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(first).getNextStartedActivity();
        }
        // Without this check, a screen that never launches anything would end the run silently
        // instead of failing it.
        if (next == null) {
            throw new AssertionError(first.getClass().getSimpleName() + " opened no screen");
        }
        open(next);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Searching from the decor view finds a WebView wherever the layout placed it; a screen
        // without one prints its class name alone.
        WebView webView = findWebView(activity.getWindow().getDecorView());
        System.out.println(screen.getName()
                + (webView == null ? "" : " " + shadowOf(webView).getLastLoadedUrl()));
        return activity;
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
