/* Stand-in for Play services' credentials entry point (Play services, which this host lacks): see CredentialsClient. */
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }
}
