/*
 * Turns Annex-B access units into an MP4 file with one video track. On the first frame, write
 * creates the file and writes ftyp plus an mdat header whose size is left at zero. Each frame then
 * becomes one sample made of length-prefixed NAL units, while the first VPS, SPS and PPS are kept
 * and each sample's size and key-frame status are recorded. close patches the mdat size and
 * appends a moov box built from those lists; abort closes and deletes instead. The moov helpers
 * share m_b, so boxes must be opened and closed in nesting order.
 */
package com.valbevan.vssmobile.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one video track to an MP4 file (ftyp, mdat, and moov when closed). Frames are H.264
 * (encodeType 2) or H.265 (12) access units in Annex-B form, as the devices send them. The file is
 * created at the first frame; a file that got no picture is deleted on close. Not MediaMuxer: it
 * needs API 18 (minSdk is 16), and under Robolectric writes the raw samples with no MP4 structure.
 */
final class Mp4Writer {
    /**
     * Each sample lasts m_delta ticks of this 90 kHz clock; at 25 fps that is 90000 / 25 = 3600.
     */
    private static final int TIMESCALE = 90000;
    private final File m_file;
    private RandomAccessFile m_out;
    private boolean m_hevc;
    /**
     * Width, height and m_delta come from the first frame only.
     */
    private int m_width, m_height, m_delta;
    /**
     * File offset of the mdat header, 24 because the ftyp box comes before it; close writes the
     * box size here and stco points 8 bytes past it.
     */
    private long m_mdat;
    private byte[] m_vps, m_sps, m_pps;
    /**
     * m_sizes holds the byte size of each sample in order; m_sync holds the 1-based numbers of
     * key-frame samples, as stss expects.
     */
    private final List<Integer> m_sizes = new ArrayList<Integer>(), m_sync = new ArrayList<Integer>();
    private ByteBuffer m_b;

    Mp4Writer(File file) {
        m_file = file;
    }

    void write(byte[] data, int len, int width, int height, int fps, int encodeType) throws IOException {
        // The first frame fixes codec, size and rate for the whole file; later values are ignored.
        if (m_out == null) {
            m_hevc = encodeType == 12;
            m_width = width;
            m_height = height;
            m_delta = TIMESCALE / (fps > 0 ? fps : 25);
            m_out = new RandomAccessFile(m_file, "rw");
            // Truncates any file already at this path.
            m_out.setLength(0);
            // 24-byte ftyp: size, type, major brand isom, minor version 0x200, then compatible
            // brands isom and avc1 or hvc1.
            m_out.write(ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes()).putInt(0x200)
                    .put(("isom" + (m_hevc ? "hvc1" : "avc1")).getBytes()).array());
            m_mdat = m_out.getFilePointer();
            // mdat header with a zero size that close fills in.
            m_out.write(new byte[]{0, 0, 0, 0, 'm', 'd', 'a', 't'});
        }
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        boolean sync = false;
        // No start code at all: the buffer is one unit.
        for (int s = Math.max(next(data, 0, len), 0), e; s < len; s = e < 0 ? len : e) {
            // A unit runs from after one start code to before the next; e - 3 drops 00 00 01, and
            // the trim below drops the extra zero of a four-byte start code.
            e = next(data, s, len);
            int end = e < 0 ? len : e - 3;
            while (end > s && data[end - 1] == 0) end--;
            if (end <= s) continue;
            byte[] n = new byte[end - s];
            System.arraycopy(data, s, n, 0, n.length);
            // NAL type: H.265 bits 1-6 of the first byte, H.264 the low five bits; 0x67 gives 7
            // (SPS), 0x40 gives 32 (VPS).
            int t = m_hevc ? (n[0] >> 1) & 0x3f : n[0] & 0x1f;
            // Parameter sets go to the sample description, not the sample, and only the first of
            // each is kept; delimiters (35 or 9) are dropped.
            if (m_hevc && t == 32) { if (m_vps == null) m_vps = n; }
            else if (t == (m_hevc ? 33 : 7)) { if (m_sps == null) m_sps = n; }
            else if (t == (m_hevc ? 34 : 8)) { if (m_pps == null) m_pps = n; }
            else if (t != (m_hevc ? 35 : 9)) {
                // Key frame when any unit is an H.264 IDR (5) or an H.265 IRAP (16 to 21).
                sync |= m_hevc ? t >= 16 && t <= 21 : t == 5;
                addNal(sample, n);
            }
        }
        // A frame holding only parameter sets or delimiters adds no sample.
        if (sample.size() == 0) return;
        m_out.write(sample.toByteArray());
        m_sizes.add(sample.size());
        // After the add, the list size is this sample's 1-based number.
        if (sync) m_sync.add(m_sizes.size());
    }

    /** Position just after the next start code (00 00 01) at or after from, or -1. */
    private static int next(byte[] d, int from, int len) {
        for (int i = from; i + 2 < len; i++)
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) return i + 3;
        return -1;
    }

    private static void addNal(ByteArrayOutputStream out, byte[] n) {
        // write(int) keeps the low 8 bits, so these four calls give a big-endian 4-byte length.
        out.write(n.length >>> 24);
        out.write(n.length >>> 16);
        out.write(n.length >>> 8);
        out.write(n.length);
        out.write(n, 0, n.length);
    }

    /** Finishes the file; deletes it when it holds no playable picture. */
    void close() throws IOException {
        if (m_out == null) return;
        try {
            // Without a sample or the needed parameter sets no decoder configuration can be built.
            if (m_sizes.isEmpty() || m_sps == null || m_pps == null || (m_hevc && m_vps == null)) {
                m_out.close();
                m_file.delete();
                return;
            }
            long end = m_out.length();
            m_out.seek(m_mdat);
            // The mdat size counts its 8-byte header plus every sample.
            m_out.writeInt((int) (end - m_mdat));
            m_out.seek(end);
            m_out.write(moov());
        } finally {
            m_out.close();
        }
    }

    /**
     * Closes without writing moov and deletes the file; a close error is printed and the delete
     * still runs.
     */
    void abort() {
        try {
            if (m_out != null) m_out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_file.delete();
    }

    // ---- moov ----

    private int open(String type) {
        // Writes a zero size and the type; close(p) later stores the bytes written since p as the
        // size.
        int p = m_b.position();
        m_b.putInt(0).put(type.getBytes());
        return p;
    }

    /**
     * Full box: version 0 in the high byte, flags in the low 24 bits.
     */
    private int full(String type, int flags) {
        int p = open(type);
        m_b.putInt(flags);
        return p;
    }

    private void close(int p) {
        m_b.putInt(p, m_b.position() - p);
    }

    private void matrix() {
        m_b.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
    }

    private byte[] moov() {
        // Duration in ms, e.g. 250 samples × 3600 × 1000 / 90000 = 10000; the long keeps the
        // product from overflowing.
        int n = m_sizes.size(), ms = (int) ((long) n * m_delta * 1000 / TIMESCALE);
        // 8 bytes per sample cover its stsz entry and a possible stss entry.
        m_b = ByteBuffer.allocate(1024 + 8 * n + m_sps.length + m_pps.length + (m_vps == null ? 0 : m_vps.length));
        int moov = open("moov");
        int p = full("mvhd", 0);
        m_b.putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        matrix();
        m_b.put(new byte[24]).putInt(2);
        close(p);
        int trak = open("trak");
        p = full("tkhd", 3);
        m_b.putInt(0).putInt(0).putInt(1).putInt(0).putInt(ms).put(new byte[16]);
        matrix();
        m_b.putInt(m_width << 16).putInt(m_height << 16);
        close(p);
        int mdia = open("mdia");
        p = full("mdhd", 0);
        // 0x55c4 is the packed language code "und".
        m_b.putInt(0).putInt(0).putInt(TIMESCALE).putInt(n * m_delta).putShort((short) 0x55c4).putShort((short) 0);
        close(p);
        p = full("hdlr", 0);
        m_b.putInt(0).put("vide".getBytes()).put(new byte[12]).put("VideoHandler\0".getBytes());
        close(p);
        int minf = open("minf");
        p = full("vmhd", 1);
        m_b.put(new byte[8]);
        close(p);
        int dinf = open("dinf");
        p = full("dref", 0);
        m_b.putInt(1);
        // Flag 1: the media is in this same file.
        close(full("url ", 1));
        close(p);
        close(dinf);
        int stbl = open("stbl");
        p = full("stsd", 0);
        m_b.putInt(1);
        int entry = open(m_hevc ? "hvc1" : "avc1");
        m_b.put(new byte[6]).putShort((short) 1).put(new byte[16]).putShort((short) m_width).putShort((short) m_height)
                .putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1).put(new byte[32]).putShort((short) 0x18).putShort((short) -1);
        int c;
        if (m_hevc) {
            c = open("hvcC");
            // With emulation bytes removed, SPS bytes 3 to 14 are the 12 general profile, tier,
            // compatibility, constraint and level bytes hvcC copies.
            byte[] sps = unescape(m_sps);
            m_b.put((byte) 1).put(sps, 3, 12).putShort((short) 0xf000).put((byte) 0xfc).put((byte) 0xfd)
                    .put((byte) 0xf8).put((byte) 0xf8).putShort((short) 0).put((byte) 0x0f).put((byte) 3);
            for (byte[] ps : new byte[][]{m_vps, m_sps, m_pps})
                m_b.put((byte) (0x80 | (ps[0] >> 1) & 0x3f)).putShort((short) 1).putShort((short) ps.length).put(ps);
        } else {
            c = open("avcC");
            // Profile, compatibility and level are SPS bytes 1 to 3; 0xff declares 4-byte lengths,
            // 0xe1 one SPS.
            m_b.put((byte) 1).put(m_sps[1]).put(m_sps[2]).put(m_sps[3]).put((byte) 0xff).put((byte) 0xe1)
                    .putShort((short) m_sps.length).put(m_sps).put((byte) 1).putShort((short) m_pps.length).put(m_pps);
        }
        close(c);
        close(entry);
        close(p);
        p = full("stts", 0);
        m_b.putInt(1).putInt(n).putInt(m_delta);
        close(p);
        // stss is left out when every sample is a key frame, which means all are sync samples.
        if (m_sync.size() < n) {
            p = full("stss", 0);
            m_b.putInt(m_sync.size());
            for (int s : m_sync) m_b.putInt(s);
            close(p);
        }
        p = full("stsc", 0);
        // All n samples sit in one chunk, which stco places just after the mdat header.
        m_b.putInt(1).putInt(1).putInt(n).putInt(1);
        close(p);
        p = full("stsz", 0);
        m_b.putInt(0).putInt(n);
        for (int s : m_sizes) m_b.putInt(s);
        close(p);
        p = full("stco", 0);
        m_b.putInt(1).putInt((int) m_mdat + 8);
        close(p);
        close(stbl);
        close(minf);
        close(mdia);
        close(trak);
        close(moov);
        byte[] out = new byte[m_b.position()];
        System.arraycopy(m_b.array(), 0, out, 0, out.length);
        return out;
    }

    /**
     * Drops each 0x03 that follows two zero bytes, so 00 00 03 01 becomes 00 00 01.
     */
    private static byte[] unescape(byte[] n) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(n.length);
        for (int i = 0, zeros = 0; i < n.length; i++) {
            if (zeros >= 2 && n[i] == 3) {
                zeros = 0;
                continue;
            }
            o.write(n[i]);
            zeros = n[i] == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }
}
