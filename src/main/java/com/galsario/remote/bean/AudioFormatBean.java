package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * PCM format of the session audio; nativeAudioInit fills the fields by name.
 */
public class AudioFormatBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * There are no setters; only the native side fills these fields, so renaming one breaks that
	 * fill.
	 */
	private int sampleRate;
	private int channels;
	private int frameSize;

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public int getFrameSize() {
		return frameSize;
	}
}
