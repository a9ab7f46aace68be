/*
 * Robolectric tests of the playback screen: setUp opens replay from the home screen and picks
 * channel 2 of the group "cam1" through the channel picker, and tearDown leaves through the
 * navigation bar's back button. The static helpers read the date label, drag the time axis, pick
 * dates and tap picker rows, and the tests build on them. The device answers asynchronously, so
 * checks poll with LiveViewTest.until instead of asserting at once. The shown time comes from the
 * date label, so tests that compare times depend on its "date time" layout.
 */
package com.valbevan.vssmobile.playview;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalTime;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static com.valbevan.vssmobile.playview.LiveViewTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback by time, reached from the home screen, against the device stand-in. */
@RunWith(VssTestRunner.class)
public class PlaybackTest {
    /**
     * The playback activity opened in setUp; each test uses it and tearDown closes it.
     */
    Activity m_play;

    /** The channel picker, opened with the given button: opens the recorder's group, taps the channel. */
    static void pick(Activity bp, View button, int channel) throws Exception {
        // The click starts the picker, and AppLauncher.next fetches the activity it started.
        button.performClick();
        Activity picker = AppLauncher.next(3000);
        ExpandableListView list = picker.findViewById(R.id.devslist_manage_devslist_refreshview);
        // The channel row is tried first, and the group is tapped only when that row is not laid
        // out; tapping a group that is already open would close it again.
        if (!tapRow(list, "Channel " + channel)) { // the picker keeps groups open
            tapRow(list, "cam1");
            tapRow(list, "Channel " + channel);
        }
        // Hands the picker's result back to the screen that opened it.
        LiveViewTest.result(picker, bp);
    }

    /**
     * Only rows currently laid out (getChildCount) are searched. A row matches by the label of
     * either a group cell or a channel cell; the first match is clicked and gives true, while a
     * collapsed group hiding the row gives false.
     */
    static boolean tapRow(ExpandableListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.device_manage_devslist_cell_txtlabel) != null && label.equals(text(v, R.id.device_manage_devslist_cell_txtlabel))
                    || v.findViewById(R.id.home_devslist_channel_cell_txtlabel) != null && label.equals(text(v, R.id.home_devslist_channel_cell_txtlabel))) {
                // performItemClick takes the flat list position, not the child index, so the
                // visible row is mapped back to its position first.
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                AppLauncher.idle(300);
                return true;
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The playing time shown, "HH:mm:ss". */
    static String time(Activity a) {
        // The label is "yyyy-MM-dd HH:mm:ss"; dropping the first 11 characters (date plus space)
        // leaves, for example, "01:00:07".
        return text(a, R.id.backplayer_date_tv).substring(11);
    }

    static int secs(Activity a) {
        // Seconds since midnight, e.g. "01:00:07" gives 3607.
        return LocalTime.parse(time(a)).toSecondOfDay();
    }

    /** Drags the time axis to later times, 120 dp an hour. */
    static void drag(Activity bp, int hours) {
        View axis = bp.findViewById(R.id.time_horizontal_activity_backplayer);
        // At density 2, one hour is 120 × 2 = 240 px.
        float px = hours * 120 * bp.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The move and the up are sent only if the axis took the down. The finger moves left from
        // x = 200 by px, which scrolls the axis to later times.
        if (axis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 40, 0))) {
            axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 200 - px, 40, 0));
            axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 200 - px, 40, 0));
        }
    }

    static void pickDate(Activity bp, Calendar day) {
        click(bp, R.id.backplayer_date_tv);
        // The latest dialog is the date picker that the click on the date label opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Before
    public void setUp() throws Exception {
        Activity home = LiveViewTest.home();
        SettingInfo set = SettingDBManager.getItem();
        // Stored before replay opens, so the snapshot test can find the gallery insert.
        set.setSaveAlbum(1); // snapshots also go to the gallery
        SettingDBManager.updateItem(set);
        click(home, R.id.main_replay);
        m_play = AppLauncher.next(3000);
        LiveViewTest.glThread(m_play.getWindow().getDecorView());
        // The tests expect this channel: the first one asserts "cam1[Channel2]".
        pick(m_play, m_play.findViewById(R.id.backplayer_add), 2);
    }

    @After
    public void tearDown() {
        back(m_play); // stops the playback, which would go on into the next test
    }

    /**
     * BackPlayerActivity uses navigation_backplayer; any other activity is treated as the live
     * player.
     */
    static void back(Activity a) {
        ((DeviceUINavigationBar) a.findViewById(a instanceof BackPlayerActivity ? R.id.navigation_backplayer : R.id.navigation_realplayer))
                .getBtn_left().performClick();
        AppLauncher.idle(300);
    }

    @Test
    public void playTheDayOnTheTimeAxis() throws Exception {
        Activity bp = m_play;
        assertEquals("cam1[Channel2]", text(bp, R.id.backplayer_deviceinfo_txt));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(bp, day); // yesterday
        // %tF gives "yyyy-MM-dd". The trailing "00:00:0" accepts any of the first ten seconds of
        // the day.
        String first = String.format("%tF 00:00:0", day); // from the day's first recording
        assertTrue(LiveViewTest.until(() -> text(bp, R.id.backplayer_date_tv).startsWith(first)));
        // the day's recordings (the first 50 minutes of every hour) on the time axis
        Canvas c = new Canvas(Bitmap.createBitmap(320, 80, Bitmap.Config.ARGB_8888));
        bp.findViewById(R.id.time_horizontal_activity_backplayer).draw(c);
        // One drawn rectangle per recorded hour, 24 for the day.
        assertEquals(24, shadowOf(c).getRectPaintHistoryCount());

        // Pause toggles: the first click holds the time still for 1.5 s, and the second lets it
        // move on.
        click(bp, R.id.backview_control_pause);
        String paused = time(bp);
        AppLauncher.idle(1500);
        assertEquals(paused, time(bp));
        click(bp, R.id.backview_control_pause);
        AppLauncher.idle(1500);
        assertNotEquals(paused, time(bp));
        click(bp, R.id.backview_control_slow);
        assertEquals("Slow", text(bp, R.id.backplayer_player_speed));
        // From Slow, two fast steps are needed before the label reads Fast.
        click(bp, R.id.backview_control_fast);
        click(bp, R.id.backview_control_fast);
        assertEquals("Fast", text(bp, R.id.backplayer_player_speed));
        int fast = secs(bp); // the device plays twice as fast: 7 s within 5 s
        assertTrue(LiveViewTest.until(() -> secs(bp) - fast >= 7));

        drag(bp, 1); // playback goes on from 01:00
        assertTrue(LiveViewTest.until(() -> time(bp).startsWith("01:00:")));

        // Changing the channel restarts at 00:00 and resets the speed to Play.
        pick(bp, ((DeviceUINavigationBar) bp.findViewById(R.id.navigation_backplayer)).getBtn_right(), 3); // another channel, at normal speed
        assertEquals("cam1[Channel3]", text(bp, R.id.backplayer_deviceinfo_txt));
        assertTrue(LiveViewTest.until(() -> time(bp).startsWith("00:00:0")));
        assertEquals("Play", text(bp, R.id.backplayer_player_speed));
        click(bp, R.id.backview_control_fast);
        assertEquals("Fast", text(bp, R.id.backplayer_player_speed));
        // A clone, so that day keeps yesterday for the last pick below.
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(bp, before); // another date, at normal speed
        assertTrue(LiveViewTest.until(() -> text(bp, R.id.backplayer_date_tv).startsWith(String.format("%tF 00:00:0", before))));
        assertEquals("Play", text(bp, R.id.backplayer_player_speed));
        click(bp, R.id.backview_control_fast);
        assertEquals("Fast", text(bp, R.id.backplayer_player_speed));

        // Playback is at 00:00 of the day before yesterday, and 72 hours later is 00:00 tomorrow.
        drag(bp, 72); // into tomorrow, not recorded yet; then a date from the picker plays that date
        assertTrue(LiveViewTest.until(() -> "No recordings found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        pickDate(bp, day);
        assertTrue(LiveViewTest.until(() -> text(bp, R.id.backplayer_date_tv).startsWith(first)));
    }

    @Test
    public void snapshotRecordAndCutAClip() throws Exception {
        Activity bp = m_play;
        // Files go under the parent of the temp path, snapshots in its "picture" folder.
        File album = new File(MediaManager.getTempPath()).getParentFile();
        click(bp, R.id.backview_control_photo);
        assertTrue(LiveViewTest.until(() -> new File(album, "picture").list().length > 0));
        File[] pics = new File(album, "picture").listFiles();
        assertEquals(1, pics.length);
        // 640 × 480 pixels, read once for the width and once for the height.
        assertEquals(640 * 480, ImageIO.read(pics[0]).getWidth() * ImageIO.read(pics[0]).getHeight()); // the main stream
        // The first insert targets external images because setUp turned saveAlbum on.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(bp.getContentResolver()).getInsertStatements().get(0).getUri()); // and the gallery

        click(bp, R.id.backview_control_record);
        back(bp); // refused while recording: the screen stays and plays on
        AppLauncher.idle(1500);
        click(bp, R.id.backview_control_record);
        // After 1.5 s of recording at least 5 frames are expected.
        assertTrue(LiveViewTest.mp4Frames(new File(MediaManager.getVideoPath())) >= 5);
        String recording = MediaManager.getVideoPath();

        // Read before cutting, because the clip's start is bounded by the start of the day.
        int at = secs(bp); // the day's first recording plays from 00:00:00
        click(bp, R.id.backview_control_cut); // 5 s before (not before the day) and after, from the main stream
        assertTrue(LiveViewTest.until(() -> !bp.findViewById(R.id.framelayout_cut_activity_backplayer).isShown()));
        // The cut writes a new video file, so the path moves off the recording.
        assertNotEquals(recording, MediaManager.getVideoPath());
        // With at = 3 the bound is 5 × (3 + 5) − 2 = 38 frames; with at ≥ 5 it is 48.
        assertTrue(LiveViewTest.mp4Frames(new File(MediaManager.getVideoPath())) >= 5 * (Math.min(at, 5) + 5) - 2); // 5 a second
    }

    @Test
    public void streamSwitchNeedsADeviceAndWaitsOneAndAHalfSeconds() throws Exception {
        int did = LiveViewTest.did(1);
        // Before the switch, the call with third argument 0 returns 0. After it, the call with 1
        // returns 0, and 1000 ms later the call with 0 returns −1, so the second click did not
        // switch back.
        assertTrue(LiveViewTest.until(() -> Logic.instance().controlPlayBack(did, 1, 0, 0) == 0));
        m_play.findViewById(R.id.backview_control_stream).performClick(); // to the sub stream
        // The second click comes within the 1.5 s wait and is ignored.
        click(m_play, R.id.backview_control_stream); // again at once: ignored
        assertTrue(LiveViewTest.until(() -> Logic.instance().controlPlayBack(did, 1, 1, 0) == 0));
        AppLauncher.idle(1000);
        assertEquals(-1, Logic.instance().controlPlayBack(did, 1, 0, 0));

        // no channel chosen yet: no record query, no waiting dialog
        Activity none = Robolectric.buildActivity(BackPlayerActivity.class,
                new Intent().putExtra("isFromActivity", "EventDetailActivity")).setup().get();
        // The last dialog is remembered, so that any dialog opened by the click would differ from
        // it.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(none, R.id.backview_control_stream);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
