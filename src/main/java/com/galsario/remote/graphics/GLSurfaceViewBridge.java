/*
 * Wraps a GLSurfaceView so that an IRenderer receives explicit context lifecycle events. The view
 * is its own Renderer and EGL context factory, and it forwards draw and resize calls only after
 * ensureContext has delivered onContextCreated for the current context. contextCreated records
 * whether the renderer has seen the current context, and released records whether renderer.release
 * is still owed. onPause and waitForRelease post a GlSurfaceTask to the GL thread and block until
 * it has run, so the detach or full release finishes on that thread before the caller continues.
 */
package com.galsario.remote.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galsario.remote.graphics.egl.IRenderer;
import com.galsario.remote.utils.StLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceViewBridge extends GLSurfaceView implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer {
    private static final String TAG = "ST-Video";
    private static final StLogger LOGGER = StLogger.instance("ST-Video", Log.DEBUG);

    private IRenderer renderer;
    private boolean contextCreated = false;
    private boolean released = true;
    /**
     * This task only signals onContextDetaching and does not call renderer.release.
     */
    private final GlSurfaceTask pauseTask = new GlSurfaceTask(this) {
        @Override
        protected void execute() {
            releaseContext();
        }
    };
    private final GlSurfaceTask destroyTask = new GlSurfaceTask(this) {
        @Override
        protected void execute() {
            releaseRenderer();
        }
    };

    /**
     * Zero means no client version attribute is passed to eglCreateContext.
     */
    private int clientVersion = 0;


    public GLSurfaceViewBridge(Context context) {
        super(context);
        // Making this object the context factory routes context creation through createContext,
        // which applies clientVersion.
        setEGLContextFactory(this);
    }

    public void setRenderer(IRenderer renderer) {
        // The field is assigned before super.setRenderer starts the GL thread, because every
        // callback on that thread dereferences it.
        this.renderer = renderer;
        super.setRenderer(this);
    }

    @Override
    @Deprecated
    public void setRenderer(Renderer renderer) {
        // Plain Renderers are rejected because this view has to stay its own renderer.
        throw new UnsupportedOperationException();
    }

    private void ensureContext(GL gl) {
        if (!contextCreated) {
            releaseRenderer();      // release the resources left from a previous context
            contextCreated = true;
            // Marks that renderer.release is owed once this context is torn down.
            released = false;
            renderer.onContextCreated(EGLContext.getEGL(), gl);

        }
    }

    /* called on the GL thread from onPause() */
    final void releaseContext() {
        // The detach happens only while a context is current on this thread, so the renderer can
        // still issue GL calls inside onContextDetaching.
        if (contextCreated && ((EGL10)EGLContext.getEGL()).eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT) {
            renderer.onContextDetaching();
            contextCreated = false;
        }
    }

    final void releaseRenderer() {
        // The released flag makes repeat calls do nothing; for example, destroyContext after
        // waitForRelease finds released true and returns.
        if (!released) {
            releaseContext();
            renderer.release();
            contextCreated = false;
            released = true;
        }
    }

    @Override
    public void onPause() {
        pauseTask.queue();
        // Blocking here makes the detach finish on the GL thread before GLSurfaceView pauses.
        pauseTask.await();
        super.onPause();
    }

    public void waitForRelease() {
        destroyTask.queue();
        destroyTask.await();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ensureContext(gl);
        renderer.drawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        ensureContext(gl);
        renderer.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ensureContext(gl);
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        // The value is only stored for createContext, and the superclass setter is not invoked.
        clientVersion = version;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // 12440 is EGL_CONTEXT_CLIENT_VERSION
        final int[] Attr = {12440, clientVersion, EGL10.EGL_NONE};
        // A null attribute list when clientVersion is 0 leaves EGL at its default version;
        // otherwise the list is the key, the value and the terminator.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, clientVersion == 0 ? null : Attr);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
        // Releasing here lets the renderer free its resources even when the context is destroyed
        // without a prior pause or waitForRelease.
        releaseRenderer();
    }
}
