/*
 * Owns a MediaCodec decoder that renders into a surface and runs only while both a surface and a
 * source are present. Attaching a source or having the surface created each try to start it.
 * Detaching the source or destroying the surface stops it, joining the input and output threads
 * before the codec is stopped and released. Those threads read source, pipeline and codec straight
 * from the package-private fields. Every public entry point is synchronized, so starts and stops
 * never interleave.
 */
package com.galsario.remote.media.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galsario.remote.media.IMediaSource;

import java.io.IOException;

public class VideoDecoder implements SurfaceHolder.Callback, IMediaNode {

    private static final String TAG = "ST-Video";

    IMediaSource source;
    IMediaPipeline pipeline;
    MediaCodec codec;
    private Surface surface;
    private DecoderInputThread inputThread;
    private DecoderOutputThread outputThread;

    @Override
    public void setPipeline(IMediaPipeline pipeline) {
        this.pipeline = pipeline;
    }

    private void startDecoder() {
        // Starting requires no running codec; for example, attaching a source while one is running
        // throws here.
        if (codec != null) throw new AssertionError();
        // Stays idle until both surface and source are set; whichever of the two arrives last
        // starts the codec.
        if (surface == null) return;
        if (source == null) return;
        MediaFormat format = source.getFormat();
        try {
            // The source format's MIME type picks the decoder; a checked IOException is rethrown
            // unchecked.
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw rethrow(e);
        }
        // If configure, onStarted or start throws, the codec is released and cleared so a later
        // start passes the assertion above.
        try {
            codec.configure(format, surface, null, 0);
            pipeline.onStarted(this);
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            codec = null;
            throw e;
        }
        // The threads are created only after the codec has started, and each one starts as soon as
        // it is constructed.
        inputThread = new DecoderInputThread(this);
        outputThread = new DecoderOutputThread(this);
    }

    private void stopDecoder() {
        if (codec == null) throw new AssertionError();
        // The input thread ends only after it queues end of stream, and the output thread only
        // after it sees that buffer. So stopping blocks until the source reports an end and the
        // codec drains.
        inputThread.joinUninterruptibly();
        inputThread = null;
        outputThread.joinUninterruptibly();
        outputThread = null;
        // The codec is stopped only after both threads end, so neither touches a released codec.
        codec.stop();
        codec.release();
        codec = null;
    }

    public synchronized void attachSource(IMediaSource source) {
        this.source = source;
        startDecoder();
    }

    public synchronized void detachSource() {
        // With no codec running, only the source is cleared.
        if (codec != null) stopDecoder();
        this.source = null;
    }

    public synchronized void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // nothing to do here
    }

    public synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
        surface = surfaceHolder.getSurface();
        startDecoder();
    }

    public synchronized void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops the codec before dropping the surface it renders into.
        if (codec != null) stopDecoder();
        surface = null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as is. The
        // method never returns; callers write throw rethrow(e) only so the compiler sees that the
        // branch ends.
        throw (T) thrown;
    }

}
