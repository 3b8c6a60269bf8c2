/*
 * Holds the whiteboard mode codes, integer keys, numeric values and command enums as static
 * members. The only behaviour is getModeName, which turns a mode code into a label, and the only
 * mutable state is the ENABLED flag.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.utils.StLogger;

/**
 * Constants used by the whiteboard.
 */
public class WBConsts {

	/**
	 * This flag is public, static and not final, so any code can change it at runtime, and every
	 * reader in the process sees the same value.
	 */
	public static boolean ENABLED = true;
	
	private static final StLogger LOG = StLogger.instance("ST-WB", 3);

	/**
	 * The mode codes are not contiguous: the first four run from 0 to 3, and the second group uses
	 * 9, 8, 6 and 0xFFFF.
	 */
	public static final int CREATE_ANNO = 0;
	public static final int CREATE_WHITEBOARD = 1;
	public static final int CREATE_GALLERY = 2;
	public static final int CREATE_SPOTLIGHT = 3;
	
	public static final int CREATE_ANNO2 = 9;
	public static final int CREATE_FLIPCHART = 8;
	public static final int CREATE_MSGBOX = 6;
	/**
	 * CREATE_COVER has the same value, 0xFFFF, as xfEmailKey, compatibleModeKey, showScrollbarKey
	 * and maxShortValue, so a bare int cannot say which of these constants produced it.
	 */
	public static final int CREATE_COVER = 0xFFFF;

	/**
	 * Returns a label for codes 0 to 5 and null for every other code, so callers must handle null.
	 * For example, getModeName(3) gives the SPOTLIGHT label, while getModeName(CREATE_ANNO2), that
	 * is 9, gives null.
	 */
	public static String getModeName(int mode) {
		String name = null;
		// The cases use literal numbers rather than the CREATE_ constants. Code 1 maps to the
		// FLIPCHART label although CREATE_FLIPCHART is 8, and 4 and 5 have no CREATE_ constant in
		// this class.
		switch (mode) {
		case 0: name =  "LPARAM_ANN2_MODE_ANNO";
				break;
		case 1: name =  "LPARAM_ANN2_MODE_FLIPCHART";
				break;
		case 2: name =  "LPARAM_ANN2_MODE_GALLERY";
				break;
		case 3: name =  "LPARAM_ANN2_MODE_SPOTLIGHT";
				break;
		case 4: name =  "LPARAM_ANN2_MODE_COVER";
				break;				
		case 5: name =  "LPARAM_ANN2_MODE_MSGBOX";
				break;	
		}
		return name;
	}
	
	/**
	 * Key values repeat across this class: xfPwdKey, modeOneB, bcOfflineModeKey and
	 * trackpadMouseSensitivityKey are all 0, so a comparison against one of them also matches the
	 * others.
	 */
	public static final int xfEmailKey = 0xFFFF;
	public static final int xfPwdKey = 0x0;
	public static final int timesKey = 0x1;
	public static final int proxyNameKey = 0x2;
	
	public static final int R_ENABLE_KEY = 0x10;

	public static final int usrTrackKey = 0x11;
	
	public static final int hintCheckKey = 0x12;
	
	public static final int nativeAudioKey = 0x13;
	
	/**
	 * These equal bcCloudLogoutKey (0x4) and bcBeBaseAuthFailedKey (0x5) further down.
	 */
	public static final int cloudTempEmailKey = 0x4;
	public static final int cloudTempPwdKey = 0x5;

	public static final int cloudTempPrefixKey = 0x21;
	public static final int stayLoginKey = 0x22;

	public static final int cloudFirstKey = 0x51;
	public static final int loginFirstKey = 0x52;
	public static final int anywhereUpsellShowKey = 0x53;

	public static final int cloudEmailSteKey = 0x54;
	public static final int cloudPwdSteKey = 0x55;
	public static final int cloudPrefixSteKey = 0x56;
	public static final int stayLoginSteKey = 0x57;
	public static final int cloudTempPrefixSteKey = 0x58;
	public static final int cloudTempEmailSteKey = 0x59;

	/**
	 * The values are hex, so 0x60 follows 0x59 with six codes between them that no constant in
	 * this class uses.
	 */
	public static final int cloudTempPwdSteKey = 0x60;
	public static final int xfBcEnableKey = 0x61;

	/**
	 * The case of the hex letters does not matter. autoLockKey through firstRunKey equal
	 * askRatingKey through askShareLaterKey one for one, and networkDegradationKey equals
	 * firstCreateKey.
	 */
	public static final int autoLockKey = 0xEFFB;
	public static final int runBackgroundKey = 0xEFFC;
	public static final int runBackgroundSteKey = 0xEFFD;
	public static final int firstRunKey = 0xEFFE;
	public static final int networkDegradationKey = 0xEFFF;

	/**
	 * Apart from modeTwo, which is 7, these reuse only 0, 1 and 2, so several names share each
	 * value.
	 */
	public static final int modeTwo = 0x7;
	public static final int modeOneB = 0x0;
	public static final int modeOneC = 0x1;
	public static final int modeTwoB = 0x2;
	public static final int modeOneD = 0x0;
	public static final int modeTwoC = 0x1;
	public static final int modeNegThree = 0x2;
	public static final int modeZeroB = 0x0;
	public static final int thresholdLow = 0x1;
	public static final int thresholdHigh = 0x2;
	public static final int thresholdMax = 0x0;
	/**
	 * The names do not give the values, so read the literal. hundredThirtyEightValue and sixValueB
	 * are both 0.05, and hundredThirtyNineValue and eightValueB are both 0.1.
	 */
	public static final double hundredThirtyEightValue = 0.05;
	public static final double hundredThirtyNineValue = 0.1;
	public static final double fiveValueD = 0.025;
	public static final double sixValueB = 0.05;
	public static final double sevenValueB = 0.075;
	public static final double eightValueB = 0.1;
	public static final int nineValueB = -16777216;
	public static final int tenValue = -14848;
	public static final int elevenValueB = -16740097;
	public static final int twelveValue = -7875328;
	public static final int thirteenValue = -2359296;
	public static final int fourteenValue = -1;
	/**
	 * fourteenValue is -1, which has all 32 bits set.
	 */
	public static final int fifteenValueB = -2131230469;
	public static final int threeValueC = -2131296512;
	public static final int fourValueC = -2147425025;
	public static final int tenValueB = -2141389021;
	/**
	 * This is the negation of a generated resource attribute id, so its value follows the resource
	 * build rather than a literal.
	 */
	public static final int twelveValueB = -com.galsario.remote.business.mikroscan.R.attr.stOOBEBackground;
	public static final int thirteenValueB = 0x0;
	public static final int fourteenValueB = 0x100;
	public static final int fifteenValueC = 0x101;
	public static final int seventeenValue = 0x200;
	public static final int nineteenValue = 0x201;
	public static final int twentyThreeValueB = 0x202;
	public static final int twentyFourValue = 0x300;
	public static final int twentyFiveValue = 0x400;
	public static final int twentySixValue = 0x88;
	/**
	 * Despite the names, all three values are positive: 2, 3 and 0xfd, which is 253.
	 */
	public static final int codeNeg98 = 2;
	public static final int codeNeg97 = 3;
	public static final int codeNegFive = 0xfd;
	public static final int fifteenValue = 0xff;
	/**
	 * The same small doubles recur: 0.002, 0.005, 0.01 and 0.02 each appear under several names.
	 */
	public static final double fiveValue = 0.002;
	public static final double zeroValue = 0.005;
	public static final double oneValue = 0.01;
	public static final double twoValue = 0.02;
	public static final double threeValue = 0.01;
	public static final double fourValue = 0.015;
	public static final double fiveValueB = 0.025;
	public static final double sixValue = 0.035;
	public static final double sevenValue = 0.002;
	public static final double eightValue = 0.005;
	public static final double nineValue = 0.01;
	public static final double twentyThreeValue = 0.02;
	public static final double zeroValueB = 0.002;
	public static final double oneValueB = 0.005;
	public static final double twoValueB = 0.01;
	public static final double threeValueB = 0.02;
	public static final double fourValueB = 0.002;
	public static final double fiveValueC = 0.005;
	public static final double elevenValue = 0.01;
	public static final double sixtyFourValue = 0.02;
	public static final double sixtySixValue = 0.005;
	public static final double ninetySixValue = 0.02;
	public static final int twentySevenValue = 52;
	public static final int twentyEightValue = 0;
	public static final int twentyNineValue = 1;
	public static final int thirtyValue = 0;
	public static final int codeOneOhFive = 1;
	public static final int codeOneOhSix = 0;
	public static final int codeOneOhSeven = 1;
	public static final int codeOneOhEight = 0;
	public static final int codeOneOhNine = 1;
	public static final int codeTwo = 2;
	public static final int codeThree = 3;
	/**
	 * twoMegaValue is 2 * 1024 * 1024.
	 */
	public static final int twoMegaValue = 2097152;
	public static final int highBitsValue = 234881024;
	public static final int zeroValueD = 0;
	public static final int eightValueC = 8;
	public static final int sixteenValue = 0x10;
	public static final int zeroValueE = 0;
	public static final int oneValueD = 1;
	public static final int twoValueE = 2;
	public static final int threeValueE = 3;
	public static final int fourValueE = 4;
	public static final int fiveValueE = 5;
	public static final int sixValueC = 6;
	public static final int sevenValueC = 7;
	public static final int eightValueD = 8;
	public static final int nineValueC = 9;
	public static final int tenValueC = 10;
	/**
	 * 65535 is the largest unsigned 16-bit value. It is larger than Java's short maximum of 32767,
	 * so it does not fit in a signed short.
	 */
	public static final int maxShortValue = 65535;
	public static final int zeroValueC = 0;
	public static final int oneValueC = 1;
	public static final int twoValueD = 2;
	public static final int threeValueD = 3;
	public static final int fourValueD = 4;
	public static final int thirtyTwoValueB = 0x20;

		/**
		 * These are still direct static members of WBConsts despite the deeper indent. The value
		 * 0x8000 is shared by hintWhiteboardCheckKey, showOfflineKey and
		 * lowLatencyAudioSupportKey, and 0x8001 is shared by hintSwipeFirstRunKey and
		 * autoConnectKey.
		 */
		public static final int hintWhiteboardCheckKey = 0x8000;
		public static final int hintSwipeFirstRunKey = 0x8001;
		
		/**
		 * Despite the names, these are positive values from 0x8002 to 0x8004.
		 */
		public static final int codeNegFour = 0x8002;
		public static final int codeNegThree = 0x8003;
		public static final int codeNegTwo = 0x8004;
		
		public static final int twoValueC = 2;
		public static final int thirtyTwoValue = 32;
		
		/**
		 * codeZero is 1 and codeNegOne is 0, the reverse of what the names suggest.
		 */
		public static final int codeZero = 0x1;
		public static final int codeNegOne = 0x0;
		
		public static final int compatibleModeKey = 0xffff;

		public static final int showOfflineKey = 0x8000;
		
		public static final int firstCreateKey = 0xefff;
		
		public static final int lowLatencyAudioSupportKey = 0x8000;
		public static final int autoConnectKey = 0x8001;
		public static final int autoConnectUuidKey = 0x8010;
		public static final int stbNotificationShownKey = 0x8011;
		public static final int steListFilterKey = 0x8012;
		public static final int neverShowHelpKey = 0x8013;
		
		public static final int askRatingKey = 0xeffb;
		public static final int askRatingLaterKey = 0xeffc;
		public static final int askShareKey = 0xeffd;
		public static final int askShareLaterKey = 0xeffe;

		/**
		 * final static has the same meaning as static final in Java.
		 */
		public final static int showScrollbarKey = 0xffff;
		public final static int trackpadMouseSensitivityKey = 0x0;
		public final static int trackpadMouseAccelerationKey = 0x1;
		public final static int trackpadMouseButtonTransparencyKey = 0x2;
		public final static int trackpadMouseLayoutKey = 0x3;
		
		public final static int bcCloudLogoutKey = 0x4;
		public final static int bcBeBaseAuthFailedKey = 0x5;
	
		/**
		 * These reuse 0 to 3, the same values as the trackpad keys just above.
		 */
		public final static int bcOfflineModeKey = 0x0;
		public final static int bcCloudInitPasswordKey = 0x1;
		public final static int bcXfStUpdateKey = 0x2;
		public final static int bcCloudActivationKey = 0x3;

	/**
	 * Each constant's ordinal follows declaration order, so inserting or reordering constants
	 * changes the ordinal of every later one.
	 */
	public static enum CMD_DESKTOP_TYPE_ENUM {
					CMD_DESKTOP_TYPE_RTT,
					CMD_DESKTOP_TYPE_PING,
					CMD_DESKTOP_TYPE_SET_FPS,

					CMD_DESKTOP_TYPE_CURSOR_BLENDING,
					CMD_DESKTOP_TYPE_GET_CURSOR_BLENDING_CAP,

					CMD_DESKTOP_TYPE_CUST_FORCE_CAPBLT,

					CMD_DESKTOP_TYPE_CLIENT_INFO,
					CMD_DESKTOP_TYPE_CLIENT_DISCONNECT,
					CMD_DESKTOP_TYPE_REQ_EXIT,

					CMD_DESKTOP_TYPE_CLIPBOARD,
					CMD_DESKTOP_TYPE_POINTER_CHANGE_CURSOR,
					CMD_DESKTOP_TYPE_BLANK_SCREEN,
					CMD_DESKTOP_TYPE_ABW_SEND_BANDWIDTH, 
					CMD_DESKTOP_TYPE_SEND_ICON_START,
					CMD_DESKTOP_TYPE_SEND_ICON_STOP,
					CMD_DESKTOP_TYPE_GET_NUM_OF_MONITOR,

					CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD,
					CMD_DESKTOP_TYPE_STREAMER_REQUEST,

					CMD_DESKTOP_TYPE_MORE_CLIENT_CONNECT,
					CMD_DESKTOP_TYPE_VIDEO_IDRFRAME_SEND,
					CMD_DESKTOP_TYPE_VIDEO_IDRFRAME_SEND_ACK,
				
					CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP,
					CMD_DESKTOP_TYPE_PLUGIN_FEATURESET,
					CMD_DESKTOP_TYPE_CLIENT_REQUEST,	
					CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2,
			}

	/**
	 * DRAW_SUBTYPE_STAMP_COUNT has ordinal 7, the number of constants before it, NULL included, so
	 * it must stay last.
	 */
	public static enum DRAW_SUBTYPE_STAMP_ENUM {
			DRAW_SUBTYPE_STAMP_NULL,
			DRAW_SUBTYPE_STAMP_CHECK,
			DRAW_SUBTYPE_STAMP_HEART,
			DRAW_SUBTYPE_STAMP_POINTER,
			DRAW_SUBTYPE_STAMP_SMILE,
			DRAW_SUBTYPE_STAMP_STAR,
			DRAW_SUBTYPE_STAMP_X,
			DRAW_SUBTYPE_STAMP_COUNT,
		}

	/**
	 * As with the other enums, ordinals run in declaration order from FILE_TRANSFER_START at 0 to
	 * FILE_TRANSFER_CANCEL at 6.
	 */
	public static enum FILE_TRANSFER_ENUM {
			FILE_TRANSFER_START,
			FILE_TRANSFER_SENDING,
			FILE_TRANSFER_FINISH,
			FILE_TRANSFER_PROCESSING,
			FILE_TRANSFER_DONE,
			FILE_TRANSFER_STOP,
			FILE_TRANSFER_CANCEL,
		}

	public static enum HOTSWAP_ENUM {
				PLUGIN_HOTSWAP_CHECK_AUTH,
				PLUGIN_HOTSWAP_DO_RUN,
				PLUGIN_HOTSWAP_DO_STOP
			}

	/**
	 * Ordinals are 0, 1 and 2 in declaration order, from PINCH_START to PINCH_END.
	 */
	public static enum PINCH_ENUM {
					PINCH_START,
					PINCH_MOVE,
					PINCH_END,
				}

	public static enum STREAMER_REQUEST_ENUM {
				STREAMER_REQ_TYPE_USER_SESSION_SWITCH, 
				STREAMER_REQ_TYPE_MULTITOUCH, 
				STREAMER_REQ_TYPE_REMOTE_SESSION
		}
}
