package com.valbevan.vssmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.Profile;

import stubs.cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host): starts the cloud stand-in unless vss.cloud is set,
 * launches SplashActivity as the launcher does, follows the screens it opens, prints their names
 * and writes a PNG of the screen that waits for the user to target/start.png. Not a test: surefire
 * does not pick it up (README, "Start"). Tests use its helpers.
 */
@RunWith(VssTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    public static CloudServer cloud;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the cloud stand-in on a free port and points the app at it, unless vss.cloud is set. */
    public static CloudServer startCloud() throws Exception {
        if (cloud == null && System.getProperty("vss.cloud") == null) {
            cloud = new CloudServer();
            System.setProperty("vss.cloud", "127.0.0.1:" + cloud.start(0));
        }
        return cloud;
    }

    /** Runs the main looper, and lets worker threads run, for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, created and resumed, or null when none comes within the time. */
    public static Activity next(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle(20);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(c, intent).setup().get();
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
        }
    }

    /** Starts the app from the launcher in the local view with these devices stored; returns the home screen. */
    public static MainActivity localHome(DeviceInfo... devices) throws Exception {
        startCloud();
        Context c = RuntimeEnvironment.getApplication();
        DBManager.getInstance(c);
        Profile.getInstance(c).setDefaultView(1);
        Profile.getInstance(c).flush();
        for (DeviceInfo d : devices) {
            DeviceInfoDBManager.addItem(d);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        return (MainActivity) next(5000);
    }

    /** Follows the screens opened from the given one; returns the one that waits for the user. */
    public static Activity follow(Activity a, List<String> names) throws Exception {
        names.add(a.getClass().getName());
        for (Activity n = next(5000); n != null; n = next(3000)) {
            a = n;
            names.add(a.getClass().getName());
        }
        return a;
    }

    @Test
    public void launch() throws Exception {
        startCloud();
        Activity first = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        List<String> names = new ArrayList<>();
        Activity a = follow(first, names);
        for (String name : names) {
            System.out.println("started " + name);
        }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png: " + a.getClass().getName());
    }
}
