/*
 * Robolectric tests of the alarm-event path: events seeded in a stub cloud, the event detail
 * pager, a push broadcast turned into a notification, and the tap on that notification leading
 * through splash and home to the event centre. page() finds the pager's current child, push()
 * sends a push and hands back the newest notification, and tap() passes that notification's
 * broadcast straight to NotificationReceiver. Each screen opened is picked up in order with
 * AppLauncher.next, so steps must run in the order written. The static DataCenter.token,
 * DataCenter.UnReadEventRecrodCount and MainActivity.instance carry state from one step to the
 * next, which is why the unread counts asserted build on each other.
 */
package com.valbevan.vssmobile.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VerifyActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.core.ListenerManager;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.event.EventActivity;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.playview.BackPlayerActivity;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import stubs.cloud.CloudServer;

import static com.valbevan.vssmobile.event.EventActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One event in detail, an alarm push, its notification and the unread count. */
@RunWith(VssTestRunner.class)
public class PushTest {
    /**
     * The stub cloud for this test; cloudItem reads event status from it, and clearing its
     * m_objects leaves the detail screen only its local picture cache.
     */
    private CloudServer m_cloud;

    @Before
    public void setUp() throws Exception {
        m_cloud = cloud();
    }

    /** The page the event pager shows. */
    private static View page(EventDetailActivity d) throws Exception {
        // The pager keeps neighbouring pages as children too, so child order is not page order;
        // the child whose layout position equals getCurrentItem is the one on screen.
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager_eventdetail);
        // Gives the pager time to lay out its pages after a click or a page change, before they
        // are searched.
        AppLauncher.idle(300);
        // The position field of ViewPager.LayoutParams is not public, so it is read by reflection
        // with setAccessible.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) return pager.getChildAt(i);
        // Null when no child sits at the current item, for example before the adapter has built
        // the page; callers would then fail on findViewById.
        return null;
    }

    /**
     * Fails with a cast or null error if the id is missing from the page or does not name a
     * TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Taps the notification: its broadcast goes to the receiver it names, as Android delivers an
     * explicit broadcast (Robolectric would also hand it to receivers registered for its action).
     */
    private static void tap(Notification n) {
        // The intent the notification's PendingIntent was built from, read through the shadow
        // instead of sending the PendingIntent.
        Intent broadcast = shadowOf(n.contentIntent).getSavedIntent();
        // Only an explicit broadcast to NotificationReceiver passes, so a notification built with
        // just an action fails here.
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Calling onReceive directly with the application context runs only that receiver, as a
        // tap on a device would.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
    }

    /** An alarm push of cam1 at this time (UTC); returns the notification it posts. */
    private static Notification push(NotificationManager nm, String time) {
        // The media key joins the camera uuid, the fixed date and the time without colons, so
        // "10:02:00" gives CAM1 + "_20240501100200"; the title is checked later as the
        // notification title.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("mediakey", CAM1 + "_20240501" + time.replace(":", "")).putExtra("title", "Motion"));
        // Lets the receiver run and post its notification on the main looper.
        AppLauncher.idle(100);
        List<Notification> l = shadowOf(nm).getAllNotifications();
        // The newest notification is the last in the list; if this push posted none, an older one
        // or an index error comes back instead.
        return l.get(l.size() - 1);
    }

    private static EventDetailActivity openFirst(EventActivity ev) throws Exception {
        // Row 0 is the newest event, which each test opens first.
        row((ListView) ev.findViewById(R.id.event_list_view), 0).findViewById(R.id.ll_content).performClick();
        // Waits up to 3000 ms for the detail screen the click starts.
        EventDetailActivity d = (EventDetailActivity) AppLauncher.next(3000);
        // Gives the detail screen time to load the event's picture before its page is read.
        AppLauncher.idle(1000);
        return d;
    }

    @Test
    public void eventDetailShowsTheEventWithItsPictureAndLeadsToLiveAndPlayback() throws Exception {
        // The returned key names this event's thumbnail, checked below as key + "_0.png";
        // channelMask 5 is binary 101, bits 0 and 2, so the page lists channels "1, 3".
        String key = put(CAM1, "2024-05-01 10:00:00", 0x0104, "{\"data\":{\"channelMask\":5}}", true);
        put(CAM1, "2024-05-01 09:00:00", 0x0103, "{\"data\":{\"diskNo\":1}}", false);
        EventActivity ev = eventCentre(home());
        EventDetailActivity d = openFirst(ev);
        View p = page(d);
        assertEquals("cam1", text(p, R.id.event_detail_device_name));
        assertEquals("1, 3", text(p, R.id.event_detail_channel));
        // The event stored at 10:00 UTC is shown eight hours later, at 18:00, in the test's local
        // zone.
        assertEquals("2024-05-01 18:00:00", text(p, R.id.event_detail_time));
        assertEquals(d.getString(R.string.alarmPush_alarm_0x0104), text(p, R.id.event_detail_type));
        assertTrue(p.findViewById(R.id.iv_activity_eventdetail).getBackground() instanceof BitmapDrawable);
        assertTrue(new File(ThumbnailsManager.getThumbnailpath(key + "_0.png")).exists());

        // live view and playback of the event's device at the alarm time
        p.findViewById(R.id.event_real_player).performClick();
        Intent live = shadowOf(d).getNextStartedActivity();
        assertEquals(RealPlayerActivity.class.getName(), live.getComponent().getClassName());
        // An unchecked cast of the serialized list; its first cart is the event's device.
        DevCart cart = ((List<DevCart>) live.getSerializableExtra("RealPlayer_devices")).get(0);
        assertEquals(CAM1, cart.getDeviceInfo().getUuid());
        // Live takes channel 1 and playback below gets channel 0: the first channel of mask 5,
        // counted from one for live and from zero for playback.
        assertEquals(1, cart.getChannelNum());
        p.findViewById(R.id.event_back_player).performClick();
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(BackPlayerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2024-05-01 18:00:00", back.getStringExtra("alarmTime"));
        assertEquals(0, back.getIntExtra("channel", -1));
        // did only has to be set here; 0 is the default when the extra is absent.
        assertTrue(back.getIntExtra("did", 0) > 0);

        // next: the older event, marked read, one unread less; previous: back to the first
        int unread = DataCenter.UnReadEventRecrodCount;
        // The count is read before paging so the check below measures only the drop from opening
        // the older event.
        p.findViewById(R.id.event_right_slide).performClick();
        AppLauncher.idle(500);
        p = page(d);
        assertEquals("2024-05-01 17:00:00", text(p, R.id.event_detail_time));
        // diskNo 1 in the payload is shown as "2", counted from one.
        assertEquals("2", text(p, R.id.diskNo_activity_eventdetail));
        // Status "1" in the cloud is the older event marked read once its page came up.
        assertEquals("1", cloudItem(m_cloud, CAM1, "2024-05-01 09:00:00", "status"));
        assertEquals(unread - 1, DataCenter.UnReadEventRecrodCount);
        p.findViewById(R.id.event_left_slide).performClick();
        assertEquals("2024-05-01 18:00:00", text(page(d), R.id.event_detail_time));

        // the picture now comes from the cache
        d.finish();
        // With the stub cloud's stored objects gone, the picture can only come from the thumbnail
        // file saved on the first visit.
        m_cloud.m_objects.clear();
        d = openFirst(ev);
        assertTrue(page(d).findViewById(R.id.iv_activity_eventdetail).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void alarmPushNotifiesAndItsTapOpensTheEventCentre() throws Exception {
        // Three motion events one minute apart, so the event centre lists three rows and the badge
        // reads 3.
        for (String t : new String[]{"10:00:00", "10:01:00", "10:02:00"}) put(CAM1, "2024-05-01 " + t, 0x0101, "", false);
        account();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // from a cold start: the push, its notification, the tap; the app starts, logs in, lists the events
        Notification n = push(nm, "10:02:00");
        assertEquals("Motion", n.extras.getString(Notification.EXTRA_TITLE));
        // The push alone stores the camera uuid from its media key in the profile, before any tap.
        assertEquals(CAM1, Profile.getInstance(app).getDevicesn());
        tap(n);
        // The tap starts the splash screen; the cold start then logs in through the home screen
        // and ends in the event centre, each within the timeout given.
        Activity splash = AppLauncher.next(3000);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppLauncher.next(5000) instanceof MainActivity);
        Activity ev = AppLauncher.next(5000);
        assertTrue(ev instanceof EventActivity);
        loggedIn();
        // All three seeded events are listed once the login is done.
        assertEquals(3, rows().size());

        // the home screen shows the unread count from the cloud
        MainActivity home = MainActivity.instance;
        // The badge is filled at login; 3 matches the three seeded events.
        TextView badge = (TextView) home.findViewById(R.id.main_event_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // a later login (the re-login after a password change) does not open the event centre again
        DataCenter.token = "";
        // With the token cleared, Login runs a full login again on the same home screen, with the
        // push registration id from the profile.
        MainActivity.Login(home, "ann", "pw1", new Handler(), new Handler(), Profile.getInstance(app).getRegistrationId());
        loggedIn();
        // Null within 500 ms: this later login does not act on the earlier tap again.
        assertNull(AppLauncher.next(500));

        // back on the home screen: the next push's tap counts it and opens the event centre
        ev.finish();
        // With the event centre closed, the next tap opens the event centre directly, with no
        // splash screen.
        tap(push(nm, "10:03:00"));
        Activity ev2 = AppLauncher.next(3000);
        assertTrue(ev2 instanceof EventActivity);
        // 3 from the cloud plus one for the tapped push gives 4.
        assertEquals(4, DataCenter.UnReadEventRecrodCount);

        // Home pressed, still logged in: the tap opens the event centre over a new home screen
        for (Activity a : new Activity[]{splash, home, ev, ev2}) InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        // With every screen stopped, the tap runs from the splash screen and a new home screen
        // before the event centre.
        tap(push(nm, "10:04:00"));
        assertTrue(AppLauncher.next(3000) instanceof SplashActivity);
        Activity home2 = AppLauncher.next(5000);
        assertTrue(AppLauncher.next(3000) instanceof EventActivity);
        // One more push on top of 4.
        assertEquals(5, DataCenter.UnReadEventRecrodCount);
        home2.recreate(); // the phone turned: the tap is not acted on again
        assertNull(AppLauncher.next(500));
        // m_vssListeners is not public, so it is read by reflection to see which screens are still
        // registered.
        Field vss = ListenerManager.class.getDeclaredField("m_vssListeners");
        vss.setAccessible(true);
        assertFalse(((List<?>) vss.get(ListenerManager.instance())).contains(home2)); // the old screen hears no logins

        // the event centre in front, both home screens stopped: the tap counts it, one event centre opens
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(MainActivity.instance);
        tap(push(nm, "10:05:00"));
        assertTrue(AppLauncher.next(3000) instanceof EventActivity);
        // A second event centre must not follow within 500 ms.
        assertNull(AppLauncher.next(500));
        // 5 plus this push gives 6.
        assertEquals(6, DataCenter.UnReadEventRecrodCount);
    }

    @Test
    public void withTheAppPasswordATapOpensTheEventCentreAfterThePassword() throws Exception {
        account();
        Profile p = Profile.getInstance(RuntimeEnvironment.getApplication());
        // With the app password on, the splash screen sends the tap through the password check
        // first.
        p.setPassword("1234");
        p.setIsPasswordOn(true);
        p.flush();
        tap(push((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE), "10:00:00"));
        assertTrue(AppLauncher.next(3000) instanceof SplashActivity);
        Activity verify = AppLauncher.next(5000);
        assertTrue(verify instanceof VerifyActivity);
        ((EditText) verify.findViewById(R.id.edittext_password_activity_verify)).setText("1234");
        // The same "1234" passes the check, and the pending tap then goes on to home and the event
        // centre.
        verify.findViewById(R.id.ok_activity_verify).performClick();
        assertTrue(AppLauncher.next(3000) instanceof MainActivity);
        assertTrue(AppLauncher.next(5000) instanceof EventActivity);
    }

    @Test
    public void eventOfADeviceNoLongerListedShowsAndPages() throws Exception {
        put(CAM1, "2024-05-01 10:00:00", 0x0105, "", false);
        // Cam2's event is an hour newer, so it is row 0 in the list below.
        put(CAM2, "2024-05-01 11:00:00", 0x0102, "", true);
        MainActivity home = home();
        EventActivity ev = eventCentre(home);
        row((ListView) ev.findViewById(R.id.event_list_view), 0).findViewById(R.id.button2).performClick(); // cam2's, flagged: kept on the phone
        AppLauncher.idle(500);
        ev.finish();
        // The device is deleted by the getDjLsh value found from its uuid; its kept event stays
        // listed.
        MagicBox.instance().deleteDevice(MagicBox.instance().getDeviceInfoFromUuid(CAM2).getDjLsh(), new Handler());
        AppLauncher.idle(500);

        // listed without a name; its row opens, its page shows, live and playback refused, the arrow pages
        ListView list = (ListView) eventCentre(home).findViewById(R.id.event_list_view);
        View r = row(list, 0);
        // The event's device is no longer known, so its row shows an empty name.
        assertEquals("", ((TextView) r.findViewById(R.id.event_itme_device_name)).getText().toString());
        r.findViewById(R.id.ll_content).performClick();
        EventDetailActivity d = (EventDetailActivity) AppLauncher.next(3000);
        AppLauncher.idle(1000);
        View p = page(d);
        // The 11:00 UTC event is shown as 19:00.
        assertEquals("2024-05-01 19:00:00", text(p, R.id.event_detail_time));
        // The live-view icon is the gray one, checked by the resource id the drawable was created
        // from.
        assertEquals(R.drawable.event_detail_realplayer_gray, shadowOf(((ImageView) p.findViewById(R.id.event_real_player_image)).getDrawable()).getCreatedFromResId());
        p.findViewById(R.id.event_real_player).performClick();
        p.findViewById(R.id.event_back_player).performClick();
        // Neither click started an activity, as the device is gone.
        assertNull(shadowOf(d).getNextStartedActivity());
        p.findViewById(R.id.iv_activity_eventdetail).performClick(); // the picture, zoomed
        p.findViewById(R.id.event_right_slide).performClick();
        // Paging right reaches cam1's older event at 18:00.
        assertEquals("2024-05-01 18:00:00", text(page(d), R.id.event_detail_time));
        assertEquals(d.getString(R.string.alarmPush_alarm_0x0105), text(page(d), R.id.event_detail_type));
        d.finish();
        row(list, 0).findViewById(R.id.button3).performClick(); // deleted: from the phone too
        AppLauncher.idle(500);
        // Null: the deleted event is gone from the cloud as well.
        assertNull(cloudItem(m_cloud, CAM2, "2024-05-01 11:00:00", "status"));
    }
}
