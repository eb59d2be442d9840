package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookLocalDataModel;

import java.io.Serializable;
import java.util.function.Consumer;

import alerts.AlertHelper;
import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.PassbookLocalHelper;

/**
 * Passbook login: UAN and password, then the portal's captcha, which loads with the login page
 * (PassbookLoginCallback → LoginResponseCallback). Submitting sends the login and opens the OTP step. When
 * the portal keeps failing, the saved passbook of this UAN opens instead, if there is one.
 */
public class PassbookActivity extends BaseActivity {

    static int maxRetryCount = 3;

    String uan = "";
    String password = "";
    int loginRetryCount = 0;
    boolean isCaptchaLoaded = false;
    EPFORequestDataModel captchaRequestData;

    LinearLayout captchaLayout;
    ImageView captchaImageView;
    TextInputEditText uanInput;
    TextInputEditText passwordInput;
    TextInputEditText captchaInput;
    MaterialButton submitButton;
    ProgressBar loader;

    private SharedPreferences prefs;
    private final CompletionHandler completionHandler = new CompletionHandler();

    /** Opens the saved passbook when there is one; the result says whether it did. */
    final class CompletionHandler {
        void handle(Activity activity, Consumer<Boolean> result) {
            MutableLiveData<Boolean> opened = new MutableLiveData<>();
            opened.observe(PassbookActivity.this, result::accept);
            PassbookLocalHelper helper = new PassbookLocalHelper(activity);
            helper.isPassbookDataAvailable(uan).observe(PassbookActivity.this, available -> {
                if (!available) {
                    opened.setValue(false);
                    return;
                }
                helper.getPassbookLocal(uan).observe(PassbookActivity.this, local -> {
                    if (local == null) {
                        opened.setValue(false);
                    } else {
                        opened.setValue(true);
                        showSavedPassbook(local);
                    }
                });
            });
        }
    }

    CompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);
        captchaLayout = findViewById(R.id.llPassbookCaptcha);
        captchaImageView = findViewById(R.id.ivPassbookCaptcha);
        uanInput = findViewById(R.id.etPassbookUAN);
        passwordInput = findViewById(R.id.etPassbookPassword);
        captchaInput = findViewById(R.id.etPassbookCaptcha);
        submitButton = findViewById(R.id.btnPassbookSubmit);
        loader = findViewById(R.id.pbPassbookLoader);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        uan = getIntent().getStringExtra("UAN") != null ? getIntent().getStringExtra("UAN") : prefs.getString("Prefs_UANNo", "");
        password = getIntent().getStringExtra("Password") != null ? getIntent().getStringExtra("Password") : prefs.getString("Prefs_UANPassbookPassword", "");
        uanInput.setText(uan);
        passwordInput.setText(password);
        captchaLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        AppUtils.hideKeyboard(this, submitButton);
        String typedUan = uanInput.getText() == null ? "" : uanInput.getText().toString().trim();
        String typedPassword = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        if (typedUan.length() != 12) {
            uanInput.setError(getString(R.string.enter_valid_uan));
            return;
        }
        if (TextUtils.isEmpty(typedPassword)) {
            passwordInput.setError(getString(R.string.enter_password));
            return;
        }
        if (!typedUan.equals(uan) || !typedPassword.equals(password) || !isCaptchaLoaded) {
            uan = typedUan;
            password = typedPassword;
            prefs.edit().putString("Prefs_UANNo", uan).putString("Prefs_UANPassbookPassword", password).apply();
            loginRetryCount = 0;
            showLoader();
            fetchLoginPage();
            return;
        }
        String captcha = captchaInput.getText() == null ? "" : captchaInput.getText().toString().trim();
        if (captcha.isEmpty()) {
            captchaInput.setError(getString(R.string.enter_captcha));
            return;
        }
        showLoader();
        EPFORequestDataModel login = EpfoRequests.setAnswer(captcha, captchaRequestData);
        EpfoRequests.sendGeneratedRequest(this, login, (status, page, message) -> {
            if (status == 200 && page != null) {
                EpfoRequests.requestOtpVerifyToken(this, page, (code, response, error) -> {
                    hideLoader();
                    if (code == 200 && response != null && response.body() != null) {
                        Intent otp = new Intent(this, PassbookOtpVerificationActivity.class);
                        otp.putExtra("UAN", uan);
                        otp.putExtra("Password", password);
                        otp.putExtra("epfoModel", response.body());
                        startActivity(otp);
                        finish();
                    } else {
                        showLoginError(error);
                    }
                });
            } else {
                hideLoader();
                showLoginError(message);
            }
        });
    }

    /** Loads the portal's login page; its captcha comes back through PassbookLoginCallback. */
    void fetchLoginPage() {
        isCaptchaLoaded = false;
        EpfoRequests.fetchLoginCookie(this, new PassbookLoginCallback(this));
    }

    void onCaptchaLoaded() {
        hideLoader();
        captchaInput.setText("");
        captchaInput.requestFocus();
    }

    void onLoginPageFailed() {
        AlertHelper.showAlert(this, getString(R.string.error), getString(R.string.failed_to_get_passbook), true,
                getString(R.string.title_try_again), dialog -> {
                    loginRetryCount = 0;
                    showLoader();
                    fetchLoginPage();
                }, false, null, null);
    }

    void showLoginError(String message) {
        if (isFinishing()) {
            return;
        }
        isCaptchaLoaded = false;
        captchaLayout.setVisibility(View.GONE);
        AlertHelper.showAlert(this, getString(R.string.error),
                TextUtils.isEmpty(message) ? getString(R.string.msg_something_went_wrong) : message, true,
                getString(R.string.ok), null, false, null, null);
    }

    void showLoader() {
        loader.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
    }

    void hideLoader() {
        loader.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }

    private void showSavedPassbook(PassbookLocalDataModel local) {
        Global.showLocalDataInPassbook = true;
        String lastUpdated = "";
        try {
            lastUpdated = AppUtils.formatDate(local.getPassbookDataModelList().get(0).getDateStoredDate().toString(), "dd-MMM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, PassbookDetailActivityNew.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("memberIdList", (Serializable) local.getPassbookMemberModel().getMemberIDs());
        intent.putExtra("passbookDataList", (Serializable) local.getPassbookDataModelList());
        intent.putExtra("lastUpdatedDateString", lastUpdated);
        startActivity(intent);
        finish();
    }
}
