/*
 * Loads the member page on a worker thread to open a fresh session, and stores the returned
 * cookies in SharedPreferences. On 200 it joins a fixed prefix and the last two Set-Cookie pairs
 * into Prefs_epfoCookie, saves the last pair alone under serverId, and hands the page HTML to the
 * callback. A non-200 body is parsed as JSON for its Message. Timeouts, exceptions and other
 * throwables clear the cookie and report 408 or 500. Every UI dispatch is skipped while the
 * Activity is finishing.
 */
package app.caldaro;


import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class SessionCookieTask implements Runnable {

    final EpfoRequests2.StringResultCallback callback;
    final Context context;
    final SharedPreferences preferences;


    SessionCookieTask(SharedPreferences preferences, Context context, EpfoRequests2.StringResultCallback callback) {
        this.preferences = preferences;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        URL url;
        try {
            url = new URL("https://unifiedportal-mem.epfindia.gov.in/memberinterface/");
            OkHttpClient httpClient = EpfoRequests2.createHttpClient();
            Request httpRequest = new Request.Builder().url(url).build();
            if (httpRequest != null) {
                final Response response = httpClient.newCall(httpRequest).execute();
                if (response != null) {
                    if (response.code() == 200) {
                        // string() consumes the body, so it is read once here and the text is kept
                        // for the callback.
                        final String responseString = response.body().string();
                        // The session cookie is built from the last two Set-Cookie values.
                        String cookiesHeader = "";
                        String key_value = "";
                        cookiesHeader = "key=value; key=value; ";
                        // Each Set-Cookie value is cut at its first ';' to drop attributes. With
                        // "A=1; Path=/", "B=2; Path=/" and "C=3", the prefix is followed by "B=2;
                        // C=3". Fewer than two Set-Cookie headers makes size() - 2 negative, which
                        // throws, and the Exception handler reports that as a 500.
                        key_value = response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 2).split(";")[0];
                        cookiesHeader += key_value + "; ";
                        cookiesHeader += response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 1).split(";")[0];
                        Log.d("TAG", "cookie received");
                        // server_id is the same pair that ends the cookie header, such as "C=3" in
                        // the example above.
                        String server_id = response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 1).split(";")[0];
                        // apply updates the in-memory preferences at once, so both values are in
                        // place before the callback is posted.
                        preferences.edit().putString("serverId", server_id).apply();
                        preferences.edit().putString("Prefs_epfoCookie", cookiesHeader).apply();
                        if (!((Activity) context).isFinishing())
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(response.code(), responseString, "");
                                }
                            });
                    } else {
                        // For a finishing Activity the body is closed unread instead of being
                        // parsed.
                        if (!((Activity) context).isFinishing()) {
                            // A body that is not JSON, or that lacks Message, throws
                            // JSONException, and that is reported below as a 500.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            final String message = jsonObject.getString("Message");
                            if (!((Activity) context).isFinishing())
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(response.code(), null, message);
                                    }
                                });
                        } else {
                            response.close();
                        }
                    }
                } else {
                    // With no response object, an error dialog is shown and the callback is not
                    // called.
                    if (!((Activity) context).isFinishing())
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                            }
                        });
                }
            }

        } catch (SocketTimeoutException e) {
            // A timeout clears the cookie so that a half-made session is not kept, and
            // SessionTimeoutNotifier reports 408.
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new SessionTimeoutNotifier(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(500, null, "");
                    }
                });
            }
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors that are not Exceptions get the same 500 handling, and their stack trace is
            // printed only while the Activity is open.
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(500, null, "");
                    }
                });
                e.printStackTrace();
            }
        }

    }
}
