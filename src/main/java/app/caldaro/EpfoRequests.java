package app.caldaro;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.api.EpfoApi;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PassbookDataRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PasswordModel;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The EPFO portal request layer. Portal pages are fetched here with OkHttp on a worker thread; each
 * page then goes to the parsing service (EpfoApi), which answers with the next portal request to
 * run (an EPFORequestDataModel) or with the parsed output. Every result reaches its callback on the
 * main thread with an HTTP-like code: 200 on success, 408 on a timeout, the service's code and its
 * "Message" on an error answer, 500 when the request could not be made.
 */
public class EpfoRequests {

    /** The portal's member login page. */
    static final String LOGIN_PAGE = "https://unifiedportal-mem.epfindia.gov.in/memberinterface/";

    public interface ResponseCallback {
        void onResult(int status, Response<EPFORequestDataModel> response, String message);
    }

    public interface StringCallback {
        void onResult(int status, String result, String message);
    }

    public interface DataCallback {
        void onResult(int status, EPFORequestDataModel model, String message);
    }

    public interface KeyValueCallback {
        void onResult(int status, KeyValuePairRequestModel result, String message);
    }

    public interface PassbookCallback {
        void onResult(int status, Response<PassbookDataModel> response, String message);
    }

    public interface ObjectCallback {
        void onResult(int status, ResponseBody body, String message);
    }

    public interface PasswordCallback {
        void onResult(int status, Response<PasswordModel> response, String message);
    }

    /** The login page and the session cookie the portal set with it. */
    public interface LoginPageCallback {
        void onResult(int status, String html, String cookie, String message);
    }

    // ---- portal pages

    /** Loads the login page, keeping its session cookie under "Prefs_epfoCookie". */
    public static void fetchLoginCookie(Context context, LoginPageCallback callback) {
        EPFORequestDataModel page = new EPFORequestDataModel();
        page.setAPIURL(LOGIN_PAGE);
        page.setMethod("GET");
        run(context, page, (status, body, cookie, message) -> callback.onResult(status, body, cookie, message));
    }

    /** Loads the login page, then asks the parsing service for the login request and its captcha. */
    public static void fetchLoginCookie(Context context, ResponseCallback callback) {
        fetchLoginCookie(context, (LoginPageCallback) (status, html, cookie, message) -> {
            if (status != 200) {
                callback.onResult(status, null, message);
                return;
            }
            requestCaptcha(context, pairs("HTML", html, "Cookie", cookie, "Type", "Login"), callback);
        });
    }

    /** Runs the portal request and hands over the page text. */
    public static void fetchResponseFromEpfo(Context context, EPFORequestDataModel model, StringCallback callback) {
        run(context, model, (status, body, cookie, message) -> callback.onResult(status, status == 200 ? body : null, message));
    }

    public static void fetchObjectUrl(Context context, EPFORequestDataModel model, StringCallback callback) {
        fetchResponseFromEpfo(context, model, callback);
    }

    /** Runs a request that answers with a file (a passbook or UAN card PDF). */
    public static void sendRequest(Context context, EPFORequestDataModel model, ObjectCallback callback) {
        runForBody(context, model, callback);
    }

    public static void fetchPassbook(Context context, EPFORequestDataModel model, ObjectCallback callback) {
        runForBody(context, model, callback);
    }

    /** Runs the portal request, then asks the parsing service for the step named nextType. */
    public static void sendRequest(Context context, EPFORequestDataModel model, String nextType, String uan, DataCallback callback) {
        run(context, model, (status, body, cookie, message) -> {
            if (status != 200) {
                callback.onResult(status, null, message);
                return;
            }
            EpfoApi.epfoRequestData(context, pairs("HTML", body, "Cookie", cookie, "UAN", uan, "Type", nextType), EpfoRequests.<EPFORequestDataModel>deliver((s, r, m) ->
                    callback.onResult(s, r != null ? r.body() : null, m)));
        });
    }

    public static void sendGeneratedRequestWithModel(Context context, EPFORequestDataModel model, DataCallback callback) {
        sendRequest(context, model, model.getNextType(), "", callback);
    }

    /**
     * Submits the login form the model describes. When the portal accepts it, the resulting page
     * and cookie come back as "HTML" and "Cookie" for the next step; when it refuses, the parsing
     * service's reason comes back with its code.
     */
    public static void sendGeneratedRequest(Context context, EPFORequestDataModel model, KeyValueCallback callback) {
        run(context, model, (status, body, cookie, message) -> {
            if (status != 200) {
                callback.onResult(status, null, message);
                return;
            }
            KeyValuePairRequestModel page = pairs("HTML", body, "Cookie", cookie);
            EpfoApi.validateLoginDetails(context, page, EpfoRequests.<EPFORequestDataModel>deliver((s, r, m) -> callback.onResult(s, s == 200 ? page : null, m)));
        });
    }

    // ---- parsing-service steps

    public static void requestCaptcha(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.epfoRequestData(context, model, deliver(callback::onResult));
    }

    public static void requestOtpVerifyToken(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.tokenForVerifyOtpLogin(context, model, deliver(callback::onResult));
    }

    public static void requestHomeToken(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.homeToken(context, model, deliver(callback::onResult));
    }

    public static void requestHomeTokenTertiary(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.passbookTokenFromHomePage(context, model, deliver(callback::onResult));
    }

    public static void requestPassbookEntries(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.passbookDetailData(context, model, deliver(callback::onResult));
    }

    public static void requestPassbookDataList(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.passbookDataList(context, model, deliver(callback::onResult));
    }

    public static void requestPassbookRecords(Context context, KeyValuePairRequestModel model, ResponseCallback callback) {
        EpfoApi.passbookClaimToken(context, model, deliver(callback::onResult));
    }

    public static void requestModelData(Context context, KeyValuePairRequestModel model, DataCallback callback) {
        EpfoApi.claimStatusDetail(context, model, EpfoRequests.<EPFORequestDataModel>deliver((s, r, m) -> callback.onResult(s, r != null ? r.body() : null, m)));
    }

    /** The passbook of each member ID, parsed from the passbook pages the tokens open. */
    public static void requestPassbookRequest(Context context, String uan, List<String> tokens, PassbookCallback callback) {
        EpfoApi.passbookDataFromHtml(context, new PassbookDataRequestModel(uan, tokens), deliver(callback::onResult));
    }

    /** Stores the member's passbook from the backend in the local copy. */
    public static void requestPassbookDetail(Context context, String uan) {
        com.dornelin.pfbalancecheck.api.PassbookApi.fetchPassbook(context, uan, new Callback<EPFORequestDataModel>() {
            @Override
            public void onResponse(Call<EPFORequestDataModel> call, Response<EPFORequestDataModel> response) {
            }

            @Override
            public void onFailure(Call<EPFORequestDataModel> call, Throwable t) {
            }
        });
    }

    public static void requestPassword(Context context, Map<String, String> password, PasswordCallback callback) {
        EpfoApi.encryptedPassword(context, password, deliver(callback::onResult));
    }

    // ---- the request model

    /** The Base64 captcha image the parsing service put in the output. */
    public static String getAnswer(EPFORequestDataModel model) {
        return model == null || model.getOutput() == null ? "" : String.valueOf(model.getOutput());
    }

    /** The OTP notice the parsing service put in the output. */
    public static String getOtpMessage(EPFORequestDataModel model) {
        return getAnswer(model);
    }

    public static String getToken(EPFORequestDataModel model) {
        return getAnswer(model);
    }

    public static EPFORequestDataModel setAnswer(String captcha, EPFORequestDataModel model) {
        return setField(model, "captcha", captcha);
    }

    public static EPFORequestDataModel setUan(String uan, EPFORequestDataModel model) {
        return setField(model, "username", uan);
    }

    public static EPFORequestDataModel setPassword(String password, EPFORequestDataModel model) {
        return setField(model, "password", password);
    }

    private static EPFORequestDataModel setField(EPFORequestDataModel model, String keyPart, String value) {
        if (model != null && model.getBody() != null) {
            for (EPFORequestDataModel.Body body : model.getBody()) {
                if (body.getKey() != null && body.getKey().toLowerCase().contains(keyPart)) {
                    body.setValue(value);
                }
            }
        }
        return model;
    }

    /** A POST of the model's body: JSON when its media type says so, otherwise a form. */
    public static Request buildPostRequest(EPFORequestDataModel model) {
        RequestBody body;
        String mediaType = model.getMediaType() != null ? model.getMediaType() : "application/x-www-form-urlencoded";
        if (mediaType.contains("json")) {
            JSONObject json = new JSONObject();
            try {
                if (model.getBody() != null) {
                    for (EPFORequestDataModel.Body b : model.getBody()) {
                        json.put(b.getKey(), b.getValue());
                    }
                }
            } catch (org.json.JSONException ignored) {
                // String keys and values always fit
            }
            body = RequestBody.create(MediaType.parse(mediaType), json.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (model.getBody() != null) {
                for (EPFORequestDataModel.Body b : model.getBody()) {
                    form.add(b.getKey(), b.getValue() != null ? b.getValue() : "");
                }
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(model.getAPIURL()).post(body);
        if (model.getHeader() != null) {
            for (EPFORequestDataModel.Header h : model.getHeader()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
        }
        return builder.build();
    }

    // ---- plumbing

    /** Named values for the parsing service, given as key, value, key, value… */
    private static KeyValuePairRequestModel pairs(String... keysAndValues) {
        List<KeyValuePairRequestModel.KeyValuePairModel> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            pairs.add(new KeyValuePairRequestModel.KeyValuePairModel(keysAndValues[i], keysAndValues[i + 1]));
        }
        return new KeyValuePairRequestModel(pairs);
    }

    private interface PageResult {
        void onResult(int status, String body, String cookie, String message);
    }

    /** The model's request, carrying the session cookie unless the model sets its own. */
    private static Request buildRequest(EPFORequestDataModel model, String cookie) {
        Request request;
        if ("POST".equalsIgnoreCase(model.getMethod())) {
            request = buildPostRequest(model);
        } else {
            request = EpfoRequests2.buildHttpRequest(model);
        }
        if (!cookie.isEmpty() && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return request;
    }

    /** Runs the request off the main thread; the page, and the cookie to use next, come back on it. */
    private static void run(Context context, EPFORequestDataModel model, PageResult result) {
        SharedPreferences prefs = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        new Thread(() -> {
            int status;
            String body = null;
            String message = "";
            String cookie = prefs.getString("Prefs_epfoCookie", "");
            try {
                Request request = buildRequest(model, cookie);
                OkHttpClient client = EpfoRequests2.createHttpClient();
                try (okhttp3.Response response = client.newCall(request).execute()) {
                    status = response.code();
                    body = response.body() != null ? response.body().string() : "";
                    List<String> setCookies = response.headers("Set-Cookie");
                    if (!setCookies.isEmpty()) {
                        Map<String, String> jar = new LinkedHashMap<>();
                        for (String c : cookie.split(";")) {
                            if (!c.trim().isEmpty()) {
                                jar.put(c.trim().split("=")[0], c.trim());
                            }
                        }
                        for (String c : setCookies) {
                            String pair = c.split(";")[0].trim();
                            jar.put(pair.split("=")[0], pair);
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String c : jar.values()) {
                            if (sb.length() > 0) {
                                sb.append("; ");
                            }
                            sb.append(c);
                        }
                        cookie = sb.toString();
                        prefs.edit().putString("Prefs_epfoCookie", cookie).apply();
                    }
                    if (status != 200) {
                        message = body;
                    }
                }
            } catch (SocketTimeoutException e) {
                status = 408;
                message = String.valueOf(e.getMessage());
            } catch (Exception e) {
                status = 500;
                message = String.valueOf(e.getMessage());
            }
            final int s = status;
            final String b = body;
            final String c = cookie;
            final String m = message;
            AppUtils.runOnUiThread(() -> result.onResult(s, b, c, m));
        }).start();
    }

    private static void runForBody(Context context, EPFORequestDataModel model, ObjectCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        new Thread(() -> {
            int status;
            ResponseBody body = null;
            String message = "";
            try {
                Request request = buildRequest(model, prefs.getString("Prefs_epfoCookie", ""));
                okhttp3.Response response = EpfoRequests2.createHttpClient().newCall(request).execute();
                status = response.code();
                if (status == 200 && response.body() != null) {
                    ResponseBody raw = response.body();
                    body = ResponseBody.create(raw.contentType(), raw.bytes());
                } else {
                    message = response.body() != null ? response.body().string() : "";
                }
                response.close();
            } catch (SocketTimeoutException e) {
                status = 408;
                message = String.valueOf(e.getMessage());
            } catch (IOException | RuntimeException e) {
                status = 500;
                message = String.valueOf(e.getMessage());
            }
            final int s = status;
            final ResponseBody b = body;
            final String m = message;
            AppUtils.runOnUiThread(() -> callback.onResult(s, b, m));
        }).start();
    }

    private interface Answer<T> {
        void onResult(int status, Response<T> response, String message);
    }

    /** A Retrofit callback that reports the code, the response and the error message. */
    private static <T> Callback<T> deliver(Answer<T> answer) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.onResult(response.code(), response, response.isSuccessful() ? "" : errorMessage(response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                answer.onResult(t instanceof SocketTimeoutException ? 408 : 500, null, String.valueOf(t.getMessage()));
            }
        };
    }

    /** The "Message" of an error answer, or its whole text when it has none. */
    static String errorMessage(Response<?> response) {
        try {
            String text = response.errorBody() != null ? response.errorBody().string() : "";
            try {
                return new JSONObject(text).optString("Message", text);
            } catch (org.json.JSONException notJson) {
                return text;
            }
        } catch (IOException e) {
            return "";
        }
    }
}
