package ggame.box5;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 initialisation. FirstActivity waits on initFinished from its own thread, so the
 * flag is volatile.
 */
public class MainApplication extends Application {
    public static volatile boolean initFinished = false;

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false means no X5 core: the system WebView is used inside the X5 one.
                Log.e("app", "x5 init finished: " + isX5);
                // Set whatever isX5 is, so a screen waiting on this flag goes on with or without
                // the X5 core.
                initFinished = true;
            }
        });
    }
}
