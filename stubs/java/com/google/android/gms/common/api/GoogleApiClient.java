/*
 * Stand-in for Play services' GoogleApiClient (Google Play services on the device, which this host
 * lacks): the sign-in API it is built for is the stand-in's (Auth), so it connects at once and
 * tells its connection callbacks so on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract Context getContext();

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean connected;

                @Override
                public void connect() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        connected = true;
                        for (ConnectionCallbacks callback : callbacks) {
                            callback.onConnected(null);
                        }
                    });
                }

                @Override
                public void disconnect() {
                    connected = false;
                }

                @Override
                public boolean isConnected() {
                    return connected;
                }

                @Override
                public Context getContext() {
                    return context;
                }
            };
        }
    }
}
