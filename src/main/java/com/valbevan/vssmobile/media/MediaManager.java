package com.valbevan.vssmobile.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.valbevan.mobilelogic.Logic;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.decoder.H264Dec;
import com.valbevan.vssmobile.utils.BitmapUtils;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;

/**
 * Local media files: the temp folder, snapshots (album pictures), local recordings (MP4, album
 * videos) and pictures of the current frame. Folders live under the app's external files folder
 * (internal when there is none). Before the constructor has run, the application is the Context.
 */
public class MediaManager {
    static final String TEMP = "temp", PICTURE = "picture", VIDEO = "video", THUMBNAIL = "thumbnail";
    static Context m_context;
    private static final Object m_recordLock = new Object();
    private static Mp4Writer m_recorder;
    private static String m_videoPath = "";

    public MediaManager(Context context) {
        m_context = context.getApplicationContext();
        for (String d : new String[]{TEMP, PICTURE, VIDEO, THUMBNAIL}) getDir(d);
    }

    static File getDir(String name) {
        Context c = m_context != null ? m_context : VSSApplication.getInstance();
        File root = c.getExternalFilesDir(null);
        File dir = new File(root != null ? root : c.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    private static String newName(String ext) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ext;
    }

    public static String getTempPath() {
        return getDir(TEMP).getAbsolutePath();
    }

    /** Saves a snapshot as a PNG in the album's picture folder. */
    public static void savePicture(Bitmap bitmap) {
        try {
            BitmapUtils.saveBitmap(bitmap, new File(getDir(PICTURE), newName(".png")).getPath());
        } catch (IOException e) {
            LogUtil.e("MediaManager", "savePicture: " + e);
        }
    }

    /** The picture of decoded I420 planes, or null when there is none yet. */
    public static Bitmap getScreenBitmap(Lock lock, long decoder, byte[] y, byte[] u, byte[] v, int width, int height,
                                         int[] param, int isP2P, byte[] imageData, int len) {
        int n = width * height;
        if (y == null || u == null || v == null || n <= 0 || y.length < n || u.length < n / 4 || v.length < n / 4) return null;
        lock.lock();
        try {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.copyPixelsFromBuffer(ByteBuffer.wrap(Logic.instance().yuv2rgb32(y, u, v, width, height)));
            return b;
        } finally {
            lock.unlock();
        }
    }

    /** Hardware path: the key frame is decoded in software; null when nothing was decoded. */
    public static Bitmap getScreenBitmap(Lock lock, long decoder, byte[] iFrame, int width, int height, int isP2P,
                                         byte[] imageData, int len) {
        int n = width * height;
        if (iFrame == null || n <= 0) return null;
        byte[] y = new byte[n], u = new byte[n / 4], v = new byte[n / 4];
        int[] param = new int[4];
        int ret;
        lock.lock();
        try {
            ret = H264Dec.DecoderNalV4(decoder, iFrame, iFrame.length, width, height, 2, 0, param, y, u, v);
        } finally {
            lock.unlock();
        }
        return ret == -1 ? null : getScreenBitmap(lock, decoder, y, u, v, width, height, param, isP2P, imageData, len);
    }

    /**
     * Opens a new recording (finishing one still open). type is not needed: every pushed frame
     * says what it is. The file appears with the first frame pushed.
     */
    public static void startRecord(int type) {
        synchronized (m_recordLock) {
            stopRecord();
            m_videoPath = new File(getDir(VIDEO), newName(".mp4")).getAbsolutePath();
            DataCenter.filepath = m_videoPath;
            m_recorder = new Mp4Writer(new File(m_videoPath));
        }
    }

    /** Appends one frame: 0 when taken, 1 for the empty frame that ends a clip, -1 otherwise. */
    public static int pushRecordData(byte[] data, int len, int width, int height, int fps, int encodeType) {
        synchronized (m_recordLock) {
            if (m_recorder == null) return -1;
            if (data == null || len <= 0) return 1;
            try {
                m_recorder.write(data, len, width, height, fps, encodeType);
                return 0;
            } catch (IOException e) {
                LogUtil.e("MediaManager", "pushRecordData: " + e);
                return -1;
            }
        }
    }

    /** Finishes the recording; a recording that got no picture leaves no file. */
    public static void stopRecord() {
        synchronized (m_recordLock) {
            if (m_recorder == null) return;
            try {
                m_recorder.close();
            } catch (IOException e) {
                LogUtil.e("MediaManager", "stopRecord: " + e);
            }
            m_recorder = null;
        }
    }

    /** The current or last recording's path (also DataCenter.filepath). */
    public static String getVideoPath() {
        return m_videoPath;
    }

    /** Deletes a video; when it is the open recording, that recording is dropped. */
    public static void deleteVideo(String path) {
        synchronized (m_recordLock) {
            if (m_recorder != null && path.equals(m_videoPath)) {
                m_recorder.abort();
                m_recorder = null;
            }
            new File(path).delete();
        }
    }
}
