package com.dornelin.pfbalancecheck.api;

import java.io.IOException;

import app.caldaro.DialogUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request: "Timestamp" is the time in milliseconds, "Signature" the signer's digest of
 * the method, the path with its query, and that time.
 */
public class SignatureInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String base = request.method() + "\n" + request.url().encodedPath()
                + (request.url().encodedQuery() != null ? "?" + request.url().encodedQuery() : "") + "\n" + timestamp;
        return chain.proceed(request.newBuilder()
                .header("Timestamp", timestamp)
                .header("Signature", DialogUtils.Signer.sign(base))
                .build());
    }
}
