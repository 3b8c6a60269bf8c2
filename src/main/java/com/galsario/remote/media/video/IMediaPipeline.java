/*
 * Receives the events of pipeline nodes; each callback names the node that raised it, so one
 * pipeline can serve several nodes.
 */
package com.galsario.remote.media.video;

import android.media.MediaFormat;

public interface IMediaPipeline {
    void onStarted(IMediaNode node);
    void onFrameRendered(IMediaNode node, long mark);
    void onFormatChanged(IMediaNode node, MediaFormat newFormat);
    void onEndOfStream(IMediaNode node);
}
