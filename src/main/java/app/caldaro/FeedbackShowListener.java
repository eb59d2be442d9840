/*
 * Holds the feedback dialog and its form widgets so that, once the dialog is shown, its positive
 * button can be given a FeedbackSubmitListener that reads all these fields.
 */
package app.caldaro;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

class FeedbackShowListener implements DialogInterface.OnShowListener {
    final View dialogView;
    final AlertDialog dialog;
    final TextInputEditText etUserFeedback;
    final TextInputEditText etUserFeedbackName;
    final TextInputLayout tilUserFeedback;
    final TextInputLayout tilUserFeedbackName;
    final RadioGroup radioGroup;
    final FeedbackClickListener outer;

    /**
     * Arguments are positional: the first edit text is the free-text field and the second is the
     * name, while the first layout is the name layout and the second is the free-text one,
     * matching FeedbackClickListener's call; swapping them would validate the wrong fields.
     */
    FeedbackShowListener(FeedbackClickListener outer, AlertDialog alertDialog, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, View view, RadioGroup radioGroup, TextInputLayout textInputLayout, TextInputLayout textInputLayout2) {
        this.outer = outer;
        this.dialog = alertDialog;
        this.etUserFeedback = textInputEditText;
        this.etUserFeedbackName = textInputEditText2;
        this.dialogView = view;
        this.radioGroup = radioGroup;
        this.tilUserFeedbackName = textInputLayout;
        this.tilUserFeedback = textInputLayout2;
    }

    // replaces the positive button handler so the dialog stays open on validation errors
    public void onShow(DialogInterface dialogInterface) {
        Button positiveBtn = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
