/*
 * Fetches a loan survey from the server, shows it as a single-choice dialog, posts the chosen
 * answer, then shows a follow-up dialog defined by the chosen option. Two preference flags gate
 * the fetch: the feedback-dialog flag must be true and the loan-survey flag false. A successful
 * submission sets the loan-survey flag, which stops later fetches. The static survey field carries
 * the server model from the fetch callback into the dialog code, so showSurveyDialog needs
 * fetchSurvey to have set it first. Fetch failures and non-200 fetch responses are dropped
 * silently, and no dialog appears.
 */
package app.caldaro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.LoanSurveyApi;
import com.dornelin.pfbalancecheck.models.DynamicSurveyResponseModel;
import com.dornelin.pfbalancecheck.models.LoanSurveyRequestModel;

import java.net.HttpURLConnection;

import app.caldaro.regions.EpfoRegionData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanSurveyDialog {
    /**
     * Set only by a 200 fetch response and read while building and answering the dialog; a later
     * fetch overwrites it.
     */
    public static DynamicSurveyResponseModel survey;
    /**
     * Holds the last submitted answer text: the typed feedback or the option label.
     */
    public static String feedbackText = "";


    /**
     * Package-private entry that assumes survey is already set.
     */
    static void showSurvey(final Activity activity) {
        showSurveyDialog(activity);
    }

    public static void fetchSurvey(final Activity activity, String profileId) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

            // Both flags live in the same preferences file. Once submission sets Prefs_loanSurvey
            // to true, this check skips the network call for good.
            if (sharedPreferences.getBoolean("Prefs_IsFeedbackDialogDisplay", false)) {
                if (!sharedPreferences.getBoolean("Prefs_loanSurvey", false)) {
                    LoanSurveyApi.fetchDynamicLoanSurvey(activity, profileId, new Callback<DynamicSurveyResponseModel>() {
                        @Override
                        public void onResponse(Call<DynamicSurveyResponseModel> call, Response<DynamicSurveyResponseModel> response) {
                            try {
                                // Only HTTP 200 stores the survey and opens the dialog; any other
                                // code is ignored, as is a network failure below.
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    survey = response.body();
                                    showSurvey(activity);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<DynamicSurveyResponseModel> call, Throwable t) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole dialog from the static survey. The progress dialog made here is shown only
     * while the answer is being posted.
     */
    private static void showSurveyDialog(final Activity activity) {

        final SharedPreferences sharedPreferences = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.please_wait));

        final View popupView = activity.getLayoutInflater().inflate(R.layout.popup_loansurvey, null);
        final TextView tvTitle = popupView.findViewById(R.id.tvLoanSurveyTitle);
        final TextView tvMessage = popupView.findViewById(R.id.tvLoanSurveyMessage);
        final TextInputLayout tilFeedback = popupView.findViewById(R.id.tilLoanSurveyFeedback);
        final TextInputEditText etFeedback = popupView.findViewById(R.id.etLoanSurveyFeedback);
        final Button btnSubmit = popupView.findViewById(R.id.btnLoanSurveySubmit);
        final Button btnCancel = popupView.findViewById(R.id.btnLoanSurveyCancel);
        final RadioGroup rbgFeedback = popupView.findViewById(R.id.rbgLoanSurveyFeedback);
        // Clears anything the layout put in the group, so only the server's options appear and
        // index-based ids start at 0.
        rbgFeedback.removeAllViews();
        tvTitle.setText(survey.getTitle());
        tvMessage.setText(survey.getMessage());


        // each option's id is its list index, its tag the option number
        for (int i = 0; i < survey.getOptions().size(); i++) {
            RadioButton rdbtn = new RadioButton(activity);
            rdbtn.setId(i);
            rdbtn.setText(survey.getOptions().get(i).getOptionText());
            rdbtn.setTag(survey.getOptions().get(i).getOptionNo());
            rbgFeedback.addView(rdbtn);
        }


        // Shows the free-text field when the chosen label contains "other" in any case; "Others
        // (please specify)" shows it, "Rate too high" hides it.
        rbgFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rbOption = popupView.findViewById(rbgFeedback.getCheckedRadioButtonId());
                if (rbOption.getText().toString().toLowerCase().contains("other")) {
                    tilFeedback.setVisibility(View.VISIBLE);
                } else {
                    tilFeedback.setVisibility(View.GONE);
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(popupView);
        builder.setCancelable(false);
        final AlertDialog surveyDialog = builder.create();
        // Button listeners are attached once the dialog is shown, and they close over the shown
        // dialog instance.
        surveyDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface shownDialog) {

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shownDialog.dismiss();
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean flag = false;

                        String feedback = etFeedback.getText().toString();
                        // With nothing checked the group returns -1, findViewById(-1) gives null,
                        // and the toast keeps the dialog open.
                        RadioButton rbOption = popupView.findViewById(rbgFeedback.getCheckedRadioButtonId());
                        if (rbOption == null) {
                            Toast.makeText(activity, activity.getString(R.string.please_select_your_feedback), Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // this option needs typed feedback
                        if (TextUtils.isEmpty(feedback) && tilFeedback.getVisibility() == View.VISIBLE) {
                            // The error stays on the field and the method returns early; picking
                            // an option that hides the field clears the error on the next submit.
                            tilFeedback.setErrorEnabled(true);
                            tilFeedback.setError(activity.getString(R.string.please_enter_your_feedback));
                            flag = true;
                        } else {
                            tilFeedback.setErrorEnabled(false);
                        }
                        if (flag) return;

                        // An option that shows the free-text field sends the typed text; any
                        // other option sends its own label. Both follow the field's visibility.
                        if (tilFeedback.getVisibility() == View.VISIBLE) {
                            feedbackText = etFeedback.getText().toString();
                        } else {
                            feedbackText = rbOption.getText().toString();
                        }


                        // ANDROID_ID identifies the device in the request.
                        String deviceUniqueIdentifier = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                        LoanSurveyRequestModel dynamicSurveyRequestDetails = new LoanSurveyRequestModel();
                        dynamicSurveyRequestDetails.setDeviceId(deviceUniqueIdentifier);
                        // The tag holds the option number, and its string form is parsed as an
                        // int; a tag of 3 sends response code 3.
                        dynamicSurveyRequestDetails.setResponseCode(Integer.parseInt(rbOption.getTag().toString()));
                        dynamicSurveyRequestDetails.setResponseText(feedbackText);
                        // The progress dialog blocks input during the call, and both callbacks
                        // dismiss it.
                        progressDialog.show();
                        LoanSurveyApi.addLoanSurvey2(activity, dynamicSurveyRequestDetails, new Callback<String>() {
                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A failed post leaves Prefs_loanSurvey unset, so the survey can
                                // be fetched and shown again later.
                                Toast.makeText(activity, activity.getString(R.string.there_is_some_error_from_the_server_while_processing_your_request), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                surveyDialog.dismiss();
                            }

                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    if (response.code() == HttpURLConnection.HTTP_OK) {
                                        // The flag is saved before the follow-up dialog appears,
                                        // so cancelling the follow-up still counts the survey as
                                        // answered.
                                        sharedPreferences.edit().putBoolean("Prefs_loanSurvey", true).apply();

                                        // Concatenating with "" turns a null body into the text
                                        // "null" instead of failing.
                                        Toast.makeText(activity, response.body() + "", Toast.LENGTH_SHORT).show();
                                        // Works because each radio button's id was set to its list
                                        // index, so getId() maps back to the selected option.
                                        final DynamicSurveyResponseModel.Options _options = survey.getOptions().get(rbOption.getId());
                                        new AlertDialog.Builder(activity)
                                                .setTitle(_options.getOptionDialogTitle())
                                                .setMessage(_options.getOptionDialogMessage())
                                                .setNegativeButton(activity.getString(R.string.cancel), null)
                                                .setPositiveButton(_options.getOptionDialogButtonText(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // An empty class name makes the positive button just
                                                        // close the follow-up dialog.
                                                        if (!_options.getOptionActivityClassName().equalsIgnoreCase("")) {
                                                            try {
                                                                // The server value is appended directly to the
                                                                // package name, so it must start with a dot: package
                                                                // "a.b" plus ".LoanActivity" gives
                                                                // "a.b.LoanActivity".
                                                                Class<?> cls = Class.forName(activity.getPackageName() + _options.getOptionActivityClassName());
                                                                activity.startActivity(new Intent(activity, cls));
                                                            } catch (ClassNotFoundException e) {
                                                                e.printStackTrace();
                                                                dialog.dismiss();
                                                            }
                                                        } else {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                })
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    } else {

                                        // The non-200 error body is expected to be JSON with a
                                        // "Message" field, and that message is shown.
                                        DialogUtils.showServerErrorDialog(activity, response.errorBody(), new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after either branch, and after any exception the try
                                // caught, so both dialogs always close after a response.
                                progressDialog.dismiss();
                                surveyDialog.dismiss();

                            }
                        });


                    }
                });
            }
        });

        // Showing the dialog fires the OnShowListener above, which wires up the buttons.
        surveyDialog.show();
    }


}
