// Stand-in for the ad SDK's RewardVideoCallback (no registry serves the ad SDK).
package ads.sdk.core.platform.callback;

public interface RewardVideoCallback {
    void onFailed(String posId);

    void onClose(String posId);

    void onReward(Object... obj);
}
