/*
 * Runs a GL thread whose renderer creates an external texture and wraps it in a SurfaceTexture,
 * then hands a Surface for it to decoderSink for the decoder. Each decoded frame calls
 * requestRender. drawFrame latches the frame, applies the texture's transform plus the pan and
 * zoom, draws one quad and reports the frame's timestamp to the pipeline. setTransform and
 * updateQuadSize run on other threads and share offset, scale and vertices with drawFrame under
 * this object's lock. setPipeline must come before the first frame, because drawFrame calls the
 * pipeline.
 */
package com.galsario.remote.media.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galsario.remote.graphics.FrameSinkGroup;
import com.galsario.remote.graphics.RenderQueue;
import com.galsario.remote.graphics.egl.EglRenderLoop;
import com.galsario.remote.graphics.egl.IRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.opengles.GL;

/**
 * Draws the decoder's SurfaceTexture as a GLES 1.1 quad into the engine's output surface. The
 * decoder writes into the surface offered by getSurfaceHolder; the output surface arrives through
 * getRenderQueue.
 */
public class SurfaceTextureRenderer implements IMediaNode {
    private final EglRenderLoop loop = new EglRenderLoop();
    private final RenderQueue renderQueue = new RenderQueue();
    private final FrameSinkGroup decoderSink = new FrameSinkGroup();
    /**
     * 32 bytes hold four x,y float pairs (4 × 2 × 4). GL array pointers need direct, native-order
     * buffers.
     */
    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Refilled each frame from the SurfaceTexture and loaded as the GL texture matrix.
     */
    private final float[] transformMatrix = new float[16];
    private final int[] textureId = new int[1];
    private IMediaPipeline pipeline;
    private SurfaceTexture surfaceTexture;
    /**
     * Pan offset in pixels and a uniform zoom; a scale of 1 draws the quad at its own pixel size.
     */
    private float offsetX, offsetY, scale = 1f;

    private final IRenderer renderer = new IRenderer() {
        @Override
        public void onContextCreated(EGL egl, GL gl) {
            GLES11.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            GLES11.glClearColor(0, 0, 0, 1);
            GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
            GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
            GLES11.glGenTextures(1, textureId, 0);
            GLES11.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
            GLES11.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
            GLES11.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
            // The SurfaceTexture is bound to this context's texture, so it is made here on the GL
            // thread and released in onContextDetaching.
            surfaceTexture = new SurfaceTexture(textureId[0]);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    // May run on any thread; the loop's requestRender is synchronized and wakes
                    // the GL thread.
                    loop.requestRender();
                }
            });
            // The decoder gets a surface only once the texture exists; getSurfaceHolder serves it
            // from decoderSink.
            decoderSink.attachSurface(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            GLES11.glViewport(0, 0, width, height);
            GLES11.glMatrixMode(GLES11.GL_PROJECTION);
            GLES11.glLoadIdentity();
            // Puts the origin at the top-left with y pointing down, in pixels. At 1280x720, point
            // (1280,720) is the bottom-right corner, which matches the pixel sizes passed to
            // updateQuadSize.
            GLES11.glOrthof(0, width, height, 0, 0, 1);
        }

        @Override
        public boolean drawFrame() {
            GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
            // Latches the newest decoded frame into the texture; this must run on the thread whose
            // context owns that texture.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            GLES11.glMatrixMode(GLES11.GL_TEXTURE);
            GLES11.glLoadMatrixf(transformMatrix, 0);
            GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
            GLES11.glLoadIdentity();
            // Shares the lock with setTransform and updateQuadSize, so offset, scale and vertex
            // data are read as one set.
            synchronized (SurfaceTextureRenderer.this) {
                GLES11.glTranslatef(offsetX, offsetY, 0f);
                GLES11.glScalef(scale, scale, 1f);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
            }
            GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
            // The timestamp is the SurfaceTexture's frame time in nanoseconds.
            pipeline.onFrameRendered(SurfaceTextureRenderer.this, surfaceTexture.getTimestamp());
            return true;
        }

        @Override
        public void onContextDetaching() {
            // The decoder's surface is detached before the SurfaceTexture is released, and the
            // texture is deleted while the context is still current.
            decoderSink.detachSurface();
            surfaceTexture.release();
            surfaceTexture = null;
            GLES11.glDeleteTextures(1, textureId, 0);
        }

        @Override
        public void release() {
        }
    };

    public SurfaceTextureRenderer() {
        // Pairs with vertices (0,0),(w,0),(w,h),(0,h), so the top-left vertex takes v=1 and the
        // image is flipped vertically. The texture matrix is applied on top of this.
        texCoordBuffer.put(new float[]{0, 1, 1, 1, 1, 0, 0, 0}).position(0);
        loop.setRenderFactory(new EglSurfaceFactory());
        loop.setRenderer(renderer);
        // Hands the loop to the render queue, which receives the engine's output surface
        // callbacks.
        renderQueue.setControl(loop);
    }

    @Override
    public void setPipeline(IMediaPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * The decoder's output surface: created and destroyed with the GL context.
     */
    public SurfaceHolder getSurfaceHolder() {
        return decoderSink;
    }

    /**
     * Takes the engine's output surface events.
     */
    public SurfaceHolder.Callback getRenderQueue() {
        return renderQueue;
    }

    /**
     * setTransform(100, 50, 2) draws the quad at twice its size with its top-left corner at
     * (100,50). Scaling is applied to the vertices before the translation.
     */
    public synchronized void setTransform(float x, float y, float s) {
        offsetX = x;
        offsetY = y;
        scale = s;
        loop.requestRender();
    }

    /**
     * Sizes the quad to the video, in pixels.
     */
    public synchronized void updateQuadSize(int width, int height) {
        // For 1920x1080 the corners are (0,0),(1920,0),(1920,1080),(0,1080), in the order the
        // triangle fan draws them.
        vertexBuffer.put(new float[]{0, 0, width, 0, width, height, 0, height}).position(0);
        loop.requestRender();
    }

    public void release() {
        // Stops taking output surface events first, then ends the GL thread and waits for it.
        renderQueue.detach();
        loop.release();
    }
}
