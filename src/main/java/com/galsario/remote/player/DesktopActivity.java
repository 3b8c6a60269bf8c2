/*
 * Runs one remote-desktop session screen. onCreate reads the server beans from the launching
 * intent, picks a renderer from the video mode's render type, and wires up zoom control, layout
 * root, trackpad, control panel and soft keyboard. It then starts the close-wait thread, the
 * command and data receivers and audio playback. Almost every UI change goes through the handler's
 * numbered messages, posted by widgets, dialogs and background threads: touch mode 101, xpad
 * toggle 109, whiteboard toggle 110, exit 200 and idle 402 to 405, among others. The lifecycle
 * callbacks pause and resume rendering and native audio, replay a deferred exit on resume, and
 * save and restore the touch mode and the xpad and whiteboard state. Dialogs go through the
 * managed showDialog, onCreateDialog and onPrepareDialog ids.
 */
package com.galsario.remote.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.SessionContext;
import com.galsario.remote.VideoMode;
import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.AuthFailedDialog;
import com.galsario.remote.dialog.BusyProgressDialog;
import com.galsario.remote.dialog.LoginTimeoutDialog;
import com.galsario.remote.dialog.TrackpadHintDialog;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.edition.StePolicy;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.iap.IapShopDialog;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.iap.common.FeatureShop.OnPurchaseDoneListener;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.progress.LoginStateManager;
import com.galsario.remote.progress.SessionConnectProgress;
import com.galsario.remote.session.ControlPanel;
import com.galsario.remote.session.ControlPanel.ControlPanelStateChangeListener;
import com.galsario.remote.session.hints.HintDialog;
import com.galsario.remote.session.hints.HintPager;
import com.galsario.remote.session.hints.TouchModeHintDialog;
import com.galsario.remote.session.receiver.CmdMessageReceiver;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.session.support.GenericMotionSupport;
import com.galsario.remote.session.support.IdleDetector;
import com.galsario.remote.session.support.MouseKeySupport;
import com.galsario.remote.session.support.TrackballSupport;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.StToastBuilder;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WBConsts.CMD_DESKTOP_TYPE_ENUM;
import com.galsario.remote.whiteboard.WBConsts.STREAMER_REQUEST_ENUM;
import com.galsario.remote.whiteboard.WhiteboardRoot;
import com.galsario.remote.whiteboard.dialog.ConnectionProgressDialog;
import com.galsario.remote.whiteboard.dialog.WbHelpDialog;
import com.galsario.remote.xpad.joystick.JoystickMapping;
import com.galsario.remote.xpad.joystick.MultiDeviceJoystickMapping;
import com.galsario.remote.xpad.bar.ProfileBar;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.bar.ProfileSyncHandler;
import com.galsario.remote.xpad.bar.ProfileSyncHandler.ProfileSyncListener;
import com.galsario.remote.xpad.dialog.BrowsingToolsHelpDialog;
import com.galsario.remote.xpad.dialog.GamepadEditorHelpDialog;
import com.galsario.remote.xpad.dialog.ShortcutsDialog;
import com.galsario.remote.xpad.dialog.XpadHelpDialog;
import com.galsario.remote.xpad.dialog.XpadHelpImageDialog;
import com.galsario.remote.xpad.dialog.XpadTriggerModeDialog;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomControl.AutoPanMode;
import com.galsario.remote.zoom.ZoomState;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most widget fields are created in onCreate, so handler cases assume they are non-null. xpadBar
 * and whiteboard are created lazily by messages 109 and 110 (or on restore) and may be null.
 */
public class DesktopActivity extends Activity {
	/**
	 * onResume uses CLOSE_SESSION and SWITCH_ACTIVITY as the result code when it replays a pending
	 * exit: CLOSE_SESSION for pendingExitCode -2, SWITCH_ACTIVITY for any other nonzero code.
	 */
	public static final int EXIT_CODE_CLOSE_SESSION = 1;
	public static final int EXIT_CODE_SWITCH_ACTIVITY = 2;
	public static final int EXIT_CODE_RESUME = 3;

	/**
	 * Both sit above RESULT_FIRST_USER, so they cannot clash with RESULT_OK or RESULT_CANCELED.
	 * EXIT_SESSION is set by the auth-failed dialog; SESSION_CLOSED is set when the idle timeout
	 * fires (message 403).
	 */
	public static final int RESULT_EXIT_SESSION = RESULT_FIRST_USER + 3;
	public static final int RESULT_SESSION_CLOSED = RESULT_FIRST_USER + 4;

	/**
	 * Managed-dialog ids, grouped by hundreds: 1xx session, 2xx xpad, 3xx whiteboard. Ids 19, 27
	 * and 29 are used as bare numbers throughout and must not collide with these.
	 */
	private static final int DIALOG_QUIT_CONFIRM = 100;
	private static final int DIALOG_SESSION_HINT = 101;
	private static final int DIALOG_TRACKPAD_HINT = 102;
	private static final int DIALOG_NETWORK_ERROR = 103;
	private static final int DIALOG_GESTURE_TOAST = 104;

	private static final int DIALOG_XPAD_HELP = 200;
	private static final int DIALOG_XPAD_TIP_1 = 201;
	private static final int DIALOG_XPAD_TIP_2 = 202;
	private static final int DIALOG_XPAD_ITEM_HELP = 203;
	private static final int DIALOG_XPAD_ITEM_HINT = 204;
	private static final int DIALOG_XPAD_ITEM_DETAIL = 205;
	private static final int DIALOG_XPAD_ICON_UPDATE = 206;

	private static final int DIALOG_WB_MAIN = 300;
    private static final int DIALOG_WB_HELP = 301;
    private static final int DIALOG_WB_AUTH_FAIL = 302;
    private static final int DIALOG_WB_UPGRADE = 303;
    private static final int DIALOG_STREAMER_UPGRADE = 304;
	
	static final StLogger LOG = StLogger.instance("ST-View", 3);
	/**
	 * Static, so it is shared by every instance of the activity; message 405 clears it.
	 */
	static Timer idleTimer = null;
	/**
	 * Four precomputed command keys for virtual keyboard show and hide, in the first and V2
	 * variants; the last argument is 1 for show and 0 for hide. enableAutoKeyboard maps each show
	 * key to message 111 and each hide key to 112.
	 */
	private static final String keyboardShowHeader = SessionCmdBean.getHeaderString((short) 0, 
            (short)CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD.ordinal(), 1);
    private static final String keyboardHideHeader = SessionCmdBean.getHeaderString((short) 0, 
            (short)CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD.ordinal(), 0);
    private static final String keyboardV2ShowHeader = SessionCmdBean.getHeaderString((short) 0, 
            (short)CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2.ordinal(), 1);
    private static final String keyboardV2HideHeader = SessionCmdBean.getHeaderString((short) 0, 
            (short)CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2.ordinal(), 0);
	
	DesktopLayoutRoot rootLayout;
	private IDesktopRenderer renderer;
	Softkeyboard softkeyboard;
	ControlPanel controlPanel;
	private VideoMode videoMode;
	Trackpad trackpad;
	ProfileBar xpadBar;
	WhiteboardRoot whiteboard;
	DesktopLayoutWidgets layoutWidgets;
	/**
	 * Holds the session hint dialog (DIALOG_SESSION_HINT), not a progress indicator. Its dismiss
	 * listener sets it back to null, and onConfigurationChanged re-shows the dialog only while
	 * this is non-null and showing.
	 */
	Dialog progressDialog;
	/**
	 * Set when DIALOG_TRACKPAD_HINT is created and cleared on its dismiss, so a non-null value
	 * means a live hint dialog that may need re-showing after rotation.
	 */
	TrackpadHintDialog trackpadHintDialog;
	private TouchModeHintDialog gestureToastDialog;
	XpadHelpDialog xpadDialog;
    private AlertDialog xpadItemDialog;
    WbHelpDialog whiteboardHelpDialog;
	ZoomControl zoomControl;
	DataMessageReceiver dataReceiver;
	CmdMessageReceiver cmdReceiver;
	StToastBuilder toastBuilder;
	ServerInfoBean serverInfo;
	ServerBean server;

	/**
	 * Last orientation seen. onConfigurationChanged compares against it, so hint dialogs are
	 * rebuilt only on a real orientation change and not on other configuration changes.
	 */
	private int orientation = 0;
	/**
	 * Set in onPause and cleared at the very end of onResume. While it is true, message 200 only
	 * records the exit code instead of finishing.
	 */
	boolean paused = false;
	/**
	 * 0 means no exit is pending. Message 200 stores its exit code here, and a nonzero value makes
	 * onResume finish the activity.
	 */
	int pendingExitCode = 0;
	
	/**
	 * Overwritten in onCreate from the server bean; an UNDEFINED_MODE there falls back to this
	 * gesture default.
	 */
	TouchMode touchMode = TouchMode.GESTURE_MODE;
	/**
	 * Set in onPrepareDialog for the session hint, so onResume's automatic hint shows at most once
	 * per instance or restored state.
	 */
	private boolean sessionHintShown = false;
	/**
	 * Set the first time showTrackpadHintDialog gets past its checks, making the automatic
	 * trackpad hint one-shot per instance.
	 */
	private boolean trackpadHintShown = false;
	/**
	 * While true, each onResume pushes the device clipboard text to the remote side.
	 */
	private boolean syncClipboardOnResume = true;

	/**
	 * onTrackballEvent consults this first and falls back to the default handling only when it
	 * returns false.
	 */
	private TrackballSupport trackballHandler = new TrackballSupport();
	private View.OnGenericMotionListener genericMotionListener = null;
	// Physical gamepads: each joystick device gets its mapping on its first motion.
	private final JoystickMapping joystickMapping = new MultiDeviceJoystickMapping();
    SharedPreferences prefs = null;
    
	/**
	 * Started in onCreate with message 200 as its reply and interrupted in onDestroy.
	 */
	private SessionCloseWaitThread eventThread = new SessionCloseWaitThread();
	/**
	 * Attached only for servers whose name starts with "dvmtest" (any case) or in test mode;
	 * stopped in onDestroy either way.
	 */
	private final BenchmarkOverlay debugOverlay = new BenchmarkOverlay();
    /**
     * Set when shop dialog 19 is created. The purchase listener forwards failures to it, and
     * onConfigurationChanged refreshes it.
     */
    IapShopDialog purchaseDialog = null;
    /**
     * Key under which the clipboard data handler is registered in onCreate and removed in
     * onDestroy.
     */
    private final String dataHeader = SessionDataBean.getHeaderString(0, 253);
    /**
     * Restored from saved state. It chooses between the gesture toast and the trackpad hint, and
     * whether the session hint opens on the win8 page.
     */
    boolean win8Streamer = false;
    IdleDetector idleMonitor = null;
    /**
     * Idle timeout in milliseconds. It stays 0, meaning no idle watch, unless the booted policy
     * sets a session idle above zero.
     */
    private int idleTimeoutMs = 0;
    /**
     * These two views are built in onCreate only when the policy has a session idle; otherwise
     * they stay null and the idle hint methods return early.
     */
    private TextView idleHintText = null;
    private LinearLayout idleHintLayout = null;
    /**
     * Starts true and is cleared by the first timer run in onResume, so the RDS cursor centring
     * happens once per instance.
     */
    boolean cursorCenterPending = true;
    /**
     * windowHasFocus mirrors onWindowFocusChanged. resumeAudioPending marks an audio restart that
     * onResume deferred because the window had no focus yet.
     */
    private boolean windowHasFocus = false;
    private boolean resumeAudioPending = false;
    /**
     * Key for the streamer multitouch request. Its handler is registered in onCreate and removed
     * in onDestroy.
     */
    private final String multitouchHeader = SessionCmdBean.getHeaderString(
            (short) 0, 
            (short)CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_STREAMER_REQUEST.ordinal(), 
            STREAMER_REQUEST_ENUM.STREAMER_REQ_TYPE_MULTITOUCH.ordinal());
	
	/**
	 * When the panel shows, the trackpad's bottom margin (keyed by the panel layout id) is set to
	 * the panel's height, so the two do not overlap; the margin goes back to 0 when the panel
	 * hides.
	 */
	private ControlPanelStateChangeListener controlPanelListener = new ControlPanelStateChangeListener() {
		@Override
		public void onControlPanelStateChanged(ControlPanel panel, boolean isShown) {
			int squeezeHeight = panel.getPanelHeight();
			if (LOG.vable())
				LOG.v("DesktopActivity::onControlPanelStateChanged isShown:"+isShown+" height:"+squeezeHeight);
			
			trackpad.setBottomMargin(R.layout.session_controlpanel, isShown ? squeezeHeight : 0);
		}
	};

	/**
	 * Central dispatcher for session events. It is created during activity construction, so its
	 * cases run on the main thread; background threads and callbacks post message codes here
	 * instead of touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SessionEventHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the session hint without its checkbox and closes any keyboard.
			case 100:
				showSessionHintDialog(false);
				softkeyboard.hideKeyboardAndHotkeys();
				break;
			
			// Switches the touch mode: obj carries the TouchMode and arg1 > 0 asks for a hint.
			// Only TRACKPAD_MODE enables the trackpad, and only WIN8_MODE sets win8 mode on the
			// root layout.
			case 101: {
				// obtainMessage(101, mode) leaves arg1 at 0. The sends from onCreate,
				// onRestoreInstanceState and message 106 therefore switch modes silently, without
				// a hint.
				int showToast = (msg.arg1 > 0 ? 1 : 0);
				touchMode = (TouchMode)msg.obj;
				controlPanel.setTouchMode(touchMode);
				if(LOG.dable()) LOG.d("DesktopActivity::handleMessage SESSION_EVENT_SWITCH_MODE: Mode=" + touchMode.toString() );
				switch (touchMode) {
				case TRACKPAD_MODE: {
					trackpad.enable();
					rootLayout.setWin8Mode(false);
					break;
				}
                case WIN8_MODE: {
                    trackpad.disable();
                    rootLayout.setWin8Mode(true);
                    break;
                }
				case GESTURE_MODE:
					trackpad.disable(); 
					rootLayout.setWin8Mode(false);
					break;
				default: 
					break;
				}
				// Runs after the enable or disable above because updateTouchListener picks its
				// listener from trackpad.isShown().
				updateTouchListener();
				softkeyboard.hideKeyboardAndHotkeys();
				if(showToast != 0) showTouchModeHint();
				break; }

			case 102: {
				softkeyboard.toggleSoftInput();
				break; }

			// The visible surface size changed; the bundle carries width "w" and height "h", which
			// go to the keyboard's composing view and the trackpad before the zoom is adjusted.
			case 103: {
				Bundle bundle = msg.getData();
				int surfaceWidth = bundle.getInt("w");
				int surfaceHeight = bundle.getInt("h");
				if (LOG.vable())
					LOG.v("DesktopActivity::handleMessage SESSION_EVENT_VISIBLE_RECT_CHANGED w:"+surfaceWidth+" h:"+surfaceHeight);
				if (softkeyboard != null)
					softkeyboard.setComposingViewSize(surfaceWidth, surfaceHeight);
				trackpad.setSurfaceSize(surfaceWidth, surfaceHeight);
				
				//got screen size
				DisplayMetrics m = getResources().getDisplayMetrics();
				
				//calculate desktop view position
				if (surfaceHeight != m.heightPixels) {

					//desktop view is shrinked
					zoomControl.setPaddingBottom(1, m.heightPixels - surfaceHeight, AutoPanMode.UNDEFINED);

					ZoomState state = zoomControl.getZoomState();
					PointF retPt = null;
					PointF pt = PointerPosition.getInstance().getPosition();
		            // With no known pointer position, (-1,-1) fills retPt only to keep the sums
		            // below defined; the pt != null checks leave dx and dy at 0, so no pan
		            // happens.
		            if(pt != null) 
		                retPt = state.toViewPoint(pt.x, pt.y);
		            else
		                retPt = new PointF(-1,-1);
		            // Each axis takes the smaller of two candidates: the pointer's distance from
		            // the surface centre, and the hidden extent minus the current offset. Example:
		            // pointer at view y 900, surface height 700, display height 1080, offsetTop 0
		            // gives dy_pos = 900 - 350 = 550 and dy_neg = 380 - 0 = 380. Because 900 >
		            // 700, dy = 380.
		            float dx_pos = retPt.x - surfaceWidth /2;  
		            float dx_neg = (float)(m.widthPixels - surfaceWidth) - state.getOffsetLeft();
		            
		            float dy_pos = retPt.y - surfaceHeight / 2;  
                    float dy_neg = (float)(m.heightPixels - surfaceHeight) - state.getOffsetTop();
		            
                    float dx=0;
                    float dy=0;

                    // The x test compares against the full display width, while the y test below
                    // compares against the shrunken surface height.
                    if (pt != null && (retPt.x < 0 || retPt.x > m.widthPixels))
		                dx = Math.min(dx_pos, dx_neg);
                    if (pt != null && (retPt.y < 0 || retPt.y > surfaceHeight))
                        dy = Math.min(dy_pos, dy_neg);
                    
                    // Pans only when either axis actually needs to move.
                    if (dx != 0 || dy != 0)  zoomControl.pan(dx, dy);
				} else {
					//desktop view is full screen
					zoomControl.setPaddingBottom(1, 0, AutoPanMode.DOWN);
				}
				break; }
			case 104: {
				trackpad.resetCursor();
				break; }

			// Asks before leaving; the OK button finishes with exit code -1.
			case 105:
				showDialog(DIALOG_QUIT_CONFIRM);
				break;
				
			case 106:
				if(LOG.dable()) LOG.d("DesktopActivity::handleMessage SESSION_EVENT_DETECT_WIN8");
				// A touch mode already stored on the server bean wins. Only an undefined one is
				// replaced by WIN8_MODE, through the regular 101 path.
				if(server.getMacSessionTouchMode()==TouchMode.UNDEFINED_MODE) {
                    handler.obtainMessage(101, TouchMode.WIN8_MODE)
                    .sendToTarget();
                }
				break;
				
			case 107: 
			    // Offline, or a login still needed, gets the login-timeout dialog 27. Otherwise
			    // shop dialog 19 opens, and onPrepareDialog passes the message's data bundle to
			    // it.
			    if(!isNetworkAvailable() || LoginStateManager.needLogin())
			        showDialog(27);
			    else
			        showDialog(19, msg.getData());
			    break;
			    
			case 108:
				controlPanel.toggle();
				break;
				
			// Toggles the xpad bar. The whiteboard is torn down first so the two never show
			// together.
			case 109: {
				if (LOG.dable())
					LOG.d("DesktopActivity::handleMessage SESSION_EVENT_TOGGLE_XPAD");
				
				if (whiteboard != null && whiteboard.isShowing()) {
				    whiteboard.destroy();
	                whiteboard.unregisterCmdHandlers(cmdReceiver);
				}
				// if need upgrade perform upgrade first
                if (ProfileManager.isNeedUpgrade(DesktopActivity.this)) {
                    // The upgrade task receives a 109 message with obj false, and this toggle
                    // stops here until that runs.
                    new XpadProfileUpgradeTask(DesktopActivity.this).execute(obtainMessage(
                            109, false));
                    break;
                }
                // sync the profile from server if needed
                if (ProfileSyncHandler.isSyncNeeded(serverInfo)) {
                    showProfileSyncDialog(); /* the sync dialog sends
                                              * this message again when it closes
                                              */
                    break;
                }
                
				// The bar is built once. bringToFront keeps the widget layer above it.
				if (xpadBar == null) {
					xpadBar = new ProfileBar(DesktopActivity.this, rootLayout, handler, serverInfo);
					layoutWidgets.bringToFront();

				    // On first use the flag is written before the help shows, and the break skips
				    // init. The first toggle therefore only builds the bar and shows help; the
				    // next 109 shows the bar.
				    if (prefs.getBoolean("XPAD_FIRST_RUN", true)) {
				        // show notice for first usage
	                    prefs.edit().putBoolean("XPAD_FIRST_RUN", false).commit();
				        showXpadFirstItemHelp();
				        break;
				    }
                    updateTouchListener();
				}
				
				// A plain toggle: init when hidden, deinit when shown.
				if (!xpadBar.isShown()) {
					xpadBar.init();
					ActivityTracker.trackEvent("CSG_EVENT", "CSG_TRIGGER_COUNT", "Enable");
				} else
					xpadBar.deinit();

				softkeyboard.hideKeyboardAndHotkeys();
				break; }
				
			// Toggles the whiteboard. The xpad bar is hidden first, and the WhiteboardRoot is
			// built and attached only once, then reused.
			case 110: {
			    if (xpadBar != null && xpadBar.isShown()) {
			        xpadBar.deinit();
			    }
			    
			    if (whiteboard == null) {
			        whiteboard = new WhiteboardRoot();
			        whiteboard.attachToLayout(rootLayout, layoutWidgets, serverInfo, zoomControl);
			        whiteboard.bindHandler(handler);
			    }
			    
                if (!whiteboard.isShowing()) {
                    //check version
                    if (checkServerVersionOutdated()) break;

                    // Command and data handlers are registered only while the whiteboard shows,
                    // and are unregistered on every close path.
                    whiteboard.registerCmdHandlers(cmdReceiver);
                    whiteboard.registerDataHandlers(dataReceiver);
                    whiteboard.hideToolbar();
                    
			        if (WBConsts.ENABLED)
	                    showDialog(DIALOG_WB_MAIN);

					ActivityTracker.trackEvent("WB_EVENT", "CSG_TRIGGER_COUNT", "Enable");
                } else {
                    if (WBConsts.ENABLED) 
                        try { dismissDialog(DIALOG_WB_MAIN); } catch (Exception e) {}

                    whiteboard.destroy();
	                whiteboard.unregisterCmdHandlers(cmdReceiver);
	                whiteboard.unregisterDataHandlers(dataReceiver);
	                // Restores the control panel icon and scrollbar that message 601 hides for
	                // whiteboard use.
	                controlPanel.showIcon();
	                controlPanel.applyScrollbarPref();
                }
			    softkeyboard.hideKeyboardAndHotkeys();
			    break; }
			    
			case 111:
				if (LOG.iable())
					LOG.i("DesktopActivity::handleMessage SESSION_EVENT_SHOW_KEYBOARD arg1:"+msg.arg1+" arg2:"+msg.arg2);
				
				// Only without a hardware QWERTY keyboard. arg1 0 shows keyboard plus hotkeys, and
				// any other value shows the keyboard alone; obj is the keyboard type.
				if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY) {
					Softkeyboard.ShowMode mode = (msg.arg1 == 0 ? 
							Softkeyboard.ShowMode.MODE_BOTH : Softkeyboard.ShowMode.MODE_KEYBOARD);
					softkeyboard.showWithMode((Softkeyboard.VirtualKeyboardType)msg.obj, mode);
				} else {
					if (LOG.vable())
						LOG.v("DesktopActivity::handleMessage SESSION_EVENT_SHOW_KEYBOARD ignored");
				}
				break;
						
			case 112:
				if (LOG.vable())
					LOG.v("DesktopActivity::handleMessage SESSION_EVENT_HIDE_KEYBOARD");
				// Same hardware-keyboard guard as 111; with a QWERTY keyboard the request is only
				// logged.
				if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY) {
					softkeyboard.hideKeyboardAndHotkeys();
				} else {
					if (LOG.vable())
						LOG.v("DesktopActivity::handleMessage SESSION_EVENT_HIDE_KEYBOARD ignored");
				}
				break;

			case 113:
				// obj is the view the trackpad settings are anchored to.
				View anchor=(View)msg.obj;
				trackpad.toggleSettings(anchor);
				break;
				
			case 114:
				showTrackpadHintDialogNoCheck();
				break;

			case 115:
			    // arg1 > 0 registers the four virtual-keyboard command handlers, and anything else
			    // removes them.
			    if (msg.arg1 > 0)
			        enableAutoKeyboard();
			    else
			        disableAutoKeyboard();
				break;
				
			case 200:
				// Exit request from the close-wait thread: arg1 is the exit code and arg2 the
				// result code. The code is stored first so that, while paused, onResume can finish
				// later with it.
				pendingExitCode = msg.arg1;
				if (!paused) finishWithResult(msg.arg1, msg.arg2);
				break;

			case 501:
				if (LOG.vable())
					LOG.v("DesktopActivity::handleMessage SESSION_EVENT_XPAD_MODE "+msg.obj);
				// obj false destroys and forgets the bar, so the next 109 builds a new one, and
				// flags a profile sync as in progress.
				if (!(Boolean)msg.obj) {
					xpadBar.onDestroy();
					xpadBar = null;
					ProfileSyncHandler.setSyncInProgress(true);
				}
				break;
				
            // 402, 403 and 404 are posted by the idle detector's idle, timeout and active
            // callbacks.
            case 402:
                showIdleTimeoutHint();
                break;
                
            case 403:
                hideIdleTimeoutHint();
                // Idle timeout ends the screen with RESULT_SESSION_CLOSED.
                setResult(RESULT_SESSION_CLOSED);
                finish();
                break;
                
            case 404:
                hideIdleTimeoutHint();
                break;
            
			case 504: {
				// arg1 0 shows the panel icon, 1 minimizes the panel and hides the icon, and any
				// other value does nothing.
				int type = msg.arg1;
				switch(type) {
				case 0:
					controlPanel.showIcon();
					break;
				case 1:
					controlPanel.minimize();
					controlPanel.hideIcon();
					break;
				default:
					break;
				}
				break; }

			case 405: {
				idleTimer=null;
				if(LOG.vable()) LOG.v("DesktopActivity::SESSION_EVENT_DELAY_CLOSE -- terminate session to prohibit background mode");

                 // The connect progress is stopped on a separate thread, so the handler does not
                 // wait for it.
                 new Thread(new Runnable() {
                     @Override
                     public void run() {
		                 SessionConnectProgress.getInstance(DesktopActivity.this.getApplicationContext()).stop();
                     }
		         }).start();
			         
		         // The caller gets RESULT_CANCELED with exit_code -1 and native_stop 1, after the
		         // session is flagged for termination.
		         Common.setTerminateSession(true);

		         Intent intent = new Intent();
		         Bundle bundle = new Bundle();
		         bundle.putInt("exit_code", -1);
		         bundle.putInt("native_stop", 1);
		         intent.putExtras(bundle);
		         DesktopActivity.this.setResult(Activity.RESULT_CANCELED, intent);
		        
		         finish();
		         break;
			}
		         
			case 505:
					showXpadHelpDialog();
				break;

			case 506:
				showXpadTipDialog1();
			break;
				
			case 507:
				showXpadTipDialog2();
			break;
			
			case 508:
			    // arg1 picks the dialog (1, 2 or 3) and arg2 is its flag; see showXpadItemDialog.
			    showXpadItemDialog(msg.arg1, msg.arg2);
			    break;
			    
            case 509:
                Bundle data = msg.getData();
                // The shared profile's path comes from the PROFILE_NAME extra.
                String path = data.getString("PROFILE_NAME");
                // A profile that could not be written out is not shared.
                if (path != null) {
                    shareProfileByEmail(path);
                }
                break;

            case 510:
                showXpadIconUpdateDialog();
                break;

			case 600:
			    if (WBConsts.ENABLED) showDialog(DIALOG_WB_MAIN);
				break;
			case 603:
			    // Help opened on request, with a close button, unlike the first-run help in 601.
			    showWhiteboardHelpDialog(false);
				break;
			case 604:
				shareWhiteboardByEmail();
				break;
                
            // Enters the whiteboard view: the panel is minimized, its scrollbar disabled and its
            // icon hidden, then the main whiteboard dialog closes and the first-run help may show.
            // onRestoreInstanceState also posts this code.
            case 601:
                controlPanel.minimize();
                controlPanel.disableScrollbar(true);
                controlPanel.hideIcon();
                if (WBConsts.ENABLED)
                    dismissDialog(DIALOG_WB_MAIN);
                showWhiteboardHelpDialog(true /*oobe*/);
                break;
                
            // Streamer failures close a showing whiteboard, then show DIALOG_WB_AUTH_FAIL. The
            // text depends on the code: 602 not supported, 605 not working now, 606 no response.
            case 602:
            case 605:
            case 606:
            {
                if (whiteboard != null && whiteboard.isShowing()) {
                    if (WBConsts.ENABLED) 
                        try { dismissDialog(DIALOG_WB_MAIN); } catch (Exception e) {}
                    whiteboard.destroy();
                    whiteboard.unregisterCmdHandlers(cmdReceiver);
                    whiteboard.unregisterDataHandlers(dataReceiver);
                }
                
                Bundle bundle = new Bundle();
                String msgs = getString(R.string.wb_streamer_not_support_text);
                if (605 == msg.what) {
                    msgs = getString(R.string.wb_streamer_no_work_now_text);
                } else if (606 == msg.what) {
                    msgs = getString(R.string.wb_streamer_no_response_text);
                }
                // The text goes through the WBMSG key because the managed dialog is reused;
                // onPrepareDialog applies it on every show.
                bundle.putString("WBMSG", msgs);
                showDialog(DIALOG_WB_AUTH_FAIL, bundle);
                break;
            }
            
            case 607:
                // Offers the upgrade dialog only when the streamer does not support the
                // whiteboard.
                if (!Common.isWbStreamerSupported()) 
                    showDialog(DIALOG_WB_UPGRADE);
                break;

			default:
				if (LOG.wable())
				 LOG.w("DesktopActivity::handleMessage unsupport msg:" + msg.what);
				break;
			}
		}
	};
	
	/**
	 * Attached in onAttachedToWindow and detached in onDetachedFromWindow; it is given the session
	 * handler.
	 */
	private WindowSizeObserver attachWatcher = new WindowSizeObserver(handler);  
	/**
	 * Installed on the shop in every onResume. A finished upload removes shop dialog 19, so the
	 * next request rebuilds it. A failed purchase is forwarded to the open shop dialog. Errors are
	 * ignored.
	 */
	private OnPurchaseDoneListener purchaseListener = new OnPurchaseDoneListener() {
	    @Override
	    public void onPurchaseSucceeded() {
	    }

        @Override
        public void onUploadSucceeded() {
            try {
                removeDialog(19);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPurchaseFailed() {
            try {
                if (purchaseDialog != null) purchaseDialog.onPurchaseFailed();
            } catch (Exception e) {
            }
        }
	};

	/**
	 * Returns the exit code and the current touch mode in the result extras, then finishes.
	 * Callers: message 200, onResume's pending exit, the quit dialog (-1, 0) and the auth-failed
	 * dialog.
	 */
	final void finishWithResult(int exitCode, int resultCode) {
		if (LOG.vable())
			LOG.v("DesktopActivity::switchActivity exitCode=" + exitCode + " result=" + resultCode + " IsPause=" + paused);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("exit_code", exitCode);
		bundle.putSerializable("TouchMode", touchMode);
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * A win8 streamer always gets the gesture toast. Otherwise only trackpad mode gets a hint, and
	 * gesture mode shows nothing.
	 */
	final void showTouchModeHint() {
		if (win8Streamer)
			showSessionGestureToast();
		else if (touchMode == TouchMode.TRACKPAD_MODE)
			showTrackpadHintDialog();
	}

	final boolean isNetworkAvailable() {
		return NetworkHelper.isNetworkConnected(this);
	}

	/**
	 * show a busy dialog while the profiles are synced; toggles the xpad again
	 * when the sync succeeds or is cancelled
	 */
    protected void showProfileSyncDialog() {
        // The receiver is attached before startSync and detached on both the success and cancel
        // paths. onSyncFailed leaves the dialog up until Cancel is pressed. Each path posts 109
        // rather than calling it, so the toggle runs after this callback returns.
        final BusyProgressDialog syncDialog = new BusyProgressDialog(this);

        ProfileSyncHandler.attachReceiver(dataReceiver);
        ProfileSyncHandler.startSync(this, new ProfileSyncListener() {
            @Override
            public void onSyncSucceeded() {
                ProfileSyncHandler.setSyncInProgress(false);
                ProfileSyncHandler.detachReceiver(dataReceiver);
                
                Message msg = handler.obtainMessage(109);
                handler.sendMessageDelayed(msg, 0L);
                syncDialog.dismiss();
            }

            @Override
            public void onSyncFailed() {
            }
        });
        syncDialog.setMessage(getText(R.string.initpassword_diag_title));
        syncDialog.setIndeterminate(true);
        syncDialog.setCancelable(false);
        syncDialog.setButton(getString(R.string.cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ProfileSyncHandler.setSyncInProgress(false);
                        ProfileSyncHandler.detachReceiver(dataReceiver);

                        Message msg = handler
                                .obtainMessage(109);
                        handler.sendMessageDelayed(msg, 0L);
                        syncDialog.dismiss();
                    }
                });
        syncDialog.show();
    }
    
	/**
	 * Shares image.jpg from the external storage root. If starting the send fails, a chooser opens
	 * with an octet-stream intent that carries the subject but no attachment.
	 */
	protected void shareWhiteboardByEmail() {
		if(LOG.dable()) LOG.d("DesktopActivity::shareWBemail");
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Whiteboard Attachment");
			intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra(android.content.Intent.EXTRA_STREAM,
			                     Uri.parse("file://"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/image.jpg"));
            intent.setType("image/*");
			DesktopActivity.this.startActivity(intent);
		}   catch (Exception err) {
		    if(LOG.wable()) LOG.w("DesktopActivity::shareWBemail "+err.toString()+" will try ACTION_SEND");
		    Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Whiteboard Attachment");
            startActivity(Intent.createChooser(intent, getString(R.string.send_log_text)));
		}
	}

    protected void shareProfileByEmail(String path) {
        if(LOG.dable()) LOG.d("DesktopActivity::shareProfileByEmail");
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "CSG Attachment");
            intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                 Uri.parse("file://"+path));
            intent.setType("plain/text");
            DesktopActivity.this.startActivity(intent);
        }   catch (Exception err) {
            if(LOG.wable()) LOG.w("DesktopActivity::shareProfileByEmail "+err.toString());                       
        }
    }
	
	/**
	 * Order matters: requestWindowFeature must come before setContentView. The receivers are
	 * started only after their handlers are registered. Render type -1 finishes at once, and an
	 * unknown type throws IllegalArgumentException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (LOG.vable())
			LOG.v("DesktopActivity::onCreate+");

		
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		
        // The launching intent must carry both beans. A missing extras bundle throws
        // NullPointerException here.
        server =  server= (ServerBean)bundle.getSerializable(ServerBean.class.getCanonicalName());
        serverInfo =  (ServerInfoBean)bundle.getSerializable(ServerInfoBean.class.getCanonicalName());
        touchMode = server.getMacSessionTouchMode();
		if(LOG.dable()) LOG.d("DesktopActivity::onCreate TouchMode=" + touchMode.toString() );
		if(touchMode==TouchMode.UNDEFINED_MODE) {
			touchMode = TouchMode.GESTURE_MODE;
		}
		
		orientation = getResources().getConfiguration().orientation;
		prefs = Common.getSharedPreferences(getApplicationContext());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The screen is kept on unless AUTOLOCK is true and the system timeout is not -1. AUTOLOCK
        // false keeps it on; AUTOLOCK true with a 30000 timeout does not. 3000 is used when the
        // setting is absent.
        boolean alwaysOnOption = prefs.getBoolean("AUTOLOCK", false);
        int alwaysOn = Settings.System.getInt(getContentResolver(), 
                    Settings.System.SCREEN_OFF_TIMEOUT, 3*1000);
        if (!alwaysOnOption || alwaysOn == -1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		
		getWindow().addFlags(
			    WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		Map<String, String> serverInfoMap = new HashMap<String, String>();
		serverInfoMap.put("SERVER_VERSION", serverInfo.getVersionStr());
		serverInfoMap.put("SERVER_TYPE", Common.serverTypeName(server.macServerType));
		serverInfoMap.put("SERVER_RESOLUTION_CHOOSE", server.getMacResolution());
		serverInfoMap.put("SERVER_RESOLUTION_REAL", String.format("%dx%d",serverInfo.getWidth(),serverInfo.getHeight()));
		if (LOG.iable())
			LOG.i("DesktopActivity::onCreate server_info version:"+serverInfo.getVersionStr()+
				" type:"+Common.serverTypeName(serverInfo.getType())+
				" resolution:"+serverInfo.getWidth()+"x"+
				serverInfo.getHeight());
		
		ActivityTracker.trackEvent("SERVER_INFO", serverInfoMap);
		
		// Cleared so the visible-rect handling (103) does not pan toward a pointer left from an
		// earlier session.
		PointerPosition.getInstance().clearPosition();
		
		SessionContext sessionCtx = SessionContext.getDefaultSession();
		// The display format is set before the video mode is read, and the renderer choice below
		// depends on that mode.
		sessionCtx.setDisplayFormat(serverInfo.getWidth(), serverInfo.getHeight());
		videoMode = sessionCtx.getVideoMode();
		switch(videoMode.renderType) {
        case -1:
            LOG.e("DesktopActivity::onCreate native context recreated");
            finish();
            return;
		case 2:
			renderer = new DesktopGLView(this, sessionCtx);
			break;
			
		case 3:
			renderer = new VideoTextureRenderer(this, sessionCtx, 
					3);
			break;
			
		case 4:
			renderer = new VideoTextureRenderer(this, sessionCtx, 
					4);
			break;
			
		case 1:
			renderer = new DesktopSurfaceRenderer(this, sessionCtx);
			break;
			
		case 5:
	        renderer = new VideoTextureRenderer(this, sessionCtx, 
	                5);
	        break;
            
        case 7:
            renderer = new VideoEngineRenderer(this, sessionCtx);
            break;

		default:
			throw new IllegalArgumentException("invalid render type: "+videoMode.renderType);
		}
				
		// The two observers pass zoom changes to the renderer and the session context, and the
		// renderer reports back through ZoomRenderCallback.
		zoomControl = new ZoomControl(ViewUtil.isTablet(this));
		zoomControl.setVideoSize(serverInfo.getWidth(), serverInfo.getHeight());
		zoomControl.addObserver(new ZoomObserver(renderer));
		zoomControl.addObserver(new ZoomStateObserver(sessionCtx));
		renderer.setCallback(new ZoomRenderCallback(zoomControl));
		
		rootLayout = new DesktopLayoutRoot(this);
		renderer.setTargetView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setZoomControl(zoomControl);
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		rootLayout.init(serverInfo, handler);

		// Low-profile system UI from API 11. The generic-motion listener from API 12 is wrapped by
		// the joystick mapping.
		if (Build.VERSION.SDK_INT >= 11)
		    rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		if (Build.VERSION.SDK_INT >= 12) {
			genericMotionListener = new GenericMotionSupport();
			rootLayout.setOnGenericMotionListener(joystickMapping.wrapGenericMotionListener(genericMotionListener));
		}

		trackpad = new Trackpad(handler);
		trackpad.create(rootLayout, serverInfo, zoomControl);

		layoutWidgets = new DesktopLayoutWidgets(this);

		controlPanel = new ControlPanel(this, layoutWidgets, handler);
		controlPanel.setScaleMode(videoMode.supportResize);
		controlPanel.setTrackpad(trackpad);
		controlPanel.setStateListener(controlPanelListener);
		controlPanel.setWin8Streamer(win8Streamer);
		
		// The soft keyboard is built after the content view is set and takes rootLayout and the
		// handler.
		setContentView(rootLayout);
		softkeyboard = new Softkeyboard(this, rootLayout, server.macServerType, handler);
		softkeyboard.bindZoomControl(zoomControl);
		
		// Key events pass through the joystick mapping wrapper, then MouseKeySupport, then the
		// control panel's listener bound to the soft keyboard.
		rootLayout.setOnKeyListener(joystickMapping.wrapKeyListener(new MouseKeySupport(controlPanel.createKeyListener(softkeyboard))));
		rootLayout.setSoftkeyboard(softkeyboard);
		// A missing "server_name" extra throws NullPointerException here.
		if (bundle.getString("server_name").toLowerCase().startsWith("dvmtest") || Common.dvmTestMode)
			debugOverlay.attach(this, videoMode, rootLayout);

		// Added last, so the widget layer draws above the renderer's view.
		rootLayout.addView(layoutWidgets, layoutWidgets.createLayoutParams());

		eventThread.setReplyMessage(handler.obtainMessage(200));
		// The drop dialog is enabled only when a policy is booted and the server reports an RDP
		// session.
		eventThread.setShowDropDialog(PolicyProvider.isPolicyBooted() && isRdpSession());
		eventThread.start();

		cmdReceiver = new CmdMessageReceiver();
		cmdReceiver.registerHandler(multitouchHeader, new ActivityFlagCmdHandler(this));
        // The auto-keyboard handlers need cmdReceiver, so this check must stay after its creation.
        if (prefs.getBoolean("SP_KEY_AUTO_POPUP_KEYBOARD",false)) {
            enableAutoKeyboard();
        }
        cmdReceiver.start();
		
		dataReceiver = new DataMessageReceiver();
		dataReceiver.registerHandler(dataHeader, new ClipboardDataHandler(this));
		trackpad.setDataReceiver(dataReceiver);
		dataReceiver.start();
		// The session's sound: played here unless the engine plays it natively; ends with the session.
		new AudioRunner().start();
		
		toastBuilder = new StToastBuilder(this);
		// The initial mode goes through the handler, so the 101 case runs after onCreate returns;
		// arg1 0 means no hint.
		handler.obtainMessage(101, touchMode).sendToTarget();
		
        // The detector's callbacks only post 402, 403 and 404, which keeps all view work on the
        // handler's thread.
        idleMonitor = new IdleDetector() {
            @Override
            protected void onUserIdle() {
                handler.sendEmptyMessage(402);
            }
            
            @Override
            protected void onUserTimeout() {
                handler.sendEmptyMessage(403);
            }
            
            @Override
            protected void onUserActive() {
                handler.sendEmptyMessage(404);
            }
        };
        
        if (PolicyProvider.isPolicyBooted()) {
            StePolicy policy = (StePolicy) PolicyProvider.getPolicy();
            //create the idle timeout warning box ui early
            if (policy.getSessionIdle() > 0) {
                idleHintLayout = new LinearLayout(this);
                idleHintLayout.setOrientation(LinearLayout.VERTICAL);
                idleHintLayout.setBackgroundColor(R.color.darker_gray);
                idleHintLayout.setBackgroundResource(R.drawable.button_gray_d);
                idleHintLayout.setPadding(10, 10, 10, 10);
                idleHintText = new TextView(this);
                idleHintText.setPadding(2,12,2,12);
                idleHintText.setTextSize(20f);
                Button idleButton = new Button(this);
                idleButton.setTextSize(26f);
                idleButton.setText(R.string.idle_timeout_button);
                idleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //any interaction to restart session timeout (no matter idled or not yet)
                        idleMonitor.interact();
                    }
                });
                idleHintLayout.addView(idleHintText);
                idleHintLayout.addView(idleButton);
                
                //session idle timeout in milliseconds
                idleTimeoutMs = policy.getSessionIdle() * 60 * 1000;
                LOG.d("Policy session_idle start -- timeout:"+idleTimeoutMs);
            }
        }

		if (LOG.vable())
			LOG.v("DesktopActivity::onCreate-");
	}
	
	@Override
    public void onStart() {
        if (LOG.vable())
            LOG.v("DesktopActivity::onStart+");
        super.onStart();
        
        ActivityTracker.onActivityStart(this);
        if (LOG.vable())
            LOG.v("DesktopActivity::onStart-");
    }

	/**
	 * Also marks the activity paused, pauses rendering, closes the keyboard, stops native audio,
	 * and stops the idle monitor when a policy is booted.
	 */
	@Override 
	protected void onPause() {
		if (LOG.vable())
		LOG.v("DesktopActivity::onPause+");

		super.onPause();
		paused = true;
	    renderer.pause();
		softkeyboard.hideKeyboardAndHotkeys();
		JNILib.nativeSetOption(11, 1);
		JNILib.nativeAudioStop();
		
        if (PolicyProvider.isPolicyBooted())
            idleMonitor.stop();

		if (LOG.vable())
			LOG.v("DesktopActivity::onPause-");
	}
	
	/**
	 * Rendering resumes first, then the clipboard is pushed. Audio restarts now when unmuted and
	 * focused; otherwise it waits for window focus.
	 */
	@Override
    protected void onResume() {
		if (LOG.vable())
            LOG.v("DesktopActivity::onResume+");
		super.onResume();
		
        renderer.resume();
		JNILib.nativeSetOption(11, 0);
		
        if (syncClipboardOnResume)
            syncClipboardFromDevice();

		if (!controlPanel.isMuted()) {
		     if (windowHasFocus) {
		        if (LOG.vable()) LOG.v("DesktopActivity::onResume window has focus, resume audio immediately");
                JNILib.nativeAudioStart();
		        resumeAudioPending = false;
		     } else {
                if (LOG.vable()) LOG.v("DesktopActivity::onResume window not focused, resume audio when gained focus");
		        resumeAudioPending = true;
		     }		    
		}
		
        // For a resume after onPause, paused is still true here because it is cleared below, so a
        // stored exit finishes now. Example: pendingExitCode -2 gives result code 1
        // (CLOSE_SESSION), and 5 gives 2 (SWITCH_ACTIVITY).
        if (pendingExitCode != 0) {
            int resultCode = EXIT_CODE_CLOSE_SESSION;
            if (-2 != pendingExitCode) 
                resultCode = EXIT_CODE_SWITCH_ACTIVITY;
            if (paused) 
                finishWithResult(pendingExitCode, resultCode);
        } else {
			// The automatic session hint is posted 100 ms later, once per instance, and only when
			// the hint preference is checked.
			if (HintPager.isHintChecked(this) && !sessionHintShown) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showSessionHintDialog(true);

					};
				}, 100);
			}
        }

		paused = false;
		
		FeatureShop.getInstance().setOnPurchaseDoneListener(purchaseListener);
        
		if (PolicyProvider.isPolicyBooted()) {
		    //center the cursor in case it wrong place
            new Timer().schedule(new TimerTask() {
                   @Override
                   public void run() {
                       if (cursorCenterPending) {
                           cursorCenterPending = false;
                           
                           // send mouse center for rds
                           if (server.getMacRDPType() > 0) {
                               // The desktop point under the centre of rootLayout. The timer runs
                               // off the UI thread, so the layout has usually been measured by the
                               // time it fires.
                               int x = rootLayout.getWidth()/2;
                               int y = rootLayout.getHeight()/2;
                               if (LOG.vable()) LOG.v("DesktopActivity::onResume center cursor for RDS <"+x+", "+y+">");
                               InputEventHelper.sendMouseEvent(10, x, y, 0);
                           }
                       }
                   }
            }, 1000);
		    
            //start the session idle timeout worker
            if (idleTimeoutMs > 0) {
                // The idle monitor restarts on every resume and is stopped in onPause.
                idleMonitor.start(idleTimeoutMs, 10000 /*10 secs*/);
            }
		}
		
		if (LOG.vable())
            LOG.v("DesktopActivity::onResume-");
	}
	
	/**
	 * The saved focus decides in onResume whether audio starts at once or waits; this completes
	 * the deferred start.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    if (LOG.vable()) 
	        LOG.v("DesktopActivity::onWindowFocusChanged hasFocus:"+hasFocus);
	    windowHasFocus = hasFocus;
	    
        if (hasFocus && resumeAudioPending) {
            if (LOG.vable()) LOG.v("DesktopActivity::onWindowFocusChanged resume audio");
            JNILib.nativeAudioStart();
            resumeAudioPending = false;
        }
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Sends the device clipboard text to the remote side. An empty clipboard makes getText()
	 * return null; the exception is swallowed and nothing is sent.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void syncClipboardFromDevice() {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				ClipboardManager clipboard = (ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
				String content = clipboard.getText().toString();
				JNILib.nativeSendClipboardData(content);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
				String content = clipboard.getText().toString();
				JNILib.nativeSendClipboardData(content);
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Writes text to the device clipboard with the API matching the SDK level; failures are
	 * swallowed.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setClipboardText(String content) {
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				ClipboardManager clipboard = (ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
					getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(content);
			}
		} catch (Exception ex) {
		}
	}

    @Override
	public void onStop() {
        if (LOG.vable())
            LOG.v("DesktopActivity::onStop+");
        super.onStop();
        
        ActivityTracker.onActivityStop(this);
        if (LOG.vable())
            LOG.v("DesktopActivity::onStop-");
	}
	
	/**
	 * Needs both prefs and cmdReceiver. Show headers map to message 111 and hide headers to 112.
	 */
	final void enableAutoKeyboard() {
	    if (LOG.dable()) LOG.d("DesktopActivity::onEnableAutoKbd");
	    if (prefs != null && cmdReceiver != null) {
	        cmdReceiver.registerHandler(keyboardShowHeader, new VirtualKeyboardCmdHandler(this, 111));
	        cmdReceiver.registerHandler(keyboardHideHeader, new VirtualKeyboardCmdHandler(this, 112));
	        cmdReceiver.registerHandler(keyboardV2ShowHeader, new VirtualKeyboardCmdHandler(this, 111));
	        cmdReceiver.registerHandler(keyboardV2HideHeader, new VirtualKeyboardCmdHandler(this, 112));
	    }
	}
	
	/**
	 * Removes all four keyboard headers; it is safe to call before any were registered only if
	 * unregisterHandler tolerates unknown keys.
	 */
	final void disableAutoKeyboard() {
	    if (LOG.dable()) LOG.d("DesktopActivity::onDisableAutoKbd");
        if (cmdReceiver != null){
            cmdReceiver.unregisterHandler(keyboardShowHeader);
            cmdReceiver.unregisterHandler(keyboardHideHeader);
            cmdReceiver.unregisterHandler(keyboardV2ShowHeader);
            cmdReceiver.unregisterHandler(keyboardV2HideHeader);
        }
	}

    /**
     * Stops the overlay and trackpad, frees the xpad bar, unregisters handlers before interrupting
     * both receivers, then interrupts the close-wait thread.
     */
    @Override
	protected void onDestroy() {
		if (LOG.vable())
			LOG.v("DesktopActivity::onDestroy+");
	    super.onDestroy();

	    if (debugOverlay != null) debugOverlay.stop();

	    if (trackpad != null) trackpad.destroy();

	    if (softkeyboard != null) softkeyboard.unbindZoomControl();

		if (xpadBar != null) {
			xpadBar.onDestroy();
			xpadBar = null;
		}
		
		if (cmdReceiver != null) {
			cmdReceiver.unregisterHandler(multitouchHeader);
			disableAutoKeyboard();
			cmdReceiver.interrupt();
		}

		if (dataReceiver != null) {
			dataReceiver.unregisterHandler(dataHeader);
			dataReceiver.interrupt();
		}

		eventThread.interrupt();
		
		if (LOG.vable())
			LOG.v("DesktopActivity::onDestroy-");
	}
	
	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    attachWatcher.attach(this);
	}
	
	@Override
	public void onDetachedFromWindow() {
	    attachWatcher.detach();
	    super.onDetachedFromWindow();
	}
	
	/**
	 * Managed dialogs are cached per id until removeDialog. Several dismiss listeners call
	 * removeDialog, so the next show builds a fresh instance. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case DIALOG_QUIT_CONFIRM:
			return new AlertDialog.Builder(this)
				.setIcon(Build.VERSION.SDK_INT >= 11 ? 
						R.drawable.ic_dialog_alert_holo_light : android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.session_quit_title)
				.setMessage(R.string.session_quit_message)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finishWithResult(-1, 0);
					}
				})
				.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();

		case DIALOG_SESSION_HINT:
			// The win8 flag at creation time is fixed into the dialog until it is removed.
			progressDialog = new HintDialog(this, win8Streamer);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					progressDialog = null;
					DesktopActivity.this.removeDialog(DIALOG_SESSION_HINT);
				}
			});
			return progressDialog;

		case DIALOG_TRACKPAD_HINT:
			trackpadHintDialog = new TrackpadHintDialog(this);
			trackpadHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					trackpadHintDialog = null;
					DesktopActivity.this.removeDialog(DIALOG_TRACKPAD_HINT);
				}
			});
			return trackpadHintDialog;

        case 19:
            purchaseDialog = new IapShopDialog(this);
            return purchaseDialog;

		case DIALOG_NETWORK_ERROR:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.session_network_title)
					.setMessage(R.string.session_network_message)
					.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.create();

		case 27:
			return new LoginTimeoutDialog(this, id);

		// Choosing a button also drops any cached shop dialog and leaves with RESULT_EXIT_SESSION.
		case 29:
			return new AuthFailedDialog(this) {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                    try {
                        removeDialog(19);                        
                    } catch (Exception e) {}
                    finishWithResult(-1, RESULT_EXIT_SESSION);
                }
			};

		case DIALOG_GESTURE_TOAST: {
			// Shows the mode-name toast after the dialog closes, so the user still sees the
			// current mode.
			TouchModeHintDialog dialog = new TouchModeHintDialog(this, win8Streamer) {
				@Override
				public void dismiss() {
					super.dismiss();
					toastBuilder.showText(touchMode.toString(getContext()), R.drawable.session_toast_bg);
				}
			};
			gestureToastDialog = dialog;
			return gestureToastDialog;
		}

		case DIALOG_XPAD_HELP:
			xpadDialog = new XpadHelpDialog(this, handler);
			xpadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					xpadDialog = null;
					DesktopActivity.this.removeDialog(DIALOG_XPAD_HELP);
				}
			});
			return xpadDialog;
			
		case DIALOG_XPAD_TIP_1: 
	        return new ShortcutsDialog(this);
		
		case DIALOG_XPAD_TIP_2:
	        return new XpadTriggerModeDialog(this);
	        
		case DIALOG_XPAD_ITEM_HELP:
            return new GamepadEditorHelpDialog(this, handler);

		case DIALOG_XPAD_ITEM_HINT:
            return new BrowsingToolsHelpDialog(this, handler);

		case DIALOG_XPAD_ITEM_DETAIL:
            xpadItemDialog = new XpadHelpImageDialog(this, handler);
            return xpadItemDialog;
            
		case DIALOG_XPAD_ICON_UPDATE:
            return new AlertDialog.Builder(this)
	        .setTitle(R.string.xpad_icon_update_dialog_title)
	        .setMessage(R.string.xpad_icon_update_dialog_context)
	        .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	        })
	        .setPositiveButton(R.string.xpad_icon_update_dialog_never_show,
	                new DialogInterface.OnClickListener() {
	                    // Writes the never-show preference.
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                        prefs.edit().putBoolean("XPAD_NEVERSHOW_ICON_UPDATE", true).commit();
	                    }
	                })
	        .create();
		
		case DIALOG_WB_MAIN:
	        // Cancelling just dismisses; the whiteboard is closed by the 110 and 602/605/606
	        // paths.
	        Dialog dialog = new ConnectionProgressDialog(this);
	        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                dialog.dismiss();
	            }
	        });
	        return dialog;
	                
        case DIALOG_WB_HELP:
            whiteboardHelpDialog = new WbHelpDialog(this);
            whiteboardHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    whiteboardHelpDialog = null;
                    DesktopActivity.this.removeDialog(DIALOG_WB_HELP);
                }
            });
            return whiteboardHelpDialog;
            
        case DIALOG_WB_AUTH_FAIL:
            // The default text is replaced in onPrepareDialog when a WBMSG is given.
            return new AlertDialog.Builder(this)
                .setTitle(R.string.wb_streamer_auth_fail_title)
                .setMessage(R.string.wb_streamer_not_support_text)
                .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
            
        case DIALOG_WB_UPGRADE:
        {
            String url = "http://www.vendor.example";
            // The resource string's placeholder is filled with the address by String.format.
            String msg0 = getResources().getString(R.string.wb_streamer_need_upgrade_text);
            String msgs = String.format(msg0, url);
            return new AlertDialog.Builder(this)
                .setTitle(R.string.wb_streamer_auth_fail_title)
                .setMessage(msgs)
                .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
        }
        
        case DIALOG_STREAMER_UPGRADE:
        {
            String url = "http://www.vendor.example";
            String msg0 = getResources().getString(R.string.prompt_streamer_need_upgrade_content);
            String msgs = String.format(msg0, url);
            return new AlertDialog.Builder(this)
                .setTitle(R.string.prompt_streamer_need_upgrade_title)
                .setMessage(msgs)
                .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
        }
		}
		return null;
	}
	
	/**
	 * Runs on every showDialog, not just the first. The args are what the caller passed, or null
	 * for showDialog(id).
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case 19:
			((IapShopDialog)dialog).setPageArguments(args);
			break;

		case DIALOG_SESSION_HINT:
			HintDialog hd =  ((HintDialog)dialog);
			hd.restoreState(args);
			// Marked here, on actual display, so onResume stops scheduling the automatic hint.
			sessionHintShown = true;
			break;
			
		case DIALOG_TRACKPAD_HINT:
			((TrackpadHintDialog)dialog).bind(args);
			break;
			
		case DIALOG_GESTURE_TOAST:
			((TouchModeHintDialog)dialog).restoreState(args);
			break;

		case DIALOG_XPAD_ITEM_HELP:
			((GamepadEditorHelpDialog)dialog).restoreState(args);
			break;

		case DIALOG_XPAD_ITEM_HINT:
			((BrowsingToolsHelpDialog)dialog).restoreState(args);
			break;

        case DIALOG_WB_HELP:
            ((WbHelpDialog)dialog).bind(args);
            break;
            
        case DIALOG_WB_AUTH_FAIL:
            if (args != null) {
                String msgs = args.getString("WBMSG");
                if (!TextUtils.isEmpty(msgs)) {
                    ((AlertDialog)dialog).setMessage(msgs);
                }
            }
            break;
            
        // Uses the "Message" key, not WBMSG; an empty or missing value keeps the dialog's text.
        case 29:
            if (args != null) {
                String msgs = args.getString("Message");
                if (!TextUtils.isEmpty(msgs)) {
                    ((AlertDialog)dialog).setMessage(msgs);
                }
            }
            break;
		}
		super.onPrepareDialog(id, dialog, args);
	}
	
	/**
	 * The keys must match onRestoreInstanceState. The xpad and whiteboard flags are written only
	 * while they show, so restore defaults them to false.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (LOG.vable())
			LOG.v("DesktopActivity::onSaveInstanceState");

		outState.putBoolean("mSessionHintAlreadyShow", sessionHintShown);
   	    outState.putBoolean("mIsWin8Streamer", win8Streamer);
        outState.putBoolean("mWindowHasFocus", windowHasFocus);
        outState.putBoolean("mResumeAudioWhenHasFocus", resumeAudioPending);
   	    outState.putSerializable("mTouchMode", touchMode);
   	    rootLayout.onSaveState(outState);
   	    layoutWidgets.saveState(outState);
		controlPanel.saveState(outState);
		
		if(xpadBar != null && xpadBar.isShown()) {
			outState.putBoolean("isXPadEnable", true);
			xpadBar.onSaveState(outState);
		}
		if(whiteboard != null && whiteboard.isShowing()) {
			outState.putBoolean("isWBEnable", true);
			whiteboard.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate and onStart, so every widget exists. 101 is re-posted to re-apply the
	 * restored touch mode.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (LOG.vable())
			LOG.v("DesktopActivity::onRestoreInstanceState");
		
		sessionHintShown = savedInstanceState.getBoolean("mSessionHintAlreadyShow");
   	    win8Streamer = savedInstanceState.getBoolean("mIsWin8Streamer");
        windowHasFocus = savedInstanceState.getBoolean("mWindowHasFocus");
        resumeAudioPending = savedInstanceState.getBoolean("mResumeAudioWhenHasFocus");
   	    touchMode = (TouchMode) savedInstanceState.getSerializable("mTouchMode");
        rootLayout.onRestoreState(savedInstanceState);
		layoutWidgets.restoreState(savedInstanceState);
		controlPanel.restoreState(savedInstanceState);
		handler.obtainMessage(101, touchMode).sendToTarget();

	    // The xpad bar is rebuilt and shown directly, without the upgrade, sync or first-run
	    // checks of message 109.
	    if (savedInstanceState.getBoolean("isXPadEnable", false)) {
			if (xpadBar == null) {
				xpadBar = new ProfileBar(this, rootLayout, handler, serverInfo);
				layoutWidgets.bringToFront();
			}
			xpadBar.init();
			xpadBar.onRestoreState(savedInstanceState);
		}
	    if (savedInstanceState.getBoolean("isWBEnable", false)) {
            if (whiteboard == null) {
                whiteboard = new WhiteboardRoot();
                whiteboard.attachToLayout(rootLayout, layoutWidgets, serverInfo, zoomControl);
                whiteboard.bindHandler(handler);
                whiteboard.registerCmdHandlers(cmdReceiver);
                whiteboard.registerDataHandlers(dataReceiver);
            }
            
            // Posted with no delay, so 601 re-applies the whiteboard panel state after restore
            // finishes.
            handler.sendEmptyMessageDelayed(601, 0);
            whiteboard.restoreState(savedInstanceState);
	    }
	    
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * True, after showing the upgrade dialog, when the client's version is newer than the
	 * server's. For example client 5 and server 4 gives true; equal versions give false.
	 */
	final boolean checkServerVersionOutdated() {
        int ver = Common.getClientVersion();
        if (ver > this.serverInfo.getVersion()) {
            showDialog(DIALOG_STREAMER_UPGRADE);
            return true;
        }
        return false;
	}
	
    /**
     * The win8 page is requested only for the automatic hint (checkbox shown). Errors from
     * showDialog are swallowed.
     */
    private void showSessionHintDialog(boolean checkBoxShown) {
		Bundle args = new Bundle();
		args.putBoolean("CHKBOX_SHOW", checkBoxShown);
        if (checkBoxShown && win8Streamer) {
            args.putSerializable("GESTURE_PAGE_INDEX", TouchMode.WIN8_MODE);
        }
        try {
            showDialog(DIALOG_SESSION_HINT, args);
        }catch(Exception e) {
		}
	}

	/**
	 * With the hint preference checked, the gesture dialog opens with its checkbox; otherwise only
	 * a toast with the mode name shows.
	 */
	private void showSessionGestureToast() {
		if (HintPager.isHintChecked(this)) {
			Bundle args = new Bundle();
			args.putSerializable("ToastTouchMode", touchMode);
			args.putBoolean("CHKBOX_SHOW", true);
			try {
				showDialog(DIALOG_GESTURE_TOAST, args);
			} catch (Exception ex) {
				if (LOG.eable())
					LOG.e("DesktopActivity::showSessionGestureToastNewDialog:"+ex.toString());
				ex.printStackTrace();
			}
		} else  //just toast
			toastBuilder.showText(touchMode.toString(this), R.drawable.session_toast_bg);
	}

	/**
	 * Shows at most once per instance, and only when the dialog says an auto popup is needed. The
	 * checkbox follows the HINTCHECK preference, true by default.
	 */
	private void showTrackpadHintDialog() {
	    if (trackpadHintShown||!TrackpadHintDialog.isAutoPopupNeeded(this)) 
	        return;
	    else if (LOG.vable()) {
	        LOG.v("DesktopActivity::showTrackpadHintsDialog");
	    }
        trackpadHintShown = true;
        boolean isChecked = prefs.getBoolean("HINTCHECK", true);

		Bundle args = new Bundle();
		args.putBoolean("CHKBOX_SHOW", isChecked);
		try {
			showDialog(DIALOG_TRACKPAD_HINT, args);
		}catch(Exception e) {
		}
	}

	/**
	 * Shown on request (message 114), without the one-shot or preference checks.
	 */
	final void showTrackpadHintDialogNoCheck() {
		Bundle args = new Bundle();
		args.putBoolean("CHKBOX_SHOW", false);
		try {
			showDialog(DIALOG_TRACKPAD_HINT, args);
		}catch(Exception e){
		}
	}

    final void showXpadHelpDialog() {
		if (LOG.vable())
			LOG.v("DesktopActivity::showXpadHelpDialog");
		showDialog(DIALOG_XPAD_HELP);
    }
    
    /**
     * 1 opens the gamepad editor help with SHOW_NEXT_ITEM, 2 the browsing tools help with
     * HELP_HINT_FINISH, and 3 the item image dialog; other ids are logged. In both flags, arg 1
     * means true.
     */
    final void showXpadItemDialog(int dialogId, int arg) {
        switch (dialogId) {
        default:
            LOG.e("showXpadHelpItemDialog:: No this item");
            break;
            
        case 1: {
            Bundle args = new Bundle();
            args.putBoolean("SHOW_NEXT_ITEM", 1==arg);
            showDialog(DIALOG_XPAD_ITEM_HELP, args);
            break; }
            
        case 2: {
            Bundle args = new Bundle();
            args.putBoolean("HELP_HINT_FINISH", 1==arg);
            showDialog(DIALOG_XPAD_ITEM_HINT, args);
            break; }
            
        case 3:
            showDialog(DIALOG_XPAD_ITEM_DETAIL);
            break;
        }
    }
    
    final void showXpadFirstItemHelp() {
        // First-run path from 109: the editor help with its next-item flag set.
        showXpadItemDialog(1, 1);
    }
    
    final void showXpadIconUpdateDialog() {
        showDialog(DIALOG_XPAD_ICON_UPDATE);
    }

    /**
     * The first-run help shows only while auto popup is enabled and turns it off right away, so it
     * appears once. The requested help always shows, with a close button.
     */
    private void showWhiteboardHelpDialog(boolean oobe) {
        if (!oobe) {
            if (LOG.vable()) LOG.v("DesktopActivity::showWBHelpDialog show as help");
            Bundle args = new Bundle();
            args.putBoolean("CLOSEBUTTON_SHOW", true);
            showDialog(DIALOG_WB_HELP, args);
        } else if (WbHelpDialog.isAutoPopupEnabled(this)) {
            if (LOG.vable()) LOG.v("DesktopActivity::showWBHelpDialog show as oobe");
            Bundle args = new Bundle();
            args.putBoolean("CLOSEBUTTON_SHOW", false);
            showDialog(DIALOG_WB_HELP, args);
            WbHelpDialog.disableAutoPopup(this);
        }
    }

	final void showXpadTipDialog1() {
		showDialog(DIALOG_XPAD_TIP_1);
	}

	final void showXpadTipDialog2() {
		showDialog(DIALOG_XPAD_TIP_2);
	}

	/**
	 * The keyboard and panels close on every configuration change. Open hint dialogs are re-shown
	 * only on a real orientation change. The xpad bar, whiteboard and shop update on any change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (LOG.vable())
			LOG.v("DesktopActivity::onConfigurationChanged");

		if (softkeyboard != null)
			softkeyboard.hideKeyboardAndHotkeys();
		if (controlPanel != null)
			controlPanel.hideAllPanels();

		if (LOG.vable())
			LOG.v("DesktopActivity::onConfigurationChanged orientation:"+newConfig.orientation+" mOrientation:"+orientation);
		
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					((HintDialog)progressDialog).resume();
					// showDialog(id) hands onPrepareDialog a null bundle for this re-show.
					showDialog(DIALOG_SESSION_HINT);
				}
			} catch (Exception e) {
			}

			try {
			if (gestureToastDialog != null && gestureToastDialog.isShowing()) {
				gestureToastDialog.resume();
				showDialog(DIALOG_GESTURE_TOAST);
			}
			} catch (Exception e) {
			}

			try {
				if (trackpadHintDialog != null && trackpadHintDialog.isShowing()) {
					trackpadHintDialog.changeOrientation(newConfig.orientation);
					showDialog(DIALOG_TRACKPAD_HINT);
				}
			} catch (Exception ex) {
				LOG.e("DesktopActivity::onConfigurationChanged", ex);
			}
			
            try {
                if (whiteboardHelpDialog != null && whiteboardHelpDialog.isShowing()) {
                    whiteboardHelpDialog.changeOrientation(newConfig.orientation);
                    showDialog(DIALOG_WB_HELP);
                }
            } catch (Exception ex) {
                LOG.e("DesktopActivity::onConfigurationChanged", ex);
            }
			
            // A showing item-detail dialog is removed and built anew so it matches the new
            // orientation. A hidden one is only removed, so its next show builds fresh.
            try {
                if (xpadItemDialog != null) {
                    if (xpadItemDialog.isShowing()) {
                        dismissDialog(DIALOG_XPAD_ITEM_DETAIL);
                        removeDialog(DIALOG_XPAD_ITEM_DETAIL);
                        showDialog(DIALOG_XPAD_ITEM_DETAIL);
                    } else {
                        removeDialog(DIALOG_XPAD_ITEM_DETAIL);
                    }
                }
            } catch (Exception e) {
                LOG.e("DesktopActivity::onConfigurationChanged ex:",e);
            }
		}
		
		try {
			if (xpadBar != null && xpadBar.isShown()) {
				xpadBar.onConfigurationChanged(newConfig);
			}
		} catch (Exception e) {
		}
		
		try {
		    if (whiteboard != null) {
		        whiteboard.applyConfiguration(newConfig);
		    }
        } catch (Exception e) {
        }
		
		try {
			if (purchaseDialog != null) {
				purchaseDialog.refresh();
				// A showing shop dialog is shown again after refresh; a hidden one is only
				// refreshed.
				if (purchaseDialog.isShowing()) showDialog(19);
			}
		} catch ( Exception e){
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A purchase started from the shop dialog answers here; the shop takes the result.
		if (!FeatureShop.getInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    /**
     * Back closes the first open layer, in order: keyboard, control panel, xpad bar. Only when
     * none consumes it does the quit dialog show.
     */
    @Override
	public void onBackPressed() {
    	boolean consumed = softkeyboard.hideKeyboardAndHotkeys();
    	if (!consumed)
    		consumed = controlPanel.minimize();
    	if (!consumed && xpadBar != null)
			consumed = xpadBar.onBackPressed();
    	
    	if (!consumed)
			showDialog(DIALOG_QUIT_CONFIRM);
	}
    
    @Override
    public void onUserInteraction() {
        // Any touch or key resets the idle timer. idleMonitor is null only before onCreate builds
        // it.
        if (LOG.vable()) LOG.v("DesktopActivity::onUserInteraction");
        if (idleMonitor != null) idleMonitor.interact();
        super.onUserInteraction();
    }
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		return trackballHandler.onTrackballEvent(ev) || super.onTrackballEvent(ev);
	}

    /**
     * show a message to notify user it will disconnect soon because of policy
     */
    final void showIdleTimeoutHint() {
        // Returns when the policy UI was never built or is already shown. The minutes shown come
        // from the timeout: 300000 / 1000 / 60 = 5.
        if (idleHintText == null || idleHintText.isShown()) return;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(idleHintLayout, params);
        
        String idleHint = getResources().getString(R.string.idle_timeout_hint, idleTimeoutMs/1000/60 /* in mins */);
        idleHintText.setText(idleHint);
    }
    
    /**
     * hide the message 
     */
    final void hideIdleTimeoutHint() {
       // Returns when no warning box exists or it is not on screen.
       if (idleHintLayout == null || !idleHintLayout.isShown()) return;
       rootLayout.removeView(idleHintLayout);
    }
    
    /**
     * check the server's RDP session type
     * @return true if the server reports an RDP session type
     */
    public boolean isRdpSession() {
        // Returns false when no server bean is set.
        if (server != null) {
            if (LOG.dable()) LOG.d("DesktopActivity::isRDPSession -- rdpType="+server.getMacRDPType());
            if ((server.getMacRDPType() > 0)) {
                return true;
            }
        }
        return false;
    }
    /**
     * refresh the xpad bar's touch listener for the current touch mode
     */
    final void updateTouchListener() {
        // Does nothing without an xpad bar. A shown trackpad supplies its own listener; otherwise
        // the root layout's overlay gesture listener is used.
        if (xpadBar != null) {
            View.OnTouchListener otl = (!trackpad.isShown()) ? rootLayout.getGestureHandler().getOverlayTouchListener() : trackpad.getTouchListener();
            xpadBar.setOnTouchListener(otl);
        }
        return;
    }
}
