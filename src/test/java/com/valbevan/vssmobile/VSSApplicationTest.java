/*
 * Tests MainActivity's back-key handling and two background jobs of VSSApplication: the periodic
 * device refresh and the alarm that closes everything after the app has stayed in the background.
 * Each test runs the real splash, takes the intent it starts, and builds MainActivity from that
 * intent. Profile's default view decides the path: 1 opens the local home screen, while 0 with a
 * saved account logs in to the stub cloud.
 */
package com.valbevan.vssmobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.service.AlarmRevice;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimerTask;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Back on the home screen, and the application's background work. */
@RunWith(VssTestRunner.class)
public class VSSApplicationTest {
    private CloudServer m_cloud;
    private VSSApplication m_app;

    @Before
    public void start() throws Exception {
        m_cloud = AppLauncher.startCloud();
        m_app = (VSSApplication) RuntimeEnvironment.getApplication();
        DBManager.getInstance(m_app);
    }

    /** The home screen as the launcher reaches it, with the splash gone. */
    private ActivityController<MainActivity> home() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls up to 100 × 30 ms for the splash to start its next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            AppLauncher.idle(30);
            next = shadowOf(m_app).getNextStartedActivity();
        }
        // The splash is taken through pause, stop and destroy, as if it had finished, so only the
        // home screen is left running.
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void firstBackOnHomeOnlyWarns() throws Exception {
        // 1 is the value the local-view button stores, so the home screen opens without a login.
        Profile.getInstance(m_app).setDefaultView(1);
        Profile.getInstance(m_app).flush();
        MainActivity home = home().get();
        // Pressed and released once: the second press within 2 s would end the process.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.idle(100);
        assertEquals(home.getString(R.string.home_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Warning alone keeps the wake lock held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void devicesAreRefreshedEveryQuarterHour() throws Exception {
        m_cloud.addAccount("carol", "pw");
        // A saved login plus default view 0 makes the start log carol in to the cloud without any
        // typing.
        LoginDBManager.getInstance(m_app).updateAccount("carol", "pw");
        Profile.getInstance(m_app).setDefaultView(0);
        Profile.getInstance(m_app).flush();
        home();
        // Waits up to 5 s for that automatic login to set a token.
        for (int i = 0; i < 100 && DataCenter.token.isEmpty(); i++) AppLauncher.idle(50);
        // The login's own device fetch ends first: a refresh while it runs waits for its reply.
        boolean[] fetched = {false};
        MagicBox.instance().refreshDevices(new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) { fetched[0] = true; }
        });
        for (int i = 0; i < 100 && !fetched[0]; i++) AppLauncher.idle(50);
        // carol has no devices yet, so the later device can only come from the refresh.
        assertEquals(0, MagicBox.instance().getDevices().size());
        // A device joins the account elsewhere (the cloud's web page).
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("vss.cloud") + "/vss/device/add").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The token goes in the JSON body here, not as a query parameter as in LoginTest.
            out.write(("{\"token\":\"" + DataCenter.token + "\",\"uuid\":\"NVR9\",\"devname\":\"Yard\"}").getBytes(StandardCharsets.UTF_8));
        }
        // A 200 confirms the stub took the device before the refresh is triggered.
        assertEquals(200, c.getResponseCode());
        // The application's 15-minute task, run as its Timer would.
        Field task = VSSApplication.class.getDeclaredField("m_timeTask");
        // m_timeTask is private; running it directly avoids waiting 15 minutes for the
        // application's Timer.
        task.setAccessible(true);
        ((TimerTask) task.get(m_app)).run();
        // Waits up to 5 s for the refreshed list to arrive.
        for (int i = 0; i < 100 && MagicBox.instance().getDevices().isEmpty(); i++) AppLauncher.idle(50);
        DeviceInfo dev = MagicBox.instance().getDevices().get(0);
        assertEquals("NVR9", dev.getUuid());
        assertEquals("Yard", dev.getDevname());
    }

    @Test
    public void fiveMinutesInTheBackgroundCloseTheScreens() throws Exception {
        Profile.getInstance(m_app).setDefaultView(1);
        Profile.getInstance(m_app).flush();
        ActivityController<MainActivity> home = home();
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) m_app.getSystemService(android.content.Context.ALARM_SERVICE));
        // No alarm is set while the screen is in the foreground.
        assertNull(alarms.peekNextScheduledAlarm());
        // Home goes to the background, and comes back: the alarm is set, then cancelled.
        home.pause().stop();
        // The application's screen count drops to 0 once its only screen stops.
        assertEquals(0, m_app.getCount());
        assertNotNull(alarms.peekNextScheduledAlarm());
        home.restart().resume();
        assertNull(alarms.peekNextScheduledAlarm());

        home.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger is 5 minutes (300000 ms) ahead of now, within 1 s.
        assertEquals(5 * 60 * 1000, alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime(), 1000);
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmRevice.class.getName(), sent.getComponent().getClassName());
        // The alarm's intent goes to AlarmRevice with "onStop" as its data.
        assertEquals("onStop", sent.getDataString());
        // Four minutes pass with nothing closed, so closing comes only from the alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(home.get().isFinishing());
        // exit() ends with System.exit, refused here so the test's JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only the exit call is refused.
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException(); }
        });
        try {
            alarms.fireAlarm(alarm);
            AppLauncher.idle(100);
        } finally {
            // Restored in finally, so the refusing manager is gone even if firing throws.
            System.setSecurityManager(null);
        }
        // Firing the alarm finishes the screen, kills the process and releases the wake lock.
        assertTrue(home.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
