/*
 * Collects device facts for the client. An MD5-based hex ID, the app version name and the
 * phone-or-tablet type are computed once by initialize and then served from static fields. CPU
 * features, GPU family and board platform are worked out lazily from /proc and /system files or a
 * native property lookup, then cached. getBoardPlatform calls getGPUType and, for Tegra GPUs,
 * getCPUFeatures, so one call can fill several caches. All state is static and shared by every
 * caller.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galsario.remote.crypto.Digests;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class SystemInfo {
	public static final String TAG = "ST-Main";

	public static final StLogger mLogger = StLogger
			.instance(TAG, 3);

	/**
	 * Filled by initialize; the no-argument getters return null (or DEVICE_TYPE_UNDEFINED for the
	 * type) until it has run.
	 */
	private static String mDeviceID = null;
	private static String mClientVer = null;
	private static String mUUID = null;
	private static String mPackageName = null;
	private static String mAmazonAccount = "";
	private static int mDeviceType = SystemInfo.DEVICE_TYPE_UNDEFINED;
	/**
	 * Zero doubles as "not yet read", so getCPUFeatures rereads the file on every call while the
	 * result is 0, for example on a CPU reporting neither feature.
	 */
	private static int mCPUFeatures = 0;
	/**
	 * Starts at GPU_TYPE_UNKNOWN, the same value getGPUType treats as its retry marker, so the
	 * config file is read again on each call until a known GPU name matches.
	 */
	private static int mGPUType = SystemInfo.GPU_TYPE_UNKNOWN;
	/**
	 * BOARD_PLATFORM_MIN marks "not computed"; getBoardPlatform always replaces it with another
	 * value on its first call.
	 */
	private static int mBoardPlatform = SystemInfo.BOARD_PLATFORM_MIN;

	public static final int DEVICE_TYPE_UNDEFINED = 0;
	public static final int DEVICE_TYPE_HANDSET = 1;
	public static final int DEVICE_TYPE_TABLE = 2;
	public static final int DEVICE_TYPE_DESKTOP = 3;

	public static final int GPU_TYPE_MIN = 0;
	public static final int GPU_TYPE_UNKNOWN = 1;
	public static final int GPU_TYPE_TEGRA = 2;
	public static final int GPU_TYPE_POWERVR = 3;
	public static final int GPU_TYPE_MALI = 4;
	public static final int GPU_TYPE_ADRENO = 5;
	public static final int GPU_TYPE_MAX = 6;

	public static final int BOARD_PLATFORM_MIN = 0;
	public static final int BOARD_PLATFORM_UNKNOWN = 1;
	public static final int BOARD_PLATFORM_TEGRA2 = 2;
	public static final int BOARD_PLATFORM_TEGRA3 = 3;
	public static final int BOARD_PLATFORM_EXYNOS4 = 4;
	public static final int BOARD_PLATFORM_ATOM = 5;
	public static final int BOARD_PLATFORM_SNAPDRAGON_S3 = 6;
	public static final int BOARD_PLATFORM_SNAPDRAGON_S4 = 7;
	public static final int BOARD_PLATFORM_OMAP4 = 8;
	public static final int BOARD_PLATFORM_EXYNOS3 = 9;
	public static final int BOARD_PLATFORM_EXYNOS5 = 10;
	public static final int BOARD_PLATFORM_MAX = 11;

	/**
	 * The three calls are independent, and each stores into the static field that its matching
	 * no-argument getter returns.
	 */
	public static void initialize(Context context) {
		mUUID = getUniqueId(context);
		mClientVer = getClientVersion(context);
		mDeviceType = getDeviceType(context);
	}

	public static void setAmazonAccount(String account) {
		if (mLogger.vable()) {
			mLogger.v("SystemInfo::setAmazonAccount account:" + account + "#");
		}
		
		mAmazonAccount = account;
	}

	public static String getUniqueId() {
		return mUUID;
	}

	/* Unique ID */
	private static String getUniqueId(Context context) {
		// The ID is the lowercase hex MD5 of the MAC bytes followed by the ANDROID_ID bytes, and a
		// missing MAC contributes nothing. Any exception, including both IDs being null, is logged
		// and gives null.
		String uuid = null;

		try {
			String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// Falls back to the telephony device ID only when the secure setting is absent.
			if (ANDROID_ID == null) {
				ANDROID_ID = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
			}

			byte[] mac = NetworkHelper.getMacAddressBytes(context);

			int macLen = 0;
			if (mac != null) {
				macLen = mac.length;
			}
			byte[] uid = ANDROID_ID.getBytes();
			int uidLen = uid.length;

			// For example, 6 MAC bytes and a 16-character ID give a 22-byte buffer, with the MAC
			// at offsets 0–5 and the ID from offset 6.
			byte[] cbuff = new byte[macLen + uidLen];

			if (macLen > 0) {
				System.arraycopy(mac, 0, cbuff, 0, macLen);
			}
			if (uidLen > 0) {
				System.arraycopy(uid, 0, cbuff, macLen, uidLen);
			}

			byte[] digest = Digests.md5(cbuff);

			StringBuffer sb = new StringBuffer();
			// Each digest byte becomes two hex digits, so a negative byte such as -1 prints as
			// "ff".
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i]));
			}

			uuid = sb.toString();
		} catch (Exception e) {
			mLogger.e("SystemInfo::getUniqueId", e);
		}

		return uuid;
	}

	public static String getClientVersion() {
		return mClientVer;
	}

	public static String getClientVersion(Context context) {
		String ver = null;

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			// Stays null if the package lookup throws.
			ver = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ver;
	}

	public static String getDeviceName() {
		String name = "Android-" + android.os.Build.MODEL;
		return name;
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/** Board Information */
	private static ArrayList<String> getTextFileLines(String filepath)
			throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		FileInputStream fstream = new FileInputStream(filepath);

		InputStreamReader isr = new InputStreamReader(fstream);
		BufferedReader br = new BufferedReader(isr);

		String line;

		while (null != (line = br.readLine())) {
			lines.add(line);
		}

		// Closing the BufferedReader also closes the wrapped reader and file stream.
		br.close();

		return lines;
	}

	/**
	 * Implemented in native code; getBoardPlatform passes it a system property name.
	 */
	public static native String getProperty(String propname);

	public static int getCPUFeatures() {
		if (mCPUFeatures > 0) {
			return mCPUFeatures;
		}

		int features = 0;

		try {
			ArrayList<String> lines = getTextFileLines("/proc/cpuinfo");
			for (String line : lines) {
				// Only the first line starting with "Features" is used. For example, "Features :
				// swp half thumb vfp neon vfpv3" yields NEON|VFPV3 = 3.
				if (line.startsWith("Features")) {
					if (mLogger.iable()) {
						mLogger.i("Board CPU Info:" + line);
					}

					String[] featnames = line.split("\\s+");
					for (String feat : featnames) {
						if (feat.equals("neon")) {
							features |= CPUFeature.NEON;
						} else if (feat.equals("vfpv3")) {
							features |= CPUFeature.VFPV3;
						}
					}

					break;
				}
			}
		} catch (Exception e) {
			if (mLogger.eable()) {
				mLogger.e("SystemInfo::getCPUFeatures " + e.toString());
			}
		}

		// Stored even when 0, but the check above skips work only for positive values.
		mCPUFeatures = features;

		return features;
	}

	private static int getDeviceType(Context context) {
		TelephonyManager telmgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any phone radio type counts as a handset; PHONE_TYPE_NONE devices get the
		// DEVICE_TYPE_TABLE constant.
		if (telmgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			return DEVICE_TYPE_HANDSET;
		} else {
			return DEVICE_TYPE_TABLE;
		}
	}

	public static int getDeviceType() {
		return mDeviceType;
	}

	/** get GPU Type */
	public static int getGPUType() {
		if (mGPUType != GPU_TYPE_UNKNOWN) {
			return mGPUType;
		}

		try {
			ArrayList<String> lines = getTextFileLines("/system/lib/egl/egl.cfg");
			for (String line : lines) {
				// Non-comment lines are only logged; every line, comments included, is still
				// tested for a GPU name below.
				if (!line.trim().startsWith("#")) {
					if (mLogger.iable()) {
						mLogger.i("Board GPU Info:" + line);
					}
				}

				String lowline = line.toLowerCase();
				// The first matching line wins and the tests run in this order, so a line naming
				// both tegra and mali yields GPU_TYPE_TEGRA.
				if (lowline.contains("tegra")) {
					mGPUType = GPU_TYPE_TEGRA;
					break;
				} else if (lowline.contains("powervr")) {
					mGPUType = GPU_TYPE_POWERVR;
					break;
				} else if (lowline.contains("mali")) {
					mGPUType = GPU_TYPE_MALI;
					break;
				} else if (lowline.contains("adreno")) {
					mGPUType = GPU_TYPE_ADRENO;
					break;
				}
			}
		} catch (IOException e) {
			// After a read failure mGPUType is unchanged, so the result is GPU_TYPE_UNKNOWN and
			// the next call tries again.
			if (mLogger.wable()) {
				mLogger.w(e.toString());
			}
		}

		return mGPUType;
	}

	/** get Cpu Cores */
	public static int getProcessorNum() {
		int cores = 0;

		try {
			ArrayList<String> lines = getTextFileLines("/sys/devices/system/cpu/possible");

			// Expected format is "0" or "0-X" where X is the highest core index.
			for (String line : lines) {
				// Only the first line is inspected, because the break runs whether or not it
				// parsed. "0-7" gives 8 cores, while any other format or a parse error leaves 0.
				if (line.equals("0")) {
					cores = 1;
				} else if (line.startsWith("0-")) {
					cores = Integer.parseInt(line.substring(2)) + 1;
				} else {
					if (mLogger.eable()) {
						mLogger.e("getProcessorNum: format error");
					}
				}

				break;
			}

			if (mLogger.iable()) {
				mLogger.i("Board CPU Core:" + cores);
			}
		} catch (Exception e) {
			if (mLogger.eable()) {
				mLogger.e("getProcessorNum: " + e.toString());
			}
		}

		return cores;
	}

	public static int getBoardPlatform() {
		if (mBoardPlatform != BOARD_PLATFORM_MIN) {
			return mBoardPlatform;
		}

		String platname = getProperty("ro.board.platform");
		if (mLogger.iable()) {
			mLogger.i("Board Platform:" + platname);
			mLogger.i("OS Version:" + android.os.Build.VERSION.RELEASE
					+ " SDK:" + android.os.Build.VERSION.SDK_INT);
		}

		// A Tegra GPU with the NEON bit gives BOARD_PLATFORM_TEGRA3 and one without it gives
		// TEGRA2; the property value is then only logged.
		if (getGPUType() == GPU_TYPE_TEGRA) {
			if ((getCPUFeatures() & CPUFeature.NEON) > 0) {
				mBoardPlatform = BOARD_PLATFORM_TEGRA3;
			} else {
				mBoardPlatform = BOARD_PLATFORM_TEGRA2;
			}
		} else {
			// Calling equals on the literal keeps a null property from throwing, so it falls
			// through to BOARD_PLATFORM_UNKNOWN.
			if ("msm8660".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_SNAPDRAGON_S3;
			} else if ("msm8960".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_SNAPDRAGON_S4;
			} else if ("omap4".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_OMAP4;
			} else if ("exynos4".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_EXYNOS4;
			} else if ("exynos5".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_EXYNOS5;
			} else if ("mrst".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_ATOM;
			} else if ("s5pc110".equals(platname)) {
				mBoardPlatform = BOARD_PLATFORM_EXYNOS3;
			} else {
				mBoardPlatform = BOARD_PLATFORM_UNKNOWN;
			}
		}

		return mBoardPlatform;
	}

	/** CPU feature bits from /proc/cpuinfo, combined in getCPUFeatures. */
	public static class CPUFeature {
		/**
		 * Distinct bits, so both can be ORed into one mask and tested with &.
		 */
		public static final int NEON = 1;
		public static final int VFPV3 = 2;
	}
}
