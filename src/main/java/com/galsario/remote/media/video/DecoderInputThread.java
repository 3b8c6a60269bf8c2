/*
 * Feeds the decoder's MediaCodec from the decoder's media source on a thread of its own, which
 * starts as soon as it is constructed. It blocks until an input buffer is free, fills it through
 * the source, and queues it with the size, mark and flags the source reports. The first read that
 * returns zero or less queues an empty end-of-stream buffer and ends the thread. Ending the thread
 * this way is what lets VideoDecoder.stopDecoder join it.
 */
package com.galsario.remote.media.video;

import android.media.MediaCodec;

import com.galsario.remote.media.IMediaSource;

import java.nio.ByteBuffer;

class DecoderInputThread extends UninterruptibleThread {

    final VideoDecoder decoder;

    public DecoderInputThread(VideoDecoder decoder) {
        this.decoder = decoder;
        // The decoder field is assigned before start(), so run() always sees it.
        start();
    }

    @Override
    public void run() {
        MediaCodec codec = decoder.codec;
        IMediaSource source = decoder.source;
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        IMediaSource.BufferInfo info = new IMediaSource.BufferInfo();
        callback_input:
        while (true) {
            // A timeout of -1 waits with no limit, so INFO_TRY_AGAIN_LATER is not expected here,
            // but it is looped on anyway.
            int r = codec.dequeueInputBuffer(-1);
            switch (r) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                continue callback_input;
            default:
                if (r < 0) throw new AssertionError(
                        "unexpected result: " + r);
                if (source.readBuffer(inputBuffers[r], info) <= 0) {
                    codec.queueInputBuffer(r, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break callback_input;
                } else {
                    // The source's mark becomes the buffer's presentation time, and the output
                    // thread later reports it as presentationTimeUs.
                    codec.queueInputBuffer(r, 0, info.size, info.mark,
                            info.flags);
                }
            }
        }
    }

}
