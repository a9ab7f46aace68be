/*
 * Covers the local album opened from home, filled with files written through MediaManager. A saved
 * picture shows in a dialog, and a recording starts the MediaPlayer activity with the video and
 * thumbnail paths as extras. The player reports deletions and missing files back through its
 * activity result, and answer hands that result to the album, which then updates its grid and
 * toasts. Files are created before album() is called, so the grid lists them from the start.
 */
package com.valbevan.vssmobile.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.utils.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The local album from home, with the snapshots and recordings the players saved. */
@RunWith(VssTestRunner.class)
public class LocalAlbumActivityTest {
    private MainActivity m_home;

    @Before
    public void home() throws Exception {
        m_home = AppLauncher.localHome();
    }

    /** A recording of two H.264 frames (SPS, PPS, IDR slice), as a player saves it. */
    private static String record() {
        // Two identical frames are pushed between start and stop. The file's path is read only
        // after stopRecord.
        MediaManager.startRecord(0);
        byte[] frame = {0, 0, 1, 0x67, 66, 0, 10, 0, 0, 1, 0x68, 1, 0, 0, 1, 0x65, 1};
        MediaManager.pushRecordData(frame, frame.length, 16, 16, 25, 2);
        MediaManager.pushRecordData(frame, frame.length, 16, 16, 25, 2);
        MediaManager.stopRecord();
        return MediaManager.getVideoPath();
    }

    /**
     * A fresh album screen each time, from the home screen's media button.
     */
    private LocalAlbumActivity album() throws Exception {
        m_home.findViewById(R.id.main_media).performClick();
        return (LocalAlbumActivity) AppLauncher.next(1000);
    }

    /**
     * Grid items are file path strings. The first one ending in suffix wins, and -1 means none
     * matched.
     */
    private static int indexOf(GridView grid, String suffix) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((String) grid.getAdapter().getItem(i)).endsWith(suffix)) return i;
        return -1;
    }

    private static Activity open(GridView grid, int i) throws Exception {
        // Position and id are both i. A null result means the tap started no activity.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return AppLauncher.next(500);
    }

    /** What the player answers goes back to the album, as Android delivers it. */
    private static void answer(LocalAlbumActivity album, MediaPlayer player) {
        // The player must already be finishing. Otherwise its result code and intent are not final
        // yet.
        AppLauncher.idle(100);
        assertTrue(player.isFinishing());
        shadowOf(album).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        AppLauncher.idle(100);
    }

    @Test
    public void pictureOpensAndVideoIsDeleted() throws Exception {
        MediaManager.savePicture(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        String video = record();
        LocalAlbumActivity a = album();
        GridView grid = (GridView) a.findViewById(R.id.localalbum_grid);
        // One PNG and one MP4, so two grid items.
        assertEquals(2, grid.getAdapter().getCount());

        // A picture starts no activity; it shows in a dialog instead.
        assertNull(open(grid, indexOf(grid, ".png")));
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        picture.dismiss();

        MediaPlayer player = (MediaPlayer) open(grid, indexOf(grid, ".mp4"));
        assertEquals(video, player.getIntent().getStringExtra("videoPath"));
        String thumbnail = player.getIntent().getStringExtra("imgPath");
        // The album makes it with ThumbnailUtils on a device; the host has no video decoder.
        ThumbnailsManager.saveThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), thumbnail);
        // The thumbnail has to exist for the check below to prove the delete removes it.
        assertTrue(new File(thumbnail).exists());
        player.findViewById(R.id.media_delete).performClick();
        // The delete needs confirming in an alert before the player finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(a, player);
        assertFalse(new File(video).exists());
        assertFalse(new File(thumbnail).exists());
        // Both files are gone, and the grid drops from 2 items to 1.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(a.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingVideoIsReported() throws Exception {
        String video = record();
        LocalAlbumActivity a = album();
        GridView grid = (GridView) a.findViewById(R.id.localalbum_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The file goes away while the album is open.
        assertTrue(new File(video).delete());
        // The player still starts even though its file is gone, and reports the absence itself.
        MediaPlayer player = (MediaPlayer) open(grid, 0);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.file_no_exists), shadowOf(missing).getMessage().toString());
        // Acknowledging the alert finishes the player with a result that makes the album toast and
        // drop the entry, so the grid goes from 1 item to 0.
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(a, player);
        assertEquals(a.getString(R.string.file_no_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
