/* Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt): signs in the Google account whose ID token it is given. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
