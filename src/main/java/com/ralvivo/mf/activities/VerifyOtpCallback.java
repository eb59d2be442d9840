/*
 * Handles the OTP verification reply. On HTTP 200 it unregisters the SMS receiver, runs the
 * success callback from SendOtpCallback, and then dismisses the OTP dialog, which cancels the
 * resend timer through the dismiss listener. A non-200 status shows a server error dialog and a
 * network failure shows a connection error dialog; in both cases the OTP dialog stays open for
 * another attempt. No progress dialog is handled, because VerifyOtpClickListener shows none.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpCallback implements Callback<String> {

    public final VerifyOtpClickListener verifyClickListener;

    public VerifyOtpCallback(VerifyOtpClickListener verifyClickListener) {
        this.verifyClickListener = verifyClickListener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.code() == 200) {
            try {
                // A receiver that is no longer registered makes this throw. The exception is
                // printed so that verification still completes.
                verifyClickListener.showListener.sendOtpCallback.activity.unregisterReceiver(BuyMFActivity.getSmsReceiver(verifyClickListener.showListener.sendOtpCallback.activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success callback
            verifyClickListener.showListener.sendOtpCallback.successCallback.onSuccess();
            // Dismissal comes after the success callback, so the callback runs while the OTP
            // dialog is still showing.
            verifyClickListener.dialog.dismiss();
        } else {
            DialogUtils.showServerErrorDialog(verifyClickListener.showListener.sendOtpCallback.activity, response.errorBody(), new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        DialogUtils.showConnectionErrorDialog(verifyClickListener.showListener.sendOtpCallback.activity, new DialogUtils.DialogAction() {
            @Override
            public void apply(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
