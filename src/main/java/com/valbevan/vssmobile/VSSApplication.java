/*
 * Application subclass that sets up process-wide services and tracks whether any activity is
 * visible. onCreate installs crash handling and crash reporting, acquires a partial wake lock held
 * until exit, and schedules a repeating device refresh. It also registers lifecycle callbacks that
 * count started activities. When the count drops to zero an alarm broadcast to AlarmRevice is
 * armed, and the next started activity cancels it. Activities registered through addActivity are
 * finished together by exit, which then ends the process.
 */
package com.valbevan.vssmobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.crash.CrashHandler;
import com.valbevan.vssmobile.service.AlarmRevice;
import com.valbevan.vssmobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VSSApplication extends MultiDexApplication {
    /**
     * Static list guarded by its own monitor in addActivity and removeActivity; exit iterates a
     * clone of it.
     */
    private static ArrayList<Activity> m_activities = new ArrayList<>();
    private static VSSApplication m_vssApplication;
    private Context m_context;
    private Timer m_timer;
    private TimerTask m_timeTask;

    private PowerManager m_powerManager;
    private PowerManager.WakeLock m_wakeLock;
    /**
     * Number of started but not yet stopped activities; zero means none of the app's activities is
     * visible.
     */
    private int m_count = 0;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getInstance already returns this instance during the
        // rest of startup.
        m_vssApplication = this;
        m_context = this;
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(), this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        m_powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is acquired once here
        // and released in exit.
        m_wakeLock = m_powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myservice");
        m_wakeLock.acquire();

        LogUtil.i("dev_20161226", "app开始启动-----1");

        m_timer = new Timer();

        // refresh devices every 15 minutes
        m_timeTask = new TimerTask() {
            @Override
            public void run() {
                MagicBox.instance().refreshDevices(null);
                Log.i("VSSApplication", "token present: " + (VssManager.instance().getToken() != null));
            }
        };

        // 15 × 1000 × 60 = 900000 ms is both the first delay and the period, so the first refresh
        // happens 15 minutes after launch, not immediately; Timer runs the task on its own
        // background thread.
        m_timer.schedule(m_timeTask, 15 * 1000 * 60, 15 * 1000 * 60);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Any activity becoming visible cancels a pending background alarm; the data
                // string must match the one used in onActivityStopped for the lookup to find it.
                m_count++;
                cancelAlarmManager("onStop");
                Log.i("VSSApplication", "onActivityStarted() m_count: " + m_count);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("VSSApplication", "onActivityResumed()");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("VSSApplication", "onActivityPaused()");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // During a switch between screens the incoming activity is normally started before
                // the outgoing one is stopped, so the count goes 1 → 2 → 1 and reaches 0 only when
                // the app leaves the foreground.
                m_count--;
                if (m_count == 0) {
                    createAlarmManager("onStop");
                }
                Log.i("VSSApplication", "onActivityStopped() m_count: " + m_count);

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static VSSApplication getInstance() {
        return m_vssApplication;
    }

    public void addActivity(Activity activity) {
        synchronized (m_activities) {
            m_activities.add(activity);
        }
        Log.i("Application:add", activity + " "
                + m_activities.size());
    }

    public void removeActivity(Activity activity) {
        synchronized (m_activities) {
            m_activities.remove(activity);
        }
        Log.i("Application:remove",
                activity + " " + m_activities.size());
    }

    @SuppressWarnings("unchecked")
    public void exit() {
        try {
            // Iterating a copy keeps the indices stable if finishing an activity leads to
            // removeActivity changing the shared list.
            ArrayList<Activity> activities = (ArrayList<Activity>) m_activities.clone();
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (activity != null) {
                    activity.finish();
                }
                Log.i("VSSApplication", "size:" + m_activities.size() + "  activity:" + activity.toString());
            }
            // Released here because onCreate holds it for the whole life of the process.
            if (m_wakeLock != null) {
                m_wakeLock.release();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createAlarmManager(String data) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 5 × 1000 × 60 = 300000 ms, so the broadcast fires five minutes after the last activity
        // stops, on the elapsed-realtime clock, which keeps counting in deep sleep.
        int anHour = 5 * 1000 * 60;
        long triggerAtTime = SystemClock.elapsedRealtime() + anHour;
        Intent i = new Intent(m_context, AlarmRevice.class);
        i.setData(Uri.parse(data));
        // Request code 0 and the data URI identify this PendingIntent; a repeat call reuses it,
        // and setting an alarm for it replaces any earlier alarm for the same intent.
        PendingIntent pi = PendingIntent.getBroadcast(m_context, 0, i, 0);
        // From API 19 plain set alarms may be deferred, so setExact is used there to keep the
        // five-minute timing.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        }
        Log.i("VSSApplication", "创建定时器...");

    }

    public void cancelAlarmManager(String data) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(m_context, AlarmRevice.class);
        intent.setData(Uri.parse(data));
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // intent, so cancel is skipped when nothing was armed.
        PendingIntent sender = PendingIntent.getBroadcast(m_context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            alarmManager.cancel(sender);
            Log.i("VSSApplication", "取消定时器...");
        }
    }

    /**
     * Exposes the started-activity count, so callers can tell whether any activity is in the
     * foreground.
     */
    public int getCount() {
        return m_count;
    }

}
