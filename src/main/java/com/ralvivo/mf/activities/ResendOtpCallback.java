/*
 * Handles the server reply to an OTP resend. In both outcomes it first dismisses the progress
 * dialog that ResendOtpClickListener showed. On HTTP 200 it restarts SMS Retriever and registers
 * the receiver through ReceiverRegisterListener, stores the new send response on the activity and
 * restarts the stored countdown. Any other status shows a server error dialog built from the error
 * body, and a network failure shows a connection error dialog; both close when their action is
 * used.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendOtpCallback implements Callback<SendPFRalviVoOTPModel> {

    public final ResendOtpClickListener resendClickListener;

    public ResendOtpCallback(ResendOtpClickListener resendClickListener) {
        this.resendClickListener = resendClickListener;
    }

    @Override
    public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
        if (resendClickListener.showListener.sendOtpCallback.activity.progressDialog.isShowing())
            resendClickListener.showListener.sendOtpCallback.activity.progressDialog.dismiss();

        // Only status 200 counts as success. Every other code, including other 2xx codes, takes
        // the error branch.
        if (response.code() == 200) {
            // Start listening for sms
            SmsRetriever.getClient(resendClickListener.showListener.sendOtpCallback.activity)
                    .startSmsRetriever()
                    .addOnSuccessListener(new ReceiverRegisterListener(this));

            // Replaces the earlier send response, so later verification uses the sms id from this
            // resend.
            BuyMFActivity.setSmsOtp(resendClickListener.showListener.sendOtpCallback.activity, response.body());
            // Restart the timer
            BuyMFActivity.getResendTimer(resendClickListener.showListener.sendOtpCallback.activity).start();
        } else {
            DialogUtils.showServerErrorDialog(resendClickListener.showListener.sendOtpCallback.activity, response.errorBody(), new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
        if (resendClickListener.showListener.sendOtpCallback.activity.progressDialog.isShowing())
            resendClickListener.showListener.sendOtpCallback.activity.progressDialog.dismiss();

        DialogUtils.showConnectionErrorDialog(resendClickListener.showListener.sendOtpCallback.activity, new DialogUtils.DialogAction() {
            @Override
            public void apply(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
