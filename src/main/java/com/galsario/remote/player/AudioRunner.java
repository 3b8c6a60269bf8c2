/*
 * Plays audio that native code decodes, in a background thread: PCM is pulled through JNILib and
 * streamed to an Android AudioTrack until the thread is interrupted or a native read fails. run()
 * first calls init(), which asks native code for the stream format and builds a streaming track.
 * The track's buffer is the platform minimum times bufferFactor. The loop then reads frameSize *
 * channels 16-bit samples per call and writes them out. If native init refuses, the
 * UnsupportedOperationException it throws ends run() without playback, and the finally block still
 * releases any track.
 */
package com.galsario.remote.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.AudioFormatBean;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ThreadHelper;

public class AudioRunner extends ThreadHelper {
    private static final String TAG = "ST-Audio";
    private static final StLogger logger = StLogger.instance(TAG, 3);
    /**
     * Multiplier on the platform minimum buffer size: 2 by default, 4 after setLargeBuffer(true).
     */
    private int bufferFactor = 2;

    private AudioTrack audioTrack = null;
    /**
     * frameSize and channels come from the native format, and their product is the number of
     * shorts fetched per read.
     */
    private long frameSize;
    private int channels;

    public AudioRunner() {
        setThreadName("ST-Audio");
    }

    /**
     * Has effect only if called before the thread reaches init(), because the factor is read there
     * once.
     */
    public void setLargeBuffer(boolean largeBuffer) {
        bufferFactor = largeBuffer ? 4 : 2;
    }

    private void init() {
        if (logger.vable())
            logger.v("AudioRunner::init+");

        AudioFormatBean audioFormat = new AudioFormatBean();
        if (!JNILib.nativeAudioInit(audioFormat)) {
            // run() catches this type separately and logs it at info level as native audio taking
            // over, so it is not reported as an error.
            throw new UnsupportedOperationException();
        }
        frameSize = audioFormat.getFrameSize();
        channels = audioFormat.getChannels();
        int sampleRateInHz = audioFormat.getSampleRate();
        // Only a channel count of exactly 2 gives stereo; any other count is set up as mono.
        int channelConfig = (audioFormat.getChannels() == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int audioFormatEconding = AudioFormat.ENCODING_PCM_16BIT;
        if (logger.iable())
            logger.i("AudioRunner::init sampleRate:" + sampleRateInHz
                    + " channelConfig:" + channelConfig + " audioFormat:" + audioFormatEconding);
        try {
            int minBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormatEconding);
            // Example: a minimum of 7056 bytes with the large-buffer factor 4 gives a 28224-byte
            // track buffer.
            int bufSize = minBufSize * bufferFactor;
            if (logger.vable())
                logger.v("AudioRunner::init minBufferSize:" + minBufSize + " mBufferFactor:" + bufferFactor + " bufferSize:" + bufSize);

            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRateInHz,
                    channelConfig,
                    audioFormatEconding,
                    bufSize,
                    AudioTrack.MODE_STREAM);

        } catch (Exception e) {
            // A failed AudioTrack construction is only logged here, which leaves audioTrack null.
            if (logger.eable())
                logger.e("AudioRunner::init", e);
        }
        if (logger.vable())
            logger.v("AudioRunner::init-");
    }

    @Override
    public void run() {
        if (logger.dable())
            logger.d("AudioRunner::run+");

        try {
            init();
            audioTrack.play();
            // Example: a frameSize of 1024 with 2 channels gives a 2048-short array that is reused
            // for every read.
            long bufferSize = frameSize * channels;
            short[] bs = new short[(int) bufferSize];
            // In MODE_STREAM, write() blocks while the track buffer is full, so playback speed
            // paces this loop.
            while (!isInterrupted()) {
                // The native call fills bs in place; a false return stops playback rather than
                // retrying.
                if (!JNILib.nativeAudioGetShortArray(bs, bufferSize)) {
                    if (logger.eable())
                        logger.e("AudioRunner::run nativeGetAudioBuffer failed");
                    break;
                }

                if (audioTrack != null) {
                    audioTrack.write(bs, 0, bs.length);
                }
            }
        } catch (UnsupportedOperationException e) {
            if (logger.iable())
                logger.i("AudioRunner::run use native audio instead");
        } catch (Exception e) {
            if (logger.eable())
                logger.e("AudioRunner::run", e);
        } finally {
            try {
                // This runs on every exit path, including interrupt, native read failure and
                // exceptions, so the track is stopped and released once.
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                }
            } catch (Exception e) {
                if (logger.eable())
                    logger.e("AudioRunner::run", e);
            }
        }

        if (logger.dable())
            logger.d("AudioRunner::run-");
    }
}
