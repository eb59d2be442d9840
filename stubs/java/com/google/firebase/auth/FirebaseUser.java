/* Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt): signs in the Google account whose ID token it is given. */
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract String getPhoneNumber();

    public abstract android.net.Uri getPhotoUrl();
}
