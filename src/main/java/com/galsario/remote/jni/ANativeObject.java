package com.galsario.remote.jni;

import proguard.annotation.Keep;

/**
 * Base of Java objects backed by a native peer; native code keeps the peer's address in
 * mNativeContext.
 */
@Keep
public abstract class ANativeObject {
	@Keep protected long mNativeContext;
}
