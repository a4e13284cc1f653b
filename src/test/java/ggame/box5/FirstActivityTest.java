/*
 * Checks that FirstActivity opens a screen chosen by Android version: the system-WebView screen at
 * API 35 and the X5 screen at API 22. It also checks that the choice is saved as "banben" in the
 * "person" preferences and that FirstActivity finishes.
 */
package ggame.box5;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @After
    public void restoreSdk() {
        // SDK_INT is a static field, so a change made by one test would carry into the next; 35 is
        // the value the first test runs with.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void opensSystemWebViewScreenFromAndroid6() throws Exception {
        assertLaunch(MainActivityWebkit.class, true);
    }

    @Test
    public void opensX5ScreenBelowAndroid6() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        assertLaunch(MainActivity.class, false);
    }

    private static void assertLaunch(Class<?> screen, boolean banben) throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = null;
        // FirstActivity waits on MainApplication.initFinished from its own thread, so this polls
        // up to 300 times at 100 ms (about 30 s), draining the main looper each time.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(first).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing key fails the check.
        assertEquals(banben, first.getSharedPreferences("person", Context.MODE_PRIVATE)
                .getBoolean("banben", !banben));
        assertTrue(first.isFinishing());
    }
}
