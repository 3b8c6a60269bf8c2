package com.galsario.remote.utils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galsario.remote.cloud2.task.TaskResult;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;

/**
 * App-wide settings and flags: the preference store, the cloud address and account, the edition
 * and build flags, and the shared task error text.
 */
public class Common {
	private static final StLogger LOG = StLogger.instance("ST-Common", 3);

	public enum ProductType { STP, STB, STE }

	/**
	 * getStoreName sends the lower-cased constant name, so renaming a constant changes what the
	 * cloud receives.
	 */
	public enum MarketType { GOOGLE, AMAZON, PCP }

	/** Build flags. */
	public static boolean betaMode = false;
	/**
	 * isRestrictedBuild is the exact inverse of this flag.
	 */
	public static boolean internalBuild = false;
	public static boolean dvmTestMode = false;

	/** STE policy state, reset whenever the login URL or account changes. */
	public static boolean policyLoaded = false;
	public static boolean policyApplied = false;

	/** Encrypted password kept only for this run when the STE policy forbids storing it. */
	public static String pendingPassword = null;

	/** Shown (encrypted) in the account screen when STE keeps no password. */
	public static final String DEFAULT_PASSWORD = "";

	/**
	 * The cloud server setting: a URL here (for example http://127.0.0.1:8080) replaces the
	 * built-in cloud address, and on STE the address entered at login.
	 */
	public static final String SP_KEY_SERVER_CONFIG = "SP_KEY_SERVER_CONFIG";

	/**
	 * Some stored key strings differ from their constant names. Changing a string loses the values
	 * users saved under the old one.
	 */
	private static final String SP_KEY_CLOUD_URL = "SP_KEY_CLOUD_PREFIX";
	private static final String SP_KEY_CLOUD_EMAIL = "SP_KEY_CLOUD_EMAIL";
	private static final String SP_KEY_CLOUD_PWD = "SP_KEY_CLOUD_PWD_ENHANCED";
	private static final String SP_KEY_CLOUD_TEMP_URL = "SP_KEY_CLOUD_TEMP_PREFIX";
	private static final String SP_KEY_CLOUD_TEMP_EMAIL = "SP_KEY_CLOUD_TEMP_EMAIL";
	private static final String SP_KEY_CLOUD_TEMP_PWD = "SP_KEY_CLOUD_TEMP_PWD";
	private static final String SP_KEY_SAVE_ACCOUNT = "SP_KEY_SAVE_ACCOUNT";
	private static final String SP_KEY_SPID = "SP_KEY_SPID";

	private static final String DEFAULT_CLOUD_URL = "https://fulong.galsario.example";
	private static final String ACKNOWLEDGEMENT_URL = "file:///android_asset/acknowledgement.html";
	private static final int API_VERSION = 3;
	/** Streamer version this client matches; an older streamer is offered an upgrade. */
	private static final int CLIENT_VERSION = 0x02000008;
	private static final int MIN_LASER_SERVER_VERSION = 0x02000008;

	private static MarketType marketType = MarketType.GOOGLE;
	private static boolean externalStorageAvailable = false;
	private static boolean reloginRequired = false;
	private static boolean userLeaving = false;
	private static boolean internalNavigation = false;
	static boolean terminateSession = false;

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Preferences kept per cloud user. */
	public static SharedPreferences getUserPreferences(Context context, String userName) {
		return context.getSharedPreferences("user_" + toKeyString(userName), Context.MODE_PRIVATE);
	}

	// ---- edition and build ----

	public static boolean isSteMode() {
		return PolicyProvider.isSte();
	}

	public static boolean isDebugMode() {
		// Beta and internal builds both count as debug.
		return betaMode || internalBuild;
	}

	public static boolean isRestrictedBuild() {
		return !internalBuild;
	}

	public static MarketType getMarketType() {
		return marketType;
	}

	public static boolean isGoogleIapV3() {
		return true;
	}

	/** Store name sent to the cloud with prices and purchases. */
	public static String getStoreName() {
		// MarketType.AMAZON gives "amazon". Locale.US keeps the lower-casing the same whatever the
		// device locale.
		return marketType.name().toLowerCase(Locale.US);
	}

	public static boolean isPromoCodeEnabled() {
		return !isSteMode();
	}

	public static boolean isClientNativeRestricted() {
		return true;
	}

	public static boolean isPullToRefreshEnabled() {
		return true;
	}

	public static boolean isTrackballEnabled() {
		return true;
	}

	public static boolean isProxyEnabled() {
		return true;
	}

	public static boolean shouldShowWhiteboard() {
		return true;
	}

	public static boolean shouldDisableUnavailableTools() {
		return true;
	}

	public static boolean isWbStreamerSupported() {
		return false;
	}

	public static int getMinLaserServerVersion() {
		return MIN_LASER_SERVER_VERSION;
	}

	public static int getClientVersion() {
		return CLIENT_VERSION;
	}

	public static int getApiVersion() {
		return API_VERSION;
	}

	public static String getAppName() {
		return "Galsario Remote";
	}

	public static String serverTypeName(int type) {
		switch (type) {
		case 1: return "WINDOWS";
		case 2: return "LINUX";
		case 3: return "MAC";
		// Unknown codes keep their number: 7 gives "UNKNOWN(7)".
		default: return "UNKNOWN(" + type + ")";
		}
	}

	/** Built-in gamepad profile chosen when none is saved; platform 3 is Mac. */
	public static String getDefaultProfile(int platform) {
		// Every platform other than 3 gets the Windows profile: 1 gives
		// "profiles/win/default.xml".
		return (3 == platform ? "profiles/mac" : "profiles/win") + "/default.xml";
	}

	public static String getAcceptLanguage() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// Gives the language alone when there is no country, as in "en"; otherwise "en-US".
		return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
	}

	public static String getAcknowledgementUrl() {
		return ACKNOWLEDGEMENT_URL;
	}

	public static String getShareUrl(Context context) {
		String pkg = context.getPackageName();
		// Every market other than AMAZON, PCP included, gets the Play Store link.
		if (marketType == MarketType.AMAZON) {
			return "http://www.amazon.com/gp/mas/dl/android?p=" + pkg;
		}
		return "https://play.google.com/store/apps/details?id=" + pkg;
	}

	public static Uri getRatingUri(Context context) {
		String pkg = context.getPackageName();
		// As with the share link, only AMAZON gets its own store scheme.
		if (marketType == MarketType.AMAZON) {
			return Uri.parse("amzn://apps/android?p=" + pkg);
		}
		return Uri.parse("market://details?id=" + pkg);
	}

	// ---- storage ----

	public static boolean isExternalStorageAvailable() {
		// False until setExternalStorageAvailable(true) is called.
		return externalStorageAvailable;
	}

	public static void setExternalStorageAvailable(boolean available) {
		externalStorageAvailable = available;
	}

	// ---- cloud address ----

	public static String getDefaultCloudUrl() {
		return DEFAULT_CLOUD_URL;
	}

	/**
	 * The server setting: the SP_KEY_SERVER_CONFIG URL if set; on STE else the address of the
	 * login in progress or the saved one; else empty (the built-in cloud).
	 */
	public static String getServerConfig(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		String config = prefs.getString(SP_KEY_SERVER_CONFIG, null);
		// The STE fallbacks apply only when no explicit server config is set.
		if (TextUtils.isEmpty(config) && isSteMode()) {
			// The login in progress takes precedence over the saved address; both keys count as
			// missing when empty.
			config = getTempUrl(prefs);
			if (TextUtils.isEmpty(config)) {
				config = getCloudUrl(prefs);
			}
		}
		// Never null; only the surrounding spaces are trimmed.
		return config == null ? "" : config.trim();
	}

	/** The configured address, or empty when the built-in one applies. */
	public static String getCustomUrl(String config) {
		// Null becomes empty; any other value is returned untrimmed.
		return TextUtils.isEmpty(config) ? "" : config;
	}

	/** An empty setting resolves to the built-in cloud address; an address stays as it is. */
	public static String resolveUrl(String config) {
		// Null or empty resolves to the built-in address.
		return TextUtils.isEmpty(config) ? DEFAULT_CLOUD_URL : config;
	}

	// ---- account ----

	private static String tempKey(String key) {
		// The _STE suffix keeps STE's in-progress login apart from the other editions:
		// SP_KEY_CLOUD_TEMP_EMAIL becomes SP_KEY_CLOUD_TEMP_EMAIL_STE.
		return isSteMode() ? key + "_STE" : key;
	}

	private static void putString(SharedPreferences prefs, String key, String value) {
		// commit writes synchronously, so the value is stored before the caller goes on, at the
		// cost of blocking the calling thread.
		prefs.edit().putString(key, value).commit();
	}

	public static String getCloudUrl(SharedPreferences prefs) {
		return prefs.getString(SP_KEY_CLOUD_URL, "");
	}

	public static void setCloudUrl(SharedPreferences prefs, String url) {
		putString(prefs, SP_KEY_CLOUD_URL, url);
	}

	public static String getCloudEmail(SharedPreferences prefs) {
		return prefs.getString(SP_KEY_CLOUD_EMAIL, "");
	}

	public static void setCloudEmail(SharedPreferences prefs, String email) {
		putString(prefs, SP_KEY_CLOUD_EMAIL, email);
	}

	/** The saved password, encrypted with CipherHelper. */
	public static String getCloudPwd(SharedPreferences prefs) {
		// Null, not empty, when nothing was saved.
		return prefs.getString(SP_KEY_CLOUD_PWD, null);
	}

	public static void setCloudPwd(SharedPreferences prefs, String encryptedPwd) {
		putString(prefs, SP_KEY_CLOUD_PWD, encryptedPwd);
	}

	public static String getTempUrl(SharedPreferences prefs) {
		return prefs.getString(tempKey(SP_KEY_CLOUD_TEMP_URL), null);
	}

	public static void setTempUrl(SharedPreferences prefs, String url) {
		putString(prefs, tempKey(SP_KEY_CLOUD_TEMP_URL), url);
	}

	public static String getTempEmail(SharedPreferences prefs) {
		return prefs.getString(tempKey(SP_KEY_CLOUD_TEMP_EMAIL), null);
	}

	public static void setTempEmail(SharedPreferences prefs, String email) {
		putString(prefs, tempKey(SP_KEY_CLOUD_TEMP_EMAIL), email);
	}

	public static String getTempPwd(SharedPreferences prefs) {
		return prefs.getString(tempKey(SP_KEY_CLOUD_TEMP_PWD), null);
	}

	public static void setTempPwd(SharedPreferences prefs, String encryptedPwd) {
		putString(prefs, tempKey(SP_KEY_CLOUD_TEMP_PWD), encryptedPwd);
	}

	public static boolean getSaveAccount(SharedPreferences prefs, boolean defValue) {
		return prefs.getBoolean(SP_KEY_SAVE_ACCOUNT, defValue);
	}

	public static void setSaveAccount(SharedPreferences prefs, boolean save) {
		prefs.edit().putBoolean(SP_KEY_SAVE_ACCOUNT, save).commit();
	}

	/** Clears the saved and the in-progress account; url, if given, is kept as the address. */
	public static void clearCredentials(SharedPreferences prefs, String url) {
		// Putting null removes each key, so the getters fall back to their defaults.
		setCloudEmail(prefs, null);
		setCloudPwd(prefs, null);
		setTempEmail(prefs, null);
		setTempPwd(prefs, null);
		// A null url removes the saved address as well.
		setCloudUrl(prefs, url);
		// The run-only password is cleared too; otherwise getEncryptedPassword would still return
		// it.
		pendingPassword = null;
	}

	/**
	 * The account the cloud requests sign in with, as "email:encrypted password": the login in
	 * progress first, else the saved one.
	 */
	public static String getLoginPair(SharedPreferences prefs) {
		String email = getTempEmail(prefs);
		if (TextUtils.isEmpty(email)) {
			// An empty in-progress email falls back to the saved one.
			email = getCloudEmail(prefs);
		}
		return (email == null ? "" : email) + ":" + getEncryptedPassword(prefs);
	}

	public static String parseUserName(String loginPair) {
		// Null in, null out.
		if (loginPair == null) {
			return null;
		}
		int index = loginPair.indexOf(':');
		return index < 0 ? loginPair : loginPair.substring(0, index);
	}

	public static String getEncryptedPassword(SharedPreferences prefs) {
		// The order is the login in progress, then the saved password, then the run-only one; an
		// empty value counts as missing at each step.
		String pwd = getTempPwd(prefs);
		if (TextUtils.isEmpty(pwd)) {
			pwd = getCloudPwd(prefs);
		}
		if (TextUtils.isEmpty(pwd)) {
			pwd = pendingPassword;
		}
		// Never null.
		return pwd == null ? "" : pwd;
	}

	public static String toKeyString(String value) {
		return value == null ? "" : value.trim().toLowerCase(Locale.US);
	}

	public static String encodeEmail(String email) {
		// Only normalises like a key; nothing is escaped.
		return toKeyString(email);
	}

	public static String encode(String value) {
		try {
			// Form encoding, so "a b&c" gives "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// Any failure, null input included, returns the value unencoded.
			return value;
		}
	}

	public static String getRawSpid(Context context) {
		return getSharedPreferences(context).getString(SP_KEY_SPID, null);
	}

	/** Upper case, in groups of four joined by '-'; null stays null. */
	public static String formatSpid(String rawSpid) {
		if (rawSpid == null) {
			return null;
		}
		// Dashes are removed first, so input that is already grouped regroups the same way:
		// "abcd-efgh12" gives "ABCD-EFGH-12".
		String s = rawSpid.replace("-", "").trim().toUpperCase(Locale.US);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += 4) {
			// A dash goes only between groups, never at the start or end; empty input gives an
			// empty result.
			if (i > 0) sb.append('-');
			sb.append(s, i, Math.min(i + 4, s.length()));
		}
		return sb.toString();
	}

	// ---- session and navigation ----

	public static boolean isReloginRequired() {
		return reloginRequired;
	}

	public static void setReloginRequired(boolean required) {
		reloginRequired = required;
	}

	public static void setTerminateSession(boolean terminate) {
		terminateSession = terminate;
	}

	/** Starts a screen afresh: no leave or navigation is pending. */
	public static void prepareActivity(Activity activity) {
		userLeaving = false;
		internalNavigation = false;
	}

	/** A screen opened inside the app; the leave hint that follows is not the user leaving. */
	public static void setInternalNavigation(boolean internal) {
		internalNavigation = internal;
	}

	public static void setUserLeaving(boolean leaving) {
		// A leave right after an in-app navigation is not counted, and the navigation flag is used
		// up either way.
		userLeaving = leaving && !internalNavigation;
		internalNavigation = false;
	}

	/** On STE, a user who left the app must sign in again unless the policy lets them stay. */
	public static void checkSteSession(Activity activity) {
		// Any pending navigation flag is dropped at every check.
		internalNavigation = false;
		if (userLeaving) {
			// The leave is consumed here, so one leave leads to at most one return to login.
			userLeaving = false;
			// The cast requires PolicyProvider to return a StePolicy, so call this only in STE
			// mode.
			if (!((StePolicy) PolicyProvider.getPolicy()).isStayLoginAllowed()) {
				returnToLogin(activity, false);
			}
		}
	}

	/** Goes back to the sign-in screen, clearing every other screen; clearPassword drops the saved password. */
	public static void returnToLogin(Activity activity, boolean clearPassword) {
		if (activity == null) {
			return;
		}
		if (clearPassword) {
			// The password is stored as empty rather than removed; getEncryptedPassword treats
			// both as missing.
			setCloudPwd(getSharedPreferences(activity), "");
			pendingPassword = null;
		}
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null) {
			// NEW_TASK together with CLEAR_TASK drops every screen in the task and starts the
			// launch screen as its new root.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}
		// The activity is finished even when there is no launch intent.
		activity.finish();
	}

	// ---- task errors ----

	/** The error lines the server sent with the task's reply, or null. */
	public static String getTaskErrorMessage(TaskResult result) {
		if (result == null || result.extraData == null) {
			return null;
		}
		Bundle b = result.extraData;
		// The value under this key, when present, must be a List, or the cast throws.
		List<?> errors = (List<?>) b.getSerializable("BUNDLE_KEY_ERRORS");
		if (errors == null || errors.isEmpty()) {
			return null;
		}
		// One error per line, each written by its toString.
		return TextUtils.join("\n", errors);
	}

	public static void handleTaskError(TaskResult result) {
		if (LOG.eable()) {
			LOG.e("Common::handleTaskError " + result + " " + getTaskErrorMessage(result));
		}
	}
}
