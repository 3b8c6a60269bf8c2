/*
 * Shows an on-screen trackpad over a session view: a pad area whose touches drive a remote cursor,
 * a mouse-button panel, and an overlay cursor drawn on top. create() must run first; it builds the
 * views and the gesture pipeline (pad touches go through MouseTouchSupport and a GestureDetector
 * into TrackpadGestureListener), creates a TrackpadSettings popup, and leaves the trackpad hidden.
 * enable() and disableTrackpad() switch the native option, visibility, zoom padding and cursor
 * padding together, then report the change to the listener. Sensitivity, acceleration,
 * transparency, layout and the enabled flag live in shared preferences, and this class is the
 * changer the settings popup writes through.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Region;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.gesture.MultiGestureDetector;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.session.support.MouseTouchSupport;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.PrefUtils;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.zoom.ZoomControl;
import com.galsario.remote.zoom.ZoomState;

public class Trackpad implements TrackpadSettings.ITrackpadSettingsChanger {
	/**
	 * Called after every enable, disable and layout change; isEnabled is the visibility after the
	 * change, and panelLayout is the current mouse-button layout.
	 */
	public interface TrackpadStateChangeListener {
		void onTrackpadStateChanged(boolean isEnabled, MousePanel.Layout panelLayout);
	}

	private static final StLogger logger = StLogger.instance("ST-Trackpad", 3);

	/**
	 * Cursor drawn over the session view; shown on enable, hidden on disable, and moved through
	 * setOverlayPosition.
	 */
	private TrackpadCursor overlay;

	/**
	 * This is the view returned by layoutInflater.inflate()
	 */
	RelativeLayout trackpadLayout;

	/**
	 * This is the pad area of the trackpad
	 */
	private View padView;

	private MousePanel mousePanel;

	TrackpadGestureListener cursorController;

	private static final String ENABLED_KEY = "TRACKPAD_ENABLED";
	private SharedPreferences prefs;

	/**
	 * Extra bottom margin requested per view id; setBottomMargin adds up all entries to lift the
	 * mouse panel. Cleared in create().
	 */
	private final SparseIntArray bottomMargins = new SparseIntArray();

	private ZoomControl zoomControl;

	private TrackpadStateChangeListener stateChangeListener;

	private TrackpadSettings settings;

	/**
	 * Receives the three-finger-tap message and any delayed transparency update, and is handed on
	 * to the settings popup.
	 */
	Handler handler;

	/**
	 * When true, transparency changes are applied 50 ms later instead of at once; see
	 * onSettingChanged.
	 */
	private boolean transparencyDelayed = false;

	private Runnable transparencyUpdater = null;

	public Trackpad(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Must run before any other method, since every other method uses the fields set here. The
	 * trackpad starts hidden, and the enabled state is then saved as false, so a session starts
	 * without it and restoreEnabledState() brings back only what this session enabled.
	 */
	public void create(RelativeLayout layout, ServerInfoBean serverInfo, ZoomControl zoomControl2) {
		if (logger.vable()) {
			logger.v("Trackpad::onCreate");
		}

		this.zoomControl = zoomControl2;
		final Context context = layout.getContext();
		

		prefs = Common.getSharedPreferences(context);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		trackpadLayout = (RelativeLayout) inflater.inflate(R.layout.trackpad, layout, false);
		layout.addView(trackpadLayout, trackpadLayout.getLayoutParams());
		padView = trackpadLayout.findViewById(R.id.trackpad_pad);

		overlay = new TrackpadCursor(context, trackpadLayout, this);

		// Long press is off; a three-finger tap asks the handler (message 101, arg1 1) to switch
		// the session into gesture touch mode.
		final GestureDetector cursorGestureDet = new GestureDetector(context);
		cursorGestureDet.setLongpressEnabled(false);
		cursorGestureDet.setOnThreeFingerTapListener(new MultiGestureDetector.OnFingerTapListener() {
			@Override
			public boolean onFingerTap(MotionEvent e) {
				handler.obtainMessage(101, 1, 0, SessionEventHandler.TouchMode.GESTURE_MODE).sendToTarget();
				return true;
			}
		});
		cursorController = new TrackpadGestureListener(context,serverInfo, this);
		cursorController.attachTo(cursorGestureDet);
		final MouseTouchSupport padTouchListener = new MouseTouchSupport(cursorGestureDet);
		padView.setOnTouchListener(padTouchListener);

		// Both read stored settings and write them into cursorController, so they must follow its
		// construction.
		updateAcceleration();
		updateSensitivity();

		int savedMouseLayout = getMouseLayout();
		// The stored index is used without a range check. A saved value outside MousePanel.Layout
		// throws here, while setMouseLayout catches the same case.
		MousePanel.Layout savedLayout = MousePanel.Layout.values()[savedMouseLayout];
		mousePanel = new MousePanel(trackpadLayout, this, savedLayout);
		mousePanel.create();
		mousePanel.setOnDoubleClickListener(new MousePanel.OnDoubleClickListener() {
			public void onDoubleClick(MotionEvent e) {
				zoomControl.toggleZoomState(PrefUtils.getDefaultZoom(context));
			}
		});
		// Must follow mousePanel creation, since it sets the panel's alpha.
		updateTransparency();

		trackpadLayout.setVisibility(View.GONE);
		bottomMargins.clear();

		settings = new TrackpadSettings(context, this, this.handler);

		saveEnabledState();
	}

	public void destroy() {
		if (logger.vable()) {
			logger.v("Trackpad::onDestroy");
		}

		mousePanel.destroy();
		overlay.destroy();
	}

	public void showOverlay() {
		overlay.show();
	}
	
	public void resetCursor(){
		cursorController.resetCursor();
	}

	public void hideOverlay() {
		overlay.hide();
	}

	public void setSurfaceSize(int width, int height) {
		if (logger.vable()) {
			logger.v("Trackpad::setSurfaceSize w:" + width + " h:" + height);
		}
		overlay.setSurfaceSize(width, height);
		cursorController.setSurfaceSize(width, height);
		mousePanel.setSurfaceSize(width, height);
	}

	/**
	 * Returns the panel's default bottom inset only while the trackpad and all its ancestors are
	 * visible (View.isShown), otherwise 0.
	 */
	public int getPanelX() {
		boolean shown = trackpadLayout.isShown();
		int x = (shown) ? mousePanel.getDefaultBottomInset() : 0;
		return x;
	}

	/**
	 * Returns the left button width only while the trackpad is shown, otherwise 0.
	 */
	public int getPanelY() {
		boolean shown = trackpadLayout.isShown();
		int y = (shown) ? mousePanel.getLeftButtonWidth() : 0;
		return y;
	}

	public Region getTouchRegion() {
		return mousePanel.getUiRegion();
	}

	public int getPanelOffset() {
		return mousePanel.getBottomInset();
	}

	public int getPanelSize() {
		return mousePanel.getSideInset();
	}

	public void setDataReceiver(DataMessageReceiver receiver) {
		overlay.attachReceiver(receiver);
	}

	public void disable() {
		disableTrackpad(true);
	}

	public void disableTrackpad(boolean saveState) {
		if (logger.vable()) {
			logger.v("Trackpad::disable");
		}

		// The native option 6 is set to 0 here and to 1 in enable().
		JNILib.nativeSetOption(6, 0);
		// Hiding the layout first makes isShown() false, which is the value saveEnabledState()
		// stores at the end.
		trackpadLayout.setVisibility(View.GONE);

		mousePanel.hide();
		// Removes the bottom padding that enable() gave the zoom view and zeroes the cursor
		// padding, so the full surface is usable again.
		zoomControl.setPaddingBottom(0, 0, ZoomControl.AutoPanMode.DOWN);
		cursorController.setMousePanelPadding(0);
		overlay.hide();

		if (stateChangeListener != null) {
			stateChangeListener.onTrackpadStateChanged(false, mousePanel.getLayout());
		}

		// With saveState false the trackpad is hidden but the stored flag is kept, so
		// restoreEnabledState() can bring it back later.
		if (saveState) 
			saveEnabledState();
	}

	public void enable() {
		if (logger.vable()) {
			logger.v("Trackpad::enable");
		}
		
		JNILib.nativeSetOption(6, 1);
		trackpadLayout.setVisibility(View.VISIBLE);
		
		mousePanel.show();

		// Reserves space below the video for the panel's bottom inset; the same inset becomes the
		// cursor padding two lines down.
		zoomControl.setPaddingBottom(0, mousePanel.getBottomInset(), ZoomControl.AutoPanMode.UNDEFINED);

		cursorController.resetCursor();
		cursorController.setMousePanelPadding(mousePanel.getBottomInset());
		overlay.show();

		if (stateChangeListener != null) {
			stateChangeListener.onTrackpadStateChanged(true, mousePanel.getLayout());
		}

		// Stores true only if the parent views are visible too, because isShown() also checks
		// ancestors.
		saveEnabledState();
	}

	/**
	 * A new layout can change the bottom inset, so the zoom padding is recomputed. The listener
	 * gets the current visibility, which may be false.
	 */
	public void setLayout(MousePanel.Layout layout) {
		mousePanel.setLayout(layout);

		zoomControl.setPaddingBottom(0, mousePanel.getBottomInset(), ZoomControl.AutoPanMode.UNDEFINED);

		if (stateChangeListener != null) {
			stateChangeListener.onTrackpadStateChanged(isShown(), layout);
		}
	}

	public MousePanel.Layout getLayout() {
		return mousePanel.getLayout();
	}

	public void toggleSettings(View v) {
		if (settings.isShowing()) {
			settings.hide();
		} else {
			settings.show(v);
		}
	}

	public boolean isShown() {
		return trackpadLayout.isShown();
	}

	/**
	 * Stores the visibility as reported by isShown(); commit() writes synchronously on the calling
	 * thread.
	 */
	private void saveEnabledState() {
		prefs.edit().putBoolean(ENABLED_KEY, isShown()).commit();
	}

	/**
	 * Defaults to false and can only enable; a stored false leaves the current state untouched.
	 */
	public void restoreEnabledState() {
		boolean enabled = prefs.getBoolean(ENABLED_KEY, false);
		if (enabled) {
			enable();
		}
	}

	public void setStateChangeListener(TrackpadStateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	/**
	 * Maps view coordinates through the current zoom state to a video point and stores it as the
	 * shared pointer position.
	 */
	public void sendZoomedEvent(int x, int y) {
		ZoomState zoomState = zoomControl.getZoomState();
		PointerPosition.getInstance().setPosition(zoomState.toVideoPoint(x, y));
	}

	/**
	 * Each viewId holds one entry, so a second call with the same id replaces its margin. Example:
	 * ids A=40 and B=20 give movePanelUp 60; the panel is lifted 60 and the cursor padding becomes
	 * 60 plus the panel's bottom inset, while the zoom control receives only this call's id and
	 * value.
	 */
	public void setBottomMargin(int viewId, int value) {
		if (logger.vable()) {
			logger.v("Trackpad::setBottomMargin viewId:" + viewId + " value:" + value);
		}

		bottomMargins.put(viewId, value);

		// sum of all registered bottom margins
		int movePanelUp = 0;
		for (int i = 0; i < bottomMargins.size(); i++) {
			int resetId = bottomMargins.keyAt(i);
			movePanelUp += bottomMargins.get(resetId);
		}

		mousePanel.setBottomMargin(movePanelUp);

		cursorController.setMousePanelPadding(movePanelUp + mousePanel.getBottomInset());

		zoomControl.setPaddingBottom(viewId, value, ZoomControl.AutoPanMode.UNDEFINED);
	}

	/**
	 * Maps the transparency percent to an alpha between 0.1 and 1.0. A value of 0 or less gives
	 * 1.0 (opaque), 50 gives 0.45 + 0.1 = 0.55, and 100 gives 0.1, so the panel never fully
	 * disappears.
	 */
	final void updateTransparency() {
		int percent = getSettingValue(TrackpadSettings.ITrackpadSettingsChanger.TYPE.TRANSPARENCY);

		float alpha;
		if (percent <= 0) {
			alpha = 1.0F;
		} else {
			alpha = ((100.0F - (float) percent) * 0.9F) / 100.0F;
			alpha += 0.1F;

			if (alpha > 1.0F) {
				alpha = 1.0F;
			}
		}

		mousePanel.setAlpha(alpha);
	}

	/**
	 * Maps 0..100 to a factor of 0.5..1.5 centred on the default 50: 50 gives 1.0 and 80 gives
	 * 1.3. The result is passed as the controller's X acceleration.
	 */
	private void updateSensitivity() {
		int value = getSettingValue(TrackpadSettings.ITrackpadSettingsChanger.TYPE.SENSITIVITY);

		value = value - 50;
		float sensitivity = ((float) value) / 100.0F;
		sensitivity = sensitivity + 1.0F;

		cursorController.setAccelerationX(sensitivity);
	}

	/**
	 * Maps 0..100 linearly to 0..4; the default 50 gives 2.0. The result is passed as the
	 * controller's Y acceleration.
	 */
	private void updateAcceleration() {
		int value = getSettingValue(TrackpadSettings.ITrackpadSettingsChanger.TYPE.ACCELERATION);

		float acceleration = ((float) value * 4) / 100.0F;

		cursorController.setAccelerationY(acceleration);
	}

	@Override
	public void onSettingChanged(TrackpadSettings.ITrackpadSettingsChanger.TYPE type, int value) {
		// Clamps to 0..100 before storing, so the update methods only see that range through this
		// path.
		value = Math.min(100, value);
		value = Math.max(0, value);
		if (type == TrackpadSettings.ITrackpadSettingsChanger.TYPE.TRANSPARENCY) {
			prefs.edit().putInt("SP_KEY_TRACKPAD_MOUSE_BUTTON_TRANSPARENCY", value).commit();
			// With the delay on, each change cancels the pending update and reposts it 50 ms
			// later, so a burst of slider moves applies transparency once, after the last move.
			// The value itself is already stored.
			if (transparencyDelayed) {
				if (transparencyUpdater == null) {
					transparencyUpdater = new Runnable() {
						@Override
						public void run() {
							updateTransparency();
						}
					};
				} else {
					handler.removeCallbacks(transparencyUpdater);
				}
				handler.postDelayed(transparencyUpdater, 50);
			} else {
				updateTransparency();
			}
		} else if (type == TrackpadSettings.ITrackpadSettingsChanger.TYPE.SENSITIVITY) {
			prefs.edit().putInt("SP_KEY_TRACKPAD_MOUSE_SENSITIVITY", value).commit();
			updateSensitivity();
		} else if (type == TrackpadSettings.ITrackpadSettingsChanger.TYPE.ACCELERATION) {
			prefs.edit().putInt("SP_KEY_TRACKPAD_MOUSE_ACCELERATION", value).commit();
			updateAcceleration();
		}
	}

	/**
	 * Defaults are 50 for sensitivity, 50 for acceleration and 0 for transparency; TYPE_COUNT
	 * falls through to 0.
	 */
	@Override
	public int getSettingValue(TrackpadSettings.ITrackpadSettingsChanger.TYPE type) {
		switch (type) {
			case SENSITIVITY:
				return prefs.getInt("SP_KEY_TRACKPAD_MOUSE_SENSITIVITY", 50);
			case ACCELERATION:
				return prefs.getInt("SP_KEY_TRACKPAD_MOUSE_ACCELERATION", 50);
			case TRANSPARENCY:
				return prefs.getInt("SP_KEY_TRACKPAD_MOUSE_BUTTON_TRANSPARENCY", 0);
		}
		return 0;
	}

	@Override
	public void setMouseLayout(int layout) {
		// The value is stored before the index lookup, so an out-of-range index is still written
		// to preferences. The lookup then throws, the exception is only logged, and the panel
		// keeps its current layout.
		try {
			prefs.edit().putInt("SP_KEY_TRACKPAD_MOUSE_LAYOUT", layout).commit();
			setLayout(MousePanel.Layout.values()[layout]);
		} catch (ArrayIndexOutOfBoundsException e) {
			if (logger.wable()) {
				logger.w("Trackpad::setTrackpadMouseLayout", e);
			}
		}
	}

	@Override
	public int getMouseLayout() {
		return prefs.getInt("SP_KEY_TRACKPAD_MOUSE_LAYOUT", 0);
	}

	protected float getSensitivity() {
		return cursorController.getCursorX();
	}

	protected float getAcceleration() {
		return cursorController.getCursorY();
	}

	protected void setOverlayPosition(int x, int y) {
		overlay.setPosition(x, y);
	}

	protected boolean isPanelTouching() {
		return this.mousePanel.isLeftLocked();
	}

	protected ZoomControl getZoomControl() {
		return zoomControl;
	}

	/**
	 * Sets the cursor padding directly; a later enable, disable or setBottomMargin call replaces
	 * it.
	 */
	public void setCursorOffset(int adj) {
		cursorController.setMousePanelPadding(adj);
	}

	public View.OnTouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * Forwards touches from another view into the trackpad layout's dispatch, and always reports
	 * them as consumed, even when no trackpad child handled them.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			trackpadLayout.dispatchTouchEvent(event);
			return true;
		}
	};
}
