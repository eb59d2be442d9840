package com.ralvivo.mf.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.OTPRequestModel;

import retrofit2.Callback;

/** MF profiles and the SMS OTPs that verify a mobile number. */
public class BankApi {

    public static void sendOtp(Context context, OTPRequestModel request, Callback<SendPFRalviVoOTPModel> callback) {
        ApiClient.getApi().getSmsOTPV2(request).enqueue(callback);
    }

    public static void verifyOtp(Context context, String smsId, String otp, Callback<String> callback) {
        ApiClient.getApi().verifyOTP(smsId, otp).enqueue(callback);
    }

    /** Creates the profile, or updates it once it has been created; answers its id. */
    public static void saveProfile(Context context, MFProfileModel profile, boolean update, Callback<String> callback) {
        (update || profile.getId() != null && !profile.getId().isEmpty()
                ? ApiClient.getApi().updateMFProfile(profile) : ApiClient.getApi().createMFProfile(profile)).enqueue(callback);
    }
}
