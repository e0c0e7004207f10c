/*
 * Stand-in for Google Play services, which no registry here serves: a +1 client that has no
 * service to reach, so it connects and disconnects at once and tells its callbacks.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

public class PlusClient {

    private final ConnectionCallbacks callbacks;

    PlusClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        callbacks.onConnected();
    }

    public void disconnect() {
        callbacks.onDisconnected();
    }

    public static class Builder {

        private final ConnectionCallbacks callbacks;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            this.callbacks = callbacks;
        }

        public Builder clearScopes() {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks);
        }

    }

}
