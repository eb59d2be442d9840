/*
 * Gathers the portal calls behind static entry points of two kinds. Retrofit-based calls pass a
 * KeyValuePairRequestModel to an EpfoApi method and forward every HTTP response to a
 * ResponseCallback; a transport failure shows an error dialog instead. OkHttp-based calls build a
 * Request from an EPFORequestDataModel and run it on a new Thread through a task class, which
 * posts results back with AppUtils.runOnUiThread. The session cookie lives in the
 * EPFOBalSharedPrefs preferences under Prefs_epfoCookie: SessionCookieTask writes it, and several
 * failure paths clear it. The helpers near the end fill captcha and OTP values into a model before
 * it is sent.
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

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpfoRequests2 {


    /**
     * Gets the HTTP status and the whole Retrofit response, and callers read the body themselves;
     * Retrofit leaves body() null for non-2xx codes.
     */
    public interface ResponseCallback {
        void onResult(int status, Response<EPFORequestDataModel> response);
    }

    /**
     * Used by ModelResponseTask. On 200 it gets the response and its body already read into
     * responseBody. On 303 it gets the response and an empty string, so headers such as Location
     * can be read. Any other code gives a null response and the server's Message.
     */
    public interface ResponseStringCallback {
        void onResult(int status, okhttp3.Response response, String responseBody);
    }

    /**
     * On success, result holds the body or a message and responseBody is empty. On failure, result
     * is null and responseBody holds the text to show, or is empty for some 500 results.
     */
    public interface StringResultCallback {
        void onResult(int status, String result, String responseBody);
    }

    /**
     * Status 200 carries the decoded bitmap and an empty string. Status 408 carries a null bitmap
     * and a localized message.
     */
    public interface BitmapCallback {
        void onResult(int status, Bitmap result, String responseBody);
    }


    /**
     * A new client is built for each call. A SocketTimeoutException after the 240-second connect
     * or read limit is what the tasks report as status 408. With retryOnConnectionFailure off, the
     * client does not resend a call after a connection failure. Redirects are not followed: the
     * callers read the portal's 303 and its Location themselves.
     */
    static OkHttpClient createHttpClient() {

        return new OkHttpClient.Builder()
                .connectTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The certificate is checked against the host being connected to.
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(hostname, session);
                    }
                }).retryOnConnectionFailure(false)
                .followRedirects(false)
                .build();

    }

    /**
     * Sends the model through EpfoApi.captchaForTwoFactorAuth, and the EpfoApi call is given the
     * context as well.
     */
    public static void requestDetails(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.captchaForTwoFactorAuth(context, requestModel, new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                // Both branches make the same call, so every status, including error codes and a
                // null body, reaches the callback unchanged.
                if (response.code() == 200 && response.body() != null) {
                    callback.onResult(response.code(), response);
                } else {
                    callback.onResult(response.code(), response);
                }
            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                // onFailure means no usable HTTP response, such as a network or conversion error.
                // The callback is not called here.
                Log.d("TAG", "onFailure: " + t.getMessage());
                // The error dialog is shown only while the Activity is still open, and the cast
                // requires the context to be an Activity.
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        });
    }

    /**
     * Same flow as requestDetails, through EpfoApi.validateLoginDetailsForResetPassword.
     */
    public static void requestStatement(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.validateLoginDetailsForResetPassword(context, requestModel, new Callback<EPFORequestDataModel>() {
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
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        });
    }

    /**
     * Runs CaptchaImageTask on a new thread that is not pooled, and returns at once. The callback
     * fires later on the UI thread, or not at all if the Activity is finishing.
     */
    public static void fetchCaptchaImage(final Context context, final EPFORequestDataModel requestModel, final BitmapCallback callback) {
        Runnable r = new CaptchaImageTask(requestModel, context, callback);

        (new Thread(r)).start();
    }

    /**
     * Returns the value of the first body entry whose key is exactly "captcha". An empty string
     * comes back when the model, its body or such an entry is missing. The match is exact, unlike
     * setCaptchaValue: a key "captcha_text" is skipped here but filled there.
     */
    public static String getCaptchaValue(EPFORequestDataModel requestModel) {

        if (requestModel != null && requestModel.getBody() != null && requestModel.getBody().size() > 0) {
            for (int i = 0; i < requestModel.getBody().size(); i++) {
                if (requestModel.getBody().get(i).getKey().contentEquals("captcha")) {
                    return requestModel.getBody().get(i).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Same flow as requestDetails, through EpfoApi.changePasswordUrl.
     */
    public static void requestPassbook(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.changePasswordUrl(context, requestModel, new Callback<EPFORequestDataModel>() {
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
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        });
    }


    /**
     * Same contract as requestDetails, through activateUanUrl.
     */
    public static void checkBalance(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.activateUanUrl(context, requestModel, forward(context, callback));
    }

    /**
     * Same contract as requestDetails, through knowYourUanUrl.
     */
    public static void checkPassbook(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.knowYourUanUrl(context, requestModel, forward(context, callback));
    }

    /**
     * This shared adapter serves checkBalance and checkPassbook. Every response goes straight to
     * the callback with its code, and a failure shows the error dialog, as the callbacks written
     * out in the other methods do.
     */
    private static Callback<EPFORequestDataModel> forward(final Context context, final ResponseCallback callback) {
        return new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
                callback.onResult(response.code(), response);
            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        };
    }

    /**
     * Same flow as requestDetails, through EpfoApi.otpForResetPassword.
     */
    public static void requestMemberInfo(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.otpForResetPassword(context, requestModel, new Callback<EPFORequestDataModel>() {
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
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        });
    }


    /**
     * Starts SessionCookieTask on a new thread to load the member page and store fresh cookies.
     * The preferences are fetched here, on the caller's thread, and handed to the task.
     */
    public static void refreshSessionCookie(final Context context, final StringResultCallback callback) {
        final SharedPreferences preferences = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        Runnable r = new SessionCookieTask(preferences, context, callback);

        (new Thread(r)).start();
    }

    /**
     * Sends a request described by the model on a worker thread and reports through a
     * StringResultCallback. Only the methods POST and GET, in any letter case, build a request.
     * Any other method leaves the request null, so nothing is sent and the callback is never
     * called. With no network, a connection dialog is shown and the callback is not called either.
     */
    public static void sendGenericRequest(final Context context, EPFORequestDataModel model, final StringResultCallback callback) {

        final SharedPreferences preferences = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        try {
            if (AppUtils.isNetworkAvailable()) {

                OkHttpClient client = createHttpClient();
                Request request = null;

                if (client != null) {

                    // A POST request comes from EpfoRequests.buildPostRequest. A GET request uses
                    // buildHttpRequest, which sends headers but no body.
                    if (model.getMethod().equalsIgnoreCase("POST")) {
                        request = EpfoRequests.buildPostRequest(model);
                    } else if (model.getMethod().equalsIgnoreCase("GET")) {
                        request = buildHttpRequest(model);

                    }
                    if (request != null) {

                        Runnable r = new StringResponseTask(client, request, callback, context, preferences);
                        (new Thread(r)).start();
                    }
                }

            } else {
                // The dialog must be shown on the UI thread, because this method may be called
                // from any thread.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // This path is reached when building the request throws, for example on a null method
            // or an invalid URL. The callback gets 500 on the calling thread, not through
            // runOnUiThread, and the stored cookie is cleared.
            callback.onResult(500, null, "");
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        } catch (Throwable e) {
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            callback.onResult(500, null, "");
            e.printStackTrace();
        }
    }


    /**
     * Builds the request and checks the network as sendGenericRequest does, but ModelResponseTask
     * reports with the OkHttp response itself. If building fails, the cookie is cleared and the
     * callback is never called.
     */
    public static void sendResponseRequest(final Context context, EPFORequestDataModel model, final ResponseStringCallback callback) {

        final SharedPreferences preferences = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        try {
            if (AppUtils.isNetworkAvailable()) {

                OkHttpClient client = createHttpClient();
                Request request = null;

                if (client != null) {

                    if (model.getMethod().equalsIgnoreCase("POST")) {
                        request = EpfoRequests.buildPostRequest(model);
                        Log.d("TAG", "getResponseFromGeneratedRequest: " + request);
                    } else if (model.getMethod().equalsIgnoreCase("GET")) {
                        request = buildHttpRequest(model);

                    }
                    if (request != null) {

                        Runnable r = new ModelResponseTask(client, request, callback, context, preferences);
                        (new Thread(r)).start();
                    }
                }

            } else {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        } catch (Throwable e) {
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }

    /**
     * Matches the whole password against one regex and returns false for null.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern;
        Matcher matcher;

        // The lookaheads require two adjacent digits, four adjacent letters, one lowercase letter,
        // one uppercase letter and one of @#$%^&+=. The password must have no whitespace and 7 to
        // 20 characters. For example, "Abcd12@" has 7 characters and passes. "Ab1c2d@x" fails
        // because its digits are never adjacent and no four letters are consecutive.
        final String PASSWORD_PATTERN = "^(?=.*[0-9]{2,})(?=.*[a-z])(?=.*[A-Z])(?=.*[A-Za-z]{4,})(?=.*[@#$%^&+=])(?=\\S+$).{7,20}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);

        if (password == null) {
            return false;
        }
        matcher = pattern.matcher(password);
        return matcher.matches();
    }


    /**
     * Builds a request from the model's URL and each header in order. No method or body is set, so
     * OkHttp sends a GET. addHeader keeps duplicates, so two entries with the same key are both
     * sent. An invalid URL throws IllegalArgumentException.
     */
    public static Request buildHttpRequest(EPFORequestDataModel requestModel) {
        Request.Builder builder = new Request.Builder();
        builder.url(requestModel.getAPIURL());

        if (requestModel.getHeader() != null && requestModel.getHeader().size() > 0) {
            for (int i = 0; i < requestModel.getHeader().size(); i++) {
                builder.addHeader(requestModel.getHeader().get(i).getKey(), requestModel.getHeader().get(i).getValue());
            }
        }
        return builder.build();
    }

    /**
     * Writes captchaText into each body entry whose key contains "captcha", and otpText into each
     * entry whose key is exactly "otpEnt.otp". The given model is changed in place and the same
     * object is returned. A null model, or one with a null or empty body, is returned as it is.
     */
    public static EPFORequestDataModel setCaptchaAndOtp(String captchaText, String otpText, EPFORequestDataModel requestModel) {
        if (requestModel != null && requestModel.getBody() != null && requestModel.getBody().size() > 0) {
            for (int i = 0; i < requestModel.getBody().size(); i++) {
                if (requestModel.getBody().get(i).getKey().contains("captcha")) {
                    requestModel.getBody().get(i).setValue(captchaText);
                }

                if (requestModel.getBody().get(i).getKey().equals("otpEnt.otp")) {
                    requestModel.getBody().get(i).setValue(otpText);
                }

            }
        }
        return requestModel;
    }

    /**
     * Works like setCaptchaAndOtp but sets no OTP.
     */
    public static EPFORequestDataModel setCaptchaValue(String captchaText, EPFORequestDataModel requestModel) {
        if (requestModel != null && requestModel.getBody() != null && requestModel.getBody().size() > 0) {
            for (int i = 0; i < requestModel.getBody().size(); i++) {
                if (requestModel.getBody().get(i).getKey().contains("captcha")) {
                    requestModel.getBody().get(i).setValue(captchaText);
                    // Only the first key containing "captcha" is filled, and any later matching
                    // entry keeps its old value.
                    break;
                }
            }
        }
        return requestModel;
    }

    /**
     * Posts the model on a worker thread, and PasswordResetTask reads the outcome from the status
     * code alone. There is no try block here, so an exception from building the request propagates
     * to the caller.
     */
    public static void sendPasswordReset(Context context, EPFORequestDataModel model, final StringResultCallback callback) {

        final SharedPreferences preferences = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        if (AppUtils.isNetworkAvailable()) {
            final OkHttpClient client = createHttpClient();
            // buildPostRequest is used whatever the model's method field holds.
            final Request request = EpfoRequests.buildPostRequest(model);
            Runnable r = new PasswordResetTask(client, request, context, callback, preferences);
            (new Thread(r)).start();
        } else {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConnectionErrorDialog(context, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }


    /**
     * Same flow as requestDetails, through EpfoApi.verifyOtpAndResetPassword.
     */
    public static void requestOtpVerify(final Context context, KeyValuePairRequestModel requestModel, final ResponseCallback callback) {
        EpfoApi.verifyOtpAndResetPassword(context, requestModel, new Callback<EPFORequestDataModel>() {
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
                if (!((Activity) context).isFinishing())
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                        }
                    });
            }
        });
    }


}
