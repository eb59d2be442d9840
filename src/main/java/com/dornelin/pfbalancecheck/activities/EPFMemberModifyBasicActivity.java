/*
 * Loads a captcha image, collects a UAN, password and captcha answer, and sends them to
 * ModifyBasicDetailApi.fetchModifyData to get the member's current basic details. One shared
 * request object links the two calls: loadCaptcha copies the server's challenge fields into it,
 * and the proceed click adds the typed values before sending it. Proceeding is blocked while a
 * captcha is loading or after a captcha load failed. On success the UAN is saved to shared
 * preferences, the details open in EPFMemberModifyBasicDetailsActivity, and this screen finishes.
 * On a rejected fetch, a new captcha is loaded and all inputs are cleared.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ModifyBasicDetailApi;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail1CaptchaResponseModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail2GetDataModel;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for three views (proceed button, captcha retry button,
 * refresh layout); onClick tells them apart by view id.
 */
public class EPFMemberModifyBasicActivity extends BaseActivity implements View.OnClickListener {

    // region Local Variables
    private TextInputEditText uanInput;
    private TextInputLayout uanLayout;
    private TextInputEditText passwordInput;
    private TextInputLayout passwordLayout;
    private ImageView captchaImage;
    private TextInputEditText captchaInput;
    private TextInputLayout captchaLayout;
    private MaterialButton proceedButton;
    private Button captchaRetryButton;
    private ProgressBar progressBar;
    /**
     * Body of the last captcha response with status 200; it is read only inside loadCaptcha to
     * fill request and draw the image.
     */
    private ModifyBasicDetail1CaptchaResponseModel captchaResponse;
    private SharedPreferences prefs;
    private LinearLayout refreshCaptchaLayout;
    /**
     * Member details from a fetch with status 200, passed unchanged as the "memberDetails" extra
     * to the details screen.
     */
    private ModifyBasicDetail2GetDataModel.Response memberDetails;
    private ProgressDialog progressDialog;
    /**
     * One instance is reused for every attempt. loadCaptcha overwrites its challenge fields and
     * each proceed click overwrites the UAN, password and captcha value, so the fields sent always
     * come from the latest of each.
     */
    private ModifyBasicDetail2GetDataModel.Request request =
            new ModifyBasicDetail2GetDataModel.Request();
    // endregion

    // region Private Functions
    private void loadCaptcha(final boolean resetInputs) {
        // A visible progress bar marks a captcha request in flight, and onClick refuses to proceed
        // while it shows, because request may not yet hold this captcha's challenge fields.
        progressBar.setVisibility(View.VISIBLE);
        captchaRetryButton.setVisibility(View.GONE);
        captchaImage.setImageDrawable(null);
        ModifyBasicDetailApi.fetchModifyCaptcha(
                EPFMemberModifyBasicActivity.this,
                new Callback<ModifyBasicDetail1CaptchaResponseModel>() {
                    @Override
                    public void onFailure(Call<ModifyBasicDetail1CaptchaResponseModel> call,
                                          Throwable t) {
                        // Without a captcha the form cannot be submitted, so a connection failure
                        // ends the screen when the user dismisses the dialog.
                        progressBar.setVisibility(View.GONE);
                        DialogUtils.showConnectionErrorDialog(
                                EPFMemberModifyBasicActivity.this,
                                new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        EPFMemberModifyBasicActivity.this.finish();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call<ModifyBasicDetail1CaptchaResponseModel> call,
                                           Response<ModifyBasicDetail1CaptchaResponseModel> response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            if (response.code() == 200) {
                                captchaResponse = response.body();
                                // These five fields must belong to the captcha the user is
                                // reading, because fetchModifyData sends them with the typed
                                // answer.
                                request.setHDIV_STATE(captchaResponse.getHDIV_STATE());
                                request.setEncrChallenge(captchaResponse.getEncrChallenge());
                                request.setChallengeEncryption(captchaResponse.getChallengeEncryption());
                                request.setChallengeParam(captchaResponse.getChallengeParam());
                                request.setAdditionalData(captchaResponse.getAdditionalData());
                                // The image arrives as Base64 text, is decoded to bytes and then
                                // to a bitmap. A decoding exception falls to the catch below,
                                // which leaves the image view empty.
                                byte[] decodedString =
                                        Base64.decode(captchaResponse.getCaptchaBase64(), Base64.DEFAULT);
                                Bitmap decodedByte =
                                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                captchaImage.setImageBitmap(decodedByte);
                                // true clears all three inputs. false only replaces the UAN with
                                // the last saved one (empty if none was saved) and puts the cursor
                                // at its end. Example: on a refresh, a typed "111111111111" is
                                // replaced by a saved "222222222222", and the password and captcha
                                // inputs stay as they are.
                                if (resetInputs) {
                                    captchaInput.setText("");
                                    uanInput.setText("");
                                    passwordInput.setText("");
                                } else {
                                    uanInput.setText(prefs.getString("Prefs_UANNo", ""));
                                    uanInput.setSelection(uanInput.getText().length());
                                }
                            } else if (response.code() == 409) {
                                Toast.makeText(
                                        EPFMemberModifyBasicActivity.this,
                                        R.string.captcha_retry_msg,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                captchaRetryButton.setVisibility(View.VISIBLE);
                                captchaImage.setImageDrawable(null);
                            } else {
                                // For any other status the retry button appears only after the
                                // error dialog's action runs, so the user first sees the server
                                // error.
                                DialogUtils.showServerErrorDialog(
                                        EPFMemberModifyBasicActivity.this,
                                        response.errorBody(),
                                        new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialogInterface) {
                                                dialogInterface.dismiss();
                                                captchaRetryButton.setVisibility(View.VISIBLE);
                                                captchaImage.setImageDrawable(null);
                                            }
                                        });
                            }
                        } catch (Exception ex) {
                            // Exceptions are only logged; the progress bar is already hidden, so
                            // the screen stays usable.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Must run after setContentView and before loadCaptcha, because loadCaptcha and onClick use
     * these fields directly.
     */
    private void bindViews() {
        uanInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicUAN);
        uanLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicUAN);
        passwordInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicPassword);
        passwordLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicPassword);
        captchaImage = (ImageView) this.findViewById(R.id.ivModifyBasicCaptcha);
        captchaInput = (TextInputEditText) this.findViewById(R.id.etModifyBasicCaptcha);
        captchaLayout = (TextInputLayout) this.findViewById(R.id.txtInputModifyBasicCaptcha);
        proceedButton = (MaterialButton) this.findViewById(R.id.btnModifyBasicProceed);
        proceedButton.setOnClickListener(this);
        progressBar = (ProgressBar) this.findViewById(R.id.pbModifyBasicProgress);
        captchaRetryButton = (Button) this.findViewById(R.id.btnModifyBasicCaptchaRetry);
        captchaRetryButton.setOnClickListener(this);
        refreshCaptchaLayout = (LinearLayout) this.findViewById(R.id.llRefreshCaptchaModifyEPFO);
        refreshCaptchaLayout.setOnClickListener(this);
    }
    // endregion

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press. The flags must equal exactly NEW_TASK |
        // REORDER_TO_FRONT; with any other flag set the normal back behaviour runs. In that exact
        // case the main activity is started before this one finishes.
        setResult(RESULT_OK);
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
            startActivity(new Intent(this, EPFOMainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // region OnClickListener
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnModifyBasicProceed) {
            // All checks run even after one fails, so every invalid field shows its error on the
            // same click.
            boolean hasError = false;
            // UAN Validation
            if (TextUtils.isEmpty(uanInput.getText().toString())) {
                uanLayout.setErrorEnabled(true);
                uanLayout.setError(getString(R.string.enter_your_uan));
                hasError = true;
            } else if (uanInput.getText().toString().length() == 12) {
                uanLayout.setErrorEnabled(false);
            } else {
                uanLayout.setErrorEnabled(true);
                uanLayout.setError(getString(R.string.enter_correct_uan));
                hasError = true;
            }
            // Password Validation
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                passwordLayout.setErrorEnabled(true);
                passwordLayout.setError(getString(R.string.enter_your_password));
                hasError = true;
            } else {
                passwordLayout.setErrorEnabled(false);
            }
            // Captcha
            if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                captchaLayout.setErrorEnabled(true);
                captchaLayout.setError(getString(R.string.enter_captcha));
                hasError = true;
            } else {
                captchaLayout.setErrorEnabled(false);
            }
            // These two checks also stop a submit whose request holds no challenge fields for the
            // captcha shown.
            if (progressBar.getVisibility() == View.VISIBLE) {
                Toast.makeText(
                        this, R.string.please_wait_while_captcha_is_loading, Toast.LENGTH_SHORT)
                        .show();
                hasError = true;
            }
            if (captchaRetryButton.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, R.string.captcha_retry_msg, Toast.LENGTH_SHORT).show();
                hasError = true;
            }
            if (hasError) {
                return;
            }

            // Proceed With Api
            request.setUAN(uanInput.getText().toString());
            request.setPassword(passwordInput.getText().toString());
            request.setCaptchaValue(captchaInput.getText().toString());

            // The dialog was made non-cancelable in onCreate, so another submit cannot start until
            // a callback dismisses it.
            progressDialog.show();
            ModifyBasicDetailApi.fetchModifyData(
                    this,
                    request,
                    new Callback<ModifyBasicDetail2GetDataModel.Response>() {
                        @Override
                        public void onFailure(
                                Call<ModifyBasicDetail2GetDataModel.Response> call, Throwable t) {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A connection failure here also closes the screen from the dialog
                                // action; the user has to reopen it to try again.
                                DialogUtils.showConnectionErrorDialog(
                                        EPFMemberModifyBasicActivity.this,
                                        new DialogUtils.DialogAction() {
                                            @Override
                                            public void apply(DialogInterface dialogInterface) {
                                                EPFMemberModifyBasicActivity.this.finish();
                                            }
                                        });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(
                                Call<ModifyBasicDetail2GetDataModel.Response> call,
                                Response<ModifyBasicDetail2GetDataModel.Response> response) {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (response.code() == 200) {
                                    memberDetails = response.body();
                                    // Saving the UAN lets a later visit prefill it through
                                    // loadCaptcha(false).
                                    prefs.edit().putString("Prefs_UANNo", uanInput.getText().toString()).apply();
                                    setResult(RESULT_OK);
                                    Intent intentModifyBasicDetail =
                                            new Intent(
                                                    EPFMemberModifyBasicActivity.this,
                                                    EPFMemberModifyBasicDetailsActivity.class);
                                    intentModifyBasicDetail.putExtra("memberDetails", memberDetails);
                                    startActivity(intentModifyBasicDetail);
                                    // Finishing here means back from the details screen does not
                                    // return to this form.
                                    EPFMemberModifyBasicActivity.this.finish();
                                } else {
                                    // Show Error
                                    DialogUtils.showModifyEpfoDialog(
                                            EPFMemberModifyBasicActivity.this,
                                            response.errorBody(),
                                            new DialogUtils.DialogAction() {
                                                @Override
                                                public void apply(DialogInterface dialogInterface) {
                                                    loadCaptcha(true);
                                                }
                                            });
                                }
                            } catch (Exception ex) {
                                // Exceptions are only logged; the progress dialog was dismissed
                                // before anything could throw.
                                ex.printStackTrace();
                            }
                        }
                    });
        } else if (view.getId() == R.id.btnModifyBasicCaptchaRetry) {
            // This should reset input
            loadCaptcha(true);
            // After the retry, focus goes back to the UAN input because loadCaptcha(true) will
            // clear it.
            uanInput.requestFocus();
        } else if (view.getId() == R.id.llRefreshCaptchaModifyEPFO) {
            // Refresh captcha
            loadCaptcha(false);
        }
    }

    // endregion

    // region Activity Override Functions
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before bindViews, and prefs and progressDialog must
        // be set before loadCaptcha's callbacks or a click can use them.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_epfomodify_basic);
        bindViews();
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Load captcha
        loadCaptcha(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it gets the same result and
        // main-activity handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    // endregion
}
