package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * What the server reports on connect; nativeConnectToServer fills the m* fields by name.
 */
public class ServerInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The native side fills every m* field by name, so renaming one breaks connect.
	 */
	public int mAuthResult;
	private int mWidth;
	private int mHeight;
	/** e.g. 0x02000004 for 2.0.0.4. */
	private int mVersion;
	/**
	 * The version text is kept apart from mVersion; nothing here keeps the two in step.
	 */
	private String mVersionStr;
	private int mType;

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public int getVersion() {
		return mVersion;
	}

	public String getVersionStr() {
		return mVersionStr;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}
}
