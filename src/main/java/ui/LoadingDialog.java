/*
 * A dialog showing layout_loading_dialog that the back key cannot dismiss, so only code can close
 * it.
 */
package ui;

import android.app.Dialog;
import android.content.Context;

import com.dornelin.pfbalancecheck.R;

/** A non-cancelable progress dialog on layout_loading_dialog. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_loading_dialog);
        setCancelable(false);
    }
}
