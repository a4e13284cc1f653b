/*
 * Links the game page to native ads through one shared instance that both game activities register
 * as the page's androidBridge object, each handing it its own WebView through one of the two
 * setters. showInterstitialAd stores the calling activity, which every later UI-thread post
 * depends on, and shows an interstitial through AdSdk. A rewarded video requested by the page is
 * shown on the UI thread, and a granted reward is reported back by running rewardScript in
 * whichever WebView is set.
 */
package ggame.box5;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import ads.sdk.core.AdManager;
import ads.sdk.core.InterstitialAd;
import ads.sdk.core.InterstitialListener;
import ads.sdk.core.platform.AdSdk;
import ads.sdk.core.platform.callback.AdCallback;
import ads.sdk.core.platform.callback.RewardVideoCallback;

public class H5Bridge {
    /**
     * Run only from onReward; the page must define window.GlobalData.androidSend for it to have an
     * effect.
     */
    private final String rewardScript = "window.GlobalData.androidSend.rewardSuccess();";
    private final String emptyScript = "";
    private static H5Bridge instance;
    private WebView webView;

    private android.webkit.WebView systemWebView;
    private Activity activity;


    private H5Bridge() {
    }

    /**
     * WebView calls must happen on the UI thread, so the script is posted there. The SDK webView
     * is checked first and takes precedence once set; with neither view set the script is dropped.
     * Result values are ignored, and activity must already be set.
     */
    private void evaluateScript(final String script) {
        if (webView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        } else if (systemWebView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    systemWebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Lazily creates the single shared bridge; both activities first reach it from onCreate, so
     * the page bridge and the ad calls share the same state.
     */
    public static H5Bridge getInstance() {
        if (instance == null) {
            instance = new H5Bridge();
        }
        return instance;
    }

    /**
     * Callable from the page as androidBridge.exitGame(); it only logs and does not close the
     * activity.
     */
    @JavascriptInterface
    public void exitGame() {
        System.out.println("JS调Java退出");
    }

    /**
     * Must run before showRewardVideo, because it stores the activity that showRewardVideo and
     * evaluateScript post to; both activities call it from onCreate. The listener shows the ad
     * itself through AdSdk and calls ad.complete() when that ad is clicked or closed.
     */
    public void showInterstitialAd(Activity activity) {
        this.activity = activity;
        AdManager.getInstance().setAdScale(0.88f, 0.60f);
        //要先自己显示
        AdManager.getInstance().showInterstitial(this.activity, false, new InterstitialListener() {
            @Override
            public boolean onCustomShow(InterstitialAd ad) {
                //自己显示
                Log.e("App", "自己显示interAd");
                // If this slot errors, the backup slot is tried once. If the backup also errors,
                // the interstitial is completed there, so it does not keep taking the taps.
                AdSdk.getInstance().showInterstitial("YOUR_INTERSTITIAL_POS_ID", 1, new AdCallback() {
                    @Override
                    public void onError(String posId) {
                        // 新插屏失败，回调老插屏显示
                        AdSdk.getInstance().showInterstitial("YOUR_BACKUP_INTERSTITIAL_POS_ID", 1, new AdCallback() {
                            @Override
                            public void onClick() {
                                if (ad != null) {
                                    ad.complete();
                                }
                            }

                            @Override
                            public void onError(String posId) {
                                if (ad != null) {
                                    ad.complete();
                                }
                            }

                            @Override
                            public void onShow(String posId) {
                            }

                            @Override
                            public void onClose() {
                                if (ad != null) {
                                    ad.complete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onClick() {
                        if (ad != null) {
                            ad.complete();
                        }
                    }

                    @Override
                    public void onShow(String posId) {
                    }

                    @Override
                    public void onClose() {
                        if (ad != null) {
                            ad.complete();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onDefaultShow() {
                return false;
            }
        });
    }

    public void setSystemWebView(android.webkit.WebView systemWebView) {
        this.systemWebView = systemWebView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Gives the page a fixed relative path through androidBridge.getLogoName().
     */
    @JavascriptInterface
    public String getLogoName(){
        return "logo/3.png";
    }

    /**
     * JavaScript-interface calls arrive on a WebView background thread, so the ad is shown from a
     * UI-thread post. activity must already be set by showInterstitialAd, or this throws
     * NullPointerException.
     */
    @JavascriptInterface
    public void showRewardVideo() {
        System.out.println("JS调Java视频广告");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSdk.getInstance().showRewardVideo(activity, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoCallback() {

                    // On failure the user sees a short toast and the slot id is logged; the page
                    // gets no reward call.
                    @Override
                    public void onFailed(String posId) {
                        Toast.makeText(activity,"暂无广告...",Toast.LENGTH_SHORT).show();
                        Log.e("oppoAdutil","视频广告失败"+posId);
                        if (!TextUtils.isEmpty(emptyScript)) {
                            evaluateScript(emptyScript);
                        }
                    }

                    @Override
                    public void onClose(String posId) {
                        if (!TextUtils.isEmpty(emptyScript)) {
                            evaluateScript(emptyScript);
                        }
                    }

                    // Only a granted reward notifies the page, by sending rewardScript through
                    // evaluateScript.
                    @Override
                    public void onReward(Object... obj) {
                        evaluateScript(rewardScript);
                    }
                });
            }
        });
    }
}
