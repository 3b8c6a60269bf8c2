/*
 * A desktop-session screen built from a fixed test server description (1280x720, type 5) that
 * exercises the touch, keyboard, trackpad, toolbar and whiteboard controls. onCreate wires the
 * zoom control, root layout, widgets, trackpad, control panel, soft keyboard and profile bar, and
 * gives most of them the one shared Handler. Numbered session events posted to that handler switch
 * touch mode, toggle overlays, resize or reset the trackpad, cycle trackpad layouts or ask to
 * quit. A WindowSizeObserver feeds the same handler while the activity's window is attached. The
 * Back key tries the keyboard, the control panel and the toolbar in turn before it asks whether to
 * quit.
 */
package com.galsario.remote.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.hotkey.DebugEditText;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.session.ControlPanel;
import com.galsario.remote.session.ControlPanel.ControlPanelStateChangeListener;
import com.galsario.remote.session.gesture.HandsetGestureListener;
import com.galsario.remote.session.gesture.HdGestureListener;
import com.galsario.remote.session.support.GenericMotionSupport;
import com.galsario.remote.session.support.MouseKeySupport;
import com.galsario.remote.session.trackpad.MousePanel.Layout;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.WhiteboardRoot;
import com.galsario.remote.xpad.bar.ProfileBar;
import com.galsario.remote.zoom.ZoomControl;

public class XPadTestActivity extends Activity {
    final StLogger logger = StLogger.instance("ST-View", 3);

    /**
     * Read from the resources in onCreate and updated only in onConfigurationChanged; it is not
     * used for anything else here.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Starts in gesture mode, and onCreate disables the trackpad to match it.
     */
    TouchMode touchMode = TouchMode.GESTURE_MODE;

    private final static int MSG_CODE_104 = 104;

    /**
     * Stays null below HONEYCOMB_MR1, where no generic motion listener is installed.
     */
    private View.OnGenericMotionListener genericMotionListener = null;

    DesktopLayoutWidgets widgets;

    private SharedPreferences prefs = null;
    ZoomControl zoomControl;
    DesktopLayoutRoot layoutRoot;
    Softkeyboard softkeyboard;
    Trackpad trackpad;
    ControlPanel controlPanel;
    ProfileBar toolbar;
    WhiteboardRoot whiteboard;

    /**
     * The handler is built during field initialisation so the WindowSizeObserver below can take
     * it. Its cases touch trackpad, softkeyboard and the other components, which exist only once
     * onCreate has run.
     */
    Handler handler = new SessionEventHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: // switch touch mode
                    // msg.obj must hold a TouchMode, or the cast throws. Every switch of mode also
                    // closes the keyboard and hotkeys.
                    touchMode = (TouchMode) msg.obj;
                    switch (touchMode) {
                        case GESTURE_MODE:
                            trackpad.disable();
                            break;
                        case TRACKPAD_MODE:
                            trackpad.enable();
                            break;
                    }
                    softkeyboard.hideKeyboardAndHotkeys();
                    break;

                case 102: // toggle soft keyboard
                    softkeyboard.toggleSoftInput();
                    break;

                case 103: // visible rect changed
                    // Width and height travel in the bundle under "w" and "h"; a missing key reads
                    // as 0.
                    Bundle bundle = msg.getData();
                    int width = bundle.getInt("w");
                    int height = bundle.getInt("h");
                    if (logger.dable())
                        logger.d("XPadTestActivity::handleMessage SESSION_EVENT_VISIBLE_RECT_CHANGED w:" + width + " h:" + height);
                    trackpad.setSurfaceSize(width, height);
                    break;

                case MSG_CODE_104: // reset cursor
                    trackpad.resetCursor();
                    break;

                case 105: // back requested
                    showDialog(DIALOG_QUIT_CONFIRM);
                    break;

                case 106: // win8 mode
                    layoutRoot.setWin8Mode(true);
                    break;

                case 109: // toggle xpad bar
                    // This creates a bar only if the field is null; onCreate normally creates one
                    // already.
                    if (toolbar==null)
                        toolbar = new ProfileBar(XPadTestActivity.this, layoutRoot, handler, null);

                    // The same message shows the bar when it is hidden and tears it down when it
                    // is shown.
                    if (!toolbar.isShown()) {
                        toolbar.init();
                    } else {
                        toolbar.deinit();
                    }
                    softkeyboard.hideKeyboardAndHotkeys();
                    break;

                case 110: // toggle whiteboard
                    // The whiteboard is created and attached on first use and then kept in the
                    // field for later toggles.
                    if (whiteboard==null) {
                        whiteboard = new WhiteboardRoot();
                        whiteboard.attachToLayout(layoutRoot, widgets, null, zoomControl);
                    }

                    // When the whiteboard reports it is not showing, only hideToolbar() is called;
                    // when it is showing, it is destroyed, but the object stays in the field for
                    // the next toggle.
                    if (!whiteboard.isShowing()) {
                        whiteboard.hideToolbar();
                    } else {
                        whiteboard.destroy();
                    }
                    softkeyboard.hideKeyboardAndHotkeys();
                    break;

                case 108: // toggle control panel
                    controlPanel.toggle();
                    break;

                case 113: // cycle trackpad layout
                    Layout cur_layout = trackpad.getLayout();
                    Layout next_layout;
                    try {
                        // Advances to the next enum constant. On the last layout, ordinal + 1 is
                        // out of range, so the exception wraps the cycle back to LAYOUT1.
                        next_layout = Layout.values()[cur_layout.ordinal() + 1];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        next_layout = Layout.LAYOUT1;
                    }
                    trackpad.setLayout(next_layout);
                    break;

                default:
                    if (logger.wable())
                        logger.w("XPadTestActivity::handleMessage unsupport msg:" + msg.what);
                    break;
            }
        }
    };

    /**
     * Built with the shared handler at field initialisation, and attached and detached together
     * with the window in the callbacks below.
     */
    private WindowSizeObserver sessionHandler = new WindowSizeObserver(handler);

    private ControlPanelStateChangeListener controlPanelListener = new ControlPanelStateChangeListener() {
        @Override
        public void onControlPanelStateChanged(ControlPanel controlPanel, boolean isShown) {
            int h = controlPanel.getPanelHeight();
            if (logger.vable())
                logger.v("XPadTestActivity::onControlPanelStateChanged isShown:" + isShown + " height:" + h);
            // While the panel is shown, its height becomes the trackpad's bottom margin, keyed by
            // the panel layout id; hiding the panel resets that margin to 0.
            trackpad.setBottomMargin(R.layout.session_controlpanel, isShown?h:0);
        }
    };

    /**
     * The id shared by showDialog() and onCreateDialog() for the quit confirmation.
     */
    private static final int DIALOG_QUIT_CONFIRM = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("XPadTestActivity::onCreate+");
        super.onCreate(savedInstanceState);

        // bean just for test
        ServerInfoBean bean = new ServerInfoBean();
        // These fixed values stand in for server info and are fed to the zoom control, layout
        // root, trackpad and keyboard.
        bean.setWidth(1280);
        bean.setHeight(720);
        bean.setType(5);

        // prepare
        orientation = getResources().getConfiguration().orientation;

        // keep screen on?
        prefs = Common.getSharedPreferences(getApplicationContext());
        // requestWindowFeature must be called before setContentView later in this method, or
        // Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean lockScreen = prefs.getBoolean("AUTOLOCK", false);
        // If the system timeout setting is missing, 3000 is used, and that value is not -1.
        int timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 3000);
        // The screen is kept on unless AUTOLOCK is enabled and the timeout is not -1; the empty
        // branch leaves the system timeout in charge.
        if (lockScreen && timeout != -1) {

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // create zoom control
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The zoom control maps the 1280x720 remote video onto the display's pixel size.
        zoomControl = new ZoomControl(ViewUtil.isTablet(this));
        zoomControl.setVideoSize(bean.getWidth(), bean.getHeight());
        zoomControl.setSurfaceSize(dm.widthPixels, dm.heightPixels);

        // create layout root view
        layoutRoot = new DesktopLayoutRoot(this);
        layoutRoot.setZoomControl(zoomControl);
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);
        // The root takes focus so that the key listener set on it later receives hardware keys.
        layoutRoot.requestFocus();
        // From here on the layout root can post events to the shared handler, which already has
        // its case table.
        layoutRoot.init(bean, handler);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            layoutRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // motion listener
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Mouse and joystick generic motion events on the root go to GenericMotionSupport.
            genericMotionListener = new GenericMotionSupport();
            layoutRoot.setOnGenericMotionListener(genericMotionListener);
        }

        // create layout widgets
        widgets = new DesktopLayoutWidgets(this);
        widgets.setFocusable(true);
        widgets.setFocusableInTouchMode(true);
        widgets.requestFocus();

        // create trackpad
        trackpad = new Trackpad(handler);
        // The trackpad is built against the root, the test description and the zoom control, then
        // disabled to match GESTURE_MODE.
        trackpad.create(layoutRoot, bean, zoomControl);
        trackpad.disable();

        // create control panel
        controlPanel = new ControlPanel(this, widgets, handler);
        // The control panel gets the trackpad and the state listener, so showing or hiding the
        // panel adjusts the trackpad margin.
        controlPanel.setScaleMode(true);
        controlPanel.setTrackpad(trackpad);
        controlPanel.setStateListener(controlPanelListener);

        // attach layout root to window
        setContentView(layoutRoot);

        // create soft keyboard and bind with control panel
        softkeyboard = new Softkeyboard(this, widgets, bean.getType(), handler);
        // The keyboard shares the zoom control; onDestroy unbinds it again.
        softkeyboard.bindZoomControl(zoomControl);
        // Keys on the root pass through MouseKeySupport, which wraps the control panel's key
        // listener built around the soft keyboard.
        View.OnKeyListener keyListener = new MouseKeySupport(controlPanel.createKeyListener(softkeyboard));
        layoutRoot.setOnKeyListener(keyListener);

        // associate layout root with softkeyboard
        layoutRoot.setSoftkeyboard(softkeyboard);

        // create new toolbar
        toolbar = new ProfileBar(this, layoutRoot, handler, null);

        // add widgets
        FrameLayout.LayoutParams _lp = widgets.createLayoutParams();
        // The widgets layer is added on top of the root, after setContentView has already attached
        // the root to the window.
        layoutRoot.addView(widgets, _lp);

        // add debug edit text
        if (Common.isDebugMode()) {
            // A DebugEditText is added only in debug mode.
            DebugEditText debugEdit = new DebugEditText(this);
            layoutRoot.addView(debugEdit, DebugEditText.createLayoutParams());
        }

        if (logger.vable())
            logger.v("XPadTestActivity::onCreate-");
    }

    @Override
    public void onStart() {
        if (logger.vable())
            logger.v("XPadTestActivity::onStart+");
        super.onStart();

        ActivityTracker.onActivityStart(this);
        if (logger.vable())
            logger.v("XPadTestActivity::onStart-");
    }

    @Override
    protected void onPause() {
        if (logger.vable())
            logger.v("XPadTestActivity::onPause+");
        super.onPause();

        // Pausing always closes the soft keyboard and hotkeys.
        softkeyboard.hideKeyboardAndHotkeys();

        if (logger.vable())
            logger.v("XPadTestActivity::onPause-");
    }

    @Override
    protected void onResume() {
        if (logger.vable())
            logger.v("XPadTestActivity::onResume+");
        super.onResume();
        if (logger.vable())
            logger.v("XPadTestActivity::onResume-");
    }

    @Override
    public void onStop() {
        if (logger.vable())
            logger.v("XPadTestActivity::onStop+");
        super.onStop();

        ActivityTracker.onActivityStop(this);
        if (logger.vable())
            logger.v("XPadTestActivity::onStop-");
    }

    @Override
    protected void onDestroy() {
        if (logger.vable())
            logger.v("XPadTestActivity::onDestroy+");
        super.onDestroy();

        // Releases the trackpad and unbinds the keyboard from the shared zoom control, after the
        // framework's own teardown.
        trackpad.destroy();

        softkeyboard.unbindZoomControl();

        if (logger.vable())
            logger.v("XPadTestActivity::onDestroy-");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching here and detaching in onDetachedFromWindow keeps window-size events limited to
        // the time the window exists.
        sessionHandler.attach(this);
    }

    @Override
    public void onDetachedFromWindow() {
        sessionHandler.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (logger.vable())
            logger.v("XPadTestActivity::onCreateDialog id:" + id);
        Dialog dialog;
        AlertDialog.Builder builder;
        switch (id) {
            case DIALOG_QUIT_CONFIRM:
                builder = new AlertDialog.Builder(this);
                // The holo alert icon is used from Honeycomb on, and the platform icon on older
                // releases.
                dialog = builder.setIcon(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB?R.drawable.ic_dialog_alert_holo_light:android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.session_quit_title)
                        .setMessage(R.string.session_quit_message)
                        .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming quits with RESULT_CANCELED; the negative button only
                                // dismisses the dialog.
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (logger.vable())
            logger.v("XPadTestActivity::onSaveInstanceState");
        // State is saved in the order layout root, control panel, toolbar, and
        // onRestoreInstanceState reads it back in the same order.
        layoutRoot.onSaveState(outState);
        controlPanel.saveState(outState);
        toolbar.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (logger.vable())
            logger.v("XPadTestActivity::onRestoreInstanceState");

        // This depends on onCreate having built all three components, since it calls them without
        // null checks.
        layoutRoot.onRestoreState(savedInstanceState);
        controlPanel.restoreState(savedInstanceState);
        toolbar.onRestoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (logger.vable())
            logger.v("XPadTestActivity::onConfigurationChanged");

        softkeyboard.hideKeyboardAndHotkeys();

        // update the trackpad with the new surface size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // After a rotation the trackpad is sized to the new display pixels, so its width and
        // height swap.
        trackpad.setSurfaceSize(dm.widthPixels, dm.heightPixels);

        if (logger.vable())
            logger.v("XPadTestActivity::onConfigurationChanged orientation:" + newConfig.orientation + " mOrientation:" + orientation);
        // The new orientation is only recorded; nothing else reacts to the change here.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    @Override
    public void onBackPressed() {
        // Each step returns true when it consumed the press, so only the first consumer acts and
        // the quit dialog appears only if none did.
        boolean processed = softkeyboard.hideKeyboardAndHotkeys();
        if (!processed)
            processed = controlPanel.minimize();
        if (!processed) {
            processed = toolbar.onBackPressed();
        }
        if (!processed)
            showDialog(DIALOG_QUIT_CONFIRM);
    }

    /**
     * Builds a long-press-enabled gesture detector. Tablets on Honeycomb or later get the HD
     * gesture listener, and all other devices get the handset listener; both are tied to the given
     * zoom control.
     */
    public GestureDetector createGestureDetector(ServerInfoBean bean, ZoomControl zoomControl) {
        GestureDetector gestureDetector = new GestureDetector(getApplicationContext());
        gestureDetector.setLongpressEnabled(true);

        if (ViewUtil.isTablet(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HdGestureListener hdTouchListener = new HdGestureListener(getApplicationContext(), bean);
            hdTouchListener.setZoomControl(zoomControl);
            hdTouchListener.registerListeners(gestureDetector);
        } else {
            HandsetGestureListener handsetTouchListener = new HandsetGestureListener(getApplicationContext(), bean);
            handsetTouchListener.setZoomControl(zoomControl);
            handsetTouchListener.registerListeners(gestureDetector);

        }
        return gestureDetector;
    }
}
