// Stand-in for the ad SDK's ExitCallback (no registry serves the ad SDK).
package ads.sdk.exit;

public interface ExitCallback {
    void exitGame();
}
