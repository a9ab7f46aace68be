// Stand-in for the maker's logic layer (Logic: NAT server, device connections, live view,
// playback, talk, PTZ, alarm outputs, YUV/RGB conversion). It simulates the devices: one that is
// registered with DevicesManager with an address is online with 4 channels (multiPreview true);
// live play reports a playing state, then sends generated frames (5 a second, a moving bar)
// until stopped; every device has recorded the first 50 minutes of each past hour, which
// queryRecord lists and startPlayBack plays with each frame's LOGIC_TIME; talk answers 0 and sends
// silence; each device has 2 alarm outputs whose mask is kept; PTZ commands and remote keys are accepted; the
// conversions are real (BT.601). Callbacks come on worker threads. Server and device states go to
// the one LogicListener given to setLogicListener (core.ListenerManager). Video callbacks carry
// each frame as an H.264 key frame (encodeType 2), the decoder callbacks as I420 planes.
package com.valbevan.mobilelogic;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Logic {
    static final int CHANNELS = 4, ALARM_OUTS = 2, FPS = 5, REC_MINUTES = 50;
    private static final Logic s_instance = new Logic();
    private final ExecutorService m_events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "logic-events");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Stream> m_streams = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> m_alarmOut = new ConcurrentHashMap<>();
    private volatile LogicListener m_listener;
    private volatile LogicRealPlayListener m_realPlayListener;
    private volatile LogicTalkListener m_talkListener;
    private volatile LogicPlayBackListener m_playBackListener;
    private volatile String m_server;

    public static Logic instance() {
        return s_instance;
    }

    public void setLogicListener(LogicListener listener) {
        m_listener = listener;
    }

    public void setRealPlayListener(LogicRealPlayListener listener) {
        m_realPlayListener = listener;
    }

    public void setTalkListener(LogicTalkListener listener) {
        m_talkListener = listener;
    }

    public void setPlayBackListener(LogicPlayBackListener listener) {
        m_playBackListener = listener;
    }

    public void init(LOGIC_INIT_PARAM param) {
        m_server = param.server;
        refresh(false);
    }

    // Reports the server state and every registered device's state again.
    public void refresh(boolean force) {
        m_events.execute(() -> {
            LogicListener l = m_listener;
            if (l != null) l.onServerStateChange(getServerState());
        });
        for (int did : DevicesManager.instance().getDids()) postDeviceState(did);
    }

    void postDeviceState(final int did) {
        m_events.execute(() -> {
            LogicListener l = m_listener;
            if (l != null) l.onDeviceStateChange(did, getDeviceState(did));
        });
    }

    // Online once init has named a server; error 1 until then.
    public LOGIC_SERVER_STATE getServerState() {
        LOGIC_SERVER_STATE s = new LOGIC_SERVER_STATE();
        s.server = m_server;
        s.online = m_server != null && !m_server.isEmpty();
        s.error = s.online ? 0 : 1;
        return s;
    }

    public LOGIC_DEVICE_STATE getDeviceState(int did) {
        return deviceState(DevicesManager.instance().isOnline(did));
    }

    public LOGIC_DEVICE_STATE checkDevice(LOGIC_DEVICE_LOGIN_PARAM param, int timeout) {
        return deviceState(param.ip != null && !param.ip.isEmpty());
    }

    private static LOGIC_DEVICE_STATE deviceState(boolean online) {
        LOGIC_DEVICE_STATE s = new LOGIC_DEVICE_STATE();
        s.online = s.multiPreview = online;
        s.channels = online ? CHANNELS : 0;
        s.error = online ? 0 : -2;
        return s;
    }

    // 0 when the device is online and has the channel, else -2 (connection failed) or -5 (no video).
    private static int check(int did, int ch) {
        return !DevicesManager.instance().isOnline(did) ? -2 : ch < 0 || ch >= CHANNELS ? -5 : 0;
    }

    private static String key(String kind, int did, int ch, int stream) {
        return kind + did + "/" + ch + "/" + stream;
    }

    private void open(Stream s) {
        Stream old = m_streams.put(s.getName(), s);
        if (old != null) old.m_run = false;
        s.start();
    }

    private void close(String key) {
        Stream s = m_streams.remove(key);
        if (s != null) s.m_run = false;
    }

    // ---- live view ----

    public void startRealPlay(int did, int ch, int stream, boolean decode) {
        open(new RealPlay(did, ch, stream));
    }

    public void stopRealPlay(int did, int ch, int stream) {
        close(key("r", did, ch, stream));
    }

    public LOGIC_REALPLAY_STATE getRealPlayState(int did, int ch, int stream) {
        Stream s = m_streams.get(key("r", did, ch, stream));
        return s instanceof RealPlay ? ((RealPlay) s).m_state : new LOGIC_REALPLAY_STATE();
    }

    // Every frame is a complete picture (frameType 0), so there is nothing to force.
    public int forceIframe(int did, int ch, int stream) {
        return check(did, ch);
    }

    // Bytes per second sent since the stream started.
    public double getRealPlayFlux(int did, int ch, int stream) {
        Stream s = m_streams.get(key("r", did, ch, stream));
        if (!(s instanceof RealPlay)) return 0;
        RealPlay r = (RealPlay) s;
        return r.m_bytes * 1000.0 / Math.max(1, System.currentTimeMillis() - r.m_begin);
    }

    // ---- talk ----

    public void startTalk(int did) {
        open(new Talk(did));
    }

    public void stopTalk(int did) {
        close("t" + did);
    }

    // The device takes the audio while a talk session is open (0), else -1.
    public int sendTalkData(int did, byte[] data) {
        return m_streams.containsKey("t" + did) ? 0 : -1;
    }

    // ---- PTZ: accepted when the device and channel exist ----

    public int ptzControl(int did, int ch, int cmd, int speed) {
        return check(did, ch);
    }

    public int ptzCtrlCamera(int did, int ch, int cmd) {
        return check(did, ch);
    }

    public int ptzCallPreset(int did, int ch, int preset) {
        return check(did, ch);
    }

    public int ptzSetPreset(int did, int ch, int preset) {
        return check(did, ch);
    }

    public int ptzCtrlCreise(int did, int ch, int cruise, boolean start) {
        return check(did, ch);
    }

    public int ptzCtrlPattern(int did, int ch, int pattern, boolean start) {
        return check(did, ch);
    }

    // ---- remote control: key 1 Menu, 2 up, 3 down, 4 left, 5 right, 6 OK, 7 Back ----

    // 0 when the device is online, else -2; -1 for a key the device does not have.
    public int remoteControl(int did, int key) {
        return key < 1 || key > 7 ? -1 : check(did, 0);
    }

    // ---- alarm outputs: bit i of the mask is output i ----

    public int getAlarmOutCount(int did, LOGIC_INT out) {
        int err = check(did, 0);
        out.value = err == 0 ? ALARM_OUTS : 0;
        return err;
    }

    public int getAlarmOut(int did, LOGIC_INT io) {
        io.value = m_alarmOut.getOrDefault(did, 0);
        return check(did, 0);
    }

    public int setAlarmOut(int did, int mask) {
        int err = check(did, 0);
        if (err == 0) m_alarmOut.put(did, mask & ((1 << ALARM_OUTS) - 1));
        return err;
    }

    // ---- playback ----

    // Lists the recordings between start and end (at most up to now), then an empty list.
    public void queryRecord(final int did, final int ch, final int stream, LOGIC_TIME start, LOGIC_TIME end) {
        final long from = millis(start), to = Math.min(millis(end), System.currentTimeMillis());
        m_events.execute(() -> {
            ArrayList<LOGIC_RECORD_INFO> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(from);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            for (; check(did, ch) == 0 && c.getTimeInMillis() <= to; c.add(Calendar.HOUR_OF_DAY, 1)) {
                long s = Math.max(c.getTimeInMillis(), from), e = Math.min(c.getTimeInMillis() + REC_MINUTES * 60000L, to);
                if (s >= e) continue;
                LOGIC_RECORD_INFO r = new LOGIC_RECORD_INFO();
                r.start = time(s);
                r.end = time(e);
                list.add(r);
            }
            LogicPlayBackListener l = m_playBackListener;
            if (l == null) return;
            if (!list.isEmpty()) l.onQueryRecord(did, ch, stream, list);
            l.onQueryRecord(did, ch, stream, new ArrayList<LOGIC_RECORD_INFO>());
        });
    }

    // play false (cutting a clip) sends frames as fast as it can. Below 0 is a failure.
    public int startPlayBack(int did, int ch, int stream, LOGIC_TIME start, LOGIC_TIME end,
                             ArrayList<LOGIC_RECORD_INFO> records, boolean play) {
        int err = check(did, ch);
        if (err == 0) open(new PlayBack(did, ch, stream, millis(start), millis(end), play));
        return err;
    }

    public void stopPlayBack(int did, int ch, int stream) {
        close(key("p", did, ch, stream));
    }

    // code 0 play at normal speed, 1 pause, 2 slower, 3 faster, 4 as fast as possible; -1 when nothing plays.
    public int controlPlayBack(int did, int ch, int stream, int code) {
        Stream s = m_streams.get(key("p", did, ch, stream));
        if (!(s instanceof PlayBack)) return -1;
        PlayBack p = (PlayBack) s;
        if (code == 0) p.m_speed = 1;
        if (code == 0 || code == 1) p.m_paused = code == 1;
        else if (code == 2) p.m_speed = Math.max(p.m_speed / 2, 0.25);
        else if (code == 3) p.m_speed = Math.min(p.m_speed * 2, 16);
        else if (code == 4) p.m_fast = true;
        return 0;
    }

    public int seekPlayBack(int did, int ch, int stream, LOGIC_TIME time) {
        Stream s = m_streams.get(key("p", did, ch, stream));
        if (!(s instanceof PlayBack)) return -1;
        ((PlayBack) s).m_time.set(millis(time));
        return 0;
    }

    // A device records the first REC_MINUTES of every hour. Gives t when it is recorded, else the
    // start of the next recording, or -1 when that lies in the future.
    private static long recorded(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        if (c.get(Calendar.MINUTE) >= REC_MINUTES) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);
            t = c.getTimeInMillis();
        }
        return t <= System.currentTimeMillis() ? t : -1;
    }

    private static long millis(LOGIC_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        return c.getTimeInMillis();
    }

    private static LOGIC_TIME time(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        LOGIC_TIME t = new LOGIC_TIME();
        t.year = c.get(Calendar.YEAR);
        t.month = c.get(Calendar.MONTH) + 1;
        t.day = c.get(Calendar.DAY_OF_MONTH);
        t.hour = c.get(Calendar.HOUR_OF_DAY);
        t.minute = c.get(Calendar.MINUTE);
        t.second = c.get(Calendar.SECOND);
        return t;
    }

    // ---- conversions (BT.601, limited range; planes in I420 order) ----

    public byte[] yuv2rgb(byte[] y, byte[] u, byte[] v, int w, int h, int format) {
        return toRgb(y, u, v, w, h, false);
    }

    public byte[] yuv2rgb32(byte[] y, byte[] u, byte[] v, int w, int h) {
        return toRgb(y, u, v, w, h, false);
    }

    public byte[] yuv2rgb565(byte[] y, byte[] u, byte[] v, int w, int h) {
        return toRgb(y, u, v, w, h, true);
    }

    // 32-bit output is R,G,B,A bytes (ARGB_8888 in memory); 16-bit output is little-endian RGB_565.
    private static byte[] toRgb(byte[] y, byte[] u, byte[] v, int w, int h, boolean rgb565) {
        byte[] out = new byte[w * h * (rgb565 ? 2 : 4)];
        for (int j = 0, p = 0; j < h; j++)
            for (int i = 0; i < w; i++, p++) {
                int k = Math.min(j / 2 * (w / 2) + i / 2, u.length - 1);
                int c = 298 * ((y[p] & 0xff) - 16) + 128, d = (u[k] & 0xff) - 128, e = (v[k] & 0xff) - 128;
                int r = clamp((c + 409 * e) >> 8), g = clamp((c - 100 * d - 208 * e) >> 8), b = clamp((c + 516 * d) >> 8);
                if (rgb565) {
                    int s = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                    out[2 * p] = (byte) s;
                    out[2 * p + 1] = (byte) (s >> 8);
                } else {
                    out[4 * p] = (byte) r;
                    out[4 * p + 1] = (byte) g;
                    out[4 * p + 2] = (byte) b;
                    out[4 * p + 3] = (byte) 255;
                }
            }
        return out;
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : x > 255 ? 255 : x;
    }

    // rgba: R,G,B,A bytes (format 1, as Bitmap.copyPixelsToBuffer gives for ARGB_8888). Result:
    // Y (w*h), then U and V (w*h/4 each); a chroma sample is the top-left pixel of its 2x2 block.
    public byte[] rgb2yuv(byte[] rgba, int format, int w, int h) {
        int q = w * h / 4, cw = w / 2;
        byte[] out = new byte[w * h + 2 * q];
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++) {
                int p = j * w + i, r = rgba[4 * p] & 0xff, g = rgba[4 * p + 1] & 0xff, b = rgba[4 * p + 2] & 0xff;
                out[p] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (i % 2 == 0 && j % 2 == 0 && i / 2 < cw && j / 2 < h / 2) {
                    int k = w * h + j / 2 * cw + i / 2;
                    out[k] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[k + q] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        return out;
    }

    // ---- the simulated streams ----

    // A test picture: a grey ramp from top to bottom, a white bar 8 pixels further on each frame,
    // tinted per channel. Returns the Y, U and V planes.
    private static byte[][] frame(int w, int h, int ch, int n) {
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        int bar = n * 8 % w;
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                y[j * w + i] = (byte) (i >= bar && i < bar + 16 ? 235 : 16 + j * 160 / h);
        Arrays.fill(u, (byte) (98 + 20 * ch));
        Arrays.fill(v, (byte) (158 - 20 * ch));
        return new byte[][]{y, u, v};
    }

    // The frame as onRealPlayVideo/onPlayBackVideo carry it: an H.264 access unit in Annex-B form,
    // SPS, PPS and an IDR picture of I_PCM macroblocks (w and h are multiples of 16; idr_pic_id
    // alternates). No sample is 0 and no header has two zero bytes, so none needs escaping.
    private static byte[] h264(byte[][] f, int w, int h, int n) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{0, 0, 0, 1, 0x67, 66, (byte) 0xc0, 40}, 0, 8);
        bits(o, "11" + ue(2) + ue(1) + "0" + ue(w / 16 - 1) + ue(h / 16 - 1) + "11001");
        o.write(new byte[]{0, 0, 0, 1, 0x68}, 0, 5);
        bits(o, "11001110001110001");
        o.write(new byte[]{0, 0, 0, 1, 0x65}, 0, 5);
        for (int my = 0; my < h / 16; my++)
            for (int mx = 0; mx < w / 16; mx++) {
                bits(o, (my + mx == 0 ? "1" + ue(7) + "10000" + ue(n & 1) + "001" : "") + ue(25)); // slice header, I_PCM
                for (int j = 0; j < 16; j++) o.write(f[0], (my * 16 + j) * w + mx * 16, 16);
                for (int j = 0; j < 16; j++) o.write(f[1 + j / 8], (my * 8 + j % 8) * w / 2 + mx * 8, 8);
            }
        bits(o, "1");
        return o.toByteArray();
    }

    private static String ue(int v) {
        String b = Integer.toBinaryString(v + 1);
        return b.replace('1', '0').substring(1) + b;
    }

    // The bits ('0'/'1'), then 0 up to a whole byte.
    private static void bits(ByteArrayOutputStream o, String s) {
        for (s += "0000000"; s.length() >= 8; s = s.substring(8)) o.write(Integer.parseInt(s.substring(0, 8), 2));
    }

    private static LOGIC_VFRAME_INFO vframe(int w, int h, int n, long ms) {
        LOGIC_VFRAME_INFO f = new LOGIC_VFRAME_INFO();
        f.width = w;
        f.height = h;
        f.index = n;
        f.pts = n * (1000 / FPS);
        f.time = (int) (ms / 1000);
        f.fps = FPS;
        f.encodeType = 2;
        return f;
    }

    // One live stream, playback or talk session: a daemon thread named by its key, run until
    // m_run is cleared.
    private abstract static class Stream extends Thread {
        final int m_did, m_ch, m_stream, m_w, m_h;
        volatile boolean m_run = true;

        Stream(String key, int did, int ch, int stream) {
            super(key);
            setDaemon(true);
            m_did = did;
            m_ch = ch;
            m_stream = stream;
            m_w = stream == 0 ? 640 : 352;
            m_h = stream == 0 ? 480 : 288;
        }

        static void pause(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class RealPlay extends Stream {
        final LOGIC_REALPLAY_STATE m_state = new LOGIC_REALPLAY_STATE();
        final long m_begin = System.currentTimeMillis();
        volatile long m_bytes;

        RealPlay(int did, int ch, int stream) {
            super(key("r", did, ch, stream), did, ch, stream);
            m_state.error = check(did, ch);
            m_state.ok = m_state.start = m_state.error == 0;
        }

        @Override
        public void run() {
            report();
            for (int n = 0; m_state.ok && m_run; n++) {
                if (check(m_did, m_ch) != 0) { // the device was deleted
                    m_state.error = -2;
                    m_state.ok = m_state.start = false;
                    report();
                    break;
                }
                byte[][] f = frame(m_w, m_h, m_ch, n);
                LOGIC_VFRAME_INFO vf = vframe(m_w, m_h, n, System.currentTimeMillis());
                byte[] data = h264(f, m_w, m_h, n);
                m_bytes += data.length;
                LogicRealPlayListener l = m_realPlayListener;
                if (l != null) {
                    l.onRealPlayVideo(m_did, m_ch, m_stream, vf, data);
                    l.onRealPlayDecoderYUV(m_did, m_ch, m_stream, vf, f[0], f[1], f[2]);
                }
                pause(1000 / FPS);
            }
        }

        void report() {
            LogicRealPlayListener l = m_realPlayListener;
            if (l != null) l.onRealPlayStateChange(m_did, m_ch, m_stream, m_state);
        }
    }

    private class PlayBack extends Stream {
        final long m_end;
        final AtomicLong m_time;
        volatile double m_speed = 1;
        volatile boolean m_paused, m_fast;

        PlayBack(int did, int ch, int stream, long start, long end, boolean play) {
            super(key("p", did, ch, stream), did, ch, stream);
            m_time = new AtomicLong(start);
            m_end = end;
            m_fast = !play;
        }

        // Plays the recorded time from m_time to m_end, skipping the gaps, then sends an empty
        // frame. Each frame moves the clock 1/FPS s times the speed.
        @Override
        public void run() {
            for (int n = 0; m_run; n++) {
                if (m_paused) {
                    pause(100);
                    continue;
                }
                long t = m_time.get(), r = recorded(t);
                LogicPlayBackListener l = m_playBackListener;
                if (r < 0 || r > m_end) {
                    if (l != null) l.onPlayBackVideo(m_did, m_ch, m_stream, time(m_end), vframe(m_w, m_h, n, m_end), new byte[0]);
                    break;
                }
                byte[][] f = frame(m_w, m_h, m_ch, (int) (r / (1000 / FPS) % 100000));
                LOGIC_VFRAME_INFO vf = vframe(m_w, m_h, n, r);
                if (l != null) {
                    l.onPlayBackVideo(m_did, m_ch, m_stream, time(r), vf, h264(f, m_w, m_h, n));
                    l.onPlayBackDecoderYUV(m_did, m_ch, m_stream, time(r), vf, f[0], f[1], f[2]);
                }
                m_time.compareAndSet(t, r + (long) (1000 / FPS * m_speed)); // a seek in between wins
                pause(m_fast ? 20 : 1000 / FPS);
            }
            m_streams.remove(getName(), this);
        }
    }

    private class Talk extends Stream {
        Talk(int did) {
            super("t" + did, did, 0, 0);
        }

        // 640 bytes of silence every 40 ms (8 kHz, 16-bit mono).
        @Override
        public void run() {
            int err = DevicesManager.instance().isOnline(m_did) ? 0 : -2;
            LogicTalkListener l = m_talkListener;
            if (l != null) l.onTalkResult(m_did, err);
            while (err == 0 && m_run) {
                l = m_talkListener;
                if (l != null) l.onTalkAudio(m_did, new LOGIC_AFRAME_INFO(), new byte[640]);
                pause(40);
            }
        }
    }
}
