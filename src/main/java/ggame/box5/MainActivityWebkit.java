/*
 * Hosts the game page in the platform android.webkit WebView; FirstActivity opens this screen on
 * Android 6.0 and newer. Setup follows MainActivity: onCreate configures and loads the page,
 * starts an interstitial, hands the view to H5Bridge through setSystemWebView and registers the
 * bridge as androidBridge. Touches pass through AdManager first, back opens the exit dialog,
 * volume keys go to VolumeController, and lifecycle changes reach the WebView and AdLifecycle.
 * Sending any message to adSuccessHandler runs SDK.AdSuccess1() in the page.
 */
package ggame.box5;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ads.sdk.exit.ExitCallback;
import ads.sdk.exit.ExitManager;
import ads.sdk.core.AdManager;

import app.core.VolumeController;
import app.core.AdLifecycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class MainActivityWebkit extends Activity {

    public String logTag = "adsdk-open-";
    public boolean adOpened = false;

    public WebView webView;
    public WebSettings webSettings;
    public static boolean ready = true;
    public String pendingUrl = "";
    public boolean dialogShown = false;
    /**
     * Static, assigned in onCreate; adSuccessHandler, onPause and onResume read it.
     */
    public static Activity activity;
    public static Context context;
    public VolumeController volumeController;
    public ViewGroup container;
    public TextView titleText;
    /**
     * Assigned at the end of onCreate; adSuccessHandler needs it set before it receives a message.
     */
    private static WebView sharedWebView;

    /**
     * Returns the ANDROID_ID setting string read through the settings content resolver, not a
     * hardware IMEI.
     */
    public static String getIMEI(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gives false for a missing service, no active network, or a network that is not yet in the
     * CONNECTED state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            } else {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    //能够成功连接外网
    public final static boolean ping() {
        // Starts ping with 3 requests and a 100-second deadline, then blocks until the process
        // ends.
        String result = null;
        int status;
        Process p = null;
        try {
            String host = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + host);// ping网址3次
            // 读取ping的内容，可不加。
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Draining output before waitFor keeps ping from stalling on a full pipe.
            while ((content = reader.readLine()) != null) {
                stringBuffer.append(content);
            }

            System.out.println("------ping-----result content : " + stringBuffer.toString());

            // ping的状态
            status = p.waitFor();
        } catch (IOException e) {
            System.out.println("------result-----result =  " + "IOException");
            return false;
        } catch (InterruptedException e) {
            System.out.println("------result-----result =  " + "InterruptedException");
            return false;
        } catch (Throwable e) {
            System.out.println("------result-----result =  null");
            throw e;
        } finally {
            // Kills ping if it still runs and closes its pipes, so no descriptor is kept.
            if (p != null) {
                p.destroy();
            }
        }
        // Exit status 0 means replies arrived and gives true; every other status gives false.
        if (status == 0) {
            result = "success";
            System.out.println("------result-----result =  " + result);
            return true;
        } else {
            result = "failed";
        }
        System.out.println("------result-----result =  " + result);
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that AdManager consumes never reaches the page.
        if (AdManager.getInstance().handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setDatabaseEnabled(true);
        // the second call wins: cached content is preferred over the network
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        webView.getSettings().setAllowFileAccess(true);
        webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // t changes every 10 seconds, as in 123,456,789 ms giving t=12345, so each new window asks
        // for an uncached URL.
        long timeBucket = new Date().getTime() / 10000;
        webView.loadUrl("https://res.example/apk/h5res/pisa/pisatongyong4_26/index.html?t=" + timeBucket);

        setContentView(webView);
        H5Bridge.getInstance().showInterstitialAd(this);
        // evaluateScript checks the SDK webView first, so this view receives bridge scripts only
        // while none is set in the bridge.
        H5Bridge.getInstance().setSystemWebView(webView);
        // Later replaced by the second setWebViewClient call, so this URL override does not stay
        // in effect.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        // Exposes only the bridge's @JavascriptInterface methods to the page as
        // window.androidBridge.
        webView.addJavascriptInterface(H5Bridge.getInstance(), "androidBridge");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    System.out.println("加载进度" + newProgress + "%");
                } else if (newProgress == 100) {
                    System.out.println("加载进度" + newProgress + "%");
                    Log.i("gamead", "" + container);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });

        volumeController = new VolumeController(this);

        sharedWebView = webView;
    }

    @Override
    public void onDestroy() {
        // Blanks and clears the page, detaches the view from its parent before destroy, then drops
        // the field reference.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Built without a Looper in a field initializer, so it binds to the looper of the thread
     * constructing the activity, normally the main thread. Any message, whatever its what or
     * payload, runs SDK.AdSuccess1() in the page through sharedWebView.
     */
    public Handler adSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage already runs on that looper; the call is still routed through the
            // static activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharedWebView.evaluateJavascript("SDK.AdSuccess1();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);
        // Back is consumed and finishes only through the exit dialog; volume keys return false so
        // default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(logTag, "用户点击返回按钮");
            ExitManager.getInstance().showExitDialog(this, new ExitCallback() {
                @Override
                public void exitGame() {
                    finish();
                }
            });
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeController.setVolume(volumeController.lowerVolume());
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeController.setVolume(volumeController.raiseVolume());
        }
        return false;
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
        AdLifecycle.update(activity);
    }

    @Override
    public void onResume() {
        webView.onResume();
        // Resumes JavaScript timers for every WebView in the process.
        webView.resumeTimers();
        super.onResume();
        AdLifecycle.update(activity);
    }
}
