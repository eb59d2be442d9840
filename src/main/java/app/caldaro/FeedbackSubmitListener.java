/*
 * Validates and sends the feedback form when the dialog's submit button is pressed, reading the
 * widgets held by FeedbackShowListener. A reason must be chosen and a name is always required,
 * while free text is required only for the last reason. On success it sends a FeedbackModel and
 * closes both the feedback dialog and RatingDialogHelper.ratingDialog.
 */
package app.caldaro;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import app.caldaro.regions.EpfoRegionData;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.FeedbackApi;
import com.dornelin.pfbalancecheck.models.FeedbackModel;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackShowListener showListener;

    FeedbackSubmitListener(FeedbackShowListener showListener) {
        this.showListener = showListener;
    }

    public void onClick(View v) {
        String feedback = showListener.etUserFeedback.getText().toString();
        String userName = showListener.etUserFeedbackName.getText().toString();
        // With nothing checked the id is View.NO_ID, so findViewById returns null and the toast is
        // shown instead.
        RadioButton rb = (RadioButton) showListener.dialogView.findViewById(showListener.radioGroup.getCheckedRadioButtonId());
        if (rb == null) {
            Toast.makeText(showListener.outer.activity, showListener.outer.activity.getString(R.string.please_select_your_feedback), Toast.LENGTH_SHORT).show();
        } else {
            // Both checks run before deciding, so a missing name and missing text show their
            // errors together.
            boolean isError = false;
            if (TextUtils.isEmpty(userName)) {
                isError = true;
                showListener.tilUserFeedbackName.setErrorEnabled(true);
                showListener.tilUserFeedbackName.setError(showListener.outer.activity.getString(R.string.please_enter_your_name));
            } else {
                showListener.tilUserFeedbackName.setErrorEnabled(false);
            }
            // Text is required only when the chosen button's tag equals the reason count, which
            // marks the last option.
            if (TextUtils.isEmpty(feedback) && rb.getTag().toString().equalsIgnoreCase(String.valueOf(EpfoRegionData.dissatisfactionReasons.length))) {
                isError = true;
                showListener.tilUserFeedback.setErrorEnabled(true);
                showListener.tilUserFeedback.setError(showListener.outer.activity.getString(R.string.please_enter_your_feedback));
            } else {
                showListener.tilUserFeedback.setErrorEnabled(false);
            }

            if (!isError) {
                // The sent text is the typed feedback for the last option; otherwise it is the
                // chosen reason's label.
                if (rb.getTag().toString().equalsIgnoreCase(String.valueOf(EpfoRegionData.dissatisfactionReasons.length))) {
                    feedback = showListener.etUserFeedback.getText().toString();
                } else {
                    feedback = rb.getText().toString();
                }
                // Send failures are only printed, and the dialogs close either way.
                try {
                    FeedbackApi.sendFeedback2(showListener.outer.activity, new FeedbackModel(userName, feedback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showListener.dialog.dismiss();
                RatingDialogHelper.ratingDialog.dismiss();
            }
        }
    }
}
