package com.valbevan.vssmobile.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteRealDBM;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import stubs.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device jobs of the home screen, driven through the screens against the
 * cloud and device stand-ins: the app starts with account "ann" saved from an earlier login (cloud
 * view), or is used without an account (local view).
 */
@RunWith(VssTestRunner.class)
public class DeviceJobsTest {
    private CloudServer m_cloud;
    private Context m_app;

    // Each test has a new application and databases folder: the helpers' singletons and the
    // session token of the one before are dropped.
    @Before
    public void setUp() throws Exception {
        m_cloud = AppLauncher.startCloud();
        m_cloud.addAccount("ann", "pw1");
        // Each class keeps its instance in a static field pdb, cleared here by reflection; a class
        // without that field makes getDeclaredField throw and the setup fail.
        for (Class<?> c : new Class<?>[]{FavorChaDBManager.class, FavoriteRealDBM.class, LoginDBManager.class,
                P2PDBManger.class, PushDBManager.class}) {
            Field f = c.getDeclaredField("pdb");
            f.setAccessible(true);
            f.set(null, null);
        }
        // No token, so the app has to log in again in this test.
        DataCenter.token = "";
        m_app = RuntimeEnvironment.getApplication();
        DBManager.getInstance(m_app);
    }

    /** The list shows the account's devices online with their channels; a pull refreshes it. */
    @Test
    public void listAndRefresh() throws Exception {
        // Cam A is added through a separate login before the app starts, so the app finds it in
        // the cloud.
        seed("C001", "Cam A");
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        // Tapping the device row expands it; its channels show as the channel label and a number,
        // 4 among them.
        tap(list, row(list, "Cam A"));
        assertTrue(texts(list).contains(d.getString(R.string.home_chn) + " 4"));
        assertEquals(R.drawable.equipment2, shadowOf(((ImageView) row(list, "Cam A")
                .findViewById(R.id.device_manage_devslist_cell_img)).getDrawable()).getCreatedFromResId());
        // another phone of the account adds one device and removes the other
        cloud("/vss/device/add", new JSONObject().fluentPut("uuid", "C002").fluentPut("devname", "Cam B"));
        cloud("/vss/device/delete", new JSONObject().fluentPut("uuid", "C001"));
        // The pull only starts the refresh; 1.5 s lets it finish before the list is read.
        pull(list);
        AppLauncher.idle(1500);
        assertTrue(texts(list).contains("Cam B"));
        assertFalse(texts(list).contains("Cam A"));
        // the new cloud device is registered for this phone's pushes
        assertTrue(m_cloud.m_pushDevices.get(Profile.getInstance(m_app).getRegistrationId()).contains("C002"));
    }

    /** Add a device by its UUID, after the empty-field and duplicate checks. */
    @Test
    public void addByUuid() throws Exception {
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        Activity add = open(d, R.id.home_devslist_adddev);
        // The default name counts on from the devices already there: Device 01 with none, Device
        // 02 once one exists.
        assertEquals("Device 01", ((EditText) add.findViewById(R.id.home_addp2pdevice_p2p_devname)).getText().toString());
        // The view tagged 2 is the navigation bar's right button; with the UUID empty it only
        // shows the alertMsg2 toast.
        add.getWindow().getDecorView().findViewWithTag(2).performClick();
        assertEquals(add.getString(R.string.alertMsg2), ShadowToast.getTextOfLatestToast());
        type(add, R.id.home_addp2pdevice_p2p_devuuid, "U0001");
        // With a UUID the device is added, the alertMsg62 toast shows and the screen finishes.
        add.getWindow().getDecorView().findViewWithTag(2).performClick();
        AppLauncher.idle(1500);
        assertEquals(add.getString(R.string.alertMsg62), ShadowToast.getTextOfLatestToast());
        back(add, d);
        assertTrue(texts(list).contains("Device 01"));
        // The cloud's device list as the app's session sees it, with the new UUID as its first
        // entry.
        assertEquals("U0001", cloud("/vss/devices", new JSONObject()).getJSONArray("devices").getJSONObject(0).getString("uuid"));
        // A new device starts with push value 0 locally.
        assertEquals(0, PushDBManager.getInstance(m_app).getPush("U0001"));

        add = open(d, R.id.home_devslist_adddev);
        assertEquals("Device 02", ((EditText) add.findViewById(R.id.home_addp2pdevice_p2p_devname)).getText().toString());
        type(add, R.id.home_addp2pdevice_p2p_devuuid, "U0001");
        add.getWindow().getDecorView().findViewWithTag(2).performClick();
        // The same UUID under the new default name gives the addDev_alertMsg2 toast.
        assertEquals(add.getString(R.string.addDev_alertMsg2), ShadowToast.getTextOfLatestToast());
        type(add, R.id.home_addp2pdevice_p2p_devname, "Device 01");
        add.getWindow().getDecorView().findViewWithTag(2).performClick();
        // With name and UUID both taken, addDev_alertMsg1 shows instead, so the name is checked
        // before the UUID; the screen stays open.
        assertEquals(add.getString(R.string.addDev_alertMsg1), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** Cloud view: two ticked devices go from the list and the cloud, with one dialog and one toast. */
    @Test
    public void deleteCloudDevices() throws Exception {
        seed("C001", "Cam A");
        seed("C002", "Cam B");
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        // A pull first, so both seeded devices are listed before they are ticked.
        pull(list);
        AppLauncher.idle(1500);
        row(list, "Cam A").findViewById(R.id.device_manage_devslist_item_select).performClick();
        row(list, "Cam B").findViewById(R.id.device_manage_devslist_item_select).performClick();
        // The toast count before the delete, to prove there is one toast for both devices.
        int toasts = ShadowToast.shownToastCount();
        confirmDelete(d);
        // The progress dialog the delete opens, which must be closed once both are gone.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppLauncher.idle(2000);
        assertFalse(progress.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(d.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list).contains("Cam A"));
        assertFalse(texts(list).contains("Cam B"));
        assertTrue(cloud("/vss/devices", new JSONObject()).getJSONArray("devices").isEmpty());
    }

    /** A device whose push cannot be unregistered stays, and the progress dialog goes. */
    @Test
    public void deleteFailsWhenPushStays() throws Exception {
        seed("C001", "Cam A");
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        pull(list);
        AppLauncher.idle(1500);
        // another phone removes it from the account, so its push can no longer be unregistered
        cloud("/vss/device/delete", new JSONObject().fluentPut("uuid", "C001"));
        row(list, "Cam A").findViewById(R.id.device_manage_devslist_item_select).performClick();
        confirmDelete(d);
        Dialog progress = ShadowDialog.getLatestDialog();
        AppLauncher.idle(1500);
        // The push_close_fail toast, the progress dialog closed and Cam A still listed: the device
        // is kept when its push cannot be unregistered.
        assertEquals(d.getString(R.string.push_close_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertTrue(texts(list).contains("Cam A"));
    }

    /** Local view: a ticked local device goes from the list and the device table. */
    @Test
    public void deleteLocalDevice() throws Exception {
        // Local view, with Gate put in the device table before launch.
        Activity d = devices(false);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        row(list, "Gate").findViewById(R.id.device_manage_devslist_item_select).performClick();
        // Ticking a row turns the right navigation button into the delete_white icon.
        assertEquals(R.drawable.delete_white, shadowOf(((ImageView) d.getWindow().getDecorView().findViewWithTag(2)).getDrawable()).getCreatedFromResId());
        confirmDelete(d);
        AppLauncher.idle(1500);
        assertFalse(texts(list).contains("Gate"));
        // Gone from the list and the device table, with no dialog left showing.
        assertTrue(DeviceInfoDBManager.getDeivceInfoList().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Ticked channels go into a new folder, which is renamed, played and deleted. */
    @Test
    public void channelFavourites() throws Exception {
        seed("C001", "Cam A");
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        tap(list, row(list, "Cam A"));
        String chn = d.getString(R.string.home_chn);
        // Channels 1 and 2 of Cam A are ticked, then the add-favourite dialog opens with the
        // default name Favorites 01.
        row(list, chn + " 1").findViewById(R.id.home_devslist_channel_cell_select_img).performClick();
        row(list, chn + " 2").findViewById(R.id.home_devslist_channel_cell_select_img).performClick();
        d.findViewById(R.id.home_devslist_addchanfavorite).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Favorites 01", ((EditText) add.findViewById(R.id.home_addfavorite_et)).getText().toString());
        add.findViewById(R.id.alert_btn_sure).performClick();

        // The favourites tab; expanding the folder shows its two channel rows.
        d.findViewById(R.id.home_device_manage_layout03).performClick();
        ListView favs = d.findViewById(R.id.device_manage_chnfavorites_elistview);
        tap(favs, row(favs, "Favorites 01"));
        assertEquals(2, texts(favs).stream().filter(t -> t.startsWith(chn)).count());
        row(favs, "Favorites 01").findViewById(R.id.device_manage_favorite_group_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.home_addfavorite_et)).setText("Porch");
        // Renamed in the list at once; half a second later the cloud's favorite user data holds
        // the new name.
        rename.findViewById(R.id.alert_btn_sure).performClick();
        assertTrue(texts(favs).contains("Porch"));
        AppLauncher.idle(500);
        assertTrue(cloud("/vss/userdata?key=favorite", new JSONObject()).getString("data").contains("Porch"));

        // Selecting the folder and pressing play starts the real player with both channels.
        row(favs, "Porch").findViewById(R.id.home_devslist_select).performClick();
        d.findViewById(R.id.device_manage_chnfavorites_paly).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(RealPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, ((List<?>) play.getSerializableExtra("RealPlayer_devices")).size());

        // confirmDelete on this tab deletes the ticked folder, and the cloud's favorite data
        // becomes an empty JSON array.
        confirmDelete(d);
        assertFalse(texts(favs).contains("Porch"));
        AppLauncher.idle(500);
        assertEquals("[]", cloud("/vss/userdata?key=favorite", new JSONObject()).getString("data"));
    }

    /** Played channels are listed by time in the live view's picker and played again from there. */
    @Test
    public void viewingHistory() throws Exception {
        seed("C001", "Cam A");
        Activity d = devices(true);
        ListView list = d.findViewById(R.id.devslist_manage_devslist_refreshview);
        tap(list, row(list, "Cam A"));
        String chn = d.getString(R.string.home_chn);
        // Tapping channel 2 plays it in the live view; 1.1 s lets that view settle.
        tap(list, row(list, chn + " 2"));
        Activity live = AppLauncher.next(3000);
        AppLauncher.idle(1100);
        // Id 0 opens the live view's right navigation button, the picker, where layout05 is the
        // history tab.
        Activity picker = open(live, 0);
        picker.findViewById(R.id.home_device_manage_layout05).performClick();
        ListView history = picker.findViewById(R.id.device_manage_history_listview);
        // The first text is the newest entry's time heading; tapping it shows the device and
        // channel under it.
        String first = texts(history).get(0);
        tap(history, row(history, first));
        assertEquals(Arrays.asList(first, "Cam A", chn + " 2"), texts(history));
        tap(history, row(history, chn + " 2"));
        // Choosing the channel there gives result code 3 and a player list whose first entry is on
        // channel 2.
        assertEquals(3, shadowOf(picker).getResultCode());
        List<?> again = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("RealPlayer_devices");
        assertEquals(2, ((DevCart) again.get(0)).getChannelNum());
        back(picker, live);
        // After back() hands that result to the live view, the history table holds two distinct
        // viewing times.
        assertEquals(2, HistoryInfoDBManager.getHistoryListByTimeDesc(0).stream().map(HistoryInfo::getTime).distinct().count());

        // a viewing a minute later on another phone replaces the list after a pull on the device page
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
        cloud("/vss/userdata?key=history", new JSONObject().fluentPut("data", new JSONArray().fluentAdd(new JSONObject()
                .fluentPut("uuid", "C001").fluentPut("chn", 3).fluentPut("time", later)).toJSONString()));
        picker = open(live, 0);
        picker.findViewById(R.id.home_device_manage_layout05).performClick();
        picker.findViewById(R.id.home_device_manage_layout01).performClick();
        pull((ListView) picker.findViewById(R.id.devslist_manage_devslist_refreshview));
        AppLauncher.idle(1500);
        picker.findViewById(R.id.home_device_manage_layout05).performClick();
        history = picker.findViewById(R.id.device_manage_history_listview);
        List<String> shown = texts(history);
        assertTrue(shown.contains(later));
        // Only one time heading is left, so the cloud's history replaced the local one instead of
        // being added to it.
        assertEquals(1, shown.stream().filter(t -> t.matches("\\d{4}-.*")).count());
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(d); // Back, Back: the device screen is in front
        assertEquals(d, Common.getInstance().getDeviceManageActivityTwo()); // and gets the device refreshes
    }

    // ---- helpers ----

    /** Adds a device to ann's cloud account from another session, before the app logs in. */
    private static void seed(String uuid, String name) throws Exception {
        // Logs in with a session of its own and adds the device with that token, apart from the
        // app's session.
        String token = post("/vss/login", new JSONObject().fluentPut("user", "ann").fluentPut("pwd", "pw1")).getString("token");
        post("/vss/device/add?token=" + token, new JSONObject().fluentPut("uuid", uuid).fluentPut("devname", name));
    }

    /** A call to the cloud with the app's session. */
    private static JSONObject cloud(String path, JSONObject body) throws Exception {
        // Appends the app's current token with ? or &, whichever the path needs.
        return post(path + (path.contains("?") ? "&" : "?") + "token=" + VssManager.instance().getToken(), body);
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("vss.cloud") + path).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream makes HttpURLConnection send the request as a POST.
        c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole reply as one token; an error status makes
            // getInputStream throw, and an empty reply makes next() throw.
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /**
     * Starts the app as the launcher does: with ann's saved account (cloud view, the home screen
     * logs in), or in the local view with one recorder "Gate"; opens the device screen from home.
     */
    private Activity devices(boolean cloud) throws Exception {
        Profile p = Profile.getInstance(m_app);
        // Default view 0 opens the cloud view and 1 the local view.
        p.setDefaultView(cloud ? 0 : 1);
        p.flush();
        if (cloud) {
            LoginDBManager.getInstance(m_app).updateAccount("ann", "pw1");
        } else {
            DeviceInfo dev = new DeviceInfo();
            dev.setDevname("Gate");
            dev.setIpaddr("192.168.1.64");
            dev.setnPort("8000");
            // Gate is stored in the device table before launch, so the local view lists it.
            DeviceInfoDBManager.addItem(dev);
        }
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The home screen must follow the splash within 5 s; 1.5 s more lets it log in when in the
        // cloud view.
        Activity main = AppLauncher.next(5000);
        AppLauncher.idle(1500);
        return open(main, R.id.main_device);
    }

    /** Clicks the view (the navigation bar's right button for id 0) and returns the screen it opens. */
    private static Activity open(Activity a, int id) throws Exception {
        (id == 0 ? a.getWindow().getDecorView().findViewWithTag(2) : a.findViewById(id)).performClick();
        // Waits up to 3 s for the new screen, then half a second for it to settle.
        Activity next = AppLauncher.next(3000);
        AppLauncher.idle(500);
        return next;
    }

    /** Finishes the screen as its own code left it and hands its result to the one below. */
    private static void back(Activity a, Activity below) {
        assertTrue(a.isFinishing());
        // Hands the finished screen's result code and data to the screen below as an activity
        // result, then idles while it acts on them.
        shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        AppLauncher.idle(1500);
    }

    /** Nav right on the current page, then OK on the confirmation. */
    private static void confirmDelete(Activity d) {
        d.getWindow().getDecorView().findViewWithTag(2).performClick();
        // OK on the latest alert dialog, the confirmation the navigation button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(100);
    }

    private static void type(Activity a, int id, String text) {
        // Focus moves to the field before its text is set, as typing into it would.
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(ListView list, View row) {
        // Clicks the row at its own position with id 0, then idles briefly.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppLauncher.idle(100);
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Ten events 20 ms apart at x=100, y from 10 to 550 in steps of 60: a down, eight moves
        // and an up; callers idle afterwards for the refresh.
        for (int i = 0, y = 10; i < 10; i++, y += 60)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        // The screen is laid out first so the list has child views; only rows laid out within the
        // 3000 px height are searched.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(i), t);
            if (t.contains(text)) return list.getChildAt(i);
        }
        // The assertion lists every shown text, to tell what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The texts the list shows. */
    private static List<String> texts(ListView list) {
        layout(list);
        List<String> t = new ArrayList<>();
        collect(list, t);
        return t;
    }

    private static void layout(View v) {
        // A short idle first lets posted updates reach the views.
        AppLauncher.idle(50);
        View root = v.getRootView();
        // A fixed 480 by 3000 pixel size, so the lists lay out many rows at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
    }

    private static void collect(View v, List<String> out) {
        // Only shown TextViews count, EditTexts included as a subclass, in depth-first order;
        // isShown also turns false under a hidden parent.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
