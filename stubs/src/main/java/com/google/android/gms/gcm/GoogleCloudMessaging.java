// Stand-in for Google Cloud Messaging (GoogleCloudMessaging, not served). register answers with a
// registration id of this app installation for the sender ids: the same for the same package and
// senders.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging s_instance;
    private final String m_package;

    private GoogleCloudMessaging(Context context) {
        m_package = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (s_instance == null) s_instance = new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return s_instance;
    }

    public String register(String... senderIds) throws IOException {
        String key = m_package + ":" + String.join(",", senderIds);
        return "APA91" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
