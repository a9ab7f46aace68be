// Stand-in for Google's App Indexing Action: a user action, built with newAction or
// Action.Builder; nothing reads its parts, so none are kept.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }

    public static class Builder {
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
