// Stand-in for the ad SDK's InterstitialListener (no registry serves the ad SDK).
package ads.sdk.core;

public interface InterstitialListener {
    boolean onCustomShow(InterstitialAd ad);

    boolean onDefaultShow();
}
