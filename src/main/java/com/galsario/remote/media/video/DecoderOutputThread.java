/*
 * Drains the decoder's MediaCodec output on a thread of its own and renders each decoded buffer
 * straight to the surface the codec was configured with. Format changes, frames and end of stream
 * are reported to the decoder's pipeline. The thread ends when it sees the end-of-stream buffer,
 * which the input thread queues.
 */
package com.galsario.remote.media.video;

import android.media.MediaCodec;

class DecoderOutputThread extends UninterruptibleThread {

    final VideoDecoder decoder;

    public DecoderOutputThread(VideoDecoder decoder) {
        this.decoder = decoder;
        start();
    }

    @Override
    public void run() {
        MediaCodec codec = decoder.codec;
        IMediaPipeline pipeline = decoder.pipeline;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        callback_output:
        while (true) {
            int r = codec.dequeueOutputBuffer(info, -1);
            switch (r) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // Falls through on purpose: after the new format is reported, the loop continues
                // just as it does for the two status codes below.
                pipeline.onFormatChanged(decoder, codec.getOutputFormat());
            case MediaCodec.INFO_TRY_AGAIN_LATER:
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                continue callback_output;
            default:
                if (r < 0) throw new AssertionError(
                        "unexpected result: " + r);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
                    // The end-of-stream buffer carries no frame, so it is released without
                    // rendering before the pipeline is told and the thread exits.
                    codec.releaseOutputBuffer(r, false);
                    pipeline.onEndOfStream(decoder);
                    break callback_output;
                } else {
                    // Passing true renders the buffer to the codec's surface; the frame's
                    // timestamp then goes to the pipeline.
                    codec.releaseOutputBuffer(r, true);
                    pipeline.onFrameRendered(decoder, info.presentationTimeUs);
                }
            }
        }
    }

}
