/*
 * Runs an online activation form in three server steps. loadCaptcha fetches a captcha image along
 * with session fields and an OTP length. Send OTP checks the entered number, name, date of birth,
 * mobile number and captcha answer, then requests an OTP. The OTP dialog then submits the code.
 * One OnlineActUANModel instance carries state between the calls: session state id and additional
 * data flow from the captcha response into the OTP request, and the OTP id flows into the final
 * submission. Several failure and cancel paths call loadCaptcha again, which clears the answer and
 * replaces the session fields before the next attempt.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ActivateUanApi;
import com.dornelin.pfbalancecheck.models.OnlineActUANModel;
import com.dornelin.pfbalancecheck.models.OnlineUANActCaptchaResponseModel;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONException;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import common.DateTextWatcher;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on three views (Send OTP, Retry and the captcha refresh area) and for date
 * selections; everything else is wired through anonymous Retrofit callbacks and dialog listeners.
 */
public class OnlineActUANActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {


    private TextInputEditText uanInput;
    private TextInputLayout uanLayout;
    private TextInputEditText nameInput;
    private TextInputLayout dobLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout captchaLayout;
    private TextInputEditText mobileInput;
    private TextInputLayout mobileLayout;
    private ImageView captchaImage;
    private TextInputEditText captchaInput;
    private MaterialButton sendOtpButton;
    private TextInputEditText dobInput;
    private ProgressDialog progressDialog;
    private ProgressBar captchaProgress;
    private Button retryButton;
    private SharedPreferences sharedPrefs;
    /**
     * Watches the date of birth field; the Send OTP check asks it through hasInvalidDate whether
     * the typed text is a valid date.
     */
    private DateTextWatcher dobWatcher;
    /**
     * Maximum OTP length reported by the last successful captcha response; it becomes the input
     * length limit in the OTP dialog.
     */
    private int otpLength;
    private LinearLayout captchaRefreshLayout;
    /**
     * Shared request state that all three API calls read or fill; captcha, OTP and submit
     * responses write session fields back into it.
     */
    OnlineActUANModel model = new OnlineActUANModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById lookup there
        // searches this content view.
        super.setContentView(R.layout.activity_online_act_uan);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        // bindViews also starts the first captcha download, so the network request begins during
        // onCreate.
        bindViews();
        sharedPrefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        // Attached after bindViews, because dobInput and dobLayout are null until the lookups run.
        dobWatcher = new DateTextWatcher(this, dobInput, dobLayout,false);
        dobInput.addTextChangedListener(dobWatcher);

    }

    private void bindViews() {
        uanInput = findViewById(R.id.etOnlineActUAN);
        uanLayout = findViewById(R.id.txtInputOnlineActUAN);
        nameInput = findViewById(R.id.etOnlineActName);
        dobLayout = findViewById(R.id.txtInputOnlineActDOB);
        nameLayout = findViewById(R.id.txtInputOnlineActName);
        captchaLayout = findViewById(R.id.txtInputEnterCaptcha);
        mobileInput = findViewById(R.id.etOnlineActMobNo);
        mobileLayout = findViewById(R.id.txtInputOnlineActMobNo);
        captchaImage = findViewById(R.id.ivOnlineActCaptchaImage);
        captchaInput = findViewById(R.id.etOnlineActCaptchaAnswer);
        sendOtpButton = findViewById(R.id.btnOnlineActSendOTP);
        sendOtpButton.setOnClickListener(this);
        dobInput = findViewById(R.id.etOnlineActDOB);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        captchaProgress = findViewById(R.id.pbOnlineActProgress);
        retryButton = findViewById(R.id.btnOnlineActRetry);
        retryButton.setOnClickListener(this);
        // loadCaptcha touches captchaProgress, retryButton, captchaInput and captchaImage, so it
        // must stay after those lookups; the refresh layout below is not used by it.
        loadCaptcha();
        captchaRefreshLayout = findViewById(R.id.llCaptchaRefresh);
        captchaRefreshLayout.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a Calendar from the picked values and only shows it in a toast; the date field is not
     * written here. Calendar months are zero-based, so month 0 with day 15 formats as a January
     * date.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, dayOfMonth);

        Toast.makeText(this, "Selected Date:-" + DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime()), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity is torn down avoids a leaked
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so that it is in place when the activity
        // finishes.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOnlineActSendOTP) {
            // Every field is checked even after one fails, so all invalid fields show their errors
            // at once; flag only decides whether to stop before the request.
            boolean flag = false;

            // The emptiness test trims the text, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(uanInput.getText().toString().trim())) {
                flag = true;
                uanLayout.setError(getString(R.string.enter_uan));
                uanLayout.setErrorEnabled(true);
            } else if (uanInput.getText().toString().length() < 12)   {
                flag = true;
                uanLayout.setError(getString(R.string.enter_valid_uan));
                uanLayout.setErrorEnabled(true);
            } else {
                uanLayout.setErrorEnabled(false);
            }

            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                flag = true;
                nameLayout.setError(getString(R.string.enter_name));
                nameLayout.setErrorEnabled(true);

            } else {
                nameLayout.setErrorEnabled(false);
            }

            // An empty field and a date the watcher rejects both produce the same select_dob
            // error.
            if (TextUtils.isEmpty(dobInput.getText().toString())) {
                flag = true;
                dobLayout.setErrorEnabled(true);
                dobLayout.setError(getString(R.string.select_dob));
            } else {
                if (dobWatcher.hasInvalidDate()) {
                    flag = true;
                    dobLayout.setErrorEnabled(true);
                    dobLayout.setError(getString(R.string.select_dob));
                } else {
                    dobLayout.setErrorEnabled(false);
                }
            }

            if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                flag = true;
                captchaLayout.setErrorEnabled(true);
                captchaLayout.setError(getString(R.string.enter_captcha));
            } else {
                captchaLayout.setErrorEnabled(false);
            }

            if (TextUtils.isEmpty(mobileInput.getText().toString())) {
                flag = true;
                mobileLayout.setError(getString(R.string.enter_mobile_number));
                mobileLayout.setErrorEnabled(true);
            } else {
                // The mobile number must be exactly 10 characters; 9 or 11 both fail.
                if (mobileInput.getText().toString().length() == 10) {
                    mobileLayout.setErrorEnabled(false);
                } else {
                    flag = true;

                    mobileLayout.setError(getString(R.string.enter_valid_mobile_number));
                    mobileLayout.setErrorEnabled(true);
                }
            }

            // These two checks block submission while the captcha is still loading or after its
            // last load failed. In both cases the model lacks fresh session fields from a captcha
            // response.
            if (captchaProgress.getVisibility() == View.VISIBLE) {
                flag = true;
                Toast.makeText(this, R.string.please_wait_while_captcha_is_loading, Toast.LENGTH_SHORT).show();
            }

            if (retryButton.getVisibility() == View.VISIBLE) {
                flag = true;
                Toast.makeText(this, R.string.captcha_retry_msg, Toast.LENGTH_SHORT).show();
            }

            if (flag) {
                return;
            }

            // The progress dialog is dismissed in both onResponse and onFailure below.
            showProgress();

            // Form values join the session fields already stored by loadCaptcha, so the OTP
            // request carries both.
            model.setUAN(uanInput.getText().toString());
            model.setName(nameInput.getText().toString());
            model.setDateofBirth(dobInput.getText().toString());
            model.setMobileNo(mobileInput.getText().toString());
            model.setCaptcha(captchaInput.getText().toString());

            ActivateUanApi.fetchActivateUanStep2Otp(model, new Callback<OnlineActUANModel>() {
                @Override
                public void onResponse(Call<OnlineActUANModel> call, Response<OnlineActUANModel> response) {
                    try {
                        // Dismissing first means the spinner goes away on every branch that
                        // follows.
                        dismissProgress();
                        if (response.code() == 200) {
                                OnlineActUANModel responseModel = response.body();
                                // The session fields from the OTP step overwrite those from the
                                // captcha step, so the final submission uses the newest values.
                                model.setSessionStateId(responseModel.getSessionStateId());
                                model.setAdditionalData(responseModel.getAdditionalData());
                                model.setOtpId(responseModel.getOtpId());
                                Log.i("OTP","onResponse: " + responseModel.getOtpId());
                                // A null or empty OTP id means no OTP was sent. The dialog's OK
                                // button reloads the captcha so a fresh session is fetched before
                                // the user tries again.
                                if (responseModel.getOtpId() == null || responseModel.getOtpId().equals("")) {
                                    // The isFinishing guard keeps a dialog from being shown for an
                                    // activity that is closing, which would fail to attach a
                                    // window.
                                    if (!isFinishing()) {
                                        View sendOtpDialogView = getLayoutInflater().inflate(R.layout.act_uan_could_not_send_otp, null);
                                        AlertDialog.Builder sendOtpDialogBuilder = new AlertDialog.Builder(OnlineActUANActivity.this);
                                        sendOtpDialogBuilder.setView(sendOtpDialogView);
                                        Dialog dialog = sendOtpDialogBuilder.create();
                                        dialog.setCancelable(false);
                                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);
                                        dialog.show();

                                        MaterialButton okButton = sendOtpDialogView.findViewById(R.id.btnActUanCouldNotSendOtpOk);
                                        okButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                loadCaptcha();
                                            }
                                        });
                                    }
                                } else {
                                    // The OTP dialog receives the id so it can show it to the user
                                    // next to the input.
                                    if (!isFinishing()) {
                                        showOtpDialog(responseModel.getOtpId());
                                        Toast.makeText(OnlineActUANActivity.this, "OTP with ID " + responseModel.getOtpId() + " has been sent.", Toast.LENGTH_SHORT).show();
                                    }
                                }


                        } else {
                            // The non-200 error body goes to DialogUtils.showServerErrorDialog,
                            // with an action that reloads the captcha.
                            DialogUtils.showServerErrorDialog(OnlineActUANActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    loadCaptcha();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<OnlineActUANModel> call, Throwable t) {
                    // On network failure only the spinner is cleared; the captcha image and
                    // session fields stay as they were.
                    dismissProgress();
                }
            });

        } else if(view.getId() == R.id.btnOnlineActRetry){
            loadCaptcha();
        }

        else if(view.getId() == R.id.llCaptchaRefresh){
            loadCaptcha();
        }
    }
    /**
     * Shows the spinner, hides Retry and clears the answer, then fetches a captcha. A 200 response
     * with a body installs the image and session fields. A null body or a 409 shows a toast and
     * Retry. Any other code opens a server error dialog whose action shows Retry. A network
     * failure opens a connection dialog that closes the activity.
     */
    public void loadCaptcha() {
        if (!isFinishing()) {

            captchaProgress.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // The old answer belongs to the previous image, so it is cleared before the new one
            // arrives.
            captchaInput.setText("");
            ActivateUanApi.fetchActivateUanCaptcha(new Callback<OnlineUANActCaptchaResponseModel>() {
                @Override
                public void onResponse(Call<OnlineUANActCaptchaResponseModel> call, Response<OnlineUANActCaptchaResponseModel> response) {
                    // Hidden before branching, so the spinner disappears for every response code;
                    // onFailure hides it separately.
                    captchaProgress.setVisibility(View.GONE);
                    try {
                        if (response.code() == 200) {
                            OnlineUANActCaptchaResponseModel responseModel = response.body();
                            if (responseModel != null) {
                                // The captcha comes as base64 text. BitmapFactory returns null for
                                // bytes it cannot decode, and setImageBitmap(null) leaves the view
                                // empty.
                                byte[] imageByteArray = Base64.decode(responseModel.getCaptchaBase64(), Base64.DEFAULT);
                                Bitmap image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                                captchaImage.setImageBitmap(image);
                                // These values must reach the OTP request; they are replaced on
                                // every successful load.
                                model.setAdditionalData(responseModel.getAdditionalData());
                                model.setSessionStateId(responseModel.getSessionStateId());
                                otpLength = responseModel.getOtpLength();
                            } else {
                                Toast.makeText(OnlineActUANActivity.this, R.string.captcha_retry_msg, Toast.LENGTH_SHORT).show();
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        } else if (response.code() == 409) {
                            Toast.makeText(OnlineActUANActivity.this, R.string.captcha_retry_msg, Toast.LENGTH_SHORT).show();
                            retryButton.setVisibility(View.VISIBLE);
                        } else {
                            DialogUtils.showServerErrorDialog(OnlineActUANActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                    retryButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<OnlineUANActCaptchaResponseModel> call, Throwable t) {
                    if (!isFinishing()) {
                        captchaProgress.setVisibility(View.GONE);
                        DialogUtils.showConnectionErrorDialog(OnlineActUANActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                // Unlike the other failure paths, a connection failure closes the
                                // screen instead of offering Retry.
                                finish();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the OTP entry dialog. Its OK button submits step 3 with the entered code. Its Cancel
     * button closes the dialog and reloads the captcha. Any exception while building it is printed
     * and the progress dialog is dismissed.
     */
    private void showOtpDialog(String otpId) {
        try {
            AlertDialog.Builder otpVerifydialogBuilder = new AlertDialog.Builder(this);
            View otpVerifyDialogView = getLayoutInflater().inflate(R.layout.popup_online_act_uan_otp, null);
            TextView otpMessage = otpVerifyDialogView.findViewById(R.id.tvOnlineInputActUanPopupOtp);
            TextInputEditText otpInput = otpVerifyDialogView.findViewById(R.id.etOnlineActUanPopupOtp);
            TextInputLayout otpDiaambodyLayout = otpVerifyDialogView.findViewById(R.id.txtOnlineInputActUanPopupOtp);
            // The buttons get null listeners here, and the real handlers are set in onShow. That
            // replaces the default click handling, so a failed check leaves the dialog open.
            otpVerifydialogBuilder.setView(otpVerifyDialogView).setCancelable(false).setTitle(getString(R.string.otp_verification)).setPositiveButton(getString(R.string.ok), null).setNegativeButton(getString(R.string.cancel), null);
            otpMessage.setText(getString(R.string.enter_the_otp_you_have_received_in_your_mobile_otp_id_is).concat(" ").concat(otpId));

            // Caps the number of typed characters at otpLength; with a value of 6, a seventh digit
            // is rejected as it is typed.
            otpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(otpLength)});

            AlertDialog dialog = otpVerifydialogBuilder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // AlertDialog buttons exist only after the dialog is shown, which is why the
                    // handlers are attached inside onShow.
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only an empty entry is rejected; a code shorter than otpLength is
                            // still submitted.
                            if (otpInput.getText().toString().length() == 0) {
                                otpDiaambodyLayout.setError(getString(R.string.please_enter_otp));
                                otpDiaambodyLayout.setErrorEnabled(true);
                            } else {
                                // The model now holds form data, session fields, the OTP id and
                                // the OTP value, which together make up the step 3 request.
                                model.setOtpValue(otpInput.getText().toString());
                                showProgress();
                                ActivateUanApi.submitActivateUanStep3(model, new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {
                                                try {
                                                    dismissProgress();
                                                    // A 200 response body is a string rendered as HTML
                                                    // in the success dialog, and its OK button closes
                                                    // the activity.
                                                    if (response.code() == 200) {
                                                        if (!isFinishing()) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineActUANActivity.this);
                                                            builder.setTitle(getString(R.string.success)).setMessage(Html.fromHtml(response.body())).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    finish();
                                                                }
                                                            });
                                                            AlertDialog activateUANSuccessDialog = builder.create();
                                                            activateUANSuccessDialog.show();
                                                        }
                                                    } else {
                                                        if (!isFinishing()) {
                                                            // The error body is read as JSON and its "Message"
                                                            // field is shown. If parsing throws, the catch
                                                            // blocks below print the error, no error dialog
                                                            // appears, and the OTP dialog is still dismissed
                                                            // afterwards.
                                                            JSONObject errorMsgObject = new JSONObject(response.errorBody().string());
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineActUANActivity.this);
                                                            builder.setTitle(getString(R.string.error)).setMessage(Html.fromHtml(errorMsgObject.getString("Message"))).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    loadCaptcha();
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                            // When the message contains "forgot", a second
                                                            // button opens the member portal in a browser and
                                                            // finishes. The positive button is set again,
                                                            // replacing the captcha-reloading OK with one that
                                                            // closes the activity.
                                                            if(errorMsgObject.getString("Message").contains("forgot")){
                                                                builder.setNegativeButton(getString(R.string.forgot_password), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        AppUtils.openUrl(OnlineActUANActivity.this,"https://unifiedportal-mem.epfindia.gov.in/memberinterface/");
                                                                        finish();
                                                                    }
                                                                });

                                                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        finish();
                                                                    }
                                                                });
                                                            }
                                                            AlertDialog activateUANFailureDialog = builder.create();
                                                            if (!isFinishing())
                                                            activateUANFailureDialog.show();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // Runs after the try/catch, so the OTP dialog closes
                                                // whether the response succeeded, failed or could
                                                // not be parsed.
                                                if (!isFinishing()) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {
                                                // On network failure the spinner and the OTP dialog
                                                // are closed, but no new captcha is loaded.
                                                if (!isFinishing()) {
                                                    dismissProgress();
                                                    if (dialog != null && dialog.isShowing()) {

                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                        }
                                );

                            }
                        }
                    });


                    // Cancelling reloads the captcha, so a new image and new session fields are in
                    // place before the next Send OTP.
                    Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!isFinishing()){
                                if(dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                loadCaptcha();
                            }
                        }
                    });
                }
            });
            dialog.show();
        } catch (Exception e) {
            // A failure while building the dialog also clears any spinner still on screen.
            e.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * The isShowing check keeps a second show call from stacking on an already visible dialog;
     * nothing is shown once the activity is finishing.
     */
    final void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Skipped once the activity is finishing; onDestroy dismisses the dialog in that case.
     */
    final void dismissProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
