/*
 * Handles the reply to the first OTP send and builds the OTP dialog. It holds the activity, the
 * original request (reused for resends) and the success callback run after verification; the other
 * OTP listeners reach all of these through field chains that end here. On HTTP 200 it stores the
 * response and starts SMS Retriever with receiver registration. It then inflates the dialog
 * layout, stores its input, buttons and close icon on the activity, and creates, stores and shows
 * a non-cancelable dialog. Non-200 replies and network failures dismiss the progress dialog and
 * show an error dialog instead.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import app.caldaro.DialogUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.models.OTPRequestModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendOtpCallback implements Callback<SendPFRalviVoOTPModel> {

    public final OTPRequestModel otpRequest;

    public final BuyMFActivity activity;

    /**
     * VerifyOtpCallback invokes this only after verification returns 200.
     */
    public final BuyMFActivity.SuccessCallback successCallback;

    public SendOtpCallback(BuyMFActivity activity, OTPRequestModel otpRequest, BuyMFActivity.SuccessCallback successCallback) {
        this.activity = activity;
        this.otpRequest = otpRequest;
        this.successCallback = successCallback;
    }

    @Override
    public void onResponse(Call<SendPFRalviVoOTPModel> call, Response<SendPFRalviVoOTPModel> response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        if (response.code() == 200) {
            // Stored before the dialog exists, because VerifyOtpClickListener later reads the sms
            // id from this response.
            BuyMFActivity.setSmsOtp(activity, response.body());
            // Start listening for sms
            SmsRetriever.getClient(activity)
                    .startSmsRetriever()
                    .addOnSuccessListener(new SmsReceiverRegistrar(this));

            View view = LayoutInflater.from(activity).inflate(LayoutRes.inflater_dialog_otp, null);
            // The views are stored on the activity because the show, timer, resend and verify
            // listeners fetch them through the activity's static getters instead of holding them.
            BuyMFActivity.setOtpEditText(activity, (TextInputEditText) view.findViewById(IdRes.etMobileVerifyOTP));
            BuyMFActivity.setOtpInputLayout(activity, (TextInputLayout) view.findViewById(IdRes.txtInputMobileVerifyOTP));
            BuyMFActivity.setSubmitButton(activity, (Button) view.findViewById(IdRes.btnMobileVerifyVerifyOTP));
            BuyMFActivity.setResendButton(activity, (Button) view.findViewById(IdRes.btnMobileVerifyResendOTP));
            BuyMFActivity.setOtpImageView(activity, (ImageView) view.findViewById(IdRes.ivMobileVerifyOTPClose));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            // Non-cancelable, so the dialog closes only through dismiss calls: the close icon or a
            // successful verification. Both paths run the dismiss listener.
            builder.setCancelable(false);
            BuyMFActivity.setPendingDialog(activity, builder.create());

            // The show listener must be set before show(), since onShow is what starts the timer
            // and attaches the button handlers. The dismiss listener is set right after show(),
            // before any user action can close the dialog.
            BuyMFActivity.getPendingDialog(activity).setOnShowListener(new OtpDialogShowListener(this));
            BuyMFActivity.getPendingDialog(activity).show();
            BuyMFActivity.getPendingDialog(activity).setOnDismissListener(new OtpDialogDismissListener(this));
        } else {
            DialogUtils.showServerErrorDialog(activity, response.errorBody(), new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<SendPFRalviVoOTPModel> call, Throwable t) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        DialogUtils.showConnectionErrorDialog(activity, new DialogUtils.DialogAction() {
            @Override
            public void apply(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
