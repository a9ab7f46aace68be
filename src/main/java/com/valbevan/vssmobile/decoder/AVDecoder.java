package com.valbevan.vssmobile.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoder (MediaCodec) that renders straight onto a Surface. The size given is a
 * placeholder; the codec takes the real one from the stream. The constructor throws when no codec
 * can be configured on the surface (for example one that EGL already draws on).
 */
public class AVDecoder {
    private MediaCodec m_codec;
    private boolean m_isStart;
    private long m_pts;
    private final MediaCodec.BufferInfo m_info = new MediaCodec.BufferInfo();

    public AVDecoder(Surface surface, int width, int height) throws IOException {
        m_codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        try {
            m_codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height), surface, null, 0);
            m_codec.start();
        } catch (RuntimeException e) {
            m_codec.release();
            throw e;
        }
        m_isStart = true;
    }

    public synchronized boolean isCanDecode() {
        return m_codec != null && m_isStart;
    }

    /** Queues one Annex-B frame and renders every picture the codec has ready. False when dropped. */
    @SuppressWarnings("deprecation")
    public synchronized boolean offerDecoder(byte[] data, int len) {
        if (!isCanDecode()) return false;
        try {
            int in = m_codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer b = m_codec.getInputBuffers()[in];
                b.clear();
                if (len > b.remaining()) {
                    m_codec.queueInputBuffer(in, 0, 0, m_pts, 0);
                    return false;
                }
                b.put(data, 0, len);
                m_codec.queueInputBuffer(in, 0, len, m_pts += 40000, 0);
            }
            for (int out; (out = m_codec.dequeueOutputBuffer(m_info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                if (out >= 0) m_codec.releaseOutputBuffer(out, true);
            }
            return in >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public synchronized void stopDecoder() {
        if (!m_isStart) return;
        m_isStart = false;
        try {
            m_codec.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        if (m_codec == null) return;
        stopDecoder();
        m_codec.release();
        m_codec = null;
    }
}
