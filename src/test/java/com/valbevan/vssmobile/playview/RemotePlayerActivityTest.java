/*
 * Builds a home screen with one local device "Recorder", presses its remote button and starts
 * RemotePlayerActivity from the intent that home launched. The round trip to the device picker is
 * driven by hand: picker() pauses the remote and fetches the picker, and answer() feeds the
 * picker's result back and resumes the remote. The tests check that a picked device titles the
 * screen and keys vibrate, that Back from a later pick keeps the device, and that Back with no
 * device closes the remote.
 */
package com.valbevan.vssmobile.playview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ExpandableListView;

import com.valbevan.mobilelogic.DevicesManager;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The remote control from home picks a device in the device screen and shows its picture. */
@RunWith(VssTestRunner.class)
public class RemotePlayerActivityTest {
    private Context m_app;
    private MainActivity m_home;
    private ActivityController<RemotePlayerActivity> m_remote;

    @Before
    public void home() throws Exception {
        m_app = RuntimeEnvironment.getApplication();
        DeviceInfo dev = new DeviceInfo();
        dev.setDeviceType(0);
        dev.setDevname("Recorder");
        dev.setIpaddr("10.0.0.9");
        m_home = AppLauncher.localHome(dev);
        m_home.findViewById(R.id.main_control).performClick();
        AppLauncher.idle(50);
        // The intent the remote button started; building from it keeps its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        m_remote = Robolectric.buildActivity(RemotePlayerActivity.class, intent).setup();
    }

    /** The device screen the remote opened over itself (which pauses it). */
    private DeviceManageActivityTwo picker() throws Exception {
        // Pausing before fetching the picker mirrors the picker covering the remote.
        m_remote.pause();
        Activity picker = AppLauncher.next(1000);
        // The extra names the caller, which confirms this is the picker the remote opened.
        assertEquals("RemotePlayerActivity", picker.getIntent().getStringExtra("IsRealPlayer"));
        return (DeviceManageActivityTwo) picker;
    }

    /** The picker's answer goes back to the remote, which then comes to the front again. */
    private void answer(Activity picker) {
        // The picker must have finished with result code 5 before its result is passed on.
        assertTrue(picker.isFinishing());
        assertEquals(5, shadowOf(picker).getResultCode());
        // The picker's own intent stands in as the request, with the same code 5.
        shadowOf(m_remote.get()).receiveResult(picker.getIntent(), 5, shadowOf(picker).getResultIntent());
        // After Back with no device the remote is already finishing, so it is not resumed.
        if (!m_remote.get().isFinishing()) m_remote.resume();
        AppLauncher.idle(1500);
    }

    private static void back(Activity picker) {
        ((DeviceUINavigationBar) picker.findViewById(R.id.home_device_manage_navigation)).getBtn_left().performClick();
    }

    @Test
    public void pickedDeviceIsShownAndKeysVibrate() throws Exception {
        DeviceManageActivityTwo picker = picker();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.devslist_manage_devslist_refreshview);
        // A fresh view of the first group. Its list position is the number of header views, that
        // is, the first row after the headers.
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        answer(picker);
        RemotePlayerActivity r = m_remote.get();
        DeviceUINavigationBar bar = (DeviceUINavigationBar) r.findViewById(R.id.navigation_remoteplayer);
        assertTrue(bar.getTv_title().getText().toString().startsWith("Recorder"));
        assertEquals(View.GONE, r.findViewById(R.id.remoteplayer_state).getVisibility());

        // The setting "remote" is on by default: a key vibrates.
        r.findViewById(R.id.remote_ok).performClick();
        // A key press vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) m_app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // alertMsg72 is the offline refusal checked at the end; it must not appear while the
        // device is known.
        assertNotEquals(r.getString(R.string.alertMsg72), ShadowToast.getTextOfLatestToast());

        // Another pick left with Back keeps the device shown.
        bar.getBtn_right().performClick();
        DeviceManageActivityTwo again = picker();
        back(again);
        answer(again);
        assertFalse(r.isFinishing());
        assertTrue(bar.getTv_title().getText().toString().startsWith("Recorder"));
        assertEquals(View.GONE, r.findViewById(R.id.remoteplayer_state).getVisibility());

        // A key goes to the device through Logic; an offline device refuses it.
        DevicesManager.instance().clearDevices();
        r.findViewById(R.id.remote_menu).performClick();
        assertEquals(r.getString(R.string.alertMsg72), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutADeviceCloses() throws Exception {
        DeviceManageActivityTwo picker = picker();
        back(picker);
        answer(picker);
        assertTrue(m_remote.get().isFinishing());
    }
}
