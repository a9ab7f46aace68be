package com.valbevan.vssmobile.event;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.adapter.MyEventAdapter;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.Event;
import com.valbevan.vssmobile.push.EventDetailActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The event centre, the push settings and the home screen's bell, with the events in the cloud. */
@RunWith(VssTestRunner.class)
public class EventActivityTest {
    /**
     * CAM1 and CAM2 are the serials used as devicesn; cloud() names them cam1 and cam2, which is
     * what rows show as device names, and TABLE is the table put() writes and cloudItem() reads.
     */
    public static final String CAM1 = "AB12CD34", CAM2 = "EF56GH78", TABLE = "vss_alarm_event";
    private CloudServer m_cloud;

    /** The cloud stand-in, empty but for account "ann" who owns cam1 and cam2; phone time is UTC+8. */
    public static CloudServer cloud() throws Exception {
        // Set before anything formats a time: the filter and quiet-period asserts rely on local
        // time being UTC plus 8 hours, so 18:20 local is 10:20 in the stored alarm times.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        CloudServer cloud = AppLauncher.startCloud();
        // Tables, stored objects, push configurations and push device lists are emptied, so every
        // test starts without events or push state.
        cloud.m_tables.clear();
        cloud.m_objects.clear();
        cloud.m_pushConfig.clear();
        cloud.m_pushDevices.clear();
        cloud.addAccount("ann", "pw1");
        // Both serials go on ann's device list with an empty password and the names cam1 and cam2.
        for (String sn : new String[]{CAM1, CAM2})
            cloud.m_accounts.get("ann").devices.put(sn, new JSONObject().fluentPut("uuid", sn)
                    .fluentPut("devname", sn.equals(CAM1) ? "cam1" : "cam2").fluentPut("passwd", ""));
        return cloud;
    }

    /**
     * The phone as "ann" left it: her account saved, cloud view, both devices registered for push,
     * not yet logged in in this process.
     */
    public static void account() {
        Context app = RuntimeEnvironment.getApplication();
        DBManager.getInstance(app);
        LoginDBManager.getInstance(app).updateAccount("ann", "pw1");
        PushDBManager.getInstance(app).updatePush(CAM1, 0);
        PushDBManager.getInstance(app).updatePush(CAM2, 0);
        Profile.getInstance(app).setDefaultView(0);
        Profile.getInstance(app).setIsPasswordOn(false);
        Profile.getInstance(app).flush();
        // An empty token makes loggedIn() wait for a fresh login in this process, and the unread
        // counter starts from zero.
        DataCenter.token = "";
        DataCenter.UnReadEventRecrodCount = 0;
    }

    /** Waits until the app has logged in and listed the account's devices. */
    public static void loggedIn() {
        // Polls at most 200 times, 25 ms apart (about 5 s), until there is a token and at least
        // two devices; after the last try it returns anyway.
        for (int i = 0; i < 200 && (DataCenter.token.isEmpty() || MagicBox.instance().getDevices().size() < 2); i++)
            AppLauncher.idle(25);
        // A further half second lets the work started by the login run before the caller touches
        // the screens.
        AppLauncher.idle(500);
    }

    /** The app started from the launcher, waiting on the home screen, logged in. */
    public static MainActivity home() throws Exception {
        account();
        // The splash screen with the MAIN/LAUNCHER intent takes the same path as a tap on the app
        // icon; the home screen must then be the next activity within 5 s.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity home = (MainActivity) AppLauncher.next(5000);
        loggedIn();
        return home;
    }

    /** An alarm event as the device puts it with PutItem, and its picture in the cloud's S3 when asked. */
    public static String put(String sn, String utc, int type, String data, boolean picture) throws Exception {
        AmazonDynamoDBClient ddb = new AmazonDynamoDBClient(new AnonymousAWSCredentials());
        ddb.setEndpoint("http://" + System.getProperty("vss.cloud"));
        // The media key joins the serial and the digits of the time, e.g. AB12CD34 and 2024-05-01
        // 10:00:00 give AB12CD34_20240501100000, so each event of a device at a distinct second
        // has its own key.
        String key = sn + "_" + utc.replaceAll("\\D", "");
        Map<String, AttributeValue> it = new HashMap<>();
        it.put("devicesn", new AttributeValue(sn));
        it.put("alarmtime", new AttributeValue(utc));
        it.put("mediakey", new AttributeValue(key));
        it.put("expiretime", new AttributeValue(utc));
        it.put("mediaext", new AttributeValue(".jpg"));
        it.put("alarmdata", new AttributeValue(data));
        // Numeric attributes go in as DynamoDB N values, which cloudItem reads back as strings;
        // status 0 is how the list's unread events come back.
        it.put("status", new AttributeValue().withN("0"));
        it.put("alarmtype", new AttributeValue().withN("" + type));
        it.put("alarmlevel", new AttributeValue().withN("0"));
        it.put("medianum", new AttributeValue().withN("1"));
        it.put("channel", new AttributeValue().withN("1"));
        ddb.putItem(TABLE, it);
        if (picture) {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            // A blank 64 by 48 JPEG is enough, as the share step only checks that the shared file
            // is not empty.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
            // Stored under the media key with a _0.jpg suffix; events put without a picture have
            // no object there.
            AppLauncher.cloud.m_objects.put("vss-alarm-media/" + key + "_0.jpg", jpg.toByteArray());
        }
        return key;
    }

    /** An attribute of an event in the cloud's table, null when the event is gone. */
    public static String cloudItem(CloudServer cloud, String sn, String utc, String name) {
        JSONObject it = cloud.m_tables.get(TABLE).get(sn).get(utc);
        // Only numeric attributes can be read this way, as their N string; the delete check relies
        // on the null for a missing event.
        return it == null ? null : it.getJSONObject(name).getString("N");
    }

    /** The event centre opened from the home screen's button. */
    public static EventActivity eventCentre(MainActivity home) throws Exception {
        // Taps the home screen's event button; the event centre must be the next activity within 3
        // s, and 1.5 s more lets its first page load.
        home.findViewById(R.id.main_event).performClick();
        EventActivity a = (EventActivity) AppLauncher.next(3000);
        AppLauncher.idle(1500);
        return a;
    }

    public static List<Event> rows() {
        // A copy, so later loads into the adapter leave a list a test is holding unchanged.
        return new ArrayList<>(MyEventAdapter.getInstance().getEvents());
    }

    /** The row view of this list position, scrolled into view. */
    public static View row(ListView list, int position) {
        // Positions count from the first event, so the header views are added before selecting;
        // the short idle lets the list lay out the new range.
        list.setSelection(position + list.getHeaderViewsCount());
        AppLauncher.idle(100);
        // Child views exist only for visible rows, so the child index is the list position minus
        // the first visible one, e.g. position 1 with one header and first visible 1 gives child
        // 1.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void drag(View v, float fromY, float toY) {
        // All events share the down time t, and the gesture runs at x=100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves, 100 ms apart, each a tenth of the way: from 300 to 0 the y values are 270,
        // 240 … 0, an upward swipe that scrolls on; from 10 to 400 it pulls down from the top.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
        AppLauncher.idle(1500);
    }

    private static List<String> times() {
        List<String> l = new ArrayList<>();
        for (Event e : rows()) l.add(e.getAlarmtime());
        return l;
    }

    private static void assertNewestFirst() {
        List<String> t = times();
        // Strictly newer before older by string order, which matches time order for the yyyy-MM-dd
        // HH:mm:ss form; two rows with the same time fail it.
        for (int i = 1; i < t.size(); i++) assertTrue(t.toString(), t.get(i - 1).compareTo(t.get(i)) > 0);
    }

    @Before
    public void setUp() throws Exception {
        // A fresh, empty cloud for each test, with the time zone set in it too.
        m_cloud = cloud();
    }

    @Test
    public void eventCentreListsPagesRefreshesFiltersAndActsOnRows() throws Exception {
        // 25 cam1 events, one a minute from 10:00:00 to 10:24:00.
        for (int i = 0; i < 25; i++) put(CAM1, String.format("2024-05-01 10:%02d:00", i), 0x0101, "", false);
        // Five cam2 events at 10:00:30, 10:10:30 … 10:40:30, so the newest of all belongs to cam2.
        for (int i = 0; i < 5; i++) put(CAM2, String.format("2024-05-01 10:%02d:30", i * 10), 0x0102, "", false);
        // An older cam2 event for the date filter to drop: 12:00 UTC on 30 April is 20:00 local
        // the same day.
        put(CAM2, "2024-04-30 12:00:00", 0x0102, "", false);
        EventActivity ev = eventCentre(home());
        ListView list = (ListView) ev.findViewById(R.id.event_list_view);

        // newest first over both devices, one page
        assertEquals("2024-05-01 10:40:30", rows().get(0).getAlarmtime());
        assertEquals("cam2", rows().get(0).getDeviceName());
        assertNewestFirst();
        // The first page size is kept to check the refresh and the filters against; it must be
        // under all 31 events so that scrolling has more to fetch.
        int page = rows().size();
        assertTrue(page > 1 && page < 31);
        // scrolled to the end: the next page
        drag(list, 300, 0);
        assertTrue(rows().size() > page);
        assertNewestFirst();

        // pulled down: reloaded with the event that came in since
        put(CAM1, "2024-05-01 11:00:00", 0x0101, "", true);
        list.setSelection(0);
        AppLauncher.idle(100);
        // Back at the top, a downward drag reloads: the list shrinks to one page again, now headed
        // by 11:00:00.
        drag(list, 10, 400);
        assertEquals(page, rows().size());
        assertEquals("2024-05-01 11:00:00", rows().get(0).getAlarmtime());

        // flag the second row: flagged in the cloud, on top; unflag: back in its place
        Event e = rows().get(1);
        row(list, 1).findViewById(R.id.button2).performClick();
        // The flag click sets the event's level to 100 off the UI thread; this waits up to 3 s for
        // it without running the looper.
        for (long end = System.currentTimeMillis() + 3000; !"100".equals(e.getAlarmlevel()) && System.currentTimeMillis() < end; )
            Thread.sleep(10);
        // A little longer, still without idling, so the check below shows the row has not moved
        // yet.
        Thread.sleep(200);
        assertSame(e, rows().get(1)); // the list changes on the UI thread only, not while its looper waits
        AppLauncher.idle(500);
        // Once the looper runs, level 100 is in the cloud and the flagged event leads the list.
        assertEquals("100", cloudItem(m_cloud, CAM2, e.getAlarmtime(), "alarmlevel"));
        assertSame(e, rows().get(0));
        View top = row(list, 0);
        // The top row's flag button now offers to cancel, and its flagged layout is shown.
        assertEquals(ev.getString(R.string.message_item_flag_cancel), ((Button) top.findViewById(R.id.button2)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_unflag_message_cell_layout1).getVisibility());
        top.findViewById(R.id.button2).performClick();
        AppLauncher.idle(500);
        assertEquals("0", cloudItem(m_cloud, CAM2, e.getAlarmtime(), "alarmlevel"));
        // Unflagged, level 0 in the cloud, and the event falls back to row 1 behind 11:00:00.
        assertSame(e, rows().get(1));

        // share the newest: its picture from S3 goes to the share chooser
        row(list, 0).findViewById(R.id.button1).performClick();
        AppLauncher.idle(1000);
        Intent chooser = shadowOf(ev).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is the text for alarm type 0x0101, the type the event was put with.
        assertEquals(ev.getString(R.string.alarmPush_alarm_0x0101), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // delete it: gone from the cloud and the list
        row(list, 0).findViewById(R.id.button3).performClick();
        AppLauncher.idle(500);
        assertNull(cloudItem(m_cloud, CAM1, "2024-05-01 11:00:00", "status"));
        assertFalse(times().contains("2024-05-01 11:00:00"));

        // open the now newest, unread: read in the cloud, one unread less, its detail opens
        int unread = DataCenter.UnReadEventRecrodCount;
        e = rows().get(0);
        assertEquals("0", e.getStatus());
        row(list, 0).findViewById(R.id.ll_content).performClick();
        AppLauncher.idle(500);
        // Opening it sets status 1 in the cloud and lowers the unread count by one.
        assertEquals("1", cloudItem(m_cloud, e.getDevicesn(), e.getAlarmtime(), "status"));
        assertEquals(unread - 1, DataCenter.UnReadEventRecrodCount);
        Intent detail = shadowOf(ev).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the list position of the opened row.
        assertEquals(0, detail.getIntExtra("position", -1));

        // filter: cam2, then 2024-05-01 (local), then from 18:20 local (10:20 UTC)
        ev.findViewById(R.id.event_condition_query).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.event_device_id).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView devices = (ListView) pop.getContentView().findViewById(R.id.event_device_list);
        // Position 0 is the All row used further down, and position 2 is cam2, as the device check
        // that follows confirms.
        devices.performItemClick(null, 2, 2);
        AppLauncher.idle(1000);
        for (Event r : rows()) assertEquals(CAM2, r.getDevicesn());
        // cam2 has six events in all, so the list holds six or one page, whichever is less.
        assertEquals(Math.min(page, 6), rows().size());
        filter.findViewById(R.id.event_alarm_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.check_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 is May: 2024-05-01 local.
        date.updateDate(2024, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1000);
        assertFalse(times().contains("2024-04-30 12:00:00"));
        // The 30 April event goes and the five cam2 events of 1 May remain.
        assertEquals(Math.min(page, 5), rows().size());
        filter.findViewById(R.id.event_begin_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:20 local is 10:20 UTC, so of 10:00:30 to 10:40:30 the last three stay, newest first.
        time.updateTime(18, 20);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1000);
        assertEquals(Arrays.asList("2024-05-01 10:40:30", "2024-05-01 10:30:30", "2024-05-01 10:20:30"), times());

        // opened again with only a begin time chosen: kept, and used with the end time 18:30
        ev.findViewById(R.id.event_condition_query).performClick();
        filter = ShadowDialog.getLatestDialog();
        // The begin time chosen before is shown again, with seconds.
        assertEquals("18:20:00", ((TextView) filter.findViewById(R.id.begin_time)).getText().toString());
        filter.findViewById(R.id.event_end_time).performClick();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // End 18:30 local is 10:30 UTC; 10:30:30 stays, so the end takes in that whole minute,
        // while 10:40:30 goes.
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(1000);
        assertEquals(Arrays.asList("2024-05-01 10:30:30", "2024-05-01 10:20:30"), times());

        // all dates, then all devices: scrolling pages both devices again, to the last event
        filter.findViewById(R.id.event_alarm_time).performClick();
        // All time clears the date and the All row clears the device, so both devices are paged
        // together again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all_time).performClick();
        AppLauncher.idle(1000);
        filter.findViewById(R.id.event_device_id).performClick();
        devices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.event_device_list);
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_item_devicesn).performClick(); // the "All" row
        AppLauncher.idle(1000);
        // Keeps scrolling to the last row and swiping up until a swipe adds nothing; n starts at
        // -1 so the loop runs at least once.
        for (int n = -1; n != rows().size(); ) {
            n = rows().size();
            list.setSelection(list.getCount() - 1);
            drag(list, 300, 0);
        }
        // All 25 cam1 and 6 cam2 events, the 11:00:00 one having been deleted.
        assertEquals(25 + 6, rows().size());
    }

    @Test
    public void pushSettingsAndTheBellReachTheCloud() throws Exception {
        MainActivity home = home();
        Context app = RuntimeEnvironment.getApplication();
        String pushToken = Profile.getInstance(app).getRegistrationId();
        // cam1's stored push value before the change, read rather than assumed; the asserts expect
        // it to become 1 minus itself.
        int cam1 = PushDBManager.getInstance(app).getPush(CAM1);
        EventActivity ev = eventCentre(home);
        ((DeviceUINavigationBar) ev.findViewById(R.id.navigation_event_center)).getBtn_right().performClick();
        // The event centre's right navigation button opens the push settings.
        EventSettingActivity set = (EventSettingActivity) AppLauncher.next(3000);
        AppLauncher.idle(1000);

        // quiet period 22:00 to 06:30 local, cam1's push switched, saved
        set.findViewById(R.id.sleep_switch).performClick();
        set.findViewById(R.id.sleep_begin_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(22, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        set.findViewById(R.id.sleep_end_time).performClick();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(6, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView devices = (ListView) set.findViewById(R.id.event_setting_lv);
        devices.getChildAt(0).findViewById(R.id.event_setting_item_switch).performClick();
        ((DeviceUINavigationBar) set.findViewById(R.id.navigation_activity_event_setting)).getBtn_right().performClick();
        AppLauncher.idle(1000);
        assertTrue(set.isFinishing());
        JSONObject config = m_cloud.m_pushConfig.get(pushToken);
        assertTrue(config.getBoolean("pushenable"));
        assertTrue(config.getBoolean("sleepenable"));
        // Sent in UTC: 22:00 local minus 8 hours is 14:00:00, and 06:30 local is 22:30 of the day
        // before, sent with seconds 59.
        assertEquals("14:00:00", config.getString("bsleeptime"));
        assertEquals("22:30:59", config.getString("esleeptime"));
        // cam1 flipped locally; as the next assert has it, a stored 0 goes with being in the
        // cloud's push list for this phone and 1 with being out.
        assertEquals(1 - cam1, PushDBManager.getInstance(app).getPush(CAM1));
        assertEquals(cam1 == 1, m_cloud.m_pushDevices.get(pushToken).contains(CAM1));
        // The local setting row holds 11 as its push value and keeps the begin time in local form.
        assertEquals(11, SettingDBManager.getItem().getAlarmPush());
        assertEquals("22:00:00", SettingDBManager.getItem().getAlarmStartTime());
        // a refused registration is a failure, never 2 (the screen's "not sent") or 99 (a success)
        int err = com.valbevan.vssmobile.http.HttpCenter.registerOrNotDevice(new com.valbevan.vssmobile.entity.RegisterDevice(), Arrays.asList(CAM1), "mobiledevice.registerEx");
        assertTrue(err != 0 && err != 2 && err != 99);

        // cam2's push switched while the cloud refuses it: the screen stays; saved again once the
        // cloud takes it, cam2's push is switched
        int cam2Push = PushDBManager.getInstance(app).getPush(CAM2);
        ((DeviceUINavigationBar) ev.findViewById(R.id.navigation_event_center)).getBtn_right().performClick();
        set = (EventSettingActivity) AppLauncher.next(3000);
        AppLauncher.idle(1000);
        ((ListView) set.findViewById(R.id.event_setting_lv)).getChildAt(1).findViewById(R.id.event_setting_item_switch).performClick();
        // With cam2 off ann's account the cloud refuses the save; the removed entry is kept to put
        // back.
        JSONObject cam2 = m_cloud.m_accounts.get("ann").devices.remove(CAM2);
        ((DeviceUINavigationBar) set.findViewById(R.id.navigation_activity_event_setting)).getBtn_right().performClick();
        AppLauncher.idle(1000);
        // Refused: the screen stays open with the change still there to save again.
        assertFalse(set.isFinishing());
        m_cloud.m_accounts.get("ann").devices.put(CAM2, cam2);
        ((DeviceUINavigationBar) set.findViewById(R.id.navigation_activity_event_setting)).getBtn_right().performClick();
        AppLauncher.idle(1000);
        assertTrue(set.isFinishing());
        // Saved on the second try, cam2 is flipped exactly once, both locally and in the push
        // list.
        assertEquals(1 - cam2Push, PushDBManager.getInstance(app).getPush(CAM2));
        assertEquals(cam2Push == 1, m_cloud.m_pushDevices.get(pushToken).contains(CAM2));

        // again: the saved times shown in local time; master switch off, saved
        ((DeviceUINavigationBar) ev.findViewById(R.id.navigation_event_center)).getBtn_right().performClick();
        set = (EventSettingActivity) AppLauncher.next(3000);
        AppLauncher.idle(1000);
        // The stored begin time comes back as 22:00:00 local, not the 14:00:00 that was sent.
        assertEquals("22:00:00", ((TextView) set.findViewById(R.id.sleep_begin_time)).getText().toString());
        set.findViewById(R.id.push_switch).performClick();
        ((DeviceUINavigationBar) set.findViewById(R.id.navigation_activity_event_setting)).getBtn_right().performClick();
        AppLauncher.idle(1000);
        // Master switch off: push disabled in the cloud, the local push value 0, and the home bell
        // drawn with alarm_c.
        assertFalse(m_cloud.m_pushConfig.get(pushToken).getBoolean("pushenable"));
        assertEquals(0, SettingDBManager.getItem().getAlarmPush());
        ImageView bell = (ImageView) home.findViewById(R.id.main_alarm);
        assertEquals(R.drawable.alarm_c, shadowOf(bell.getDrawable()).getCreatedFromResId());

        // the home screen's bell: push on, the quiet period still sent in UTC; then off
        bell.performClick();
        AppLauncher.idle(500);
        // The bell turns push on with the quiet period disabled and the times still in UTC; the
        // bell is drawn with alarm and the local value is 10 instead of 11.
        config = m_cloud.m_pushConfig.get(pushToken);
        assertTrue(config.getBoolean("pushenable"));
        assertFalse(config.getBoolean("sleepenable"));
        assertEquals("14:00:00", config.getString("bsleeptime"));
        assertEquals("22:30:59", config.getString("esleeptime"));
        assertEquals(R.drawable.alarm, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(10, SettingDBManager.getItem().getAlarmPush());
        bell.performClick();
        AppLauncher.idle(500);
        assertFalse(m_cloud.m_pushConfig.get(pushToken).getBoolean("pushenable"));
        // A second tap turns push off again and restores the alarm_c drawing and the value 0.
        assertEquals(R.drawable.alarm_c, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(0, SettingDBManager.getItem().getAlarmPush());
    }
}
