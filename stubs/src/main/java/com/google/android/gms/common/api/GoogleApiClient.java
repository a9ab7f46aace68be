// Stand-in for Google Play services' GoogleApiClient (not served without AndroidX). There are no
// Play services here: the client is built from its Builder and connect/disconnect only keep the
// state.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private boolean m_connected;

    public void connect() {
        m_connected = true;
    }

    public void disconnect() {
        m_connected = false;
    }

    public boolean isConnected() {
        return m_connected;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
