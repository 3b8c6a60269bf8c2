/*
 * Holds the MIME type string for H.264/AVC video.
 */
package com.galsario.remote.media;

public class MediaConstants {
    public static final String MIME_TYPE_AVC = "video/avc";
}
