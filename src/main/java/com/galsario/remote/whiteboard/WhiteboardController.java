/*
 * Drives the whiteboard overlay of a remote session: it shows or hides the canvas, widget frame
 * and the main, minimized and gallery toolbars, records the resulting layout as an integer mode
 * code, and exchanges commands with the remote side through JNILib.nativeSessionCmdSend. Remote
 * state reaches it through dispatchMessage, which picks a layout and updates currentMode, while
 * outgoing requests are packed into SessionCmdBean objects by sendCommand and sendPluginHotswap.
 * Touches go from touchListener to GestureDetector; on tablets running Honeycomb or later a
 * WhiteboardHdOnGestureListener is also given uiHandler, whose messages call back into this
 * controller. The last chosen tool is stored in a private preferences file and restored when a
 * drawing layout appears, and saveState/restoreState carry the mode, page navigation and paused
 * flags across recreation.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galsario.remote.JNILib;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.hotkey.Softkeyboard.VirtualKeyboardType;
import com.galsario.remote.session.gesture.WhiteboardHdOnGestureListener;
import com.galsario.remote.session.gesture.WhiteboardHdOnGestureListener.OnSimpleTapListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.tool.AbstractTool;
import com.galsario.remote.whiteboard.tool.ImageTool;
import com.galsario.remote.whiteboard.tool.LaserTool;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

public class WhiteboardController implements Observer {
    private static final StLogger LOG = StLogger.instance("ST-WB", 3);

    private static final String SHARE_FILE_NAME = "paint_state_share_file";
    /**
     * Preference key holding the toolbar button name of the last selected tool; restoreLastTool
     * reads it with "pen" as the default.
     */
    private static final String LAST_TOOL_KEY = "wb_last_painter_tool";

    private Context context;
    private Handler handler;
    /**
     * True between enable() (or restoreState) and disable(); handleAnnoModeAck and
     * refreshTouchLayout do nothing while it is false, and sendEnable only sends an "on" state
     * while it is true.
     */
    private Boolean enabled = false;
    View rootView;
    WBCanvasView canvasView;
    private ViewGroup widgetFrame;
    private ViewGroup toolbar;
    private ViewGroup minimizedToolbar;
    private ViewGroup galleryToolbar;

    private ServerInfoBean serverInfo;

    // mode to go back to once the pinch/lock state (768/1024) is left
    private int pendingMode;
    // current view mode code, kept in the saved state as "mCurrentWBMode"
    private int currentMode;

    /**
     * Set by setPaused(true) and cleared on resume; saved with the state so restoreState can pause
     * the overlay again.
     */
    private boolean msgBoxShown = false;
    /**
     * Whether page navigation was switched on through setPageNavVisible; setPaused uses it to hide
     * and reshow the navigation widget without losing the choice.
     */
    private boolean navEnabled = false;

    private SharedPreferences commonPrefs = null;
    private WhiteboardHdOnGestureListener hdGestureListener;
    /**
     * Gates uiHandler messages 4 to 7; loaded from the ISGESTUREON preference (default true),
     * forced false while paused and reloaded on resume.
     */
    boolean gestureOn = false;
    /**
     * selectedIcon and selectedTool are always assigned together in setActiveTool, so a non-null
     * selectedTool means selectedIcon is also set.
     */
    private ImageView selectedIcon;
    private AbstractTool selectedTool;
    /**
     * Icon on the minimized toolbar showing the last picked tool; its tag holds the tool whose
     * onClick a tap on it replays.
     */
    private ImageView lastPickedIcon;
    private SharedPreferences toolPrefs;
    /**
     * The tool last passed to selectTool, possibly null; whether its menu is showing decides how
     * touchListener routes events.
     */
    AbstractTool activeTool;

    GestureDetector gestureDetector;
    ZoomControl zoomControl;
    private OnSimpleTapListener tapListener;

    /**
     * While activeTool's menu is showing, touches reach gestureDetector only if that tool is
     * selected; otherwise every touch does. Returning true consumes the event in both cases, so
     * views underneath the root never receive it. refreshTouchLayout and restoreState install this
     * listener and disable removes it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (hasActiveTool()) {
                if (activeTool != null && activeTool.isSelected()) {
                    gestureDetector.onTouch(view, event);
                }
            } else {
                gestureDetector.onTouch(view, event);
            }
            return true;
        }
    };

    /**
     * The root view must contain all the whiteboard ids looked up below. uiHandler is a field
     * initializer, so it already exists when initGestures hands it to the gesture listener.
     * toolbarController is created last, which means saveLastTool and restoreLastTool, both of
     * which use it, must not run during construction.
     */
    public WhiteboardController(View view, ZoomControl zoomControl, ServerInfoBean serverInfo) {
        this.rootView = view;
        this.zoomControl = zoomControl;
        this.context = view.getContext();
        this.serverInfo = serverInfo;

        this.canvasView = (WBCanvasView) view.findViewById(R.id.wb_canvas);
        this.widgetFrame = (ViewGroup) view.findViewById(R.id.wb_widget_frame);
        this.toolbar = (ViewGroup) view.findViewById(R.id.wb_toolbar);
        this.minimizedToolbar = (ViewGroup) view.findViewById(R.id.wb_minimized_toolbar);
        this.galleryToolbar = (ViewGroup) view.findViewById(R.id.wb_gallery_readonly_toolbar);

        initGestures(context, zoomControl);

        // Must be looked up before setupViews, which attaches the click listener to this icon.
        lastPickedIcon = (ImageView) minimizedToolbar.findViewById(R.id.wb_minimizedToolbar_lastPicked);
        toolPrefs = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);

        setupViews();

        commonPrefs = Common.getSharedPreferences(context);
        // Gestures default to on when the preference has never been written.
        gestureOn = commonPrefs.getBoolean("ISGESTUREON", true);

        toolbarController = new ToolbarButtons(rootView, this);
        flipchartHelper = new MinimizedToolbarController(this);
    }

    /**
     * Reports whether a tool menu is currently open: false when there is no active tool, otherwise
     * the active tool's isMenuShowing result.
     */
    public boolean hasActiveTool() {
        return activeTool != null ? activeTool.isMenuShowing() : false;
    }

    private void initGestures(Context context, ZoomControl zoomControl) {
        if (ViewUtil.isTablet(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hdGestureListener = new WhiteboardHdOnGestureListener(context);
                hdGestureListener.setZoomControl(zoomControl);
                hdGestureListener.setHandler(uiHandler);
            }
        }

        // The detector is created on every device so touchListener can always call it; only the
        // tablet listener registers callbacks on it here.
        gestureDetector = new GestureDetector(context);
        // Single taps are forwarded to the canvas together with the current zoom state, and the
        // canvas's result becomes the listener's result.
        tapListener = new OnSimpleTapListener() {
            @Override
            public boolean onSimpleTap(int pointerCount, MotionEvent me) {
                return canvasView.handleTouch(me, WhiteboardController.this.zoomControl.getZoomState());
            }
        };
        // hdGestureListener is only created on tablets running Honeycomb or later.
        if (hdGestureListener != null) {
            hdGestureListener.setSimpleTapListener(tapListener);
            hdGestureListener.registerListeners(gestureDetector);
        }
    }

    private ToolbarButtons toolbarController;

    public ToolbarButtons getToolbarController() {
        return toolbarController;
    }

    public MinimizedToolbarController getFlipchartHelper() {
        return flipchartHelper;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setLastPickedIcon(int resid) {
        lastPickedIcon.setImageResource(resid);
    }

    /**
     * initPaint runs once here. A tap on the last-picked icon replays the click of whatever tool
     * openFlipchartList stored in its tag, and is ignored while the tag is empty.
     */
    private void setupViews() {
        canvasView.initPaint();
        lastPickedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractTool tool = (AbstractTool) v.getTag();
                if (tool != null) {
                    tool.onClick(v);
                }
            }
        });
    }

    public SharedPreferences getToolPrefs() {
        return toolPrefs;
    }

    /**
     * Inflates without a parent, so the caller must attach the returned view itself.
     */
    public View inflateLayout(int resid) {
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resid, null);
    }

    /**
     * Returns the anchor's screen position shifted down by the toolbar height; an anchor at (120,
     * 40) with a 64 px toolbar gives (120, 104).
     */
    public int[] getToolbarLocation(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        loc[1] += toolbar.getHeight();
        return loc;
    }

    public void applyPaintState(AbstractPaintState paintState) {
        canvasView.setPaintState(paintState);
    }

    /**
     * Acts only on a non-zero state with toolbar 1, which switches to the default layout (mode 0);
     * any other toolbar value is ignored.
     */
    private void handleStateMessage(ToolbarStateInfo info) {
        if (info == null) return;
        if (info.state == 0) return;

        switch (info.toolbar) {
            case 1:
                showDefaultLayout();
                break;
        }
    }

    private void handleAnnoModeAck(ToolbarStateInfo info) {
        // Once closed, the reply is the one to our own disable and must not reopen the whiteboard.
        if (info == null || !enabled)
            return;
        // A zero state, or a non-zero state whose first data byte is 0, means the remote side
        // lacks whiteboard support and sends message 110 to the session handler. Otherwise message
        // 601 is sent with no delay and the touch layout is refreshed. A non-zero state with null
        // data does nothing.
        if (info.state == 0) {
            if (LOG.wable()) {
                LOG.w("WBContext::handleAnnoModeAck: State = off, Streamer not support WB");
            }
            if (handler != null) {
                handler.sendEmptyMessage(110);
            }
        } else {
            if (info.data != null) {
                if (info.data[0] == 0x0) {
                    if (LOG.wable()) {
                        LOG.w("WBContext::handleAnnoModeAck: Ext = 0, Streamer not support WB");
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(110);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(601, 0);
                    }
                    refreshTouchLayout();
                }
            }
        }
    }

    /**
     * exExt picks the message group: 0 is enable state or annotation ack (chosen by ext), 1 view
     * mode and flipchart list, 2 edit or gallery mode, 3 disabled, 4 locked and 5 paused. A zero
     * state leaves a mode and a non-zero state enters it.
     */
    public void dispatchMessage(int exExt, ToolbarStateInfo stateInfo, int ext) {
        switch (exExt) {
            case 0:
                if (ext == 0) {
                    handleStateMessage(stateInfo);
                } else if (32768 == ext) {
                    handleAnnoModeAck(stateInfo);
                }
                break;
            case 1:
                // With state 0, subMode 0 only closes the flipchart list and subMode 1 returns to
                // view mode 256. A non-zero state maps subMode 0 to mode 256 and any other subMode
                // to 257.
                if (stateInfo.state == 0) {
                    if (stateInfo.subMode == 0) {
                        setFlipchartSwitch(false);
                    } else if (stateInfo.subMode == 1) {
                        setViewMode(0);
                    }
                } else {
                    setViewMode(stateInfo.subMode);
                    zoomControl.applyPolicy();
                }
                break;
            case 2:
                // subMode and toolbar go straight to applyMode: (1, 2) gives edit mode 513, (1, 3)
                // gallery mode 514, and a subMode other than 1 gives 512.
                if (stateInfo.state != 0) {
                    applyMode(stateInfo.subMode, stateInfo.toolbar);
                    zoomControl.applyPolicy();
                }
                break;
            case 3:
                if (stateInfo.state == 0) {
                    if (hdGestureListener != null) {
                        hdGestureListener.setInputEnabled(false);
                    }
                    // Only pending codes 0, 513 and 256 have a restore branch; for any other code
                    // the hidden layout and currentMode 768 are left as they are.
                    if (pendingMode == 0) {
                        showDefaultLayout();
                    } else if (513 == pendingMode) {
                        applyMode(1, 2);
                    } else if (256 == pendingMode) {
                        setViewMode(0);
                    }
                } else {
                    // The current mode must be saved before showDisabledLayout overwrites
                    // currentMode with 768, otherwise leaving this state could not find the
                    // earlier layout.
                    pendingMode = currentMode;
                    showDisabledLayout();
                    zoomControl.applyPolicy();
                    if (hdGestureListener != null) {
                        hdGestureListener.setInputEnabled(true);
                    }
                }
                break;
            case 4:
                // Same restore rules as the disabled case, but gesture input on the tablet
                // listener is left unchanged.
                if (stateInfo.state == 0) {
                    if (pendingMode == 0) {
                        showDefaultLayout();
                    } else if (513 == pendingMode) {
                        applyMode(1, 2);
                    } else if (256 == pendingMode) {
                        setViewMode(0);
                    }
                } else {
                    // Saved before showLockedLayout overwrites currentMode with 1024.
                    pendingMode = currentMode;
                    showLockedLayout();
                    zoomControl.applyPolicy();
                }
                break;
            case 5:
                // Resuming restores the last tool and then shows the toolbars that suit
                // currentMode. Pausing first passes false to the gesture lock and then hides the
                // toolbars.
                if (stateInfo.state == 0) {
                    restoreLastTool();
                    setPaused(false);
                } else {
                    setListenerEnabled(false);
                    setPaused(true);
                    zoomControl.applyPolicy();
                }
                break;
        }
        // These are the modes isInteractive reports as false; after any message leaves the
        // controller in one of them, false is passed to the gesture lock.
        if (currentMode == 514
                || currentMode == 512
                || currentMode == 257
                || currentMode == 768
                || currentMode == 1024) {
            setListenerEnabled(false);
        }
    }

    /**
     * Mode 0: canvas and main toolbar visible, with flipchart and snapshot buttons shown instead
     * of the gallery edit buttons.
     */
    private void showDefaultLayout() {
        canvasView.setVisibility(View.VISIBLE);
        widgetFrame.setVisibility(View.VISIBLE);
        animateToolbar(true);
        animateMinimized(false);
        animateGallery(false);
        setEditButtons(false);
        restoreLastTool();
        currentMode = 0;
    }

    /**
     * Mode 0 produces code 256: canvas, main toolbar, flipchart list switch and page navigation
     * all visible. Any other value produces 257 with everything hidden. The last tool is restored
     * in both cases.
     */
    private void setViewMode(int mode) {
        if (mode == 0) {
            canvasView.setVisibility(View.VISIBLE);
            widgetFrame.setVisibility(View.VISIBLE);
            animateToolbar(true);
            animateMinimized(false);
            animateGallery(false);
            setEditButtons(false);
            setFlipchartSwitch(true);
            setPageNavVisible(true);
            currentMode = 256;
        } else {
            canvasView.setVisibility(View.GONE);
            widgetFrame.setVisibility(View.GONE);
            animateMinimized(false);
            animateGallery(false);
            animateToolbar(false);
            setEditButtons(false);
            setFlipchartSwitch(false);
            currentMode = 257;
        }
        restoreLastTool();
    }

    /**
     * Sends message 111 with the normal keyboard type and arg1 1 to the session handler; does
     * nothing until setHandler has supplied one. requestKeyboardHide does the same with 112.
     */
    public void requestKeyboardShow() {
        if (handler != null) {
            Message msg = handler.obtainMessage(111);
            msg.obj = VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    public void requestKeyboardHide() {
        if (handler != null) {
            Message msg = handler.obtainMessage(112);
            msg.obj = VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    /**
     * Only mode 1 with modeExt 2 (513, edit) keeps the canvas, and swaps flipchart and snapshot
     * for the close and save gallery buttons. modeExt 3 (514) shows the gallery toolbar with the
     * canvas gone. Mode 1 with any other modeExt changes nothing and leaves currentMode unchanged.
     */
    private void applyMode(int mode, int modeExt) {
        if (mode == 1) {
            if (modeExt == 2) {
                canvasView.setVisibility(View.VISIBLE);
                widgetFrame.setVisibility(View.VISIBLE);
                animateToolbar(true);
                animateMinimized(false);
                animateGallery(false);
                setEditButtons(true);
                setFlipchartSwitch(false);
                currentMode = 513;
            } else if (modeExt == 3) {
                canvasView.setVisibility(View.GONE);
                widgetFrame.setVisibility(View.VISIBLE);
                animateGallery(true);
                animateToolbar(false);
                animateMinimized(false);
                setEditButtons(false);
                setFlipchartSwitch(false);
                currentMode = 514;
            }
        } else {
            canvasView.setVisibility(View.GONE);
            widgetFrame.setVisibility(View.GONE);
            animateToolbar(false);
            animateMinimized(false);
            animateGallery(false);
            setEditButtons(false);
            setFlipchartSwitch(false);
            currentMode = 512;
        }
        // The tool is restored only in edit mode, since it is the only mode here with a visible
        // canvas.
        if (currentMode == 513) {
            restoreLastTool();
        }
    }

    /**
     * Unlike the other layouts, this one does not touch the edit buttons or the flipchart switch,
     * so they keep their previous state for when the mode is left.
     */
    private void showDisabledLayout() {
        canvasView.setVisibility(View.GONE);
        widgetFrame.setVisibility(View.GONE);
        animateToolbar(false);
        animateMinimized(false);
        animateGallery(false);
        currentMode = 768;
    }

    /**
     * The flag goes straight to setGestureLocked, so true locks; callers pass true for ImageTool
     * and the "text" tool. Devices without the tablet listener ignore it.
     */
    public void setListenerEnabled(boolean flag) {
        if (hdGestureListener != null)
            hdGestureListener.setGestureLocked(flag);
    }

    private void showLockedLayout() {
        canvasView.setVisibility(View.GONE);
        widgetFrame.setVisibility(View.GONE);
        animateToolbar(false);
        animateMinimized(false);
        animateGallery(false);
        currentMode = 1024;
    }

    /**
     * Pausing hides every toolbar, closes the flipchart list, turns gestures off and hides the nav
     * widget while keeping navEnabled. Resuming acts on currentMode: 256 reopens the flipchart
     * switch and falls through to show the toolbar as 0 and 513 do, 512 switches to edit mode 513,
     * 514 shows the gallery, and 257, 768 and 1024 show nothing.
     */
    private void setPaused(boolean paused) {
        if (paused) {
            if (currentMode == 514) {
                animateGallery(false);
            }
            animateToolbar(false);
            animateMinimized(false);
            setFlipchartSwitch(false);
            gestureOn = false;
            if (navEnabled)
                setNavWidgetVisible(false);
            msgBoxShown = true;
        } else {
            switch (currentMode) {
                case 256:
                    setFlipchartSwitch(true);
                case 0:
                case 513:
                    animateToolbar(true);
                    break;
                case 512:
                    applyMode(1, 2);
                    break;
                case 514:
                    animateGallery(true);
                    break;
            }
            gestureOn = commonPrefs.getBoolean("ISGESTUREON", true);
            if (navEnabled)
                setNavWidgetVisible(true);
            msgBoxShown = false;
        }
    }

    /**
     * Only sends the opposite of the switch's current visibility to the remote side; the switch
     * view itself is changed by setFlipchartSwitch.
     */
    public void toggleFlipchartList() {
        if (rootView.findViewById(R.id.wb_flipchart_list_switch).getVisibility() == View.VISIBLE)
            sendFlipchartSwitch(false);
        else
            sendFlipchartSwitch(true);
    }

    public void showPageNavigation() {
        sendPageNav(true);
    }

    /**
     * activeTool is replaced even by null, but the selection and its icon only move when the new
     * tool reports itself selected.
     */
    public void selectTool(AbstractTool tool, View v) {
        if (tool != activeTool) {
            hasActiveTool();
        }
        this.activeTool = tool;
        if (this.activeTool != null) {
            if (this.activeTool.isSelected()) {
                setActiveTool(this.activeTool, v);
            }
        }
    }

    /**
     * Clicks arriving from lastPickedIcon are ignored, so the real toolbar button stays
     * highlighted. Otherwise the previous icon is deselected, the new pair is recorded and
     * highlighted, the gesture lock is set for ImageTool only, and the choice is persisted.
     */
    private void setActiveTool(AbstractTool tool, View v) {
        if (tool == null || v == null || !tool.isSelected())
            return;

        if (v != lastPickedIcon) {
            if (selectedTool != null) {
                selectedIcon.setSelected(false);
            }
            selectedTool = tool;
            selectedIcon = (ImageView) v;
            selectedIcon.setSelected(true);

            if (selectedTool instanceof ImageTool) {
                setListenerEnabled(true);
            } else
                setListenerEnabled(false);

            saveLastTool();
        }
    }

    private void saveLastTool() {
        if (selectedTool != null) {
            // Keyed by the toolbar button, since the tool classes are not named after their
            // buttons. A button without a name writes a null value, which makes the next restore
            // fall back to "pen".
            String toolKey = toolbarController.getButtonName(selectedIcon.getId());
            // commit writes synchronously, so the key is on disk before a restore can read it.
            toolPrefs.edit().putString(LAST_TOOL_KEY, toolKey).commit();
        }
    }

    /**
     * A tool already selected in this session wins; only when none is selected is the stored
     * button name read. "laser" falls back to "pen" when the server is too old, and a laser button
     * without a menu gets a fixed icon. Afterwards LaserTool receives a null paint state, while
     * any other tool's menu state is pushed to both canvas and tool.
     */
    private void restoreLastTool() {
        AbstractTool toolButton = selectedTool;
        if (toolButton == null) {
            String tool = toolPrefs.getString(LAST_TOOL_KEY, "pen");
            if (!isToolAvailable(tool)) {
                tool = "pen";
            }

            if (tool.equalsIgnoreCase("text")) {
                setListenerEnabled(true);
            }
            // setActiveTool records this pair only if the button's tool already reports itself
            // selected.
            ImageView iv = (ImageView) findView(toolbarController.getButtonId(tool));
            toolButton = toolbarController.getButtonByName(tool);
            BaseMenu menu = toolButton.getMenu();
            if (menu == null && tool.equalsIgnoreCase("laser")) {
                lastPickedIcon.setImageResource(R.drawable.wb_toolbar_laser_d);
            } else {
                menu.getPaintState();
                int resid = menu.getIconResId();
                lastPickedIcon.setImageResource(resid);
            }
            setActiveTool(toolButton, iv);
        } else {
            if (toolButton instanceof ImageTool) {
                setListenerEnabled(true);
            }
        }

        // Any exception while applying the paint state is logged and swallowed, so a layout change
        // never fails because of tool restoration.
        try {
            if (toolButton instanceof LaserTool) {
                toolButton.onPaintState(null);
            } else {
                AbstractPaintState paintState = toolButton.getMenu().getPaintState();
                if (paintState != null) {
                    applyPaintState(paintState);
                    toolButton.onPaintState(paintState);
                }
            }
        } catch (Exception e) {
            if (LOG.eable()) {
                LOG.e("WBContext::restoreLastPickedTool exception:" + e.toString());
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the toolbar already has the requested visibility, so repeated calls do
     * not replay the slide animation; the visibility is set before the animation starts. The
     * minimized and gallery versions below follow the same rule.
     */
    private void animateToolbar(boolean on) {
        if (on && toolbar.getVisibility() == View.VISIBLE
                || !on && toolbar.getVisibility() != View.VISIBLE)
            return;

        toolbar.setVisibility(on ? View.VISIBLE : View.GONE);
        Animation ti = AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out);
        toolbar.startAnimation(ti);
    }

    private void animateMinimized(boolean on) {
        if (on && minimizedToolbar.getVisibility() == View.VISIBLE
                || !on && minimizedToolbar.getVisibility() != View.VISIBLE)
            return;
        minimizedToolbar.setVisibility(on ? View.VISIBLE : View.GONE);
        Animation ti = AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out);
        minimizedToolbar.startAnimation(ti);
    }

    private void animateGallery(boolean on) {
        if (on && galleryToolbar.getVisibility() == View.VISIBLE
                || !on && galleryToolbar.getVisibility() != View.VISIBLE)
            return;
        galleryToolbar.setVisibility(on ? View.VISIBLE : View.GONE);
        Animation ti = AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out);
        galleryToolbar.startAnimation(ti);
    }

    /**
     * true swaps the flipchart and snapshot buttons for the gallery close and save buttons; false
     * swaps them back.
     */
    private void setEditButtons(boolean show) {
        rootView.findViewById(R.id.wb_toolbar_flipchart).setVisibility(show ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.wb_toolbar_snapshot).setVisibility(show ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.wb_toolbar_close_gallery_edit).setVisibility(show ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.wb_toolbar_save_gallery_edit).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the list switch and the activated look of the toolbar button in step; does nothing if
     * either view is missing.
     */
    private void setFlipchartSwitch(boolean on) {
        View v = rootView.findViewById(R.id.wb_flipchart_list_switch);
        ImageView toolbarBtn = (ImageView) rootView.findViewById(R.id.wb_toolbar_flipchart);
        if (v != null && toolbarBtn != null) {
            v.setVisibility(on ? View.VISIBLE : View.GONE);
            toolbarBtn.setActivated(on);
        }
    }

    MinimizedToolbarController flipchartHelper;
    /**
     * Codes 4 to 7 act only while gestures are on and the mode is interactive; 8 passes arg1 and
     * arg2 to toggleSpotlightPinch; 2, 9 and 10 always run.
     */
    private Handler uiHandler = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    refreshTouchLayout();
                    break;
                case 4:
                    if (gestureOn && isInteractive()) {
                        openFlipchartList();
                    }
                    break;
                case 5:
                    if (gestureOn && isInteractive()) {
                        pauseWhiteboard();
                    }
                    break;
                case 6:
                    if (gestureOn && isInteractive()) {
                        disableSpotlight();
                    }
                    break;
                case 7:
                    if (gestureOn && isInteractive()) {
                        enableSpotlight();
                    }
                    break;
                case 8:
                    toggleSpotlightPinch(msg.arg1, msg.arg2);
                    break;
                case 9:
                    requestKeyboardShow();
                    break;
                case 10:
                    requestKeyboardHide();
                    break;
            }
        }
    };

    /**
     * Stores the selected tool in the last-picked icon's tag so a tap there replays it, then swaps
     * the main toolbar for the minimized one. The position update is posted so it runs after the
     * current message, when the root view's width is read.
     */
    public void openFlipchartList() {
        hasActiveTool();

        if (selectedIcon != null) {
            lastPickedIcon.setTag(selectedTool);
        }
        animateMinimized(true);
        animateToolbar(false);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                flipchartHelper.updatePosition(rootView.getWidth());
            }
        });
    }

    /**
     * The activated state of the toolbar button stands in for the current visibility of the
     * navigation widget.
     */
    public void togglePageNavigation() {
        View v = rootView.findViewById(R.id.wb_toolbar_pageNavigation);
        setPageNavVisible(!v.isActivated());
    }

    /**
     * navEnabled follows the request even when the views are missing.
     */
    public void setPageNavVisible(Boolean show) {
        View v = rootView.findViewById(R.id.wb_nav_widget);
        ImageView toolbarBtn = (ImageView) rootView.findViewById(R.id.wb_toolbar_pageNavigation);
        if (v != null && toolbarBtn != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
            toolbarBtn.setActivated(show);
        }
        navEnabled = show;
    }

    /**
     * Leaves navEnabled untouched, so setPaused can hide the widget and reshow it afterwards.
     */
    public void setNavWidgetVisible(boolean show) {
        View v = rootView.findViewById(R.id.wb_nav_widget);
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void enableSpotlight() {
        sendPinchMode(true);
    }

    public void disableSpotlight() {
        sendPinchMode(false);
    }

    /**
     * Tints the canvas with white at alpha 153 of 255 (60 %), fades it over 100 ms, then clears
     * the background to transparent once the animation ends.
     */
    public void fadeCanvasOut() {
        int tintColor = Color.argb(153, 255, 255, 255);
        canvasView.setBackgroundColor(tintColor);
        Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOut.setDuration(100);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canvasView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        canvasView.startAnimation(fadeOut);
    }

    public void startPinchZoom() {
        sendPinchStart();
    }

    public void endPinchZoom() {
        sendPinchEnd();
    }

    public void onReady() {
    }

    /**
     * The minimized toolbar is being dragged: any open tool menu is closed.
     */
    public void onDragStart() {
        hasActiveTool();
    }

    /**
     * Reverses openFlipchartList: the main toolbar returns and the minimized one hides.
     */
    public void pauseWhiteboard() {
        hasActiveTool();
        animateToolbar(true);
        animateMinimized(false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Tells the remote side before clearing the flag; sendEnable sends an "off" state regardless
     * of the flag. Removing the observer stops zoom changes from reaching the canvas.
     */
    public void disable() {
        synchronized (enabled) {
            zoomControl.applyPolicy();
            zoomControl.removeObserver(this);

            rootView.setVisibility(View.GONE);
            rootView.setOnTouchListener(null);
            sendEnable(false);
            enabled = false;
        }
    }

    /**
     * The views appear only when Common.shouldShowWhiteboard allows it, but the hotswap auth check
     * is sent and enabled is set in every case. The touch listener is installed later by
     * refreshTouchLayout, for example after the annotation ack.
     */
    public void enable() {
        synchronized (enabled) {
            if (Common.shouldShowWhiteboard()) {
                zoomControl.addObserver(this);
                rootView.setVisibility(View.VISIBLE);
                animateToolbar(true);
            }
            sendPluginHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_CHECK_AUTH.ordinal());
            enabled = true;
        }
    }

    /**
     * Does nothing while disabled; otherwise reattaches the zoom observer, reapplies the zoom
     * policy, shows the overlay with its toolbar, installs the touch listener and restores the
     * last tool.
     */
    final void refreshTouchLayout() {
        synchronized (enabled) {
            if (enabled) {
                zoomControl.addObserver(this);
                zoomControl.applyPolicy();
                rootView.setVisibility(View.VISIBLE);
                animateToolbar(true);
                rootView.setOnTouchListener(touchListener);
                restoreLastTool();
            }
        }
    }

    /**
     * Any zoom change makes the canvas refresh; the observable is cast to ZoomState, so only
     * ZoomState observables may be registered.
     */
    @Override
    public void update(Observable observable, Object data) {
        ZoomState zoomState = ((ZoomState) observable);
        canvasView.onZoomChanged();
    }

    public void setGestureOn(boolean on) {
        this.gestureOn = on;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    private void stopWhiteboard() {
        sendPluginHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_STOP.ordinal());
    }

    /**
     * False for 257, 512, 514, 768 and 1024; true for 0, 256, 513 and any other code.
     */
    final boolean isInteractive() {
        switch (currentMode) {
            case 257:
            case 512:
            case 514:
            case 768:
            case 1024:
                return false;
            default:
                return true;
        }
    }

    private boolean isMode514() {
        switch (currentMode) {
            case 514:
                return true;
            default:
                return false;
        }
    }

    /**
     * An "on" state is sent only while already enabled, whereas "off" is always sent:
     * sendEnable(true) before enable() sends nothing. Both use group 0, type 0.
     */
    public void sendEnable(boolean enable) {
        synchronized (enabled) {
            if (enable == false || enabled == true) {
                ToolbarStateInfo stateInfo = new ToolbarStateInfo();
                stateInfo.state = (byte) (enable ? 1 : 0);
                sendCommand(0, stateInfo, 0);
            }
        }
    }

    /**
     * Group 0, type 1 with subMode 0; sendPageNav below uses the same type with subMode equal to
     * the state.
     */
    private void sendFlipchartSwitch(boolean enable) {
        ToolbarStateInfo stateInfo = new ToolbarStateInfo();
        stateInfo.state = (byte) (enable ? 1 : 0);
        stateInfo.subMode = 0;
        sendCommand(0, stateInfo, 1);
    }

    private void sendPageNav(boolean enable) {
        ToolbarStateInfo stateInfo = new ToolbarStateInfo();
        stateInfo.state = (byte) (enable ? 1 : 0);
        stateInfo.subMode = (byte) (enable ? 1 : 0);
        sendCommand(0, stateInfo, 1);
    }

    /**
     * Group 61436 carries no payload; the enum ordinal selects processing or done.
     */
    private void sendFileTransferProcessing() {
        sendCommand(61436, null, WBConsts.FILE_TRANSFER_ENUM.FILE_TRANSFER_PROCESSING.ordinal());
    }

    private void sendFileTransferDone() {
        sendCommand(61436, null, WBConsts.FILE_TRANSFER_ENUM.FILE_TRANSFER_DONE.ordinal());
    }

    public void sendAnnotationUpdate() {
        sendCommand(19, null, 1);
        requestKeyboardHide();
    }

    /**
     * Group 16 shares its values: 1 and 0 toggle annotation here, while sendPinchMode uses 2 and
     * 3.
     */
    private void sendAnnotationEnabled(boolean flag) {
        sendCommand(16, null, flag ? 1 : 0);
    }

    private void sendPinchMode(boolean mode) {
        sendCommand(16, null, mode ? 2 : 3);
        requestKeyboardHide();
    }

    /**
     * Both pinch messages use group 0 with state 1; start is type 4 and end is type 3.
     */
    private void sendPinchStart() {
        ToolbarStateInfo stateInfo = new ToolbarStateInfo();
        stateInfo.state = 1;
        sendCommand(0, stateInfo, 4);
    }

    private void sendPinchEnd() {
        ToolbarStateInfo stateInfo = new ToolbarStateInfo();
        stateInfo.state = 1;
        sendCommand(0, stateInfo, 3);
    }

    public void toggleSpotlightPinch(int wParam, int lParam) {
        if (LOG.dable()) {
            LOG.d("WBContext::toggleSpotlightPinch:action:" + wParam);
        }
        ToolbarStateInfo stateInfo = new ToolbarStateInfo();
        // lParam carries the four state bytes packed into one int
        byte[] datas = TypeConversion.intToBytes(lParam);
        stateInfo.state = datas[0];
        stateInfo.subMode = datas[1];
        stateInfo.toolbar = datas[2];
        stateInfo.data[0] = datas[3];
        // Sent as group 61435, with the caller's action as the type.
        sendCommand(61435, stateInfo, wParam);
    }

    /**
     * Goes to plugin 0, not 16 as sendCommand does: the message type is the hotswap enum ordinal,
     * wparam carries the requested hotswap action, lparam is 1, and the feature flags are
     * serialized as the payload.
     */
    public void sendPluginHotswap(int lparam) {
        SessionCmdBean cmdInfo = new SessionCmdBean();
        CmdFeatureInfo scInfo = new CmdFeatureInfo();
        scInfo.featMust |= 2;
        scInfo.featOpt |= 0xe200020;
        cmdInfo.setPluginId((short) 0);
        cmdInfo.setMsgType((short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal());
        cmdInfo.setWparam(lparam);
        cmdInfo.setLparam(1);
        cmdInfo.setRes(scInfo.toBytes());
        JNILib.nativeSessionCmdSend(cmdInfo);
    }

    /**
     * The ext argument becomes wparam and type becomes lparam, always for plugin 16 with message
     * type 1. A payload is attached only when scmd is non-null.
     */
    public void sendCommand(int ext, SerializableCmd scmd, int type) {
        SessionCmdBean cmdMsg = new SessionCmdBean();
        cmdMsg.setPluginId((short) 16);
        cmdMsg.setMsgType((short) 1);
        cmdMsg.setWparam(ext);
        cmdMsg.setLparam(type);
        if (scmd != null) {
            cmdMsg.setRes(scmd.toBytes());
        }
        JNILib.nativeSessionCmdSend(cmdMsg);
    }

    /**
     * These keys are read back by restoreState and must stay in step with it.
     */
    public void saveState(Bundle outState) {
        outState.putBoolean("mMsgBoxShown", msgBoxShown);
        outState.putBoolean("isPagNavEnable", navEnabled);
        outState.putInt("mCurrentWBMode", currentMode);
    }

    /**
     * Marks the controller enabled and installs touch handling without sending anything to the
     * remote side. The layout is rebuilt from the saved code, and an unknown code leaves the views
     * unchanged; a missing key reads as 0, the default layout. Pausing runs last so it can hide
     * toolbars just shown.
     */
    public void restoreState(Bundle inState) {
        zoomControl.addObserver(this);
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnTouchListener(touchListener);
        enabled = true;

        currentMode = inState.getInt("mCurrentWBMode");
        switch (currentMode) {
            case 513:
                applyMode(1, 2);
                break;
            case 256:
                setViewMode(0);
                break;
            case 257:
                setViewMode(1);
                break;
            case 514:
                applyMode(1, 3);
                break;
            case 512:
                applyMode(0, 0);
                break;
            case 768:
                showDisabledLayout();
                break;
            case 1024:
                showLockedLayout();
                break;
            case 0:
                showDefaultLayout();
                break;
        }

        navEnabled = inState.getBoolean("isPagNavEnable");
        setPageNavVisible(navEnabled);

        msgBoxShown = inState.getBoolean("mMsgBoxShown");
        setPaused(msgBoxShown);
    }

    /**
     * Sends group 2 with 1 or 0 taken from the auto_clear_switch preference, which defaults to on.
     */
    public void sendAutoClear() {
        boolean autoClear = commonPrefs.getBoolean("auto_clear_switch", true);
        sendCommand(2, null, autoClear ? 1 : 0);
    }

    /**
     * Only "laser" (any case) is checked: it is available when the minimum laser version does not
     * exceed the server's, so with a minimum of 5 and a server at 4 it returns false and
     * restoreLastTool falls back to "pen".
     */
    public boolean isToolAvailable(String toolKey) {
        return !toolKey.equalsIgnoreCase("laser")
                || Common.getMinLaserServerVersion() <= serverInfo
                .getVersion();
    }

    /**
     * Sends message 607 to the session handler when the policy asks for an update; setHandler must
     * have been called first.
     */
    public void sendUpdateIfNeeded() {
        if (PolicyProvider.getPolicy().isUpdateNeeded())
            handler.sendEmptyMessage(607);
    }
}
