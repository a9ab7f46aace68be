/*
 * Groups what one play window needs into a mutable holder: the cart and ids, the GL views and
 * renderer, a hardware AVDecoder and an inner SoftDecoder, plane buffers for software decoding,
 * and traffic counters. Decoded frames reach the screen through SoftDecoder, which reads the
 * current renderer for each frame, so replacing or clearing the renderer takes effect on the next
 * frame. allocGL sizes the plane buffers lazily whenever a width or height is set. The class takes
 * no locks itself; decoder_lock is only handed to callers.
 */
package com.valbevan.vssmobile.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The state of one play window: the bound cart, decoders and frame buffers, status flags and
 * traffic counters. play_status is -1 when a cart is bound and not started, 0 when stopped and 1
 * once the first frame has arrived.
 */
public class Monitor {
    private DevCart devCart;
    private int devID;
    private int chnID;
    private int isSubStream;
    private int codectype = 2;
    private int play_status;
    private boolean stop;
    private boolean record;
    private boolean openChannelFinshed;
    private boolean isHaveThumbnail;
    private boolean canChangeChn = true;
    private int isP2P;
    private int bandWidth;
    // Nothing turns these off, so every window offers all controls.
    private boolean canShot = true, canTalk = true, canPTZ = true, canRecord = true,
            canSwitchStream = true, canAudio = true;

    private GLFrameRenderer renderer;
    private GLSurfaceView tileView;
    private GLSurfaceView tileViewYUV;
    private Rect drawRect;
    private AVDecoder avDecoder;
    private SoftDecoder softDecoder;
    // Native decoder handle; -1 means none (H264Dec keeps no per-window state here).
    private long decoder = -1L;
    /**
     * Final so that every caller locks the same instance for the whole life of the window.
     */
    private final Lock decoder_lock = new ReentrantLock();

    // Planes the software decoder writes into, sized by SetGLVideoWidth/Height.
    private byte[] glYData, glUData, glVData;
    private int glVideoWidth, glVideoHeight;
    // The last frame received from the SDK; -1 sizes mean none.
    private byte[] yDate, uDate, vDate;
    private int yuvWidth = -1, yuvHeight = -1;

    // null means released: soft decoding then stops.
    public byte[] imageData = new byte[0];
    /**
     * A 1x1 placeholder, so getImageBitmap returns a usable bitmap until something replaces or
     * clears it.
     */
    public Bitmap imageBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public long curChnDataFlow;
    public long videoDataFlow;
    public long dataFlowEachSecond;
    public List<Long> dataFlowArray = new ArrayList<Long>();

    /** Hands decoded I420 planes to this window's renderer. */
    public class SoftDecoder {
        /** stride is always the width here, so rows are taken as they are. */
        public void AddDecoderData(byte[] y, byte[] u, byte[] v, int width, int height, int stride) {
            show(y, u, v, width, height);
        }

        /** Note the order: height before width. */
        public void AddDecoderData(byte[] y, byte[] u, byte[] v, int height, int width) {
            // Swaps the parameters back, so show always receives the width first.
            show(y, u, v, width, height);
        }

        private void show(byte[] y, byte[] u, byte[] v, int width, int height) {
            // Reads the field once into a local, so a concurrent setRenderer(null) between the
            // check and the calls cannot cause a NullPointerException.
            GLFrameRenderer r = renderer;
            if (r == null || y == null || u == null || v == null) return;
            // Passes the size with every frame, so a change of stream resolution reaches the
            // renderer without a separate call.
            r.update(width, height);
            r.update(y, u, v);
        }

        public void clearData() {
            // Only stops the renderer; it stays attached to this window.
            if (renderer != null) renderer.stop();
        }
    }

    /** Created on demand once a renderer is set; setSoftDecoder(null) only drops the old one. */
    public SoftDecoder getSoftDecoder() {
        // Returns null while no renderer is set, so callers must check the result.
        if (softDecoder == null && renderer != null) softDecoder = new SoftDecoder();
        return softDecoder;
    }

    public void setSoftDecoder(SoftDecoder softDecoder) { this.softDecoder = softDecoder; }

    public void stopSoftDecoder() {
        // Clears the picture first, then drops the instance, so the next getSoftDecoder call
        // builds a fresh one.
        if (softDecoder != null) softDecoder.clearData();
        softDecoder = null;
    }

    /** (Re)allocates the planes, and grows imageData unless released, for the current size. */
    private void allocGL() {
        // Computed as an int product: 1920 x 1080 gives 2073600 luma bytes, and each chroma plane
        // gets a quarter of that, 518400.
        int size = glVideoWidth * glVideoHeight;
        // Skips allocation when the product is 0 or negative, for example while only the width has
        // been set and the height is still 0.
        if (size <= 0) return;
        // Reallocates only when the area changes or after clearYUVData; an equal area, such as
        // 640x360 against 360x640, reuses the arrays with their old contents.
        if (glYData == null || glYData.length != size) {
            glYData = new byte[size];
            // Integer division assumes even dimensions; a 3x3 frame gets 9 luma bytes but only 2
            // bytes per chroma plane.
            glUData = new byte[size / 4];
            glVData = new byte[size / 4];
        }
        // Four bytes per pixel, the size of an ARGB_8888 frame; the buffer only grows, and a
        // released (null) buffer stays null.
        if (imageData != null && imageData.length < size * 4) imageData = new byte[size * 4];
    }

    /**
     * Each single setter allocates at once, so changing 640x480 to 1280x720 through two calls
     * first allocates for 1280x480; setDecoderWidthHeight avoids that intermediate size.
     */
    public void SetGLVideoWidth(int w) { glVideoWidth = w; allocGL(); }
    public void SetGLVideoHeight(int h) { glVideoHeight = h; allocGL(); }
    public void setDecoderWidthHeight(int w, int h) { glVideoWidth = w; glVideoHeight = h; allocGL(); }
    public int GetGLVideoWidth() { return glVideoWidth; }
    public int GetGLVideoHeight() { return glVideoHeight; }
    public byte[] GetGLYData() { return glYData; }
    public byte[] GetGLUData() { return glUData; }
    public byte[] GetGLVData() { return glVData; }

    public void clearYUVData() {
        // Nulls the planes but keeps the size; getters return null until the next size setter,
        // which reallocates even for an unchanged size because glYData is null.
        glYData = null;
        glUData = null;
        glVData = null;
    }

    public DevCart getDevCart() { return devCart; }
    public void setDevCart(DevCart devCart) { this.devCart = devCart; }
    public int getDevID() { return devID; }
    public void setDevID(int devID) { this.devID = devID; }
    public int getChnID() { return chnID; }
    public void setChnID(int chnID) { this.chnID = chnID; }
    public int getIsSubStream() { return isSubStream; }
    public void setIsSubStream(int isSubStream) { this.isSubStream = isSubStream; }
    public int getCodectype() { return codectype; }
    public void setCodectype(int codectype) { this.codectype = codectype; }
    public int getPlay_status() { return play_status; }
    public void setPlay_status(int play_status) { this.play_status = play_status; }
    public boolean isStop() { return stop; }
    public void setStop(boolean stop) { this.stop = stop; }
    public boolean isRecord() { return record; }
    public void setRecord(boolean record) { this.record = record; }
    public boolean getOpenChannelFinshed() { return openChannelFinshed; }
    public void setOpenChannelFinshed(boolean b) { openChannelFinshed = b; }
    public boolean isHaveThumbnail() { return isHaveThumbnail; }
    public void setIsHaveThumbnail(boolean b) { isHaveThumbnail = b; }
    public void setCanChangeChn(boolean canChangeChn) { this.canChangeChn = canChangeChn; }
    public void setIsP2P(int isP2P) { this.isP2P = isP2P; }
    public void setBandWidth(int bandWidth) { this.bandWidth = bandWidth; }
    public boolean getCanShot() { return canShot; }
    public boolean getCanTalk() { return canTalk; }
    public boolean getCanPTZ() { return canPTZ; }
    public boolean getCanRecord() { return canRecord; }
    public boolean getCanSwitchStream() { return canSwitchStream; }
    public boolean getCanAudio() { return canAudio; }

    public GLFrameRenderer getRenderer() { return renderer; }
    public void setRenderer(GLFrameRenderer renderer) { this.renderer = renderer; }
    public void setTileView(GLSurfaceView tileView) { this.tileView = tileView; }
    public void setTileViewYUV(GLSurfaceView tileViewYUV) { this.tileViewYUV = tileViewYUV; }
    public Rect getDrawRect() { return drawRect; }
    public void setDrawRect(Rect drawRect) { this.drawRect = drawRect; }
    public AVDecoder getAVDecoder() { return avDecoder; }
    public void setAVDecoder(AVDecoder avDecoder) { this.avDecoder = avDecoder; }
    public long getDecoder() { return decoder; }
    public Lock getDecoder_lock() { return decoder_lock; }

    public byte[] getYDate() { return yDate; }
    public void setYDate(byte[] yDate) { this.yDate = yDate; }
    public byte[] getUDate() { return uDate; }
    public void setUDate(byte[] uDate) { this.uDate = uDate; }
    public byte[] getVDate() { return vDate; }
    public void setVDate(byte[] vDate) { this.vDate = vDate; }
    public int getYUVWidth() { return yuvWidth; }
    public void setYUVWidth(int yuvWidth) { this.yuvWidth = yuvWidth; }
    public int getYUVHeight() { return yuvHeight; }
    public void setYUVHeight(int yuvHeight) { this.yuvHeight = yuvHeight; }

    public byte[] getImageData() { return imageData; }
    public void setImageData(byte[] imageData) { this.imageData = imageData; }
    public Bitmap getImageBitmap() { return imageBitmap; }
    public void setImageBitmap(Bitmap imageBitmap) { this.imageBitmap = imageBitmap; }
    public void setCurChnDataFlow(long curChnDataFlow) { this.curChnDataFlow = curChnDataFlow; }
}
