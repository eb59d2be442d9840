/* Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt): no account ever signs in. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
