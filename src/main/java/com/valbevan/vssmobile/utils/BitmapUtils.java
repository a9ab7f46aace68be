package com.valbevan.vssmobile.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Writes bm as a PNG to path, creating its folder; nothing for a bitmap that did not decode. */
    public static void saveBitmap(Bitmap bm, String path) throws IOException {
        if (bm == null) return;
        File f = new File(path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
