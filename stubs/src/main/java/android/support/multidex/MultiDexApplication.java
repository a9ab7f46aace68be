// Stand-in for the support library's MultiDexApplication: a plain Application. The served one
// installs secondary dex files in attachBaseContext, which fails on a JVM (Robolectric), and the
// app needs no multidex there.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
