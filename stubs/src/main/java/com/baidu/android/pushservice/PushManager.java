// Stand-in for Baidu's push SDK (PushManager, not served). There is no Baidu push service here:
// startWork binds to nothing, so no push token ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
