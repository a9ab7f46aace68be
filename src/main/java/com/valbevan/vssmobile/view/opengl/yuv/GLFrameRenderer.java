/*
 * Draws planar YUV 4:2:0 video frames on a GLSurfaceView and applies zoom, pan and rotation to the
 * drawn picture. A producer thread calls update(w, h) to size the Y, U and V buffers, then
 * update(y, u, v) to copy each frame in and request a render. onDrawFrame, on the GL thread, takes
 * the same lock, hands the planes to prog, builds a model matrix from the scale, offset and angle
 * fields, multiplies it with projectMatrix and draws. onSurfaceChanged, changeMatrix and
 * wheelEvent pick projectMatrix from _devType, _is180Open and ANGLE, while narrow, drag and their
 * RealPaly variants limit the pan offsets against the current zoom.
 */
package com.valbevan.vssmobile.view.opengl.yuv;

import android.annotation.SuppressLint;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.valbevan.vssmobile.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    public GLProgram prog = new GLProgram(0);
    /**
     * Rotation in degrees, applied about the y axis (mAngleX) and x axis (mAngleY) when _devType
     * is 1 and _is180Open is 0.
     */
    public float mAngleX;
    public float mAngleY;
    public float mAngleZ;
    private float ratio;
    public float scaleX = 0.6f;
    public float scaleY = 0.6f;
    public float scaleZ = 0.6f;
    public float scaleBase = 0.1f;
    /**
     * Baseline scales for zero zoom; narrow and drag measure magnification against them.
     */
    public float scaleInitX = 0.6f;
    public float scaleInitY = 1.0f;
    /**
     * Despite the names, these are translation offsets passed to translateM, not rotation angles.
     */
    public float xAngle,yAngle,zAngle;

    /**
     * Mode flag for _devType 1: 1 uses the look-at setup with unit scale, 0 uses the rotating
     * perspective view.
     */
    public int _is180Open=1;

    private ByteBuffer yBuffer, uBuffer, vBuffer;

    private int mVideoWidth, mVideoHeight;

    // 背景颜色
    private final float bg_red = 0.2509f;
    private final float bg_green = 0.2705f;
    private final float bg_blue = 0.3059f;
    private final float bg_alpha = 1.0f;
    /**
     * Model matrix, rebuilt each frame from identity; getfinalMVPMatrix resets it after use.
     */
    final float[] mCurrMatrix =  new float[16];
    
    private final float projectMatrix[] = new float[16];
    final float mMVPMatrix[] = new float[16];
    /**
     * Perspective field of view in degrees, changed by wheelEvent and kept between 3 and about
     * 170.
     */
    int ANGLE=0;

    private GLSurfaceView mTargetSurface;
    private boolean isFullView = false;
    private int _devType = 0;

    public void setIs180Open(int nIs180Open) {
        _is180Open = nIs180Open;
    }

    public int getIs180Open() {
        return _is180Open;
    }

    public void setIsFullView(boolean blnIsFullView) {
        isFullView = blnIsFullView;
    }

    /**
     * Returns to mode 1, recomputes the projection, restores the baseline scales and zeroes the
     * offsets; full view makes the next onSurfaceChanged set scaleY back to 0.5.
     */
    public void cancelEnlarge() {
        _is180Open = 1;
        changeMatrix();
        scaleX = scaleInitX;
        scaleY = scaleInitY;
        xAngle = 0;
        yAngle = 0;
        zAngle = 0;
        setIsFullView(true);
    }

    public void setDevType(int nDevType) {
        _devType = nDevType;
    }

    public int getDevType() {
        return _devType;
    }

    int view_w=0;
    int view_h=0;

    public GLFrameRenderer(GLSurfaceView surface) {
        mTargetSurface = surface;
    }

    /**
     * The projection comes first so the model transform acts on vertices before it. mCurrMatrix is
     * reset straight after, so the code must call this once per frame, after all model transforms
     * for that frame.
     */
    public float[] getfinalMVPMatrix() {
        Matrix.multiplyMM(mMVPMatrix, 0, projectMatrix, 0, mCurrMatrix, 0);
        Matrix.setIdentityM(mCurrMatrix,0);
        return mMVPMatrix;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The guard means a second onSurfaceCreated does not build the program or texture again.
        if (false == prog.isProgramBuilt()) {
            prog.buildProgram();
            createTextureID();
        }
        GLES20.glClearColor(bg_red, bg_green, bg_blue, bg_alpha);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
    }


    @SuppressLint("NewApi")
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        view_w=width;
        view_h=height;
        // Example: 1080x1920 gives ratio 0.5625, so scaleY 0.5 and scaleX 0.28125, keeping the
        // picture's width to height matching the view.
        ratio = (float) width / height;

        if (_devType != 1) {
            scaleY = 0.5f;
            scaleX = ratio * scaleY;
        } else {
            if (_is180Open == 1) {
                scaleX = 1f;
                scaleY = 1f;
                scaleInitX = scaleX;
                scaleInitY = scaleY;
                xAngle = 0;
                yAngle = 0;
                zAngle = 0;
                Matrix.setLookAtM(projectMatrix, 0,
                        0, 0, 0,
                        0f, 0f, -2.0f,
                        0f, 1.0f, 0.0f);
            }

        }

        if (isFullView) {
            scaleY = 0.5f;
            scaleX = ratio * scaleY;
            xAngle = 0;
            yAngle = 0;
            zAngle = 0;
        }
        // The baselines are set from ratio here whatever branch ran above, so gesture limits
        // always start from this zoom level.
        scaleInitX = ratio / 2;
        scaleInitY = scaleY;
        // Frustum spanning ±ratio by ±1 with near 1 and far 80; translateM and scaleM then
        // post-multiply it, so the model sits 2 units in front of the eye and is enlarged four
        // times.
        Matrix.frustumM(projectMatrix, 0, -ratio, ratio, -1, 1, 1, 80);
        Matrix.setIdentityM(mCurrMatrix, 0);
        Matrix.setIdentityM(mMVPMatrix, 0);
        ANGLE=80;
        Matrix.translateM(projectMatrix, 0, 0, 0, -2);
        Matrix.scaleM(projectMatrix, 0, 4, 4, 4);


    }
    float m_z_translate=0;

    int _xflag = 0;

    @SuppressLint("NewApi")
    public void changeMatrix(){
        if (_devType == 1) { //鱼眼效果

            // Both branches set scaleX to 1.5; _xflag only records that this branch has run once.
            if (_is180Open == 0) {
                //取消180模式
                if (_xflag==0){
                    _xflag=1;
                    scaleX=1.5f;

                }else{
                    scaleX = 1.5f;

                }
                scaleY = scaleX;
                scaleInitX = scaleX;
                mAngleY = 0;
                mAngleX = 0;
                ANGLE = 80;
                m_z_translate=0;
                // Aspect comes from the view size saved in onSurfaceChanged, so this needs that
                // call to have run first.
                Matrix.perspectiveM( projectMatrix, 0, ANGLE, (float) view_w / view_h, 0.1f, 100f );
            } else {
                if (_is180Open == 1) {
                    // 进入180度鱼眼模式
                    scaleX = 1f;
                    scaleY = 1f;
                    scaleInitX = scaleX;
                    scaleInitY = scaleY;
                    xAngle = 0;
                    yAngle = 0;
                    zAngle = 0;
                    Matrix.setLookAtM( projectMatrix, 0,
                            0, 0, 0,
                            0f, 0f, -2.0f,
                            0f, 1.0f, 0.0f );
                }
            }

        } else {
            // This inner test repeats the outer one and always passes; it rebuilds the same
            // projection onSurfaceChanged sets up.
            if (_devType!=1) {
                scaleY = 0.5f;
                scaleX = ratio * scaleY;
                scaleInitX = scaleX;
                scaleInitY = scaleY;
                ANGLE = 80;
                Matrix.frustumM( projectMatrix, 0, -ratio, ratio, -1, 1, 1, 80 );
                Matrix.setIdentityM( mCurrMatrix, 0 );
                Matrix.setIdentityM( mMVPMatrix, 0 );
                Matrix.translateM( projectMatrix, 0, 0, 0, -2 );
                Matrix.scaleM( projectMatrix, 0, 4, 4, 4 );
            }
        }

    }

    @SuppressLint("NewApi")
    public void wheelEvent(float angle ) {
        // A positive wheel value narrows the view by a twentieth: 80 becomes (int)76.0 = 76. The
        // step stops once ANGLE reaches 3, since 4 gives (int)3.8 = 3.
        if (angle > 0.0f) {
            if (ANGLE > 3) {
                ANGLE =(int)( ANGLE - ANGLE / 20.0f );
            }
        } else {
            if (angle < 0.0f) {
                if (ANGLE < 170) {
                    // Widening adds a fifteenth but at least 1: 80 gives max(81, 85) = 85, while
                    // 10 gives max(11, 10) = 11, so small angles still grow.
                    ANGLE = Math.max(ANGLE + 1, (int)(ANGLE + ANGLE / 15.0f ));
                }
            }
        }
        // The value -80 is handled as a reset: after the widening step above, rotation is cleared
        // and the field of view is forced to 110.
        if (angle==-80f ){
            mAngleX = 0;
            mAngleY = 0;
            ANGLE=110;

        }

        if (ANGLE < 80) {
            m_z_translate = 0f;
        } else {
            // Wider than 80 degrees pushes the model away: 110 gives (80 - 110) / 50 = -0.6 along
            // z.
            m_z_translate = (80 - ANGLE) / 50.0f;

        }
        Matrix.perspectiveM( projectMatrix, 0, ANGLE, (float) view_w / view_h, 0.1f, 100f);
    }

    /**
     * Only sets the clear colour; the buffer is cleared on the next onDrawFrame.
     */
    public void clearFrame() {
        GLES20.glClearColor(bg_red, bg_green, bg_blue, bg_alpha);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Held for the whole frame so update cannot swap or refill the buffers while prog reads
        // them.
        _lock.lock();
        GLES20.glClearColor(bg_red, bg_green, bg_blue, bg_alpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // With no frame loaded, only the background is drawn, and the thread sleeps 5 ms while
        // still holding the lock.
        if (yBuffer != null && uBuffer != null && vBuffer != null) {

            ((Buffer) yBuffer).position(0);
            ((Buffer) uBuffer).position(0);
            ((Buffer) vBuffer).position(0);

            prog.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight);

            if (_devType == 1) { //鱼眼效果

                if (_is180Open == 0) {
                        //取消180模式
                        Matrix.translateM(mCurrMatrix, 0, 0, 0, m_z_translate);
                    Matrix.rotateM(mCurrMatrix, 0,  -mAngleY, 1, 0, 0);
                    Matrix.rotateM(mCurrMatrix, 0,  -mAngleX, 0, 1, 0);

                } else {
                    // Z scale 0 flattens the model onto the z = 0 plane.
                    Matrix.scaleM(mCurrMatrix, 0, scaleX, scaleY, 0);

                }

            } else
                {
                    Matrix.translateM( mCurrMatrix, 0, xAngle, yAngle, zAngle );
                    Matrix.scaleM( mCurrMatrix, 0, scaleX, scaleY, 0 );
                }
            GLES20.glUniformMatrix4fv( prog.mUProjectMatrixHandler, 1, false, getfinalMVPMatrix(), 0 );

            // Only the rotating perspective mode uses paintGL; every other mode uses drawFrame.
            if (_devType == 1 && _is180Open == 0) {
                //取消180模式
                 prog.paintGL();
            } else {
                prog.drawFrame();
            }

        } else {
            try {
                Thread.sleep( 5 );
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        _lock.unlock();


    }
    private int m_YArrarySize=0;
    private int m_UVArrarySize=0;
    private  Lock _lock = new ReentrantLock();
    /**
     * Buffers are replaced only when the size changes, and only for positive sizes. Example:
     * 640x480 gives a 307200-byte Y plane and two 76800-byte chroma planes, a quarter each for
     * half-width, half-height chroma.
     */
    public void update(int w, int h) {
        _lock.lock();
        if (w > 0 && h > 0) {
            try {
                if (w != mVideoWidth || h != mVideoHeight) {
                    this.mVideoWidth = w;
                    this.mVideoHeight = h;
                    int yarraySize = w * h;
                    int uvarraySize = yarraySize / 4;
                    yBuffer = ByteBuffer.allocate( yarraySize );
                    uBuffer = ByteBuffer.allocate( uvarraySize );
                    vBuffer = ByteBuffer.allocate( uvarraySize );

                    m_YArrarySize = yarraySize;
                    m_UVArrarySize = uvarraySize;
                }
            }catch (Exception e){

            }
        }
        _lock.unlock();
    }

    /**
     * Needs update(w, h) first; with null buffers or arrays shorter than the stored plane sizes,
     * an exception is thrown inside the try and the frame is dropped without a render request.
     */
    public void update(byte[] ydata, byte[] udata, byte[] vdata) {
        _lock.lock();
        try{
            ((Buffer) yBuffer).clear();
            ((Buffer) uBuffer).clear();
            ((Buffer) vBuffer).clear();
            // For _devType 1 the first and last rows are blanked in place in the caller's arrays:
            // luma set to 0 and chroma to -128, which is 0x80 unsigned, the no-colour value. At
            // 640x480 the last luma row starts at index 306560 and the last chroma row at 320 *
            // 239 = 76480.
            if (_devType == 1) {
                for (int i = 0; i < mVideoWidth; i++) {
                    ydata[i] = (byte) 0;
                    ydata[mVideoWidth * (mVideoHeight - 1) + i] = (byte) 0;
                }
                for (int i = 0; i < mVideoWidth / 2; i++) {
                    udata[i] = (byte) -128;
                    udata[mVideoWidth / 2 * (mVideoHeight / 2 - 1) + i] = (byte) -128;
                    vdata[i] = (byte) -128;
                    vdata[mVideoWidth / 2 * (mVideoHeight / 2 - 1) + i] = (byte) -128;
                }
            }
            yBuffer.put(ydata, 0, m_YArrarySize);
            uBuffer.put(udata, 0, m_UVArrarySize);
            vBuffer.put(vdata, 0, m_UVArrarySize);
            mTargetSurface.requestRender();
        }catch (Exception e){

        }
        _lock.unlock();
    }

    /**
     * Clearing the size forces the next update(w, h) to reallocate even for the same dimensions;
     * the render request draws a background-only frame.
     */
    public void stop() {
        _lock.lock();
        if (yBuffer!=null)
            ((Buffer) yBuffer).clear();
        if (uBuffer!=null)
            ((Buffer) uBuffer).clear();
        if (vBuffer!=null)
            ((Buffer) vBuffer).clear();
        yBuffer = null;
        uBuffer = null;
        vBuffer = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mTargetSurface.requestRender();
        _lock.unlock();
    }

    public void refreshDram() {
        try {
            mTargetSurface.requestRender();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates one external OES texture with linear filtering and edge clamping and leaves it
     * bound; only onSurfaceCreated calls it, once per program build.
     */
    private int createTextureID() {
        int[] texture = new int[1];

        GLES20.glGenTextures( 1, texture, 0 );
        GLES20.glBindTexture( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0] );
        GLES20.glTexParameterf( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameterf( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

        return texture[0];
    }

    /**
     * @param gapLenght  //两点之间距离
     * @param changeRate //距离变化比率
     */
    public void narrow(GLFrameRenderer renderer, float gapLenght, float changeRate) {

        // The limit uses scaleY after this step's shrink. Example: scaleY 1.0, changeRate 0.1,
        // scaleInitY 0.5 gives (0.9 - 0.5) / 0.5 = 0.8, so both offsets are clamped to ±0.4.
        float zoomRatios = ((renderer.scaleY - changeRate) - renderer.scaleInitY) / renderer.scaleInitY;

        if (renderer.xAngle > 0) {
            if (renderer.xAngle > zoomRatios / 2) {
                renderer.xAngle = zoomRatios / 2;
            }
        } else if (renderer.xAngle < 0) {
            if (renderer.xAngle < -zoomRatios / 2) {
                renderer.xAngle = -zoomRatios / 2;
            }
        }

        if (renderer.yAngle > 0) {
            if (renderer.yAngle > zoomRatios / 2) {
                renderer.yAngle = zoomRatios / 2;
            }
        } else if (renderer.yAngle < 0) {
            if (renderer.yAngle < -zoomRatios / 2) {
                renderer.yAngle = -zoomRatios / 2;
            }
        }
        // Both scales shrink by the same amount, so the limit above already matches the new zoom.
        renderer.scaleX -= changeRate;
        renderer.scaleY -= changeRate;
    }

    /**
     * @param gapLenght  //两点之间距离
     * @param changeRate //距离变化比率
     */
    public void narrowRealPaly(GLFrameRenderer renderer, float gapLenght, float changeRate) {

        // Only clamps the offsets and leaves the scales alone. X uses the absolute scale gain:
        // scaleX 0.5 over scaleInitX 0.28 limits xAngle to ±0.22; y uses half the relative gain.
        float zoomRatiosY = (renderer.scaleY - renderer.scaleInitY) / renderer.scaleInitY;
        float zoomRatiosX = (renderer.scaleX - renderer.scaleInitX);

        if (renderer.xAngle > 0) {
            if (renderer.xAngle > zoomRatiosX) {
                renderer.xAngle = zoomRatiosX;
            }
        } else if (renderer.xAngle < 0) {
            if (renderer.xAngle < -zoomRatiosX) {
                renderer.xAngle = -zoomRatiosX;
            }
        }

        if (renderer.yAngle > 0) {
            if (renderer.yAngle > zoomRatiosY / 2) {
                renderer.yAngle = zoomRatiosY / 2;
            }
        } else if (renderer.yAngle < 0) {
            if (renderer.yAngle < -zoomRatiosY / 2) {
                renderer.yAngle = -zoomRatiosY / 2;
            }
        }
    }

    public void drag(GLFrameRenderer renderer, float dx, float dy) {
        // Relative zoom: scaleY 1.0 over scaleInitY 0.5 gives 1.0, so offsets stay within ±0.5.
        float magnificate = (renderer.scaleY - renderer.scaleInitY) / renderer.scaleInitY;

        // Each pixel of dx moves the offset 0.002 and the rotation 0.1 degrees. A move that would
        // pass the limit pins the offset to that edge and leaves mAngleX unchanged.
        float rightShift = Math.abs(renderer.xAngle + dx * 0.002f);
        if (dx > 0) {
            if (rightShift > magnificate / 2) {
                renderer.xAngle = magnificate / 2;
            } else {
                renderer.xAngle += dx * 0.002f;
                renderer.mAngleX += dx * 0.1f;
            }
        } else if (dx < 0) {

            if (rightShift > magnificate / 2) {
                renderer.xAngle = -magnificate / 2;
            } else {
                renderer.xAngle += dx * 0.002f;
                renderer.mAngleX += dx * 0.1f;
            }
        }
        // yAngle moves opposite to dy, so the limit's sign is flipped compared with the x case.
        float upShift = Math.abs(renderer.yAngle - dy * 0.002f);
        if (dy > 0) {
            if (upShift > magnificate / 2) {
                renderer.yAngle = -magnificate / 2;
            } else {
                renderer.yAngle -= dy * 0.002f;
                renderer.mAngleY += dy * 0.1f;
            }
        }
        if (dy < 0) {
            if (upShift > magnificate / 2) {
                renderer.yAngle = magnificate / 2;
            } else {
                renderer.yAngle -= dy * 0.002f;
                renderer.mAngleY += dy * 0.1f;
            }
        }
    }

    public void dragRealPaly(GLFrameRenderer renderer, float dx, float dy, float vx, float vy) {
        float magnificate;
        float rightShift;

        // The x limit here is the absolute scale gain instead of half the relative zoom used by
        // drag.
        magnificate = renderer.scaleX - renderer.scaleInitX;
        rightShift = Math.abs(renderer.xAngle + vx);
        if (dx > 0) {
            if (rightShift > magnificate) {
                renderer.xAngle = magnificate;
            } else {
                // Factor v equals 2 - scaleInitY / scaleInitX. Example: scaleInitX 0.28125 and
                // scaleInitY 0.5 give 2 - 1.778 = 0.222, so the velocity step is damped to about a
                // fifth.
                float v = ((renderer.scaleInitX - renderer.scaleInitY) / renderer.scaleInitX + 1);
                renderer.xAngle += vx*v;
                renderer.mAngleX += 0.1f * dx;
            }
        } else if (dx < 0) {
            if (rightShift > magnificate) {
                renderer.xAngle = -magnificate;
            } else {
                LogUtil.i("dbg_20170823", "renderer.xAngle + vx = " + renderer.xAngle + "+" + vx);
                float v = ((renderer.scaleInitX - renderer.scaleInitY) / renderer.scaleInitX + 1);
                renderer.xAngle += vx * v;
                LogUtil.i("dbg_20170823", "renderer.xAngle = " + renderer.xAngle);
                renderer.mAngleX += 0.1f * dx;
            }
        }
        LogUtil.i("dbg_20170815", "xAngle " + renderer.xAngle);
        magnificate = renderer.scaleY - renderer.scaleInitY;
        LogUtil.i("dbg_20170816", "yAngle " + renderer.yAngle);
        // Y uses vy without extra scaling, pinned to ±(scaleY - scaleInitY), with the sign flipped
        // as in drag.
        float upShift = Math.abs(renderer.yAngle - vy);
        LogUtil.i("dbg_20170816", "upShift " + upShift + "|| " + magnificate);
        if (dy > 0) {
            if (upShift > magnificate) {
                renderer.yAngle = -magnificate;
            } else {
                renderer.yAngle -= vy;
                renderer.mAngleY += 0.1f * dy;
            }
        }
        if (dy < 0) {
            if (upShift > magnificate) {
                renderer.yAngle = magnificate;
            } else {
                renderer.yAngle -= vy;
                renderer.mAngleY += 0.1f * dy;
            }
        }
        LogUtil.i("dbg_20170815", "(x,y,z) (" + renderer.xAngle + "," + renderer.yAngle + "," + renderer.zAngle + ")");
    }

}
