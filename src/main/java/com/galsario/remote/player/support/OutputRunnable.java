/*
 * Drains a renderer's MediaCodec decoder on its own thread. Each decoded buffer is released with
 * render set to true, so it is shown on the surface the codec was configured with. The loop ends
 * on an end-of-stream buffer, on an IllegalStateException from the codec, or on an unknown
 * negative index.
 */
package com.galsario.remote.player.support;

import android.media.MediaCodec;

class OutputRunnable implements Runnable {
	final VideoRenderJellybean renderer;

	OutputRunnable(VideoRenderJellybean renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        int outIndex;

        while (true) {
            try {
                // The timeout is in microseconds, so each call waits up to 50 ms.
                outIndex = renderer.mMediaCodec.dequeueOutputBuffer(bufferInfo, 50000L);
            } catch (IllegalStateException e) {
                if (VideoRenderJellybean.mLogger.dable())
                    VideoRenderJellybean.mLogger.d("queue output buffer  error " + 0);
                return;
            }

            if (outIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
                    break;
                }
                // A true render flag sends the frame to the output surface as the buffer is
                // released.
                renderer.mMediaCodec.releaseOutputBuffer(outIndex, true);
            } else if (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER
                    && outIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                    && outIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                VideoRenderJellybean.mLogger.e("unexpected return value: " + outIndex);
                return;
            }
        }

        if (VideoRenderJellybean.mLogger.dable())
            VideoRenderJellybean.mLogger.d("EOS received, exit output loop");
        // The end-of-stream buffer is handed back without being drawn.
        renderer.mMediaCodec.releaseOutputBuffer(outIndex, false);
	}

}
