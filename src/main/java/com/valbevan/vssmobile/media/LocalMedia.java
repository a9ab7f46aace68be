package com.valbevan.vssmobile.media;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local album: the snapshots and recordings saved by MediaManager, newest first. */
public class LocalMedia {
    private static LocalMedia s_instance;
    private volatile List<String> m_pictures = new ArrayList<String>(), m_videos = new ArrayList<String>();

    public static synchronized LocalMedia getInstance(Context context) {
        if (s_instance == null) {
            if (MediaManager.m_context == null) MediaManager.m_context = context.getApplicationContext();
            s_instance = new LocalMedia();
        }
        return s_instance;
    }

    /** Rescans the picture and video folders. */
    public void ReloadLocalAlbum() {
        m_pictures = scan(MediaManager.PICTURE, ".png");
        m_videos = scan(MediaManager.VIDEO, ".mp4");
    }

    public void LoadLocalAlbum() {
        ReloadLocalAlbum();
    }

    /** Paths of the album's pictures, newest first. */
    public List<String> getPictureList() {
        return m_pictures;
    }

    /** Paths of the album's videos, newest first. */
    public List<String> getVideoList() {
        return m_videos;
    }

    // File names are time stamps, so reverse name order is newest first.
    private static List<String> scan(String dir, String ext) {
        List<String> list = new ArrayList<String>();
        File[] files = MediaManager.getDir(dir).listFiles();
        if (files == null) return list;
        Arrays.sort(files, Collections.reverseOrder());
        for (File f : files)
            if (f.isFile() && f.length() > 0 && f.getName().endsWith(ext)) list.add(f.getAbsolutePath());
        return list;
    }
}
