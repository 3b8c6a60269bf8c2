/*
 * Defines a media node that fills a caller's ByteBuffer and reports mark, size and flags through a
 * BufferInfo, alongside its MediaFormat and release.
 */
package com.galsario.remote.media;

import android.media.MediaFormat;

import com.galsario.remote.media.video.IMediaNode;

import java.nio.ByteBuffer;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

public interface IMediaSource
        extends IMediaNode {

    int readBuffer(ByteBuffer outBuffer, BufferInfo outBufferInfo);

    MediaFormat getFormat();

    void release();

    @Keep
    @KeepClassMembers
    static public class BufferInfo {
        public long mark;
        public int size;
        public int flags;
    }
}
