/*
 * Shows a two-button confirmation dialog whose message falls back to the reward-video warning when
 * none is given. Each button dismisses the dialog and then calls the matching callback method.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;

/**
 * The "watch a short video to go on?" prompt shown before a rewarded ad.
 */
public class AlertDialogHelper {

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /** A null message shows the reward-video warning. */
    public static void showConfirmDialog(Context activity, String title, String message, ConfirmCallback callback) {
        // Nothing is shown, and no callback runs, for a null context or an Activity that is
        // finishing.
        if (activity == null || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return;
        }
        // The dialog is not cancelable, so back press and outside taps leave it open and it ends
        // through one of its buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message != null ? message : activity.getString(R.string.reward_video_warning))
                .setCancelable(false)
                .setPositiveButton(R.string.continue_text, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onConfirm();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onCancel();
                })
                .create().show();
    }
}
