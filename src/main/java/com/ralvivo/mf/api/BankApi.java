package com.ralvivo.mf.api;

import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MandateDetailsResponseModel;
import android.content.Context;

import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.OTPRequestModel;
import com.ralvivo.mf.models.UserBankModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.caldaro.DialogUtils;
import okhttp3.RequestBody;

import retrofit2.Callback;

/** MF profiles, the SMS OTPs that verify a mobile number, and the profiles' bank accounts. */
public class BankApi {

    /** The banks a mandate can be given through. */
    public static void getBankList(Context context, Callback<List<AllBankDetailModel>> callback) {
        ApiClient.getApi().getAllBankDetail().enqueue(callback);
    }

    /** A bank's branches whose name holds the text typed. */
    public static void getBranches(Context context, String bankName, String branchName, Callback<List<BankBranchNameModel>> callback) {
        ApiClient.getApi().getAllBranchNameAndAddress(bankName, branchName).enqueue(callback);
    }

    /** Adds a bank account to the MF profile; answers its id. */
    public static void registerBank(Context context, BankRequestModel bank, Callback<String> callback) {
        ApiClient.getApi().addBank(bank).enqueue(callback);
    }

    /** Makes the bank the one the profile's mandate is given through. */
    public static void createMandate(Context context, String mfProfileId, String bankId, Callback<String> callback) {
        ApiClient.getApi().updateMandateDetailV2(mfProfileId, bankId).enqueue(callback);
    }

    /** A bank account of the profile, with the mandates given through it. */
    public static void getUserBank(Context context, String mfProfileId, String bankId, Callback<UserBankModel> callback) {
        ApiClient.getApi().getMandateListByBankId(mfProfileId, bankId).enqueue(callback);
    }

    /** Makes the mandate the one the profile's orders are paid through. */
    public static void setDefaultMandate(Context context, String mfProfileId, String mandateId, Callback<String> callback) {
        ApiClient.getApi().setDefaultMandate(mfProfileId, mandateId).enqueue(callback);
    }

    /** Registers a one-time mandate for the amount with the user's signature; answers the mandate form's image (Base64). */
    public static void registerOtm(Context context, String profileId, String mfProfileId, String amount, File signature, String name, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("ProfileId", OrderApi.text(profileId));
        fields.put("MFProfileId", OrderApi.text(mfProfileId));
        fields.put("MandateAmount", OrderApi.text(amount));
        ApiClient.getApi().registerMandate(fields, DialogUtils.createFilePart("file", "image/*", signature)).enqueue(callback);
    }

    /** Submits the mandate form the user has seen; answers the message to show. */
    public static void confirmOtm(Context context, String mfProfileId, Callback<String> callback) {
        ApiClient.getApi().submitMandate(mfProfileId).enqueue(callback);
    }

    public static void sendOtp(Context context, OTPRequestModel request, Callback<SendPFRalviVoOTPModel> callback) {
        ApiClient.getApi().getSmsOTPV2(request).enqueue(callback);
    }

    public static void verifyOtp(Context context, String smsId, String otp, Callback<String> callback) {
        ApiClient.getApi().verifyOTP(smsId, otp).enqueue(callback);
    }

    /** Creates the profile, or updates it once it has been created; answers its id. */
    public static void saveProfile(Context context, MFProfileModel profile, boolean update, Callback<String> callback) {
        // a profile handed in whole (update) is created too while the server has none for it (no Id)
        (profile.getId() != null && !profile.getId().isEmpty()
                ? ApiClient.getApi().updateMFProfile(profile) : ApiClient.getApi().createMFProfile(profile)).enqueue(callback);
    }

    /** One MF profile, complete with its documents, banks and status. */
    public static void getMFProfile(Context context, String mfProfileId, Callback<MFProfileModel> callback) {
        ApiClient.getApi().getMFProfileById(mfProfileId).enqueue(callback);
    }

    /** The profile's mandate: its bank, amount and where it stands. */
    public static void getMandateDetails(Context context, String mfProfileId, Callback<MandateDetailsResponseModel> callback) {
        ApiClient.getApi().getMandateDetails(mfProfileId).enqueue(callback);
    }

    /** The bank accounts of the MF profile. */
    public static void getBankAccounts(Context context, String mfProfileId, Callback<List<BankResponseModel>> callback) {
        ApiClient.getApi().getBankAccountList(mfProfileId).enqueue(callback);
    }

    /** A signed paper mandate's image for the bank account. */
    public static void uploadPhysicalMandate(Context context, String mfProfileId, String bankId, String mandateUniqueId, File file, String imageType, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("MFProfileId", OrderApi.text(mfProfileId));
        fields.put("BankId", OrderApi.text(bankId));
        fields.put("MandateUniqueId", OrderApi.text(mandateUniqueId));
        fields.put("ImageType", OrderApi.text(imageType));
        ApiClient.getApi().submitPhysicalMandate(fields, DialogUtils.createFilePart("file", "image/*", file)).enqueue(callback);
    }
}
