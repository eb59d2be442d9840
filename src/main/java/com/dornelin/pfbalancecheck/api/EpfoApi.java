/*
 * Thin asynchronous wrappers around the EPFO endpoints of IPFBalance, all sharing one Retrofit
 * client rooted at the EPFOService path. Each public method creates an IPFBalance proxy from the
 * cached client, calls one endpoint with the caller's request model and enqueues that call with
 * the caller's Callback, returning at once. Responses and failures go straight to that Callback,
 * with no handling here. Most endpoints take a KeyValuePairRequestModel and answer with an
 * EPFORequestDataModel, while the password call and the passbook-HTML, profile-HTML and
 * service-history calls use their own types.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PassbookDataRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PasswordModel;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.ServiceHistoryDetailsModel;
import com.dornelin.pfbalancecheck.models.ViewProfileDetails;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EpfoApi {

    /**
     * Null until the first getRetrofit call; afterwards every method here reuses it.
     */
    private static Retrofit retrofit = null;


    /**
     * Built once, with 240-second connect and read timeouts and the SignatureInterceptor. Later
     * calls return the same instance, so a change to these settings only takes effect in a new
     * process.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new SignatureInterceptor()).build();
            // The base URL ends in a slash, which Retrofit requires, and the relative endpoint
            // paths in IPFBalance resolve beneath EPFOService/.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://backend.service.example/EPFOService/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * The map goes to getEncryptedPassword unchanged, and the annotations on that IPFBalance
     * method decide how its entries are encoded. Gson parses the reply into a PasswordModel.
     */
    public static void encryptedPassword(Context context, Map<String, String> requestModel, Callback<PasswordModel> callback) {
        getRetrofit().create(IPFBalance.class)
                .getEncryptedPassword(requestModel)
                .enqueue(callback);
    }

    /**
     * Sends the key-value model and hands callback either the parsed EPFORequestDataModel or any
     * transport or parse failure.
     */
    public static void epfoRequestData(Context context, KeyValuePairRequestModel requestModel, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class)
                .getEPFORequestDataModel(requestModel)
                .enqueue(callback);
    }

    /**
     * Same shape as epfoRequestData, but against the login-validation endpoint. A non-2xx reply
     * still reaches onResponse with a null body, so callers must check the status.
     */
    public static void validateLoginDetails(Context context, KeyValuePairRequestModel modelValidate, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class)
                .getValidateLoginDetails(modelValidate)
                .enqueue(callback);
    }

    public static void homeToken(Context context, KeyValuePairRequestModel modelHomePage, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getHomeTokenFromGettingDataPage(modelHomePage).enqueue(callback);
    }

    public static void passbookTokenFromHomePage(Context context, KeyValuePairRequestModel modelGetPassbookToken, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookTokenFromHomePage(modelGetPassbookToken).enqueue(callback);
    }

    public static void passbookClaimToken(Context context, KeyValuePairRequestModel modelPassbookClaim, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookClaimTokenFromGettingDataPage(modelPassbookClaim).enqueue(callback);
    }

    public static void knowYourUanUrl(Context context, KeyValuePairRequestModel modelKnowYourUAN, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getKnowYourUANUrlFromMemberPage(modelKnowYourUAN).enqueue(callback);
    }

    public static void activateUanUrl(Context context, KeyValuePairRequestModel modelActivateUAN, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getActivateUANUrlFromMemberPage(modelActivateUAN).enqueue(callback);
    }

    public static void changePasswordUrl(Context context, KeyValuePairRequestModel modelChangePassword, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getChangePasswordURLOnLoginSuccess(modelChangePassword).enqueue(callback);
    }

    public static void passbookDetailData(Context context, KeyValuePairRequestModel modelPassbook, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookDetailData(modelPassbook).enqueue(callback);
    }

    public static void uanCardUrl(Context context, KeyValuePairRequestModel modelDownloadUANCard, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getUANCardUrlFromMemberPage(modelDownloadUANCard).enqueue(callback);
    }

    public static void uanCardDownloadUrl(Context context, KeyValuePairRequestModel modelDownloadUANCard, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getUANCardDownloadUrlFromMemberPage(modelDownloadUANCard).enqueue(callback);
    }

    public static void viewProfileUrl(Context context, KeyValuePairRequestModel modelViewProfile, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getViewProfileUrlFromMemberPage(modelViewProfile).enqueue(callback);
    }

    public static void serviceHistoryUrl(Context context, KeyValuePairRequestModel modelServiceHistory, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getServiceHistoryUrlFromMemberPage(modelServiceHistory).enqueue(callback);
    }

    /**
     * Like the other token calls, this only returns what the server sends. This class stores
     * nothing, so the caller must carry any token forward into the next request model.
     */
    public static void tokenForVerifyOtpLogin(Context context, KeyValuePairRequestModel tokenForVerifyOTPRequest, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getTokenForVerifyOTPLoginInEPFO(tokenForVerifyOTPRequest).enqueue(callback);
    }

    public static void validateLoginDetailsForResetPassword(Context context, KeyValuePairRequestModel validateLoginDetailsForResetPassword, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getValidateLoginDetailsForResetPassword(validateLoginDetailsForResetPassword).enqueue(callback);
    }

    /**
     * Requests an OTP. verifyOtpAndResetPassword is a separate call, and this class does not link
     * the two.
     */
    public static void otpForResetPassword(Context context, KeyValuePairRequestModel requestOTPFormForgotPassword, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getOTPForResetPassword(requestOTPFormForgotPassword).enqueue(callback);
    }

    public static void verifyOtpAndResetPassword(Context context, KeyValuePairRequestModel verifyOTPFormForgotPassword, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getVerifyOTPAndResetPassword(verifyOTPFormForgotPassword).enqueue(callback);
    }

    public static void claimStatusDetail(Context context, KeyValuePairRequestModel modelTrackClaimStatus, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getClaimStatusDetailData(modelTrackClaimStatus).enqueue(callback);
    }

    public static void passbookClaimStatusDetail(Context context, KeyValuePairRequestModel modelTrackClaimStatus, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookClaimStatusDetailData(modelTrackClaimStatus).enqueue(callback);
    }

    public static void passbookDataList(Context context, KeyValuePairRequestModel modelPassbookList, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookDataList(modelPassbookList).enqueue(callback);
    }

    /**
     * Returns a ViewProfileDetails rather than an EPFORequestDataModel, so its callback type
     * differs from the URL lookups above.
     */
    public static void profileDetailsFromHtml(Context context, KeyValuePairRequestModel viewProfileRequestModel, Callback<ViewProfileDetails> callback) {
        getRetrofit().create(IPFBalance.class).getProfileDetailsFromHtml(viewProfileRequestModel).enqueue(callback);
    }

    /**
     * Apart from encryptedPassword, this is the only wrapper that takes no
     * KeyValuePairRequestModel: its request is a PassbookDataRequestModel and its reply a
     * PassbookDataModel.
     */
    public static void passbookDataFromHtml(Context context, PassbookDataRequestModel passbookDataRequestModel, Callback<PassbookDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getPassbookDataFromHTML(passbookDataRequestModel).enqueue(callback);
    }

    /**
     * The reply is parsed into a ServiceHistoryDetailsModel, and a body the Gson converter cannot
     * read arrives as onFailure rather than onResponse.
     */
    public static void serviceDetailsFromHtml(Context context, KeyValuePairRequestModel keyValuePairRequestModel, Callback<ServiceHistoryDetailsModel> callback) {
        getRetrofit().create(IPFBalance.class).getServiceDetailsFromHtml(keyValuePairRequestModel).enqueue(callback);
    }

    /**
     * Each call creates a fresh IPFBalance proxy from the cached Retrofit, while the client and
     * its connection pool are shared across all calls.
     */
    public static void captchaForTwoFactorAuth(Context context, KeyValuePairRequestModel keyValuePairRequestModel, Callback<EPFORequestDataModel> callback) {
        getRetrofit().create(IPFBalance.class).getCaptchaForTwoFactorAuthentication(keyValuePairRequestModel).enqueue(callback);
    }
}
