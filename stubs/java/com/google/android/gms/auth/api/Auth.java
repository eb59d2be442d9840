/* Stand-in for Play services' Auth entry point (a sign-in service, not rebuilt here): see GoogleSignInApi. */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    /** Names the sign-in API to GoogleApiClient.Builder.addApi. */
    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
