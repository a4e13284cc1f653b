// Stand-in for the ad SDK's AdCallback (no registry serves the ad SDK).
package ads.sdk.core.platform.callback;

public interface AdCallback {
    void onClick();

    void onError(String posId);

    void onShow(String posId);

    void onClose();
}
