/*
 * The renderer is created with the view and handed out by getSurfaceRenderer, so callers set its
 * callback, video size and frame count before or while the GL thread draws.
 */
package com.valdelix.baselibrary.egl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.valdelix.baselibrary.render.texture.TextureRenderer;

/**
 * An OpenGL ES 2 view that shows video frames through its TextureRenderer, redrawing only when
 * requestRender is called.
 */
public class VideoSurfaceView extends GLSurfaceView {

    private final TextureRenderer renderer = new TextureRenderer();

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, because the GL thread starts there; the renderer's shaders
        // need an ES 2 context.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public TextureRenderer getSurfaceRenderer() {
        return renderer;
    }
}
