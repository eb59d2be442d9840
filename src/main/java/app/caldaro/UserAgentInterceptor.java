/*
 * An OkHttp interceptor that rewrites each request's URL through ServerSettings.url and sets the
 * User-Agent header to a fixed value before passing the request down the chain. The original URL
 * is logged at warn level on every call.
 */
package app.caldaro;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Log.w("TAG", "intercept: " + "\n" + "originalRequest: "+ originalRequest.url() );
        Request requestWithUserAgent = originalRequest.newBuilder()
                .url(com.dornelin.pfbalancecheck.api.ServerSettings.url(originalRequest.url().toString()))
                .header("User-Agent", "Chrome/75.0.3770.142")
                .build();

        return chain.proceed(requestWithUserAgent);
    }
}
