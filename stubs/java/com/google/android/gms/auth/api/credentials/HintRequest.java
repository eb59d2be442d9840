/* Stand-in for Play services' hint request (see CredentialsClient): it always asks for a phone number. */
package com.google.android.gms.auth.api.credentials;

public class HintRequest {

    public static final class Builder {
        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            return this;
        }

        public HintRequest build() {
            return new HintRequest();
        }
    }
}
