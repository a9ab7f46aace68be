// Stand-in for Google's App Indexing Thing: the object of an Action, built with Thing.Builder;
// nothing reads its name or URL, so neither is kept.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
