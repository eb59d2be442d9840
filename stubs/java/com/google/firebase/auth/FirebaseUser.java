/* Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt): no account ever signs in. */
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract String getPhoneNumber();
}
