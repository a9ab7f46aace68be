// Stand-in for Google's App Indexing Thing: the object of an Action (name and URL), built with
// Thing.Builder.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    String m_name;
    Uri m_url;

    public static class Builder {
        private final Thing m_thing = new Thing();

        public Builder setName(String name) {
            m_thing.m_name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            m_thing.m_url = url;
            return this;
        }

        public Thing build() {
            return m_thing;
        }
    }
}
