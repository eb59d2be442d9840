/*
 * Checks the typed OTP and sends it for verification together with the sms id from the stored send
 * response. Empty input, or input shorter than 4 characters, sets an error on the input layout and
 * sends nothing. Otherwise BankApi.verifyOtp is called and VerifyOtpCallback handles the reply.
 * The dialog field lets that callback dismiss the OTP dialog on success.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.view.View;

import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.BankApi;

public class VerifyOtpClickListener implements View.OnClickListener {

    public final OtpDialogShowListener showListener;

    public final DialogInterface dialog;

    public VerifyOtpClickListener(OtpDialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is read without trimming, so spaces count toward both the empty check and the
        // length check.
        if (BuyMFActivity.getOtpEditText(showListener.sendOtpCallback.activity).getText().toString().isEmpty()) {
            BuyMFActivity.getOtpInputLayout(showListener.sendOtpCallback.activity).setErrorEnabled(true);
            BuyMFActivity.getOtpInputLayout(showListener.sendOtpCallback.activity).setError(showListener.sendOtpCallback.activity.getString(StringRes.enter_otp));
        } else if (BuyMFActivity.getOtpEditText(showListener.sendOtpCallback.activity).getText().toString().length() < 4) {
            BuyMFActivity.getOtpInputLayout(showListener.sendOtpCallback.activity).setErrorEnabled(true);
            BuyMFActivity.getOtpInputLayout(showListener.sendOtpCallback.activity).setError(showListener.sendOtpCallback.activity.getString(StringRes.enter_valid_otp));
        } else {
            // Send for verification
            BankApi.verifyOtp(showListener.sendOtpCallback.activity, BuyMFActivity.getSmsOtp(showListener.sendOtpCallback.activity).getSmsid(), BuyMFActivity.getOtpEditText(showListener.sendOtpCallback.activity).getText().toString(), new VerifyOtpCallback(this));
        }
    }
}
