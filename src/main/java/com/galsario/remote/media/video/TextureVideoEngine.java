/*
 * Wires a media source, a video decoder and a surface-texture renderer into one engine that is
 * served over Binder, and routes their pipeline events. The client's surface goes into a frame
 * sink group whose callbacks feed the renderer's render queue. The renderer's own surface holder
 * in turn drives the decoder, which starts once it has both a surface and an attached source.
 * Lifecycle work runs as messages on a private handler thread: attaching the source, restarting
 * after end of stream, size changes and shutdown. Pipeline callbacks that arrive on decoder
 * threads therefore only post messages.
 */
package com.galsario.remote.media.video;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.view.Surface;

import com.galsario.remote.graphics.FrameSinkGroup;
import com.galsario.remote.media.IMediaSource;

public class TextureVideoEngine extends VideoEngineBase implements
        Handler.Callback, IMediaPipeline {

    private static final String TAG = "TextureVideoEngine";

    /**
     * Codes read by handleMessage; MSG_START is posted by onStarted and needs no work.
     */
    private static final int
            MSG_INIT    = 1,
            MSG_SIZE    = 2,
            MSG_START   = 3,
            MSG_RESTART = 4,
            MSG_STOP    = 5
            ;

    private final VideoDecoder decoder;
    private final SurfaceTextureRenderer renderer;
    /**
     * Holds the client's output surface; its callbacks go to the renderer's render queue.
     */
    private final FrameSinkGroup surfaceHolder;
    private final HandlerThread handlerThread;
    private final Handler handler;
    private final IMediaSource source;

    public TextureVideoEngine(
            IVideoEngineCallback callback, IMediaSource source) {
        super(callback);
        decoder = new VideoDecoder();
        renderer = new SurfaceTextureRenderer();
        surfaceHolder = new FrameSinkGroup();
        handlerThread = new HandlerThread("TextureVideoEngine");
        this.source = source;
        decoder.setPipeline(this);
        renderer.setPipeline(this);
        this.source.setPipeline(this);
        // Makes the decoder a callback of the renderer's input surface, so the codec starts when
        // that surface is created and stops when it is destroyed.
        renderer.getSurfaceHolder().addCallback(decoder);
        surfaceHolder.addCallback(renderer.getRenderQueue());
        // The thread must be started before getLooper() can hand the Handler a looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        // Attaching the source is the first message, so it runs on the handler thread rather than
        // the caller's thread.
        handler.obtainMessage(MSG_INIT).sendToTarget();
    }

    @Override
    public void setSurface(Surface surface) {
        surfaceHolder.attachSurface(surface);
    }

    @Override
    public void setSize(int width, int height) {
        // Detaching and re-attaching the current surface makes the group's callbacks see the
        // surface afresh.
        Surface surface = surfaceHolder.getSurface();
        surfaceHolder.detachSurface();
        surfaceHolder.attachSurface(surface);
    }

    @Override
    public void resetSurface() {
        surfaceHolder.detachSurface();
    }

    @Override
    public void unlinkCallback() {
        super.unlinkCallback();
        // Releases the source and posts MSG_STOP, then waits for the handler thread to end. An
        // interrupt is swallowed and the join is retried, so this returns only after shutdown has
        // run.
        source.release();
        handler.obtainMessage(MSG_STOP).sendToTarget();
        while (true) {
            try {
                handlerThread.join();
                break;
            } catch (InterruptedException e) {
                // try again.
            }
        }
    }

    @Override
    public void setColorAdjust(float brightness, float contrast, float saturation) {
        renderer.setTransform(brightness, contrast, saturation);
    }

    @Override
    public void onFormatChanged(IMediaNode node, MediaFormat newFormat) {
        // Only the decoder's format counts; width and height travel as message arguments so the
        // resize runs on the handler thread.
        if (node == decoder) {
            int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
            handler.obtainMessage(MSG_SIZE, width, height).sendToTarget();
        }
    }

    @Override
    public void onEndOfStream(IMediaNode node) {
        // Only the decoder's end of stream triggers a restart. The source also reports end of
        // stream with itself as the node, and that report is ignored here.
        if (node == decoder) {
            handler.obtainMessage(MSG_RESTART).sendToTarget();
        }
    }

    @Override
    public void onStarted(IMediaNode node) {
        if (node == decoder) {
            handler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    @Override
    public void onFrameRendered(IMediaNode node, long mark) {
        // Only frames from the renderer go to the client; the source's per-buffer reports are
        // dropped. A RemoteException is ignored, so a dead client does not stop playback.
        if (node == renderer) try {
            callback.onFrame(mark);
        } catch (RemoteException e) {
            // ignored.
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_INIT:
            // A null format, for example while the source cannot yet read one, leaves the decoder
            // detached.
            if (source.getFormat() != null) decoder.attachSource(source);
            break;
        case MSG_START:
            break;
        case MSG_RESTART:
            // This must run on the handler thread: onEndOfStream is called from the decoder's
            // output thread, which exits right after, so detachSource can join it. Doing this
            // inline on that thread would make it join itself and wait forever.
            decoder.detachSource();
            if (source.getFormat() != null) decoder.attachSource(source);
            else handler.obtainMessage(MSG_STOP).sendToTarget();
            break;
        case MSG_STOP:
            source.release();
            renderer.release();
            // Quitting the looper ends the handler thread, which is what the join in
            // unlinkCallback waits for.
            handlerThread.getLooper().quit();
            break;
        case MSG_SIZE:
            int width = msg.arg1;
            int height = msg.arg2;
            // The renderer's quad is resized before the client hears of the new size.
            renderer.updateQuadSize(width, height);
            try {
                callback.onSizeChanged(width, height);
            } catch (RemoteException e) {
                // ignored.
            }
            break;
        default:
            throw new AssertionError();
        }
        // Returning true marks every known message as handled.
        return true;
    }

}
