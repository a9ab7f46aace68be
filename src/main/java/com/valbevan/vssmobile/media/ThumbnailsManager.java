package com.valbevan.vssmobile.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.valbevan.vssmobile.utils.BitmapUtils;
import com.valbevan.vssmobile.utils.LogUtil;

import java.io.File;

/**
 * Thumbnails (PNG) in one folder: a channel's last picture under "<device key>_<channel>.png"
 * (the key is the djLsh or the uuid; 12 and "12" name the same file), and event pictures under
 * their own file name. The paths are given whether or not the file exists.
 */
public class ThumbnailsManager {
    public ThumbnailsManager(Context context) {
        if (MediaManager.m_context == null) MediaManager.m_context = context.getApplicationContext();
        MediaManager.getDir(MediaManager.THUMBNAIL);
    }

    public static void saveThumbnails(Bitmap bitmap, int djLsh, int channel) {
        saveThumbnails(bitmap, String.valueOf(djLsh), channel);
    }

    public static void saveThumbnails(Bitmap bitmap, String id, int channel) {
        saveThumbnails(bitmap, name(id, channel));
    }

    /** Written to a temporary file first, so a reader never sees half a picture. */
    public static void saveThumbnails(Bitmap bitmap, String fileName) {
        File f = new File(getThumbnailpath(fileName)), tmp = new File(f.getPath() + "." + Thread.currentThread().getId());
        try {
            BitmapUtils.saveBitmap(bitmap, tmp.getPath());
            if (tmp.exists() && !tmp.renameTo(f)) tmp.delete();
        } catch (Exception e) {
            tmp.delete();
            LogUtil.e("ThumbnailsManager", "saveThumbnails: " + e);
        }
    }

    public static String getThumbnailpath(String uuid, int channel) {
        return getThumbnailpath(name(uuid, channel));
    }

    public static String getThumbnailpath(int djLsh, int channel) {
        return getThumbnailpath(name(String.valueOf(djLsh), channel));
    }

    /** A full path is taken by its file name, so it names the same file as the bare name. */
    public static String getThumbnailpath(String fileName) {
        return new File(MediaManager.getDir(MediaManager.THUMBNAIL), new File(fileName).getName()).getAbsolutePath();
    }

    private static String name(String id, int channel) {
        return String.valueOf(id).replaceAll("[^\\w.-]", "_") + "_" + channel + ".png";
    }
}
