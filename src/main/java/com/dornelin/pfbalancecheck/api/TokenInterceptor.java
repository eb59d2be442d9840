/*
 * Adds a bearer Authorization header, taken from a shared static field, to each request that
 * passes through it.
 */
package com.dornelin.pfbalancecheck.api;

import java.io.IOException;

import app.caldaro.regions.EpfoRegionData;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the signed-in user's token, which the screens keep in EpfoRegionData.defaultText. */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = EpfoRegionData.defaultText;
        // With a null or empty token the request goes on unchanged, with no Authorization header
        // at all.
        if (token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        // header() replaces any Authorization header already set. For example, a token abc becomes
        // Bearer abc.
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
