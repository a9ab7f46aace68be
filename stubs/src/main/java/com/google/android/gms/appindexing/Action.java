// Stand-in for Google's App Indexing Action: a user action (type, title, URLs, object, status),
// built with newAction or Action.Builder and held as given.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";
    String m_type, m_title, m_status;
    Uri m_webUrl, m_appUri;
    Thing m_object;

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        Action a = new Action();
        a.m_type = type;
        a.m_title = title;
        a.m_webUrl = webUrl;
        a.m_appUri = appUri;
        return a;
    }

    public static class Builder {
        private final Action m_action = new Action();

        public Builder(String type) {
            m_action.m_type = type;
        }

        public Builder setObject(Thing object) {
            m_action.m_object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            m_action.m_status = status;
            return this;
        }

        public Action build() {
            return m_action;
        }
    }
}
