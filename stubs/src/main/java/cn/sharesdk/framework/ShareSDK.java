// Stand-in for ShareSDK's entry class (ShareSDK, not served). Sharing goes through Android's share
// chooser (see OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
