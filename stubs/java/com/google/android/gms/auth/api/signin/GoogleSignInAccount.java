/*
 * Stand-in for Play services' signed-in Google account (see GoogleSignInApi): the account the user
 * typed, with an unsigned ID token whose claims (sub, email, name) are that account's.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String name) {
        // an address does not depend on its capitals: the account's is in lower case
        this.email = email.toLowerCase(Locale.ROOT);
        this.id = UUID.nameUUIDFromBytes(this.email.getBytes(StandardCharsets.UTF_8)).toString();
        try {
            JSONObject claims = new JSONObject().put("sub", id).put("email", this.email).put("name", name);
            this.idToken = part("{\"alg\":\"none\"}") + "." + part(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
