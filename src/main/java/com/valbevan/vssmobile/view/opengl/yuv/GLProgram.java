package com.valbevan.vssmobile.view.opengl.yuv;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The GLES 2.0 program that draws planar YUV 4:2:0 frames: on a flat quad (drawFrame) or inside a
 * fisheye dome (paintGL). The constructor only builds vertex arrays; every GL call runs on the GL
 * thread, from buildProgram on.
 */
public class GLProgram {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    // BT.601; U is Cb and V is Cr
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, vTexCoord).r;\n"
            + "  float u = texture2D(tex_u, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(tex_v, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";
    private static final String[] SAMPLERS = {"tex_y", "tex_u", "tex_v"};

    // The quad's corners are (±1, ±1, 0) as a triangle strip; t = 0 is the top row of the frame.
    private static final float[] QUAD = {-1, 1, 0, 1, 1, 0, -1, -1, 0, 1, -1, 0};
    private static final float[] QUAD_TEX = {0, 0, 1, 0, 0, 1, 1, 1};
    // The dome is a unit hemisphere with its pole on -z and its rim open toward +z: rings of 5
    // degrees from the pole, 36 segments round.
    private static final int RINGS = 18, SEGMENTS = 36;

    public int mUProjectMatrixHandler = -1;
    private final FloatBuffer m_quad = floatBuffer(QUAD), m_quadTex = floatBuffer(QUAD_TEX);
    private final FloatBuffer m_dome;
    private final ShortBuffer m_domeIndex;
    private FloatBuffer m_domeTex;
    private int m_program, m_positionHandle, m_texCoordHandle;
    private final int[] m_samplerHandles = new int[3];
    private final int[] m_textures = new int[3];
    private int m_videoWidth, m_videoHeight;

    /** @param position the window; 0 is the whole surface */
    public GLProgram(int position) {
        float[] dome = new float[(RINGS + 1) * (SEGMENTS + 1) * 3];
        int i = 0;
        for (int r = 0; r <= RINGS; r++) {
            double theta = Math.PI / 2 * r / RINGS;
            for (int s = 0; s <= SEGMENTS; s++) {
                double phi = 2 * Math.PI * s / SEGMENTS;
                dome[i++] = (float) (Math.sin(theta) * Math.cos(phi));
                dome[i++] = (float) (Math.sin(theta) * Math.sin(phi));
                dome[i++] = (float) -Math.cos(theta);
            }
        }
        m_dome = floatBuffer(dome);
        short[] index = new short[RINGS * SEGMENTS * 6];
        i = 0;
        for (int r = 0; r < RINGS; r++) {
            for (int s = 0; s < SEGMENTS; s++) {
                short a = (short) (r * (SEGMENTS + 1) + s), b = (short) (a + SEGMENTS + 1);
                index[i++] = a;
                index[i++] = b;
                index[i++] = (short) (a + 1);
                index[i++] = (short) (a + 1);
                index[i++] = b;
                index[i++] = (short) (b + 1);
            }
        }
        m_domeIndex = ByteBuffer.allocateDirect(index.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        m_domeIndex.put(index).position(0);
    }

    /** False until buildProgram succeeded in the current GL context. */
    public boolean isProgramBuilt() {
        return m_program != 0 && GLES20.glIsProgram(m_program);
    }

    public void buildProgram() {
        m_program = createProgram();
        m_positionHandle = GLES20.glGetAttribLocation(m_program, "aPosition");
        m_texCoordHandle = GLES20.glGetAttribLocation(m_program, "aTexCoord");
        for (int i = 0; i < 3; i++) {
            m_samplerHandles[i] = GLES20.glGetUniformLocation(m_program, SAMPLERS[i]);
        }
        mUProjectMatrixHandler = GLES20.glGetUniformLocation(m_program, "uMatrix");
        GLES20.glUseProgram(m_program);
        // textures of an earlier context are gone; the next frame makes new ones
        m_textures[0] = 0;
        m_videoWidth = 0;
        m_videoHeight = 0;
    }

    /** Uploads the Y (w x h), U and V (w/2 x h/2) planes, making the textures when the size changes. */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        GLES20.glUseProgram(m_program);
        if (width != m_videoWidth || height != m_videoHeight) {
            if (m_textures[0] != 0) GLES20.glDeleteTextures(3, m_textures, 0);
            GLES20.glGenTextures(3, m_textures, 0);
            for (int texture : m_textures) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            m_videoWidth = width;
            m_videoHeight = height;
            m_domeTex = domeTexture(width, height);
        }
        // w/2 need not be a multiple of 4
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        upload(m_textures[0], width, height, y);
        upload(m_textures[1], width / 2, height / 2, u);
        upload(m_textures[2], width / 2, height / 2, v);
    }

    /** The frame on the flat quad. */
    public void drawFrame() {
        bind(m_quad, m_quadTex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        unbind();
    }

    /** The frame's fisheye circle on the inside of the dome. */
    public void paintGL() {
        bind(m_dome, m_domeTex);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, m_domeIndex.capacity(), GLES20.GL_UNSIGNED_SHORT, m_domeIndex);
        unbind();
    }

    /**
     * Equidistant fisheye: the angle from the dome's axis grows linearly with the distance from the
     * centre of the circle inscribed in the frame; the rim of the dome is the edge of the circle.
     */
    private static FloatBuffer domeTexture(int width, int height) {
        float rs = 0.5f * Math.min(width, height) / width, rt = 0.5f * Math.min(width, height) / height;
        float[] tex = new float[(RINGS + 1) * (SEGMENTS + 1) * 2];
        int i = 0;
        for (int r = 0; r <= RINGS; r++) {
            float k = (float) r / RINGS;
            for (int s = 0; s <= SEGMENTS; s++) {
                double phi = 2 * Math.PI * s / SEGMENTS;
                tex[i++] = 0.5f + k * rs * (float) Math.cos(phi);
                tex[i++] = 0.5f - k * rt * (float) Math.sin(phi);
            }
        }
        return floatBuffer(tex);
    }

    private static void upload(int texture, int width, int height, ByteBuffer plane) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    private void bind(FloatBuffer position, FloatBuffer texCoord) {
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_textures[i]);
            GLES20.glUniform1i(m_samplerHandles[i], i);
        }
        GLES20.glVertexAttribPointer(m_positionHandle, 3, GLES20.GL_FLOAT, false, 0, position);
        GLES20.glEnableVertexAttribArray(m_positionHandle);
        GLES20.glVertexAttribPointer(m_texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoord);
        GLES20.glEnableVertexAttribArray(m_texCoordHandle);
    }

    private void unbind() {
        GLES20.glDisableVertexAttribArray(m_positionHandle);
        GLES20.glDisableVertexAttribArray(m_texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("GLProgram", "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) Log.e("GLProgram", "compile: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
