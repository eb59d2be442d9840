/*
 * Loads the member portal's start page on a worker thread to get a session cookie, stores it in
 * SharedPreferences and reports the page body through EpfoApi2.TextResultCallback. On a 200 it
 * joins a fixed prefix with the name=value part of the last two Set-Cookie headers, saves that as
 * Prefs_epfoCookie and saves the last cookie alone as serverId. Other statuses report the JSON
 * body's Message. Failures set Prefs_epfoCookie to an empty string and report 408 or 500. Every
 * callback goes through AppUtils.runOnUiThread and is skipped once the Activity is finishing.
 */
package app.caldaro;


import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;

class CookieFetchTask implements Runnable {
    final EpfoApi2.TextResultCallback callback;
    final Context context;
    final SharedPreferences prefs;

    CookieFetchTask(SharedPreferences mySharedPreferences, Context context, EpfoApi2.TextResultCallback callback) {
        this.prefs = mySharedPreferences;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        okhttp3.OkHttpClient client;
        try {
            URL url = new URL("https://unifiedportal-mem.epfindia.gov.in/memberinterface/");
            client = EpfoApi2.createHttpClient();
            Request request = new Request.Builder().url(url).build();

            if (request != null) {
                Response response = client.newCall(request).execute();
                if (response != null) {
                    if (response.code() == 200) {
                        // The body is read here, off the UI thread, because string() does network
                        // I/O and can be consumed only once.
                        final String value = response.body().string();
                        // The Cookie value starts with this fixed text, and the two server cookies
                        // are appended after it.
                        String sessionCookie = "key=value; key=value; ";

                        // Takes the second-to-last Set-Cookie header and keeps only the part
                        // before its first ';', which drops attributes such as Path. Example:
                        // headers [A=1; Path=/, B=2; HttpOnly] make the prefix followed by "A=1;
                        // B=2". With fewer than two headers, get(-1) throws
                        // IndexOutOfBoundsException, and the Exception handler then reports 500.
                        sessionCookie += response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 2).split(";")[0] + "; ";

                        sessionCookie += response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 1).split(";")[0];

                        Log.d("TAG", "cookie received");

                        // The last cookie alone is kept as serverId, the same text that ends
                        // sessionCookie.
                        final String serverId = response.headers("Set-Cookie").get(response.headers("Set-Cookie").size() - 1).split(";")[0];
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so both values can be read before the callback runs.
                        this.prefs.edit().putString("serverId", serverId).apply();
                        this.prefs.edit().putString("Prefs_epfoCookie", sessionCookie).apply();
                        if (!((Activity) this.context).isFinishing()) {
                            AppUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    // response.code() is read on the UI thread after the body was
                                    // consumed; the status line stays available.
                                    CookieFetchTask.this.callback.onResult(response.code(), value, "");
                                }
                            });
                            return;
                        }
                        return;
                    } else if (!((Activity) this.context).isFinishing()) {
                        // The error text is the body's "Message" value.
                        final String errorMsg = new org.json.JSONObject(response.body().string()).getString("Message");
                        if (!((Activity) this.context).isFinishing()) {
                            AppUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    CookieFetchTask.this.callback.onResult(response.code(), null, errorMsg);
                                }
                            });
                            return;
                        }
                        return;
                    } else {
                        // When the Activity is finishing, the response is only closed and nothing
                        // is reported.
                        response.close();
                        return;
                    }
                } else if (!((Activity) this.context).isFinishing()) {
                    // A null response shows an error dialog with the literal
                    // onFailureDisplayMessage key instead of calling the callback.
                    AppUtils.runOnUiThread(() -> DialogUtils.showErrorMessage(context, "onFailureDisplayMessage"));
                    return;
                } else {
                    return;
                }
            }

        } catch (SocketTimeoutException e) {
            if (!((Activity) this.context).isFinishing()) {
                // The stored cookie is set to an empty string before the 408 is reported, so no
                // session from the failed attempt remains.
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new CookieFetchTimeoutRunnable(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (!((Activity) this.context).isFinishing()) {
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        // Any other Exception, including missing Set-Cookie headers or a bad JSON
                        // body, reports 500 with a null body and an empty message.
                        CookieFetchTask.this.callback.onResult(500, null, "");
                    }
                });
            }
            e.printStackTrace();
        } catch (Throwable t) {
            if (!((Activity) this.context).isFinishing()) {
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        CookieFetchTask.this.callback.onResult(500, null, "");
                    }
                });
                t.printStackTrace();
            }
        }
    }
}
