/*
 * Builds and shows a feedback dialog when the view it is attached to is clicked. It inflates a
 * form with a name field, a radio group rebuilt from EpfoRegionData.dissatisfactionReasons and a
 * free-text field that is visible only for the last reason. It then hands the dialog and its
 * widgets to FeedbackShowListener, which attaches FeedbackSubmitListener to the submit button once
 * the dialog is visible. It reads RatingDialogHelper.prefs, so RatingDialogHelper.showRatingDialog
 * must run before any click.
 */
package app.caldaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import app.caldaro.regions.EpfoRegionData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;

class FeedbackClickListener implements View.OnClickListener {
    /**
     * Host activity, used here for inflation, strings and dialogs, and reached through outer by
     * the submit listener.
     */
    final Activity activity;

    FeedbackClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.popup_userfeedback, null);
        final TextInputLayout tilUserFeedbackName = dialogView.findViewById(R.id.tilUserFeedbackName);
        final TextInputLayout tilUserFeedback = dialogView.findViewById(R.id.tilUserFeedback);
        final TextInputEditText etUserFeedbackName = dialogView.findViewById(R.id.etUserFeedbackName);
        final TextInputEditText etUserFeedback = dialogView.findViewById(R.id.etUserFeedback);
        // Prefills the name from preferences; prefs is a static field set by
        // RatingDialogHelper.showRatingDialog and would be null if that had not run.
        etUserFeedbackName.setText(RatingDialogHelper.prefs.getString("Prefs_referUserName", ""));
        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.rbgUserFeedback);
        // Clears any buttons from the layout so the group holds exactly one button per reason.
        radioGroup.removeAllViews();
        for (int i = 0; i < EpfoRegionData.dissatisfactionReasons.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(EpfoRegionData.dissatisfactionReasons[i]);
            // Tags run from 1 to the reason count, so only the last button's tag equals
            // dissatisfactionReasons.length; both this change listener and the submit validation
            // rely on that.
            radioButton.setTag(i + 1);
            radioGroup.addView(radioButton);
        }

        // the last option asks for free-text feedback
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) dialogView.findViewById(radioGroup.getCheckedRadioButtonId());
                // With four reasons the tags are 1 to 4, and only tag "4" matches length 4, which
                // shows the text field; any other pick hides it.
                if (rb.getTag().toString().equalsIgnoreCase(String.valueOf(EpfoRegionData.dissatisfactionReasons.length))) {
                    tilUserFeedback.setVisibility(View.VISIBLE);
                } else {
                    tilUserFeedback.setVisibility(View.GONE);
                }
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(activity.getString(R.string.your_feedback));
        alertBuilder.setMessage(activity.getString(R.string.please_provide_your_feedback_which_help_us_to_improve_application));
        alertBuilder.setView(dialogView);
        // Back presses and outside taps cannot close it, so only Cancel or a valid submit
        // dismisses the dialog.
        alertBuilder.setCancelable(false);
        // A null listener still shows the button; FeedbackShowListener replaces its click handling
        // once the dialog is shown.
        alertBuilder.setPositiveButton(activity.getString(R.string.submit), null);
        alertBuilder.setNegativeButton(activity.getString(R.string.cancel), (DialogInterface dialog1, int which) -> {
            dialog1.dismiss();
        });
        AlertDialog dialog = alertBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
        dialog.getWindow().clearFlags(2);
        dialog.setOnShowListener(new FeedbackShowListener(this, dialog, etUserFeedback, etUserFeedbackName, dialogView, radioGroup, tilUserFeedbackName, tilUserFeedback));
        dialog.show();
    }


}
