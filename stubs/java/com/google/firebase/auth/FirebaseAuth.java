/* Stand-in for Firebase Authentication (not served here; a sign-in service is not rebuilt): signs in the Google account whose ID token it is given. */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the account a Google ID token names: its claims (sub, email, name, picture) become the user.
     * A missing or unreadable token is refused, as Firebase refuses it.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            String uid = claims.getString("sub");
            String email = claims.optString("email", null);
            String name = claims.optString("name", null);
            String picture = claims.optString("picture", null);
            FirebaseUser user = new FirebaseUser() {
                @Override
                public String getUid() {
                    return uid;
                }

                @Override
                public String getEmail() {
                    return email;
                }

                @Override
                public String getDisplayName() {
                    return name;
                }

                @Override
                public String getPhoneNumber() {
                    return null;
                }

                @Override
                public android.net.Uri getPhotoUrl() {
                    return picture == null ? null : android.net.Uri.parse(picture);
                }
            };
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The credential's ID token is missing or malformed", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
