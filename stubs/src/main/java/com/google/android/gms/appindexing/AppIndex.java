// Stand-in for Google's App Indexing API (AppIndex.API, AppIndex.AppIndexApi). Nothing is sent
// to Google: start/end accept an action only on a connected client and say so.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = "AppIndex.API";

    public static final class AppIndexApi {
        public static boolean start(GoogleApiClient client, Action action) {
            return client.isConnected();
        }

        public static boolean end(GoogleApiClient client, Action action) {
            return client.isConnected();
        }
    }
}
