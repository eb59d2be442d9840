/*
 * Stand-in for Play services' Google sign-in (a sign-in service, not rebuilt here): its sign-in
 * screen is SignInStandInActivity, where the user types the Google account's e-mail and name; the
 * account it hands back carries an ID token made of those. Signing out always completes.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return SignInStandInActivity.intent(client.getContext(), false);
    }

    /** The account the sign-in screen handed back, or a failed result when it was left without one. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInStandInActivity.EXTRA_EMAIL);
        return new GoogleSignInResult(email == null ? null
                : new GoogleSignInAccount(email, data.getStringExtra(SignInStandInActivity.EXTRA_NAME)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
