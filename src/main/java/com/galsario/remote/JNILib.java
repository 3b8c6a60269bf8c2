/*
 * Loads the app's native libraries once, when the class is first used, and declares the native
 * entry points for audio, connection, session data and commands, capability queries and input
 * events. The static block creates the logger before calling init, so a load failure can be
 * logged. init picks a library variant from the platform version, and loadLibraries loads the set
 * in a fixed order. A failure is only logged, so the class still loads and a later native call can
 * throw UnsatisfiedLinkError.
 */
package com.galsario.remote;

import android.content.Context;
import android.os.Build;

import com.galsario.remote.bean.AudioFormatBean;
import com.galsario.remote.bean.BenchmarkBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.utils.StLogger;

public class JNILib {
	private static final String TAG = "ST-Main";

	private static final StLogger mLogger;

	/**
	 * A non-null suffix or type is prefixed with an underscore; e.g. type froyo and no suffix give
	 * iris-jni_froyo, while the ffmpeg and Tegra decoder names never change.
	 */
	private static boolean loadLibraries(String suffix, String type) {

		boolean result = true;

		if (suffix == null) {
			suffix = "";
		} else {
			suffix = "_" + suffix;
		}
		if (type == null) {
			type = "";
		} else {
			type = "_" + type;
		}
		// The first library that fails to load throws, so the ones after it are skipped and false
		// is returned; earlier ones stay loaded.
		try {
			// load libopencrypto
			System.loadLibrary("opencrypto" + suffix);
			// load openssl
			System.loadLibrary("openssl" + suffix);
			// load ffmpeg
			System.loadLibrary("galsario2-ffmpeg");
			// load iris-jni
			System.loadLibrary("iris-jni" + type + suffix);
			// load h264 hw dec
			System.loadLibrary("TegraH264HWDecode");
		} catch (UnsatisfiedLinkError ex) {
			mLogger.e("JNILib::loadLibraries ex:" + ex.toString());
			result = false;
		}

		return result;
	}

	public static void init() {
		String suffix = null;
		String type = null;

		// SDK levels below 9 choose the froyo build of the JNI library; suffix always stays null
		// here.
		if (9 > Build.VERSION.SDK_INT) {
			type = "froyo";
		}

		boolean ret = loadLibraries(suffix, type);

		if (!ret) {
			mLogger.e("JNILib::static load libraries failed");
		}
	}
	
	static {
		mLogger = StLogger.instance(TAG, 3);
		
		init();
	}
	
	///// audio /////
	public native static boolean nativeAudioCheck();
	public native static void nativeAudioStart();
	public native static void nativeAudioStop();
	public native static void nativeAudioClose();
	public native static boolean nativeAudioInit(AudioFormatBean formatBean);
	public native static boolean nativeAudioGetShortArray(short[] data, long size);
	///// client /////
	public native static void nativeClientInit();
	public native static void nativeClientClose(boolean fullClean);
	///// connection /////
	public native static void nativeInitTrackingParam(String[] argumentList);
	public native static int nativeConnectToServer(ServerBean serverBean, byte[] authKey, boolean useNAT, ServerInfoBean srvInfoBean);
	public native static ServerBean[] nativeLiteHandshake(ServerBean[] servers, int timeout, boolean use_nat, byte[] probe_key);
	public native static ServerBean[] nativeLocalProbeServer(long ip, int timeout, byte[] probe_key);
	public native static void nativeSetOption(int sett, int value);
	public native static void nativeSetPolicy(int value);
	public native static void nativeSetOptionValue(int optionId, String value);
	public native static void nativeDebugDumpAlloc();
	///// session /////
	public native static boolean nativeSetContext(Context ctx);
	public native static void nativeSessionStart();
	public native static void nativeSessionStop();
	///// data /////
	public native static int nativeGetDataChannel(byte[] data, long size);
	///// data for session usage /////
	public native static boolean nativeSessionDataRead(SessionDataBean sessionDataBean);
	public native static boolean nativeSessionDataSend(SessionDataBean sessionDataBean);
	///// cmd /////
	public native static int nativeSessionStatusWait();
	public native static int nativeGetSessionST();
	///// cmd for session usage /////
	public native static boolean nativeSessionCmdSend(SessionCmdBean sessionCmdBean);
	public native static boolean nativeSessionCmdRead(SessionCmdBean sessionCmdBean);
	///// get capability /////
	public native static void nativeGetBenchmark(BenchmarkBean bmBean, int iterations);
	public native static int	nativeGetClientEnvCapMask();
	public native static boolean nativeGetServerItem(ServerBean server);
	public native static boolean nativeWakeOnLAN(String ip, byte[] mac, int port);
	
	public native static void nativeSendMouseEvent(int type, int x, int y, int slot);		
	public native static void nativeSendMouseEventX(int type, long loParam, long hiParam );		
	public native static void nativeSendJoystickEvent(int type, long lparam, long wparam );		
	public native static void nativeSendProfileData(String profileId, int time, byte[] data );        								
	public native static void nativeWindowSizeChanged(int fullH, int fullW, int ctrlH, int ctrlW);        								
	public native static void nativeSendKeyboardEvent(int action, int code, int scan);
	public native static void nativeSendClipboardData(String data);

}
