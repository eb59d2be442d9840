/*
 * Builds and shows a non-cancelable alert dialog with an optional positive and an optional
 * negative button, and hands each button's callback the dialog. The button listeners are attached
 * in the show listener, because the buttons exist only once the dialog is shown. Each button
 * dismisses the dialog before calling back. The dialog is returned, or null when the context is a
 * finishing Activity.
 */
package alerts;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert: a title, a message, and up to two buttons, each reporting the dialog it closes.
 * The dialog is not cancelable, so a button is the only way out.
 */
public class AlertHelper {

    public interface AlertCallback {
        void onClick(AlertDialog dialog);
    }

    public interface CancelCallback {
        void onClick(AlertDialog dialog);
    }

    public static AlertDialog showAlert(Context context, String title, String message,
                                        boolean hasPositive, String positiveText, AlertCallback positive,
                                        boolean hasNegative, String negativeText, CancelCallback negative) {
        // Nothing is shown for an activity that is finishing, and callers then get null and must
        // allow for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
        if (hasPositive) {
            // A null listener only creates the button here; its click handling is set in the show
            // listener below.
            builder.setPositiveButton(positiveText, null);
        }
        if (hasNegative) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            if (hasPositive) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // The dialog is dismissed first, so a callback that opens another dialog does
                    // not stack it over this one.
                    dialog.dismiss();
                    if (positive != null) {
                        positive.onClick(dialog);
                    }
                });
            }
            if (hasNegative) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    dialog.dismiss();
                    if (negative != null) {
                        negative.onClick(dialog);
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }
}
