package com.valbevan.vssmobile.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.more.HelpActivity;
import com.valbevan.vssmobile.utils.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(VssTestRunner.class)
public class AlarmReviceTest {
    // The last screen to stop arms a five-minute alarm to AlarmRevice; a screen coming back
    // cancels it; when it fires, the registered screens finish and the wake lock is released,
    // while the process goes on.
    @Test
    public void backgroundAlarmFinishesScreens() {
        DataCenter.m_isInitialize = true;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ActivityController<HelpActivity> c = Robolectric.buildActivity(HelpActivity.class).setup();
        assertNull(alarms.peekNextScheduledAlarm());
        c.pause().stop();
        ShadowAlarmManager.ScheduledAlarm a = alarms.peekNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime() + 300000, a.triggerAtTime);
        Intent i = shadowOf(a.operation).getSavedIntent();
        assertEquals(AlarmRevice.class.getName(), i.getComponent().getClassName());
        assertEquals("onStop", i.getDataString());
        c.restart().resume();
        assertNull(alarms.peekNextScheduledAlarm());
        c.pause().stop();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
