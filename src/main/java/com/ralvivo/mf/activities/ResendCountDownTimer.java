/*
 * Controls the OTP resend button. While it counts down it keeps the button disabled and shows the
 * whole seconds left; when it ends it restores the resend label and enables the button.
 * ResendOtpCallback calls start() again on this same instance after a successful resend, which
 * restarts the full countdown.
 */
package com.ralvivo.mf.activities;

import android.os.CountDownTimer;

import com.ralvivo.mf.StringRes;

public class ResendCountDownTimer extends CountDownTimer {
    public final OtpDialogShowListener showListener;

    public ResendCountDownTimer(OtpDialogShowListener showListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.showListener = showListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        BuyMFActivity.getResendButton(showListener.sendOtpCallback.activity).setEnabled(false);
        // Integer division drops the fraction, so 119500 ms left shows "119 SEC".
        BuyMFActivity.getResendButton(showListener.sendOtpCallback.activity).setText((millisUntilFinished / 1000) + " SEC");
    }

    @Override
    public void onFinish() {
        BuyMFActivity.getResendButton(showListener.sendOtpCallback.activity).setText(showListener.sendOtpCallback.activity.getString(StringRes.resend_otp));
        BuyMFActivity.getResendButton(showListener.sendOtpCallback.activity).setEnabled(true);
    }
}
