/*
 * Video source backed by native code, reading from a file descriptor handed over at construction
 * and described as "video/avc". Its @Keep width and height fields are read right after a
 * successful _readFormat and copied into one shared MediaFormat. readBuffer delivers data only
 * while that format is ready and clears readiness at end of stream, so the next getFormat reads a
 * new format. Both methods are synchronized on the instance.
 */
package com.galsario.remote.media.video;

import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;

import com.galsario.remote.jni.ANativeObject;
import com.galsario.remote.media.IMediaSource;
import com.galsario.remote.media.IMediaSource.BufferInfo;

import java.nio.ByteBuffer;

import proguard.annotation.Keep;

@Keep
public class VideoSourceSocketPair extends ANativeObject implements IMediaSource {

    @Keep private int mVideoWidth;
    @Keep private int mVideoHeight;
    private final MediaFormat videoFormat;
    private IMediaPipeline pipeline;
    private boolean formatReady = false;

    public VideoSourceSocketPair(ParcelFileDescriptor fdtx) {
        // Width and height start at 0 and are set once a format has been read.
        videoFormat = MediaFormat.createVideoFormat("video/avc", 0, 0);
        // detachFd hands the raw descriptor to the native side, so the ParcelFileDescriptor no
        // longer owns it.
        _initialize(fdtx.detachFd());
    }

    @Override
    public void release() {
        _close();
    }

    @Override
    protected void finalize() throws Throwable {
        _finalize();
        super.finalize();
    }

    @Override
    public synchronized MediaFormat getFormat() {
        // For example, the first call after a successful _readFormat copies the dimensions and
        // marks the format ready; later calls return the same object until end of stream.
        if (formatReady) {
            return videoFormat;
        } else if (!_readFormat()) {
            return null;
        } else {
            videoFormat.setInteger(MediaFormat.KEY_WIDTH, mVideoWidth);
            videoFormat.setInteger(MediaFormat.KEY_HEIGHT, mVideoHeight);
            formatReady = true;
            return videoFormat;
        }
    }

    @Override
    public synchronized int readBuffer(ByteBuffer byteBuffer, BufferInfo bufferInfo) {
        // Returns 0 until a format is ready, which DecoderInputThread treats as end of stream.
        if (!formatReady) return 0;
        int size = _readBuffer(byteBuffer, bufferInfo);
        if (size <= 0) {
            // Reports end of stream with this source as the node, then clears readiness so
            // getFormat reads again.
            pipeline.onEndOfStream(this);
            formatReady = false;
        } else {
            // Reports each delivered buffer's mark with this source as the node.
            pipeline.onFrameRendered(this, bufferInfo.mark);
        }
        return size;
    }

    @Override
    public void setPipeline(IMediaPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /** native implementations */

    private native void _initialize(int fd);
    private native void _finalize();
    private native void _close();
    private native boolean _readFormat();
    private native int _readBuffer(ByteBuffer byteBuffer, BufferInfo bufferInfo);

}
