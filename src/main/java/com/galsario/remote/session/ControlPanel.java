/*
 * Builds the session's bottom control bar and keeps it in step with a floating icon and an extra
 * feature panel, all added to the same root layout. Each button view in the bar is paired with a
 * ControlPanelItem keyed by its view id, and onClick routes a tap to that item along with the UI
 * handler and a shared toast handler. maximize and minimize swap the bar with the icon and tell
 * the state listener. Trackpad changes arrive through TrackpadStateListener, which reads
 * touchMode, win8Streamer and the item map kept here. saveState and restoreState carry the toggle
 * states across a Bundle under matching keys.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.edition.PolicyProvider;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.session.trackpad.Trackpad.TrackpadStateChangeListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

import java.util.HashMap;

public class ControlPanel implements View.OnClickListener, View.OnTouchListener {
	public interface ControlPanelStateChangeListener {
		void onControlPanelStateChanged(ControlPanel panel, boolean isShown);
	}

	final StLogger				logger						= StLogger.instance("ST-View", 3);

	/**
	 * Maps a button view id to its item. initItems fills it once and getItem reads it, so an id
	 * not registered there gives null.
	 */
	private HashMap<Integer, ControlPanelItem> 	itemMap;
	Context								context;
	Handler								uiHandler;
	LinearLayout						panelView;
	private RelativeLayout				rootLayout;
	Trackpad							trackpad;

	ControlPanelIcon					iconPanel;
	FeaturePanel						extraPanel;

	ControlPanelStateChangeListener		stateListener;
	SharedPreferences					preferences;
	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so this
	 * listener and toastHandler further down already exist when setTrackpad and initItems use
	 * them.
	 */
	private TrackpadStateChangeListener	trackpadListener			= new TrackpadStateListener(this);
	
	/**
	 * Only stored by setTouchMode. updateTrackpadIcon reads it, so the button image changes on
	 * that method's next call, not when the mode is set.
	 */
	TouchMode							touchMode					= TouchMode.GESTURE_MODE;
	/**
	 * When true, the trackpad button shows the switch-gesture image whatever touchMode is.
	 */
	boolean								win8Streamer				= false;
	
	public ControlPanel(Context context, RelativeLayout rootLayout, Handler uiHandler) {
		this.context	= context;
		this.rootLayout	= rootLayout;
		this.uiHandler	= uiHandler;
		this.preferences = Common.getSharedPreferences(context);

		LayoutInflater		inflater	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams	params	=
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
												, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Inflated without a parent, so the bottom-aligned params above are what size and place
		// the bar when it is added.
		panelView	= (LinearLayout)inflater.inflate(R.layout.session_controlpanel, null);
		// Starts hidden. The touch listener swallows every touch on the bar, since onTouch returns
		// true, so touches never reach the view below.
		panelView.setVisibility(View.GONE);
		panelView.setOnTouchListener(this);
		this.rootLayout.addView(panelView, params);

		// The extra panel and the icon are added to rootLayout after the bar, so they draw above
		// it until something calls bringToFront.
		extraPanel	= new FeaturePanel(context, rootLayout, uiHandler);
		extraPanel.setControlPanel(this);

		iconPanel	= new ControlPanelIcon(context, rootLayout, uiHandler);

		// Must come last, because items look up views inside panelView and some of them take
		// context and rootLayout.
		initItems(panelView);
	}

	ControlPanelItem getItem(int id) {
		return itemMap.get(id);
	}

	private void initItems(ViewGroup panelView) {
		
		itemMap = new HashMap<Integer, ControlPanelItem>();
		
		View	item;

		// Every button follows the same steps: find the view, wrap it in its item, route its
		// clicks here and store the item under the view's id. The layout must hold all nine ids,
		// since a null view fails at setOnClickListener.
		item	= panelView.findViewById(R.id.controlpanel_disconnect);
		ControlPanelItem temp = new DisconnectItem(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_hints);
		temp = new ScaleFitItem(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_lock_orientation);
		temp = new ViewModeToggle(this, item, context);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_monitor);
		temp = new OriginalSizeItem(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_scroll);
		temp = new ScrollbarToggle(this, item, context, rootLayout);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_trackpad);
		temp = new GestureModeMenu(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_scale);
		temp = new ScaleModeToggle(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_mute);
		temp = new AudioToggle(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);

		item	= panelView.findViewById(R.id.controlpanel_close);
		temp = new PlaceholderItem(this, item);
		item.setOnClickListener(this);
		itemMap.put(item.getId(), temp);
	}

	/**
	 * Registers this panel's trackpad listener and refreshes the button image at once.
	 * disableScrollbar, applyScrollbarPref and TrackpadStateListener dereference trackpad, so this
	 * must run before them.
	 */
	public void setTrackpad(Trackpad trackpad) {
		this.trackpad	= trackpad;
		this.trackpad.setStateChangeListener(trackpadListener);
		updateTrackpadIcon();
	}

	/**
	 * Closes the gesture-mode menu when the trackpad item exists.
	 */
	private void resetTrackpadItem() {
		GestureModeMenu item
			= (GestureModeMenu)getItem(R.id.controlpanel_trackpad);
		if (item != null) {
			item.dismissMenu();
		}
	}

	public void hideAllPanels() {
		// Hide mouse panel if shown
		resetTrackpadItem();
		// Hide extra feature panel if shown
		if (null != extraPanel && extraPanel.isPanelShown()) {
			extraPanel.hide();
		}
	}
	
	// ------------------------------------------------------------------------
	// View.OnClickListener
	// ------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Views with no registered item are ignored.
		ControlPanelItem item = getItem(v.getId());
		if (null != item) {
			item.onItemClick(v, uiHandler, toastHandler);
		}
	}

	// ------------------------------------------------------------------------
	// Public APIs
	// ------------------------------------------------------------------------
	
	public void toggle() {
		// isShown is false when the bar or any ancestor is not visible, so a hidden root layout
		// makes toggle call maximize.
		if (panelView.isShown()) {
			minimize();
		} else {
			maximize();
		}
	}

	public void hideIcon() {
		iconPanel.hide();
	}

	public void showIcon() {
		iconPanel.show();
	}

	public void maximize() {
		if (logger.vable()) {
			logger.v("ControlPanel::maximize");
		}
		// The slide-in starts before the visibility change so it plays as the bar appears. The bar
		// is then raised within rootLayout, and rootLayout within its own parent.
		Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
		panelView.startAnimation(slideIn);
		panelView.setVisibility(View.VISIBLE);
		panelView.bringToFront();
		rootLayout.bringToFront();
		iconPanel.hide();
		if (null != stateListener) {
			// The listener is told through a post here, so it runs after this call returns;
			// minimize calls it directly.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					stateListener.onControlPanelStateChanged(ControlPanel.this, true);
				}
			});
		}

		// Posted so the extra panel is placed after the control panel has its height
		if ((ViewUtil.isTablet(context) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2))
			|| PolicyProvider.isStp()) {
			// Reached on tablets at API level 13 or higher, or whenever PolicyProvider.isStp()
			// returns true. On other devices maximize leaves the extra panel hidden.
			uiHandler.post(new PanelLayoutTask(this));
		}
	}

	public boolean minimize() {
		// Returns true only when the bar was shown and is now hidden. When the bar was already
		// hidden, nothing changes and the listener is not called.
		boolean ret = false;
		if (logger.vable()) {
			logger.v("ControlPanel::minimize isShown:" + panelView.isShown());
		}
		if (panelView.isShown()) {
			// 1st, panel slide out
			Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
			panelView.startAnimation(slideOut);
			panelView.setVisibility(View.GONE);

			// 2nd, icon slide in
			iconPanel.show();

			// 3rd hide extra panel
			extraPanel.hide();
			if (null != stateListener) {
				stateListener.onControlPanelStateChanged(this, false);
			}
			ret = true;
		}
		return ret;
	}
	public void disableScrollbar(boolean b) {

		// Applies the off state to the scrollbar item, then calls trackpad.disableTrackpad with
		// false; trackpad must already be set.
		ScrollbarToggle item = (ScrollbarToggle)getItem(R.id.controlpanel_scroll);
		if (null != item) {
			item.applyState(false, false);
		}
		
		trackpad.disableTrackpad(false);
	}
	public void applyScrollbarPref() {
		ScrollbarToggle item = (ScrollbarToggle)getItem(R.id.controlpanel_scroll);
		if (null != item ) {
			// Reads the SP_KEY_SHOW_SCROLLBAR preference, off when the key is absent, then asks
			// the trackpad to restore its enabled state.
			item.applyState(preferences.getBoolean("SP_KEY_SHOW_SCROLLBAR", false), false);
		}
		trackpad.restoreEnabledState();
	}
	/**
	 * A feature picked in the extra panel closes the whole bar.
	 */
	void onFeaturePanelHidden() {
		minimize();
	}
	/**
	 * Zero until the bar has been laid out, which is why PanelLayoutTask is posted rather than run
	 * inline.
	 */
	public int getPanelHeight() {
		return panelView.getHeight();
	}
	/**
	 * False when no mute item is registered. Otherwise it returns the item's state, which must be
	 * a Boolean.
	 */
	public boolean isMuted() {
		AudioToggle item = (AudioToggle)getItem(R.id.controlpanel_mute);
		return null != item ? (Boolean)item.getState() : false;
	}
	
	
	// ------------------------------------------------------------------------
	// Save / Restore State
	// ------------------------------------------------------------------------
	
	public void saveState(Bundle outState) {
		if (logger.vable()) {
			logger.v("ControlPanel::onSaveInstanceState");
		}

		// Each cast assumes the item under that id has the named class and a Boolean state. The
		// keys must match those read in restoreState.
		outState.putBoolean("mScaleMode", (Boolean)((ScaleModeToggle)getItem(R.id.controlpanel_scale)).getState());
		outState.putBoolean("mMuteStatus",(Boolean)((AudioToggle)getItem(R.id.controlpanel_mute)).getState());
		outState.putBoolean("mLockOrientation",(Boolean)((ViewModeToggle)getItem(R.id.controlpanel_lock_orientation)).getState());
		outState.putBoolean("mScrollbarPanelShown",
			(Boolean)((ScrollbarToggle)getItem(R.id.controlpanel_scroll)).getState());
		outState.putBoolean("mIsWin8Streamer", win8Streamer);
	}

	/**
	 * Applies the saved states through each item with the shared toast handler. A key missing from
	 * savedState reads as false, so an empty Bundle passes false to every item and clears the win8
	 * flag.
	 */
	public void restoreState(Bundle savedState) {
		if (logger.vable()) {
			logger.v("ControlPanel::onRestoreInstanceState");
		}

		((ScaleModeToggle)getItem(R.id.controlpanel_scale)).applyScale(savedState.getBoolean("mScaleMode"), toastHandler);
		((AudioToggle)getItem(R.id.controlpanel_mute)).setChecked(savedState.getBoolean("mMuteStatus"), toastHandler);
		((ViewModeToggle)getItem(R.id.controlpanel_lock_orientation)).setChecked(savedState.getBoolean("mLockOrientation"), toastHandler);
		((ScrollbarToggle)getItem(R.id.controlpanel_scroll)).applyState(savedState.getBoolean("mScrollbarPanelShown"), false);
		setWin8Streamer(savedState.getBoolean("mIsWin8Streamer"));
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Do Nothing, But to avoid touch event passed to underlay object.
		return true;
	}
	
	/**
	 * Does nothing when no scale item is registered.
	 */
	public void setScaleMode(boolean isScaleMode) {
		ControlPanelItem controlItem
			= getItem(R.id.controlpanel_scale);
		if(controlItem != null)
			((ScaleModeToggle)controlItem).setScaleEnabled(isScaleMode);
	}

	// ------------------------------------------------------------------------
	// Listeners and Handlers
	// ------------------------------------------------------------------------
	
	public void setStateListener(ControlPanelStateChangeListener stateListener) {
		this.stateListener	= stateListener;
	}

	/**
	 * One handler shared by every item click and restore call. It is a Handler built with no
	 * Looper argument, so it belongs to the thread that builds this panel.
	 */
	private ControlPanelToastHandler	toastHandler	= new ControlPanelToastHandler(this);
	
	/**
	 * Wraps the given listener so that MENU toggles this bar and other keys go on to that
	 * listener.
	 */
	public View.OnKeyListener createKeyListener(View.OnKeyListener listener) {
		return new ControlPanelKeyListener(this, listener);
	}
	
	
	/**
	 * Example: with win8Streamer false and touchMode TRACKPAD_MODE the button shows the trackpad
	 * image, and any other mode keeps the gesture image. With win8Streamer true the switch-gesture
	 * image wins over both.
	 */
	final void updateTrackpadIcon() {
		int r = R.drawable.controlpanel_gesture;
		ImageView imgTrackpad	= (ImageView)panelView.findViewById(R.id.controlpanel_trackpad);
		if (!win8Streamer) {
			switch (touchMode) {
			case TRACKPAD_MODE:
				r = R.drawable.controlpanel_trackpad;
				break;
			default:
				break;
			}
		} else {
			r = R.drawable.controlpanel_switch_gesture;
		}
		imgTrackpad.setImageResource(r);
	}
	public void setTouchMode(TouchMode mode) {
		touchMode = mode;
	}
	/**
	 * Only stores the flag; the button image picks it up on the next updateTrackpadIcon call.
	 */
	public void setWin8Streamer(boolean isWin8Streamer) {
		this.win8Streamer = isWin8Streamer;
		
	}
}
