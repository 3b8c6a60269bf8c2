/*
 * Shows decoded video on a GLSurfaceViewBridge by drawing a SurfaceTexture as a textured quad with
 * OpenGL ES 1.1. A VideoRender, chosen by the engine number, is added to a FrameSinkGroup, which
 * receives a Surface built on the SurfaceTexture. Each new frame calls requestRender, and
 * drawFrame latches the image and draws it under the current pan and zoom. The texture's binding
 * follows the GL context: onContextCreated creates or reattaches it, onContextDetaching detaches
 * or releases it, and pause releases it on the GL thread. Zoom values pass between threads under
 * this object's lock.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.graphics.FrameSinkGroup;
import com.galsario.remote.graphics.GLSurfaceViewBridge;
import com.galsario.remote.graphics.GlSurfaceTask;
import com.galsario.remote.graphics.egl.IRenderer;
import com.galsario.remote.player.support.VideoRender;
import com.galsario.remote.player.support.VideoRenderJellybean;
import com.galsario.remote.player.support.VideoRenderNative;
import com.galsario.remote.utils.StLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

public class VideoTextureRenderer implements IRenderer, IDesktopRenderer {

    private VideoRender videoRender;


    private static final String TAG = "ST-Video";
    private static final StLogger logger = StLogger.instance(TAG, 3);
    GLSurfaceViewBridge glView;
    IDesktopRenderer.Callback callback;
    private ViewGroup targetView;

    /**
     * Direct buffers in native byte order, as GL requires. 256 bytes hold 64 floats, of which only
     * the first 8 are filled.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Refilled every frame from the SurfaceTexture and loaded as the texture matrix.
     */
    private final float[] transformMatrix = new float[16];

    private float zoomX;
    private float zoomY;
    private float zoomScale;

    private final FrameSinkGroup frameSinks = new FrameSinkGroup();

    private SurfaceTexture surfaceTexture;

    /**
     * True while the SurfaceTexture has no GL texture bound, including when none exists. It
     * decides whether reattaching or releasing is allowed.
     */
    private boolean detached = true;

    /**
     * Zero means no GL texture is owned, and onContextCreated refuses to start with a nonzero id.
     */
    private final int[] textureId = new int[1];

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // callback has no null check, so it must be set before the view is laid out.
            callback.onViewSizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    private final SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            glView.requestRender();
        }
    };


    public VideoTextureRenderer(Context context, SessionContext sessionContext, int videoEngine) {
        glView = new GLSurfaceViewBridge(context);
        glView.getHolder().addCallback(surfaceCallback);
        glView.setZOrderMediaOverlay(true);
        glView.setPreserveEGLContextOnPause(true);
        glView.setEGLConfigChooser(false);
        glView.setRenderer(this);
        // With WHEN_DIRTY, drawing only happens on frame arrival, zoom changes or an explicit
        // request.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        zoomScale = 1f;
        // Engine number 5 selects VideoRenderJellybean; every other value selects
        // VideoRenderNative.
        if (videoEngine == 5) {
            videoRender = new VideoRenderJellybean(sessionContext);
        } else {
            videoRender = new VideoRenderNative(sessionContext);
        }

        frameSinks.addCallback(videoRender);

        final int w = sessionContext.getDisplayWidth();
        final int h = sessionContext.getDisplayHeight();
        // Quad corners in display pixels, in the order top-left, top-right, bottom-right,
        // bottom-left, for a triangle fan. For example, a 1920x1080 display gives (0,0), (1920,0),
        // (1920,1080), (0,1080).
        vertexBuffer = ByteBuffer.allocateDirect(256).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(new float[]{0, 0,
                (w), 0,
                (w), (h),
                0, (h)});
        vertexBuffer.position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(256).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each corner's texture coordinate, in the same order: (0,1), (1,1), (1,0), (0,0). At draw
        // time these pass through the SurfaceTexture's transform matrix.
        texCoordBuffer.put(new float[]{0, 1,
                1, 1,
                1, 0,
                0, 0});
        texCoordBuffer.position(0);
    }

    @Override
    public boolean drawFrame() {
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
        // updateTexImage latches the newest frame into the external texture and needs the texture
        // attached in this context. The transform matrix belongs to that frame, so it is fetched
        // right after.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);

        GLES11.glMatrixMode(GLES11.GL_TEXTURE);
        GLES11.glLoadMatrixf(transformMatrix, 0);

        final float zx;
        final float zy;
        final float zs;

        // Copies all three values under the lock so a concurrent setZoom cannot mix old and new
        // values within one frame.
        synchronized (this) {
            zx = zoomX;
            zy = zoomY;
            zs = zoomScale;
        }

        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
        GLES11.glLoadIdentity();
        // Translate then scale, so a vertex x becomes zx + zs*x. For example, zs 2 and zx -100
        // move x 300 to 500.
        GLES11.glTranslatef(zx, zy, 0f);
        GLES11.glScalef(zs, zs, 1f);

        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);

        return true;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (logger.dable())
            logger.d("DesktopTextureView::onSurfaceChanged" +
                    " width:" + width +
                    " height:" + height);

        GLES11.glViewport(0, 0, width, height);
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadIdentity();
        // Bottom and top are swapped so y grows downward and one unit is one view pixel, matching
        // the vertex buffer's display coordinates.
        GLES11.glOrthof(0, width, height, 0, 0, 1);
    }

    @Override
    public void onContextCreated(EGL egl, GL gl) {
        logger.d("DesktopTextureView::onSurfaceCreated");

        // A SurfaceTexture feeds an external OES texture, so that target is enabled instead of
        // GL_TEXTURE_2D.
        GLES11.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        GLES11.glClearColor(0, 0, 0, 1);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
        GLES11.glColor4f(0, 0, 0, 1);

        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

        // The id is zeroed whenever the texture is deleted or released, so a nonzero value means a
        // texture from an earlier context is still counted as owned.
        if (textureId[0] != 0) {
            throw new AssertionError("we have a leaked GL texture");
        }

        GLES11.glGenTextures(1, textureId, 0);

        // The first context creates the SurfaceTexture on the new texture. Later contexts reattach
        // the existing one, which must be detached.
        if (surfaceTexture == null) {
            createSurfaceTexture();
        } else {
            if (!detached) {
                throw new AssertionError("SurfaceTexture is not in detached state");
            }
            surfaceTexture.attachToGLContext(textureId[0]);
            detached = false;
        }

        GLES11.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
        GLES11.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);

        // REPLACE makes the output color the texel alone, ignoring the color set above.
        GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_TEXTURE_ENV_MODE, GLES11.GL_REPLACE);
    }

    @Override
    public void release() {
        logger.d("DesktopTextureView::onContextDestroyed");

        // Releases only while still attached. After a detach, the SurfaceTexture is kept for the
        // next context.
        if (!detached) {
            releaseSurfaceTexture();
            textureId[0] = 0;
        }
    }

    @Override
    public void onContextDetaching() {
        logger.d("DesktopTextureView::onBeforeContextDestroy");

        // From API 16 the SurfaceTexture can detach and survive to be reattached in the next
        // context. Older versions have no detach, so it is released and rebuilt in
        // onContextCreated.
        if (Build.VERSION.SDK_INT >= 16) {
            surfaceTexture.detachFromGLContext();
            detached = true;
        } else {
            releaseSurfaceTexture();
        }

        // The GL texture belongs to the context being torn down, so it is deleted and the id is
        // zeroed, letting the next onContextCreated pass its check.
        GLES11.glDeleteTextures(1, textureId, 0);
        textureId[0] = 0;
    }

    private void createSurfaceTexture() {
        // Constructing the SurfaceTexture on textureId[0] attaches it to the current context,
        // hence detached becomes false.
        surfaceTexture = new SurfaceTexture(textureId[0]);
        detached = false;
        surfaceTexture.setOnFrameAvailableListener(frameListener);

        // The Surface over the texture is what the frame sinks write into.
        final Surface surface = new Surface(surfaceTexture);
        frameSinks.attachSurface(surface);
    }

    final void releaseSurfaceTexture() {
        // Sinks are detached before the texture is released, so no writer targets a released
        // buffer.
        frameSinks.detachSurface();
        surfaceTexture.release();
        surfaceTexture = null;
        detached = true;
    }

    @Override
    public boolean pause() {
        glView.onPause();
        glView.waitForRelease();
        // The release runs as a GlSurfaceTask on the view's GL thread, and pause waits for it to
        // finish before returning.
        if (surfaceTexture != null) {
            // release the surface texture on the GL thread and wait until done
            GlSurfaceTask task = new GlSurfaceTask(Objects.requireNonNull(glView)) {
                @Override
                protected void execute() {
                    VideoTextureRenderer.this.releaseSurfaceTexture();
                }
            };
            task.queue();
            task.await();
        }

        return true;
    }

    @Override
    public boolean resume() {
        glView.onResume();
        return true;
    }

    @Override
    public void setZoom(float zx, float zy, float zs) {
        synchronized (this) {
            zoomX = zx;
            zoomY = zy;
            zoomScale = zs;
        }
        glView.requestRender();
    }

    @Override
    public void setCallback(IDesktopRenderer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTargetView(ViewGroup view, ViewGroup.LayoutParams params) {
        if (targetView != null) {
            targetView.removeView(glView);
        }

        targetView = view;
        if (targetView != null) targetView.addView(glView, 0, params);
    }
}
