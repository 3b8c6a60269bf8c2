/*
 * Decodes an AVC stream onto the SurfaceHolder's surface with MediaCodec, on a CodecControl thread
 * started by surfaceCreated. That thread reads a stream format from native code and builds a
 * decoder for that size. It then feeds it input buffers from readBuffer while an OutputRunnable
 * thread drains the output. When readBuffer reports the end, the decoder is flushed with
 * end-of-stream and torn down, and the loop waits for the next format. surfaceDestroyed calls stop
 * and joins the CodecControl thread.
 */
package com.galsario.remote.player.support;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galsario.remote.SessionContext;
import com.galsario.remote.media.IMediaSource;
import com.galsario.remote.utils.StLogger;

import java.nio.ByteBuffer;

import proguard.annotation.Keep;

public class VideoRenderJellybean extends VideoRender implements Runnable {
    static final StLogger mLogger = StLogger.instance("ST-Video", 3);

    public static final String MIME_VIDEO_AVC = "video/avc";
    private static final String TAG = "ST-Video";

    /**
     * mVideoWidth and mVideoHeight are never assigned in Java; they are read right after
     * readFormat succeeds.
     */
    @Keep private int mVideoWidth;
    @Keep private int mVideoHeight;

    private ByteBuffer[] mInputBuffers;
    /**
     * One runnable serves every decoder; startCodec wraps it in a new Thread each time.
     */
    private final Runnable mOutputRunnable = new OutputRunnable(this);

    private Surface mSurface;
    /**
     * Package-private so OutputRunnable can reach the current decoder.
     */
    MediaCodec mMediaCodec;
    private Thread mCodecControlThread;
    private Thread mOutputThread;

    public VideoRenderJellybean(SessionContext context) {
        super(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder.getSurface();
        // The surface is stored before the CodecControl thread starts, because startCodec
        // configures the decoder with it.
        start();

        mCodecControlThread = new Thread(this);
        mCodecControlThread.setName("CodecControl");
        mCodecControlThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stop is called before the join, which waits until run has returned.
        stop();

        while (true) {
            try {
                mCodecControlThread.join();
                break;
            } catch (InterruptedException e) {
                mLogger.w("VideoRenderJellybean::surfaceDestroyed", e);
            }
        }
        mCodecControlThread = null;
    }

    @Override
    public void run() {
        IMediaSource.BufferInfo bufferInfo = new IMediaSource.BufferInfo();

        // Each pass handles one stream: read its format, decode until readBuffer fails, then go
        // round for the next format. The thread leaves only when readFormat fails or something
        // throws.
        do {
            if (!readFormat()) {
                mLogger.w("read format failed, exiting");
                break;
            }

            startCodec(mVideoWidth, mVideoHeight);

            while (true) {
                // A timeout of -1 waits with no limit, so a negative index is treated as a hard
                // failure.
                int inIndex = mMediaCodec.dequeueInputBuffer(-1L);
                if (inIndex >= 0) {
                    if (!readBuffer(mInputBuffers[inIndex], bufferInfo)) {
                        // The unused input buffer carries the end-of-stream flag.
                        stopCodec(inIndex);
                        break;
                    }
                    // bufferInfo.mark is passed as the presentation time.
                    mMediaCodec.queueInputBuffer(inIndex, 0, bufferInfo.size, bufferInfo.mark, bufferInfo.flags);
                } else {
                    throw new AssertionError("dequeueInputBuffer failed: " + inIndex);
                }
            }

        } while (true);
    }

    private void startCodec(int w, int h) {
        try {
            if (mLogger.dable())
                mLogger.d("MediaFormat " + w + "x" + h);

            // A new decoder is created for every stream, so a change of size gets a fresh
            // configuration.
            mMediaCodec = MediaCodec.createDecoderByType(MIME_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MIME_VIDEO_AVC, w, h);
            mMediaCodec.configure(format, mSurface, null, 0);
            mMediaCodec.start();

            // Indexes from dequeueInputBuffer point into this array, so it must be refreshed for
            // each new decoder.
            mInputBuffers = mMediaCodec.getInputBuffers();

            mOutputThread = new Thread(mOutputRunnable);
            mOutputThread.start();
        } catch (Throwable t) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends. Checked exceptions pass through without being wrapped.
            throw rethrow(t);
        }
    }

    private void stopCodec(int inIndex) {
        if (null != mMediaCodec) {
            // The end-of-stream buffer makes OutputRunnable leave its loop, so the join that
            // follows can finish.
            mMediaCodec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            while (true) {
                try {
                    mOutputThread.join();
                    break;
                } catch (InterruptedException e) {
                    if (mLogger.eable())
                        mLogger.e("join output thread", e);
                }
            }

            // The decoder is stopped and released only after the output thread has ended, so that
            // thread never touches a released codec.
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    private native boolean readBuffer(ByteBuffer buffer, IMediaSource.BufferInfo info);

    private native boolean readFormat();

    // rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
