// Stand-in for Google Play services' GoogleApiClient, which no registry here serves: only the
// members that ConnectToWear calls. A client reaches an API once it was added and connect() ran.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
    private final Set<Object> mApis;
    private boolean mConnected;

    private GoogleApiClient(Set<Object> apis) {
        mApis = apis;
    }

    public void connect() {
        // Connects at once here, while the real connect() is asynchronous.
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean hasConnectedApi(Object api) {
        return mConnected && mApis.contains(api);
    }

    public static class Builder {
        private final Set<Object> mApis = new HashSet<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mApis);
        }
    }
}
