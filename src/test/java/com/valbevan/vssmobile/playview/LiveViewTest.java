package com.valbevan.vssmobile.playview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valbevan.mobilelogic.LOGIC_INT;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.media.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view, reached from the home screen, against the device stand-in. */
@RunWith(VssTestRunner.class)
public class LiveViewTest {
    static final String ALL = "1/1/1 1/2/1 1/3/1 1/4/1 2/1/1 2/2/1 2/3/1 2/4/1", CAM1 = "1/1/1 1/2/1 1/3/1 1/4/1";
    Activity m_main, m_live;

    /** Local view with two recorders (4 channels each), from the launcher to the home screen. */
    static Activity home() throws Exception {
        DeviceInfo[] devices = new DeviceInfo[2];
        for (int i = 1; i <= 2; i++) {
            DeviceInfo d = new DeviceInfo();
            d.setDevname("cam" + i);
            d.setIpaddr("10.0.0." + i);
            d.setnPort("8000");
            d.setUserName("admin");
            d.setPasswd("");
            devices[i - 1] = d;
        }
        Activity main = AppLauncher.localHome(devices);
        AppLauncher.idle(300);
        return main;
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppLauncher.idle(500);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppLauncher.idle(500);
    }

    /** Lets the app and the stand-in run until the condition holds, for at most 5 s. */
    static boolean until(BooleanSupplier ok) {
        for (long end = System.currentTimeMillis() + 5000; !ok.getAsBoolean() && System.currentTimeMillis() < end; )
            AppLauncher.idle(100);
        return ok.getAsBoolean();
    }

    static void assertPlaying(String streams) {
        until(() -> streams.equals(playing()));
        assertEquals(streams, playing());
    }

    static int did(int cam) {
        return MagicBox.instance().getDevices().get(cam - 1).getDid();
    }

    /** The live streams the device stand-in sends, "recorder/channel/stream" each. */
    static String playing() {
        StringBuilder b = new StringBuilder();
        for (int cam = 1; cam <= 2; cam++)
            for (int ch = 0; ch < 4; ch++)
                for (int s = 0; s < 2; s++)
                    if (Logic.instance().getRealPlayState(did(cam), ch, s).ok) b.append(' ').append(cam).append('/').append(ch + 1).append('/').append(s);
        return b.toString().trim();
    }

    /** The page of the window pager on screen. */
    static View page(Activity a) {
        ViewGroup p = a.findViewById(R.id.realplayer_win_pager);
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getChildAt(i).getLeft() == p.getScrollX()) return p.getChildAt(i);
        return null;
    }

    /** A finger on the window pager: down at (x0, y), moved to (x1, y), up. */
    static void swipe(Activity a, float x0, float x1, float y) {
        View p = a.findViewById(R.id.realplayer_win_pager);
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++)
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppLauncher.idle(500);
    }

    /** Taps the window pager at (x, y), count times in quick succession. */
    static void tap(Activity a, float x, float y, int count) {
        View p = a.findViewById(R.id.realplayer_win_pager);
        for (int i = 0; i < count; i++) {
            long t = SystemClock.uptimeMillis();
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppLauncher.idle(500);
    }

    /** Robolectric runs no GL thread: tells each shown surface's renderer its size, as that thread would. */
    static void glThread(View v) throws Exception {
        if (v instanceof GLSurfaceView && v.getWidth() > 0 && v.getHeight() > 0) {
            Field r = GLSurfaceView.class.getDeclaredField("mRenderer");
            r.setAccessible(true);
            ((GLSurfaceView.Renderer) r.get(v)).onSurfaceChanged(null, v.getWidth(), v.getHeight());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) glThread(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The window's cover is cleared (transparent) once its frames reach the picture. */
    static boolean showsVideo(Activity a, int coverId) {
        return page(a).findViewById(coverId).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) page(a).findViewById(coverId).getBackground()).getColor() == 0x00FFFFFF;
    }

    @Before
    public void setUp() throws Exception {
        m_main = home();
    }

    @After
    public void tearDown() {
        if (m_live != null) PlaybackTest.back(m_live); // stops the streams, which would go on into the next test
    }

    /** Home, live view, "+" on an empty window, both recorders ticked in the channel picker, play. */
    Activity liveView() throws Exception {
        click(m_main, R.id.main_preview);
        Activity rp = AppLauncher.next(3000);
        page(rp).findViewById(R.id.addchannel1_activity_mostrealplayer).performClick();
        Activity picker = AppLauncher.next(3000);
        ViewGroup list = picker.findViewById(R.id.devslist_manage_devslist_refreshview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View tick = list.getChildAt(i).findViewById(R.id.device_manage_devslist_item_select);
            if (tick != null) tick.performClick();
        }
        click(picker, R.id.home_devslist_play_01);
        result(picker, rp);
        glThread(rp.getWindow().getDecorView());
        return m_live = rp;
    }

    @Test
    public void liveViewInOneToSixteenWindows() throws Exception {
        Activity rp = liveView();
        assertPlaying(ALL); // 8 channels in 9 windows, sub streams
        assertTrue(until(() -> showsVideo(rp, R.id.realplayer_img01) && showsVideo(rp, R.id.realplayer_img08)));
        assertTrue(!showsVideo(rp, R.id.realplayer_img09) && page(rp).findViewById(R.id.addchannel9_activity_mostrealplayer).isShown());

        click(rp, R.id.win_select_img_4);
        assertPlaying(CAM1);
        swipe(rp, 300, 20, 100); // the next group of four
        assertPlaying("2/1/1 2/2/1 2/3/1 2/4/1");
        click(rp, R.id.win_select_img_16);
        glThread(rp.getWindow().getDecorView());
        assertPlaying(ALL);
        click(rp, R.id.win_select_img_1);
        assertPlaying("1/1/0"); // one window plays the main stream
        click(rp, R.id.win_select_img_4);
        assertPlaying(CAM1);

        tap(rp, 240, 60, 1); // window 2 (top right) is selected
        assertEquals(R.drawable.select_border, shadowOf(page(rp).findViewById(R.id.realplayer_win_02).getBackground()).getCreatedFromResId());
        tap(rp, 240, 60, 2); // and enlarged
        assertPlaying("1/2/0");
        assertEquals(View.GONE, rp.findViewById(R.id.realplayer_mostplayview_line02).getVisibility());
        tap(rp, 100, 60, 2); // back to four
        assertPlaying(CAM1);
        ((RealPlayerActivity) rp).btnCloseChannel(); // the selected window 2 alone, with its saved record
        assertPlaying("1/1/1 1/3/1 1/4/1");
        assertEquals(3, RealPlayInfoDBManager.getLocal().size());

        click(rp, R.id.realplayer_control_closeimg);
        assertPlaying("");
        assertTrue(page(rp).findViewById(R.id.addchannel1_activity_mostrealplayer).isShown());
    }

    /** A saved window whose local device is gone is left out of the live view. */
    @Test
    public void aSavedWindowWithoutItsDeviceIsLeftOut() throws Exception {
        RealPlayInfoDBManager.updateLocal(4, 1, MagicBox.instance().getDevices().get(0).getDjLsh(), 1);
        for (DeviceInfo d : MagicBox.instance().getDevices()) MagicBox.instance().deleteDevice(d.getDjLsh(), null);
        assertTrue(until(() -> MagicBox.instance().getDevices().isEmpty()));
        click(m_main, R.id.main_preview);
        Activity rp = m_live = AppLauncher.next(3000);
        assertTrue(page(rp).findViewById(R.id.addchannel1_activity_mostrealplayer).isShown());
    }

    /** The first channels of the listed device at this index, as the device screen hands them on. */
    static ArrayList<DevCart> carts(int device, int channels) {
        ArrayList<DevCart> carts = new ArrayList<>();
        for (int ch = 1; ch <= channels; ch++) {
            DevCart c = new DevCart();
            c.setDeviceInfo(MagicBox.instance().getDevices().get(device));
            c.setChannelNum(ch);
            carts.add(c);
        }
        return carts;
    }

    /** The first recorder's four channels played from the device screen, window 2 selected. */
    Activity fromDevices() throws Exception {
        Activity rp = Robolectric.buildActivity(RealPlayerActivity.class,
                new Intent(m_main, RealPlayerActivity.class).putExtra("RealPlayer_devices", carts(0, 4))).setup().get();
        AppLauncher.idle(1000);
        glThread(rp.getWindow().getDecorView());
        tap(rp, 240, 60, 1);
        return m_live = rp;
    }

    /** The picker opened from the live view, which stops meanwhile and gets the picker's answer on its return. */
    static void pick(ActivityController<?> live, View open, int device, int button) throws Exception {
        open.performClick();
        Activity picker = AppLauncher.next(3000);
        live.pause().stop();
        ViewGroup list = picker.findViewById(R.id.devslist_manage_devslist_refreshview);
        for (int i = 0, n = 0; i < list.getChildCount(); i++) { // ticks the device's row
            View tick = list.getChildAt(i).findViewById(R.id.device_manage_devslist_item_select);
            if (tick != null && ++n == device) tick.performClick();
        }
        (button == 0 ? picker.getWindow().getDecorView().findViewWithTag(1) : picker.findViewById(button)).performClick();
        live.restart();
        result(picker, live.get());
        live.resume();
    }

    /** "+" on window 4 of three playing; Back from a picker; a new choice of channels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnails are decoded
    public void channelPickerFromTheLiveView() throws Exception {
        // the native runtime's buffer classes are looked up here, not by the stream threads at once (which aborts)
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));
        ActivityController<RealPlayerActivity> c = Robolectric.buildActivity(RealPlayerActivity.class,
                new Intent(m_main, RealPlayerActivity.class).putExtra("RealPlayer_devices", carts(1, 3))).setup();
        Activity rp = m_live = c.get();
        AppLauncher.idle(1000);
        pick(c, page(rp).findViewById(R.id.addchannel4_activity_mostrealplayer), 1, R.id.home_devslist_play_01);
        String seven = CAM1 + " 2/1/1 2/2/1 2/3/1";
        assertPlaying(seven);
        click(rp, R.id.realplayer_menu_layout04); // PTZ enlarges the selected window
        assertPlaying("1/1/0"); // the first picked channel is in window 4
        click(rp, R.id.realplayer_menu_layout04);
        pick(c, page(rp).findViewById(R.id.addchannel8_activity_mostrealplayer), 0, 0); // Back
        assertPlaying(seven);
        pick(c, rp.getWindow().getDecorView().findViewWithTag(2), 1, R.id.home_devslist_play_01); // without cam1
        assertPlaying("2/1/1 2/2/1 2/3/1");
        glThread(rp.getWindow().getDecorView());
        click(rp, R.id.realplayer_control_closeimg);
        click(rp, R.id.win_select_img_9);
        pick(c, page(rp).findViewById(R.id.addchannel9_activity_mostrealplayer), 1, R.id.home_devslist_play_01);
        assertPlaying(CAM1); // the first one in window 9 keeps the grid at nine
        c.pause().stop().restart().resume(); // away and back
        assertPlaying(CAM1);
    }

    @Test
    public void snapshotSavesTheFrame() throws Exception {
        Activity rp = fromDevices();
        click(rp, R.id.realplayer_menu_layout02);
        File album = new File(new File(MediaManager.getTempPath()).getParentFile(), "picture");
        assertTrue(until(() -> album.list().length > 0));
        File[] pics = album.listFiles();
        assertEquals(1, pics.length);
        BufferedImage img = ImageIO.read(pics[0]);
        assertEquals(352 * 288, img.getWidth() * img.getHeight()); // the sub stream's frame
        // the stand-in's picture: a grey ramp from top to bottom and a bright bar
        int bar = -1, ramp = -1;
        for (int x = 0; x < 352; x++)
            if ((img.getRGB(x, 100) & 0xe0e0e0) == 0xe0e0e0) bar = x; else ramp = x;
        assertTrue(bar >= 0 && (img.getRGB(ramp, 280) & 0xff00) > (img.getRGB(ramp, 10) & 0xff00));
    }

    @Test
    public void recordWritesAPlayableFile() throws Exception {
        Activity rp = fromDevices();
        click(rp, R.id.realplayer_menu_layout01);
        assertTrue(page(rp).findViewById(R.id.realplayer_most_rec_image02).isShown());
        AppLauncher.idle(1500);
        click(rp, R.id.realplayer_menu_layout01);
        assertTrue(!page(rp).findViewById(R.id.realplayer_most_rec_image02).isShown());
        assertTrue(mp4Frames(new File(MediaManager.getVideoPath())) >= 5); // 5 frames a second
    }

    /** The frames of an MP4 file: its top-level boxes must be ftyp, mdat and moov, filling the file. */
    static int mp4Frames(File file) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            StringBuilder boxes = new StringBuilder();
            long moov = 0;
            for (long at = 0; at < f.length(); at += f.readInt() & 0xffffffffL) {
                f.seek(at + 4);
                byte[] type = new byte[4];
                f.readFully(type);
                boxes.append(new String(type, "US-ASCII")).append(' ');
                moov = at;
                f.seek(at);
            }
            assertEquals("ftyp mdat moov ", boxes.toString());
            byte[] b = new byte[(int) (f.length() - moov)];
            f.seek(moov);
            f.readFully(b);
            int stsz = new String(b, "ISO-8859-1").indexOf("stsz"); // the sample sizes: count at +12
            return java.nio.ByteBuffer.wrap(b, stsz + 12, 4).getInt();
        }
    }

    @Test
    public void talkSendsToTheDevice() throws Exception {
        Activity rp = fromDevices();
        click(rp, R.id.realplayer_menu_layout09);
        assertEquals(0, Logic.instance().sendTalkData(did(1), new byte[640])); // the device takes audio
        click(rp, R.id.realplayer_menu_layout09);
        assertEquals(-1, Logic.instance().sendTalkData(did(1), new byte[640]));
    }

    @Test
    public void ptzEnlargesTheWindowAndShowsTheControls() throws Exception {
        Activity rp = fromDevices();
        click(rp, R.id.realplayer_menu_layout04);
        assertPlaying("1/2/0");
        assertTrue(rp.findViewById(R.id.realplayer_ptz_pager).isShown());
        click(rp, R.id.realplayer_ptzbtn_up);
        swipe(rp, 300, 20, 100); // in PTZ mode a swipe turns the camera instead of the page
        assertPlaying("1/2/0");
        click(rp, R.id.realplayer_menu_layout04);
        assertPlaying(CAM1);
        assertTrue(!rp.findViewById(R.id.realplayer_ptz_pager).isShown());
    }

    @Test
    public void streamAudioAndAlarmOutputs() throws Exception {
        Activity rp = fromDevices();
        tap(rp, 240, 60, 2); // enlarged: the stream can be switched
        glThread(rp.getWindow().getDecorView());
        assertPlaying("1/2/0");
        click(rp, R.id.realplayer_menu_layout03);
        assertPlaying("1/2/1");
        click(rp, R.id.realplayer_menu_layout03);
        assertPlaying("1/2/0");

        int audio = SettingDBManager.getItem().getMonitorAudio();
        click(rp, R.id.realplayer_menu_layout08);
        assertEquals(1 - audio, SettingDBManager.getItem().getMonitorAudio());

        click(rp, R.id.realplayer_menu_layout05);
        ListView outs = rp.findViewById(R.id.realplayer_alarm_output_listview);
        assertEquals(2, outs.getAdapter().getCount());
        LOGIC_INT mask = new LOGIC_INT();
        Logic.instance().getAlarmOut(did(1), mask);
        outs.getAdapter().getView(1, null, outs).findViewById(R.id.event_setting_item_switch).performClick();
        LOGIC_INT now = new LOGIC_INT();
        Logic.instance().getAlarmOut(did(1), now);
        assertEquals(mask.value ^ 2, now.value); // the device keeps output 2 switched
    }
}
