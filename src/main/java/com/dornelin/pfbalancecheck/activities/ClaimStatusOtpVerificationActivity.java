/*
 * Collects an OTP for the claim-status login and sends it to the portal through EpfoRequests. The
 * request reuses the URL, header and method of the model received from the previous step. Its body
 * holds that model's token and the OTP, and it sets ClaimStatus as the next type. A 200 with a
 * page forwards UAN, password and the page to NewClaimStatusDataActivity and finishes this screen.
 * Anything else shows an error alert and leaves the form usable for another try.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;
import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;

/**
 * The OTP step of the claim-status login (extras UAN, Password, epfoModel). The portal's answer to
 * the OTP leads to the claim summary, NewClaimStatusDataActivity, which loads the claims from it.
 */
public class ClaimStatusOtpVerificationActivity extends BaseActivity {

    private String uan;
    private String password;
    private EPFORequestDataModel requestModel;
    private TextInputEditText otpInput;
    private MaterialButton submitButton;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_status_otp_verification);
        uan = getIntent().getStringExtra("UAN");
        password = getIntent().getStringExtra("Password");
        requestModel = (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");
        TextView message = findViewById(R.id.tvClaimOtpMessage);
        otpInput = findViewById(R.id.etClaimOtp);
        submitButton = findViewById(R.id.btnClaimOtpSubmit);
        progress = findViewById(R.id.pbClaimOtp);
        // requestModel is used here for the prompt and again at submit for the token, URL, header
        // and method.
        message.setText(EpfoRequests.getOtpMessage(requestModel));
        submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        // getText may return null, so an empty string is used instead, and surrounding spaces are
        // trimmed before the length check.
        String otp = otpInput.getText() == null ? "" : otpInput.getText().toString().trim();
        // Only the length is checked, and it must be exactly six. For example, 12345 or 1234567
        // gets the inline error, and the characters themselves are not checked to be digits.
        if (otp.length() != 6) {
            otpInput.setError(getString(R.string.enter_valid_otp));
            return;
        }
        AppUtils.hideKeyboard(this, otpInput);
        // The button is disabled while the request is pending, so the same OTP can't be sent
        // twice.
        progress.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        EPFORequestDataModel request = new EPFORequestDataModel();
        List<EPFORequestDataModel.Body> body = new ArrayList<>();
        body.add(new EPFORequestDataModel.Body("token", EpfoRequests.getToken(requestModel)));
        body.add(new EPFORequestDataModel.Body("otp", otp));
        request.setBody(body);
        request.setAPIURL(requestModel.getAPIURL());
        request.setHeader(requestModel.getHeader());
        request.setMethod(requestModel.getMethod());
        request.setNextType("ClaimStatus");
        EpfoRequests.sendGeneratedRequestWithModel(this, request, (status, claimPage, error) -> {
            // Progress and the button are restored on every outcome, before the finishing check.
            progress.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            if (isFinishing()) {
                return;
            }
            // A 200 with a null page counts as a failure and shows the alert.
            if (status == 200 && claimPage != null) {
                Intent intent = new Intent(this, NewClaimStatusDataActivity.class);
                intent.putExtra("UAN", uan);
                intent.putExtra("Password", password);
                intent.putExtra("epfoModel", claimPage);
                startActivity(intent);
                // Finishing removes this screen, so going back from the claim summary skips the
                // OTP step.
                finish();
            } else {
                // TextUtils.isEmpty covers both null and empty, and either one falls back to the
                // generic message.
                AlertHelper.showAlert(this, getString(R.string.error),
                        TextUtils.isEmpty(error) ? getString(R.string.msg_something_went_wrong) : error,
                        true, getString(R.string.ok), null, false, null, null);
            }
        });
    }
}
