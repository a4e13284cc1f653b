// Stand-in for the ad SDK's ExitManager (no registry serves the ad SDK): a plain AlertDialog.
package ads.sdk.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitManager {
    private static ExitManager instance;

    public static ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    /** Confirm calls exitGame; cancel only closes the dialog. */
    public void showExitDialog(Activity activity, final ExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
