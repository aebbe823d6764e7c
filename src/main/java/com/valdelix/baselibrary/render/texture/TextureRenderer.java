/*
 * Renders on the GLSurfaceView's GL thread. onSurfaceCreated makes an external texture, wraps it
 * in a SurfaceTexture and hands that to the callback, which can then feed decoded frames into it.
 * Other threads report the video size, the VR mode and the count of frames announced, all through
 * volatile setters. Each onDrawFrame takes in the newest frame only when that count has grown,
 * then fits the picture into the whole view or into each half of it.
 */
package com.valdelix.baselibrary.render.texture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames of a SurfaceTexture (an external OES texture) on a quad, keeping the video's
 * aspect; in VR mode the frame is drawn twice, side by side.
 */
public class TextureRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "TextureRenderer";

    /** Receives the SurfaceTexture once it exists, on the GL thread. */
    public interface SurfaceTextureCallback {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
    }

    /**
     * Texture coordinates pass through uTexMatrix, the SurfaceTexture's transform, which can flip
     * or crop the frame.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\nuniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";

    /**
     * An external OES sampler is needed because SurfaceTexture fills a GL_TEXTURE_EXTERNAL_OES
     * texture, and that sampler requires this extension line first.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";

    /** x, y, u, v for a full-screen triangle strip. */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    /**
     * Direct memory in native order, which glVertexAttribPointer reads outside the Java heap: 16
     * floats, 64 bytes. put leaves the position at the end, and drawQuad sets it again before each
     * use.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    /**
     * Set to identity in onSurfaceCreated and replaced by the transform of each frame taken in.
     */
    private final float[] texMatrix = new float[16];

    /**
     * The volatile fields are written from other threads and read on the GL thread.
     */
    private volatile SurfaceTextureCallback callback;
    private volatile int videoWidth;
    private volatile int videoHeight;
    /**
     * Only growth matters: onDrawFrame takes in a frame when this exceeds drawnFrameCount.
     */
    private volatile int frameCount;
    private volatile boolean vrMode;

    /**
     * The fields below are used only on the GL thread.
     */
    private SurfaceTexture surfaceTexture;
    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int texMatrixLoc;
    private int drawnFrameCount;
    private int viewWidth;
    private int viewHeight;

    public void setSurfaceTextureCallback(SurfaceTextureCallback cb) {
        callback = cb;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** The count of frames the SurfaceTexture has announced; a newer one is taken on the next draw. */
    public void setFrameCount(int count) {
        frameCount = count;
    }

    public void setVrMode(boolean vr) {
        vrMode = vr;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture writes frames into tex[0]; updateTexImage must then run on this GL
        // thread.
        surfaceTexture = new SurfaceTexture(tex[0]);
        // Identity until the first frame's transform is read, so early draws use the quad's raw
        // texture coordinates.
        Matrix.setIdentityM(texMatrix, 0);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Locations are looked up once per surface; a new EGL context runs all of onSurfaceCreated
        // again.
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");

        // Read once, so a concurrent setSurfaceTextureCallback cannot change it between the check
        // and the call; a callback set after this point never receives the texture.
        SurfaceTextureCallback cb = callback;
        if (cb != null) {
            cb.onSurfaceTextureCreated(surfaceTexture);
        }
    }

    /**
     * Compiles one shader and returns its id; a failed compile is logged, not thrown, and the id
     * is returned anyway.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for onDrawFrame, which splits the width in VR mode.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Reads the volatile count once for both the comparison and the store.
        int count = frameCount;
        // Takes in a frame only when frames were announced since the last draw: with
        // drawnFrameCount 2 and count 3, one updateTexImage runs and drawnFrameCount becomes 3,
        // and later redraws at count 3 reuse the current texture.
        if (surfaceTexture != null && count > drawnFrameCount) {
            drawnFrameCount = count;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        }
        // Clears to black, so the bars that drawQuad leaves outside the picture are black.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (vrMode) {
            // Each eye gets half the width; with an odd width such as 1081, both halves are 540
            // wide and the last column stays clear.
            int half = viewWidth / 2;
            drawQuad(0, half, viewHeight);
            drawQuad(half, half, viewHeight);
        } else {
            drawQuad(0, viewWidth, viewHeight);
        }
    }

    /** Draws the frame letterboxed in the area of width w and height h that starts at x. */
    private void drawQuad(int x, int w, int h) {
        int vw = w;
        int vh = h;
        int videoW = videoWidth;
        int videoH = videoHeight;
        if (videoW > 0 && videoH > 0) {
            // Compares the aspect ratios by cross-multiplying in long, so large sizes cannot
            // overflow int. Example: an 800×480 area and a 1920×1080 video give 921,600 > 864,000,
            // so the video is wider; vh = 800·1080/1920 = 450, and the viewport is 800×450 at y
            // 15. Without a video size the picture fills the whole area.
            if ((long) videoW * h > (long) videoH * w) {
                vh = (int) ((long) w * videoH / videoW);
            } else {
                vw = (int) ((long) h * videoW / videoH);
            }
        }
        // Centres the fitted box inside the area; the quad spans -1 to 1, so it fills exactly this
        // viewport.
        GLES20.glViewport(x + (w - vw) / 2, (h - vh) / 2, vw, vh);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        quad.position(0);
        // The stride is 16 bytes because each vertex is four floats, x y u v; position 0 reads xy
        // and position 2 reads uv.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(positionLoc);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
