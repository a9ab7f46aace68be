package com.valbevan.vssmobile.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.valbevan.mobilelogic.DevicesManager;
import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_DEVICE_LOGIN_PARAM;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.utils.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    // A snapshot joins the local album, newest first.
    @Test
    public void snapshotJoinsAlbum() throws Exception {
        LocalMedia album = LocalMedia.getInstance(RuntimeEnvironment.getApplication());
        album.ReloadLocalAlbum();
        int before = album.getPictureList().size();
        MediaManager.savePicture(m_bmp);
        album.ReloadLocalAlbum();
        assertEquals(before + 1, album.getPictureList().size());
        assertEquals(64, decode(album.getPictureList().get(0)).getWidth());
    }

    // Live frames pushed as RealPlayerActivity.onRealPlayVideo does leave an MP4 whose boxes hold
    // one avc1 track with its avcC, one IDR sample per frame, all inside mdat.
    @Test
    public void recordingLeavesMp4() throws Exception {
        LOGIC_DEVICE_LOGIN_PARAM p = new LOGIC_DEVICE_LOGIN_PARAM();
        p.protocol = 1;
        p.ip = "UUID-REC";
        DevicesManager.instance().addDevice("7", p);
        int did = DevicesManager.instance().getDid("7");
        final AtomicInteger pushed = new AtomicInteger();
        Logic.instance().setRealPlayListener(new LogicRealPlayListener() {
            public void onRealPlayStateChange(int did, int ch, int st, LOGIC_REALPLAY_STATE s) {
            }

            public void onRealPlayVideo(int did, int ch, int st, LOGIC_VFRAME_INFO f, byte[] data) {
                synchronized (pushed) {
                    if (MediaManager.pushRecordData(data, data.length, f.width, f.height, f.fps, f.encodeType) == 0) {
                        pushed.incrementAndGet();
                    }
                }
            }

            public void onRealPlayDecoderYUV(int did, int ch, int st, LOGIC_VFRAME_INFO f, byte[] y, byte[] u, byte[] v) {
            }

            public void onRealPlayAudio(int did, int ch, int st, LOGIC_AFRAME_INFO f, byte[] data) {
            }
        });
        MediaManager.startRecord(0);
        Logic.instance().startRealPlay(did, 0, 1, true);
        for (long end = System.currentTimeMillis() + 20000; pushed.get() < 3 && System.currentTimeMillis() < end; ) {
            AppLauncher.idle(100);
        }
        int n;
        synchronized (pushed) {
            MediaManager.stopRecord();
            n = pushed.get();
        }
        Logic.instance().stopRealPlay(did, 0, 1);
        assertTrue(n >= 3);
        assertEquals(MediaManager.getVideoPath(), DataCenter.filepath);

        ByteBuffer f = ByteBuffer.wrap(Files.readAllBytes(Paths.get(DataCenter.filepath)));
        Map<String, Integer> box = new HashMap<String, Integer>();
        walk(f, 0, f.limit(), box);
        assertEquals(0, (int) box.get("ftyp"));
        int avcC = box.get("avcC"), stsz = box.get("stsz"), stco = box.get("stco"), mdat = box.get("mdat");
        assertTrue(box.containsKey("avc1") && box.containsKey("moov"));
        assertEquals(0x67, f.get(avcC + 16));
        assertEquals(0x68, f.get(avcC + 19 + f.getShort(avcC + 14)));
        assertEquals(n, f.getInt(stsz + 16));
        assertEquals(n, f.getInt(box.get("stts") + 16));
        int at = f.getInt(stco + 16);
        assertEquals(mdat + 8, at);
        for (int i = 0; i < n; i++) {
            int size = f.getInt(stsz + 20 + 4 * i);
            assertEquals(size - 4, f.getInt(at));
            assertEquals(0x65, f.get(at + 4));
            at += size;
        }
        assertEquals(mdat + f.getInt(mdat), at);
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    // Records each box's offset by type, descending into the containers down to avc1.
    private static void walk(ByteBuffer f, int from, int to, Map<String, Integer> box) {
        for (int p = from; p < to; ) {
            int size = f.getInt(p);
            String type = new String(f.array(), p + 4, 4);
            assertTrue(type, size >= 8 && p + size <= to);
            box.put(type, p);
            int head = "moov trak mdia minf stbl".contains(type) ? 8 : type.equals("stsd") ? 16 : type.equals("avc1") ? 86 : 0;
            if (head > 0) walk(f, p + head, p + size, box);
            p += size;
        }
    }
}
