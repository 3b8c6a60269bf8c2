/*
 * Tagged logger over android.util.Log whose messages pass only when their level is at or above
 * both the instance's own level and a process-wide level. setGlobalLogLevel changes the shared
 * level for every instance at once and also hands it to native code.
 */
package com.galsario.remote.utils;

import android.util.Log;

public class StLogger {
	private static int sGlobalLogLevel = StLogger.LOG_LEVEL_ALL;
	
	private final String mTag;
	private final int mLocalLogLevel;
	
	/**
	 * Levels rise with severity. LOG_LEVEL_ALL lets everything through, and LOG_LEVEL_NO, being
	 * above ERROR, suppresses every message.
	 */
	public static final int LOG_LEVEL_ALL = 1;
	public static final int LOG_LEVEL_VERBOSE = 2;
	public static final int LOG_LEVEL_DEBUG = 3;
	public static final int LOG_LEVEL_INFO = 4;
	public static final int LOG_LEVEL_WARN = 5;
	public static final int LOG_LEVEL_ERROR = 6;
	public static final int LOG_LEVEL_NO = 7;
	
	private StLogger (String tag, int localLogLevel) {
		mTag = tag;
		mLocalLogLevel = localLogLevel;
	}
	
	public static StLogger instance(String tag, int localLogLevel) {
		return new StLogger(tag, localLogLevel);
	}
	
	public static void setGlobalLogLevel(int level) {
		sGlobalLogLevel = level;
		// The native method needs its implementing library loaded before this call, or the JVM
		// throws UnsatisfiedLinkError.
		nativeSetLogLevel(sGlobalLogLevel);
	}
	
	/**
	 * With the instance at DEBUG (3) and the global level at ALL (1), DEBUG and above pass but
	 * VERBOSE (2) does not. Raising the global level to WARN (5) then silences DEBUG and INFO as
	 * well.
	 */
	private boolean isLoggerAble(int level) {
		return mLocalLogLevel <= level && sGlobalLogLevel <= level;
	}
	
	public boolean vable() {
		return isLoggerAble(LOG_LEVEL_VERBOSE);
	}
	
	public boolean dable() {
		return isLoggerAble(LOG_LEVEL_DEBUG);
	}
	
	public boolean iable() {
		return isLoggerAble(LOG_LEVEL_INFO);
	}
	
	public boolean wable() {
		return isLoggerAble(LOG_LEVEL_WARN);
	}
	
	public boolean eable() {
		return isLoggerAble(LOG_LEVEL_ERROR);
	}
	
	/**
	 * A suppressed call returns 0 without calling Log; otherwise the result of Log is returned.
	 */
	public int v(String msg) {
		return (sGlobalLogLevel > LOG_LEVEL_VERBOSE || mLocalLogLevel > LOG_LEVEL_VERBOSE)
				? 0 : Log.v(mTag, msg);
	}
	
	public int v(String msg, Throwable tr) {
		return (sGlobalLogLevel > LOG_LEVEL_VERBOSE || mLocalLogLevel > LOG_LEVEL_VERBOSE)
				? 0 : Log.v(mTag, msg, tr);
	}
	
	public int d(String msg) {
		return (sGlobalLogLevel > LOG_LEVEL_DEBUG || mLocalLogLevel > LOG_LEVEL_DEBUG)
				? 0 : Log.d(mTag, msg);
	}
	
	public int d(String msg, Throwable tr) {
		return (sGlobalLogLevel > LOG_LEVEL_DEBUG || mLocalLogLevel > LOG_LEVEL_DEBUG)
				? 0 : Log.d(mTag, msg, tr);
	}
	
	public int i(String msg) {
		return (sGlobalLogLevel > LOG_LEVEL_INFO || mLocalLogLevel > LOG_LEVEL_INFO)
				? 0 : Log.i(mTag, msg);
	}
	
	public int i(String msg, Throwable tr) {
		return (sGlobalLogLevel > LOG_LEVEL_INFO || mLocalLogLevel > LOG_LEVEL_INFO)
				? 0 : Log.i(mTag, msg, tr);
	}
	
	public int w(String msg) {
		return (sGlobalLogLevel > LOG_LEVEL_WARN || mLocalLogLevel > LOG_LEVEL_WARN)
				? 0 : Log.w(mTag, msg);
	}
	
	public int w(String msg, Throwable tr) {
		return (sGlobalLogLevel > LOG_LEVEL_WARN || mLocalLogLevel > LOG_LEVEL_WARN)
				? 0 : Log.w(mTag, msg, tr);
	}
	
	public int e(String msg) {
		return (sGlobalLogLevel > LOG_LEVEL_ERROR || mLocalLogLevel > LOG_LEVEL_ERROR)
				? 0 : Log.e(mTag, msg);
	}
	
	public int e(String msg, Throwable tr) {
		return (sGlobalLogLevel > LOG_LEVEL_ERROR || mLocalLogLevel > LOG_LEVEL_ERROR)
				? 0 : Log.e(mTag, msg, tr);
	}
	
	private static native void nativeSetLogLevel(int level);
}
