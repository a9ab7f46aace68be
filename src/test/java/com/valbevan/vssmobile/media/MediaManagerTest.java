package com.valbevan.vssmobile.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.valbevan.vssmobile.VssTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

@RunWith(VssTestRunner.class)
public class MediaManagerTest {
    private Bitmap m_bmp;

    @Before
    public void setUp() {
        new MediaManager(RuntimeEnvironment.getApplication());
        m_bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        m_bmp.eraseColor(Color.RED);
    }

    // A channel thumbnail saved under the djLsh as int is found under it as a String (the live
    // view saves one form, the device list reads the other); an event picture saved under its full
    // path (the share path) is found by its bare name (the event detail) and the reverse.
    @Test
    public void thumbnailsFoundByKey() throws Exception {
        ThumbnailsManager.saveThumbnails(m_bmp, 12, 1);
        String path = ThumbnailsManager.getThumbnailpath("12", 1);
        assertEquals(path, ThumbnailsManager.getThumbnailpath(12, 1));
        assertEquals(64, decode(path).getWidth());
        String name = "ABC_2017-05-01 10_00_00_0.png";
        String full = ThumbnailsManager.getThumbnailpath(name);
        ThumbnailsManager.saveThumbnails(m_bmp, full);
        assertEquals(full, ThumbnailsManager.getThumbnailpath(full));
        assertEquals(48, decode(ThumbnailsManager.getThumbnailpath(name)).getHeight());
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
