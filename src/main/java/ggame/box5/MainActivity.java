/*
 * Hosts the game page in the WebView class from com.tencent.smtt.sdk; FirstActivity opens this
 * screen on devices below Android 6.0. onCreate configures and loads the page, makes it the
 * content view, starts an interstitial and registers H5Bridge as the page's androidBridge object.
 * Touches reach AdManager before the page, the back key opens the exit dialog, the volume keys go
 * to a VolumeController, and pause and resume are passed to the WebView and to AdLifecycle. The
 * static activity, context and sharedWebView fields point at the latest instance.
 */
package ggame.box5;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ads.sdk.exit.ExitCallback;
import ads.sdk.exit.ExitManager;
import ads.sdk.core.AdManager;

import app.core.VolumeController;
import app.core.AdLifecycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class MainActivity extends Activity {

    public String logTag = "adsdk-open-";
    public boolean adOpened = false;

    public WebView webView;
    public WebSettings webSettings;
    public static boolean ready = true;
    public String pendingUrl = "";
    public boolean dialogShown = false;
    /**
     * Set in onCreate; onPause, onResume and postEmptyUiTask read this static rather than this.
     */
    public static Activity activity;
    public static Context context;
    public VolumeController volumeController;
    public ViewGroup container;
    public TextView titleText;
    private static WebView sharedWebView;

    private void postEmptyUiTask() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reads the ANDROID_ID value through Settings.System.getString with the Secure key name, so
     * the result is that setting's string, not a hardware IMEI.
     */
    public static String getIMEI(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True only when the connectivity service exists, an active network is present, isConnected()
     * holds and its state is CONNECTED; a missing service, no active network or a network still
     * connecting all give false.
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
        // Runs the system ping binary against a fixed host, sending 3 echo requests with a
        // 100-second overall deadline, and blocks until it exits, so call it off the UI thread.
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
            // Output is read to end of stream before waitFor, so ping cannot stall on a full
            // output pipe while this thread waits.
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
            // Errors other than IOException and InterruptedException are logged and rethrown; the
            // finally block still runs.
            throw e;
        } finally {
            // Kills ping if it still runs and closes its pipes, so no descriptor is kept.
            if (p != null) {
                p.destroy();
            }
        }
        // ping exits 0 when replies arrived, which gives true; any other status, for example 1
        // when no reply came before the deadline, gives false.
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
        // AdManager sees every touch first; a touch it consumes never reaches the WebView.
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
        // Pages loaded from file URLs may not read other origins, while plain file access stays
        // enabled further down.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        getApplicationContext().getDir("cache", Activity.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setDatabaseEnabled(true);
        // the second call wins: cached content is preferred over the network
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        webView.getSettings().setAllowFileAccess(true);
        webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Dividing milliseconds by 10000 makes t change every 10 seconds, so 123,456,789 ms gives
        // t=12345. With the cache-first mode above, a launch in a new window requests a URL that
        // is not yet cached.
        long timeBucket = new Date().getTime() / 10000;
        webView.loadUrl("https://res.example/apk/h5res/pisa/pisatongyong4_26/index.html?t=" + timeBucket);

        setContentView(webView);
        // Also stores this activity in the shared bridge, which the bridge's UI-thread posts need.
        H5Bridge.getInstance().showInterstitialAd(this);
        H5Bridge.getInstance().setWebView(webView);
        // A WebView keeps one WebViewClient at a time, so this one is replaced by the client set
        // further down, and its URL override is no longer in effect once onCreate returns.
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

        // Only the bridge's @JavascriptInterface methods are reachable from the page through
        // window.androidBridge.
        webView.addJavascriptInterface(H5Bridge.getInstance(), "androidBridge");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    System.out.println("加载进度" + newProgress + "%");
                } else if (newProgress == 100) {
                    System.out.println("加载进度" + newProgress + "%");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 页面开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            /**
             * 页面加载结束
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });

        // onKeyDown uses this for the volume keys, so it has to exist before key events arrive.
        volumeController = new VolumeController(this);

        // Static; onDestroy clears it so the destroyed view and this activity are not kept.
        sharedWebView = webView;
    }

    @Override
    public void onDestroy() {
        // Blanks the page and clears history first. The view is detached from the content frame
        // given to setContentView before destroy, and both references are then cleared.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
            sharedWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);
        // Back is consumed, and the activity finishes only if the exit dialog calls exitGame.
        // Volume keys adjust through VolumeController and return false, so the default key
        // handling still runs.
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
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        webView.resumeTimers();
        super.onResume();
        AdLifecycle.update(activity);
    }
}
