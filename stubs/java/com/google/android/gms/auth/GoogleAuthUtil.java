/*
 * Stand-in for Play services' OAuth token helper (a sign-in service, not rebuilt here): the token
 * it hands back names the account and the scope asked for, as no token server is at hand.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        if (account == null || account.name == null) {
            throw new GoogleAuthException("No account to get a token for");
        }
        return Base64.encodeToString((account.name + " " + scope).getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
