/*
 * Gathers the app's entry points to the member portal. The Retrofit methods wrap a caller's
 * callback in a retrofit2.Callback, hand it to an EpfoApi call and forward each HTTP response
 * unchanged; a transport failure only logs and may show an error dialog. The OkHttp paths (captcha
 * download, session cookie, executeRequest, executeRequestWithHtml) build a client with
 * createHttpClient and a Request, then run a task on a new Thread that reports back. The remaining
 * helpers read or fill captcha and OTP entries in an EPFORequestDataModel body. Cookie fetching
 * and both execute methods share Prefs_epfoCookie in EPFOBalSharedPrefs, and their failure
 * handlers set it to an empty string.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.dornelin.pfbalancecheck.api.EpfoApi;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.ServiceHistoryDetailsModel;
import com.dornelin.pfbalancecheck.models.ViewProfileDetails;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields, so this class keeps nothing between calls; session data is stored in
 * SharedPreferences by the worker tasks.
 */
public class EpfoApi2 {

    /**
     * Builds a new client on every call, so requests share no connection pool. Connect and read
     * timeouts are 240 seconds each, and a UserAgentInterceptor is added to every request.
     * Redirects and connection-failure retries are off: a 302 or 303 reaches RequestExecutionTask
     * or HtmlRequestTask as a status code, and a dropped connection surfaces as an exception.
     * Hostname checks go to HttpsURLConnection's default verifier.
     */
    static okhttp3.OkHttpClient createHttpClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(240L, TimeUnit.SECONDS)
                .readTimeout(240L, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(hostname, session);
                    }
                })
                .retryOnConnectionFailure(false)
                .followRedirects(false);
        return builder.build();
    }

    /**
     * Called for every HTTP response whatever its code, with the whole Retrofit response, so
     * callers check code() and body() themselves. It is not called when the request fails to
     * complete.
     */
    public interface ResponseCallback {
        void onResult(int statusCode, Response<EPFORequestDataModel> response);
    }

    /**
     * Sends the key-value form through EpfoApi.captchaForTwoFactorAuth. Both branches of
     * onResponse pass the same arguments, so a 200 with a null body and an error status reach the
     * callback alike. onFailure never calls the callback: it logs the message and, while the
     * Activity is alive, asks for an error dialog with the literal onFailureDisplayMessage key, so
     * a caller waiting on the callback hears nothing.
     */
    public static void sendFormRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                // The context is cast to Activity here, so passing any other Context throws
                // ClassCastException inside onFailure.
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.captchaForTwoFactorAuth(
                context,
                interface1Model,
                apiCallback
        );
    }

    /////////////////resetPassword///////////////////////
    public static void sendExtendedFormRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        // Same forwarding as sendFormRequest, but the request goes through
        // EpfoApi.validateLoginDetailsForResetPassword; failures again bypass the callback.
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.validateLoginDetailsForResetPassword(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * statusCode is 200 with a bitmap and an empty message, or 408 with a null bitmap and a
     * localized message. The bitmap is null when the bytes do not decode.
     */
    public interface BitmapCallback {
        void onResult(int statusCode, Bitmap bitmap, String errorMsg);
    }

    /**
     * Returns at once; a CaptchaFetchTask runs on a new Thread started for this call and reports
     * later. The context must be an Activity because the task casts it, and requestModel is turned
     * into a GET request by buildOkHttpRequest.
     */
    public static void downloadCaptchaImage(final Context context, final EPFORequestDataModel requestModel, final BitmapCallback callback) {
        new Thread(new CaptchaFetchTask(requestModel, context, callback)).start();
    }


    /**
     * Returns the value of the first body entry whose key is exactly "captcha" (contentEquals is
     * case-sensitive), or an empty string for a null model, a null or empty body, or no match.
     * Example: body [captchaId=7, captcha=ab12] gives "ab12", because "captchaId" is not an exact
     * match.
     */
    public static String getCaptchaValue(EPFORequestDataModel requestDataModel) {
        if (requestDataModel != null && requestDataModel.getBody() != null && requestDataModel.getBody().size() > 0) {
            for (int i = 0; i < requestDataModel.getBody().size(); i++) {
                if (requestDataModel.getBody().get(i).getKey().contentEquals("captcha")) {
                    return requestDataModel.getBody().get(i).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Same forwarding as sendFormRequest, sent through EpfoApi.changePasswordUrl.
     */
    public static void sendAuthRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.changePasswordUrl(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * responseString holds the body text on success and null otherwise. errorMsg is empty on
     * success and can also be empty on a 500.
     */
    public interface TextResultCallback {
        void onResult(int statusCode, String responseString, String errorMsg);
    }

    /**
     * Opens the private EPFOBalSharedPrefs file on the caller's thread and passes it to a
     * CookieFetchTask on a new Thread, which stores the cookie before posting its callback. The
     * context must be an Activity.
     */
    public static void fetchSessionCookie(final Context context, final TextResultCallback callback) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("EPFOBalSharedPrefs", Activity.MODE_PRIVATE);
        new Thread(new CookieFetchTask(mySharedPreferences, context, callback)).start();
    }

    /**
     * Receives ViewProfileDetails responses; like ResponseCallback, it gets every HTTP response
     * and no transport failures.
     */
    public interface ProfileCallback {
        void onResult(int statusCode, Response<ViewProfileDetails> response);
    }

    /**
     * Forwards every response from EpfoApi.profileDetailsFromHtml to the callback; a failure only
     * logs and may show the dialog.
     */
    public static void fetchProfileRequest(final Context context, KeyValuePairRequestModel interface1Model, final ProfileCallback callback) {
        Callback<ViewProfileDetails> apiCallback = new Callback<ViewProfileDetails>() {
            @Override
            public void onResponse(Call<ViewProfileDetails> call, Response<ViewProfileDetails> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<ViewProfileDetails> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.profileDetailsFromHtml(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Picks the request by the model's method, ignoring case: POST goes through
     * EpfoRequests.buildPostRequest, GET through buildOkHttpRequest, and any other method, or a
     * null request, returns without any callback. The request then runs in a RequestExecutionTask
     * on a new Thread, so this method returns before any network I/O. With no network, only a
     * connection dialog is posted, and its action just dismisses it. An exception while building,
     * such as a null method, is caught below.
     */
    public static void executeRequest(final Context context, final EPFORequestDataModel requestModel,
                                      final TextResultCallback callback) {
        final SharedPreferences mySharedPreferences = context.getSharedPreferences("EPFOBalSharedPrefs", Activity.MODE_PRIVATE);
        try {
            if (AppUtils.isNetworkAvailable()) {
                final okhttp3.OkHttpClient client = createHttpClient();
                if (client != null) {
                    Request request = null;
                    // A null getMethod() throws NullPointerException here, which the catch reports
                    // as 500.
                    if (requestModel.getMethod().equalsIgnoreCase("POST")) {
                        request = EpfoRequests.buildPostRequest(requestModel);
                    } else if (requestModel.getMethod().equalsIgnoreCase("GET")) {
                        request = buildOkHttpRequest(requestModel);
                    }
                    if (request != null) {
                        new Thread(new RequestExecutionTask(client, request, callback, context, mySharedPreferences)).start();
                    }
                }
            } else {
                AppUtils.runOnUiThread(() -> DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }));
            }

        } catch (Exception e) {
            // This callback runs directly on the calling thread, not through
            // AppUtils.runOnUiThread, with a null response string and an empty message.
            callback.onResult(500, null, "");
            // Prefs_epfoCookie is set to an empty string, the same reset the worker tasks use on
            // failure.
            mySharedPreferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        } catch (Throwable t) {
            mySharedPreferences.edit().putString("Prefs_epfoCookie", "").apply();
            callback.onResult(500, null, "");
            t.printStackTrace();
        }
    }


    /**
     * A 200 passes the response plus the HTML already read from its body as the third argument. A
     * 303 passes the response with an empty string, and other outcomes pass null with a message.
     * Because the body of a 200 is already consumed, read the HTML from errorMsg, not from
     * response.body().
     */
    public interface HtmlCallback {
        void onResult(int statusCode, okhttp3.Response response, String errorMsg);
    }

    /**
     * Same dispatch and failure handling as executeRequest, but it runs an HtmlRequestTask so the
     * callback receives the OkHttp response; POST requests are also logged.
     */
    public static void executeRequestWithHtml(final Context context, final EPFORequestDataModel requestModel,
                                              final HtmlCallback callback) {
        final SharedPreferences mySharedPreferences = context.getSharedPreferences("EPFOBalSharedPrefs", Activity.MODE_PRIVATE);
        try {
            if (AppUtils.isNetworkAvailable()) {
                final okhttp3.OkHttpClient client = createHttpClient();
                if (client != null) {
                    Request request = null;
                    if (requestModel.getMethod().equalsIgnoreCase("POST")) {
                        request = EpfoRequests.buildPostRequest(requestModel);
                        Log.d("TAG", "getResponseFromGeneratedRequest: " + request);
                    } else if (requestModel.getMethod().equalsIgnoreCase("GET")) {
                        request = buildOkHttpRequest(requestModel);
                    }
                    if (request != null) {
                        new Thread(new HtmlRequestTask(client, request, callback, context, mySharedPreferences)).start();
                    }
                }
            } else {
                AppUtils.runOnUiThread(() -> DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }));
            }

        } catch (Exception e) {
            // As in executeRequest, a setup failure reports 500 with a null response and clears
            // the cookie.
            callback.onResult(500, null, "");
            mySharedPreferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        } catch (Throwable t) {
            mySharedPreferences.edit().putString("Prefs_epfoCookie", "").apply();
            callback.onResult(500, null, "");
            t.printStackTrace();
        }
    }

    public interface HistoryCallback {
        void onResult(int statusCode, Response<ServiceHistoryDetailsModel> response);
    }

    /**
     * Forwards every response from EpfoApi.serviceDetailsFromHtml. A failure logs with a "service
     * history" prefix and may show the dialog, without calling the callback.
     */
    public static void fetchServiceHistory(final Context context, KeyValuePairRequestModel interface1Model, final HistoryCallback callback) {
        Callback<ServiceHistoryDetailsModel> apiCallback = new Callback<ServiceHistoryDetailsModel>() {
            @Override
            public void onResponse(Call<ServiceHistoryDetailsModel> call, Response<ServiceHistoryDetailsModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<ServiceHistoryDetailsModel> call, Throwable t) {
                Log.d("TAG", "service history onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.serviceDetailsFromHtml(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Same forwarding as sendFormRequest, sent through EpfoApi.serviceHistoryUrl.
     */
    public static void sendGeneralRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.serviceHistoryUrl(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Same forwarding as sendFormRequest, sent through EpfoApi.uanCardDownloadUrl.
     */
    public static void sendUpdateRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.uanCardDownloadUrl(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Same forwarding as sendFormRequest, sent through EpfoApi.uanCardUrl.
     */
    public static void sendVerifyRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.uanCardUrl(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Same forwarding as sendFormRequest, sent through EpfoApi.viewProfileUrl.
     */
    public static void sendSubmitRequest(final Context context, KeyValuePairRequestModel interface1Model, final ResponseCallback callback) {
        Callback<EPFORequestDataModel> apiCallback = new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }

            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing()) {
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                }
            }
        };
        EpfoApi.viewProfileUrl(
                context,
                interface1Model,
                apiCallback
        );
    }

    /**
     * Builds a GET request, the Request.Builder default, from the trimmed API URL and adds each
     * header pair in list order; addHeader keeps repeated names instead of replacing them. The
     * body list is not used here, and executeRequest sends POST models to
     * EpfoRequests.buildPostRequest instead. A URL that is not http or https makes url() throw
     * IllegalArgumentException.
     */
    public static Request buildOkHttpRequest(EPFORequestDataModel requestDataModel) {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestDataModel.getAPIURL().trim());
        if (requestDataModel.getHeader() != null && requestDataModel.getHeader().size() > 0) {
            for (int i = 0; i < requestDataModel.getHeader().size(); i++) {
                requestBuilder.addHeader(requestDataModel.getHeader().get(i).getKey(), requestDataModel.getHeader().get(i).getValue());
            }
        }
        return requestBuilder.build();
    }

    /**
     * Changes the given model in place and returns the same instance. The loop never breaks, so
     * every key containing "captcha" gets captchaValue and the key exactly "otpEnt.otp" gets
     * otpValue. Example: keys [captcha, captchaId, otpEnt.otp] set both captcha entries to
     * captchaValue and the last entry to otpValue. A null model or an empty body is returned
     * unchanged.
     */
    public static EPFORequestDataModel fillCaptchaAndOtp(String captchaValue, String otpValue, EPFORequestDataModel model) {
        if (model != null && model.getBody() != null && model.getBody().size() > 0) {
            for (int i = 0; i < model.getBody().size(); i++) {
                if (model.getBody().get(i).getKey().contains("captcha")) {
                    model.getBody().get(i).setValue(captchaValue);
                }
                if (model.getBody().get(i).getKey().equals("otpEnt.otp")) {
                    model.getBody().get(i).setValue(otpValue);
                }
            }
        }
        return model;
    }

    /**
     * Unlike fillCaptchaAndOtp, it stops at the first key containing "captcha", so with keys
     * [captchaId, captcha] only captchaId is filled. It changes and returns the passed model, and
     * null or empty input is returned as is.
     */
    public static EPFORequestDataModel fillCaptcha(String captchaValue, EPFORequestDataModel model) {
        if (model != null && model.getBody() != null && model.getBody().size() > 0) {
            for (int i = 0; i < model.getBody().size(); i++) {
                if (model.getBody().get(i).getKey().contains("captcha")) {
                    model.getBody().get(i).setValue(captchaValue);
                    break;
                }
            }
        }
        return model;
    }
}
