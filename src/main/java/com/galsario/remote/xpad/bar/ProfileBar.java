/*
 * Builds a gamepad overlay and keeps its profile state. The constructor inflates xpad_root into
 * the host layout and wires the full toolbar, the folded icon bar, the horizontal profile list, a
 * GamepadView and an Editor. init shows the overlay and clears currentProfile, so the adapter's
 * first load callback picks a profile through setCurrentProfile. setCurrentProfile always unloads
 * the old profile before it loads the new one into the pad. Toolbar taps go through onClick, and
 * editor results come back through editorCallback. The host hears of state changes as numbered
 * Handler messages, such as 501 on init and deinit and 504 when the editor opens or closes.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadView;
import com.galsario.remote.xpad.ProfileToast;
import com.galsario.remote.xpad.editor.Editor;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles taps for every toolbar button registered in setupToolbarButtons. Also owns the popups,
 * the bar visibility and the profile that is loaded into the pad.
 */
public class ProfileBar implements View.OnClickListener {
	final StLogger logger = StLogger.instance("ST-Xpad", 3);

	/**
	 * Host layout. rootLayout is added to it in the constructor and removed from it in onDestroy.
	 */
	private final RelativeLayout parentLayout;
	private final RelativeLayout rootLayout;
	private final ProfileToast profileToast;

	final Context context;
	/**
	 * Its type is passed to the profile adapter and to the editor, and is read only in the
	 * constructor.
	 */
	private ServerInfoBean serverInfo;
	/**
	 * Host handler that receives numbered messages such as 501, 504 and 505 to 510. It also
	 * schedules the delayed dismissal of the deletion hint.
	 */
	final Handler handler;
	final GamepadView gamepadView;
	private final Editor editor;

	/**
	 * The three popups are created lazily on their first toggle and then reused.
	 */
	private PopupWindow settingsMenu;
	PopupWindow helpMenu;
	PopupWindow shareMenu;

	final LinearLayout toolbarLayout;
	private final LinearLayout toolbarScrollPanel;
	/**
	 * Container of the profile list. While it is visible, updateToolbarEnabled(false) dims most
	 * toolbar buttons.
	 */
	final LinearLayout profileListBar;
	HorizontalListView profileListView;
	private ProfileManager profileManager;
	ProfileManagerAdapter profileAdapter;
	/**
	 * The profile that is loaded into the pad, or null before the first load and after the current
	 * profile is deleted. Compared by reference in onItemClick.
	 */
	ProfileManager.Item currentProfile;
	public ArrayList<String> profileNames;

	/**
	 * Full-toolbar buttons keyed by view id, so updateToolbarEnabled can dim them all at once.
	 */
	private HashMap<Integer, View> toolbarViews;
	/**
	 * Folded-bar icons keyed by view id. They are only collected here, without click listeners.
	 */
	private HashMap<Integer, View> minToolbarViews;
	final SharedPreferences prefs;

	/**
	 * Stored as an int from 0 upward. The widget alpha is 0.9 minus this value divided by 100.
	 */
	public final static String PREFS_WIDGET_ALPHA_KEY = "PREFS_WIDGET_ALPHA";
	public final static String FIRST_RUN_KEY = "XPAD_FIRST_RUN";
	public final static String FIRST_INIT_KEY = "XPAD_FIRST_INIT";
	public final static String FIRST_ADD_PROFILE_KEY = "XPAD_FIRST_ADD_PROFILE";
	public final static String FIRST_EDIT_COMMIT_KEY = "XPAD_FIRST_EDIT_COMMIT";
	public final static String NEVER_SHOW_ICON_UPDATE_KEY = "XPAD_NEVERSHOW_ICON_UPDATE";
	public final static int DEFAULT_VALUE = 0;

	/**
	 * Optional listener that gets every pad touch not used to close edit mode or the profile list.
	 */
	View.OnTouchListener externalTouchListener;

	/**
	 * Field initializers run before this body, so iconHandler and editorCallback already exist
	 * when they are passed to ProfileBarIcon and Editor below.
	 */
	public ProfileBar(Context context, RelativeLayout layout, Handler handler,
					  ServerInfoBean info) {
		if (logger.vable())
			logger.v("ProfileBar::constructor");
		this.context = context;
		parentLayout = layout;
		this.handler = handler;
		serverInfo = info;

		profileToast = new ProfileToast(this.context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflate xpad layout
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.xpad_root, parentLayout,
				false);
		// The background behind the widgets takes every touch, so taps on empty pad space can
		// close open panels.
		View gamepadContainer = rootLayout
				.findViewById(R.id.gamepad_widget_container_bg);
		gamepadContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (logger.vable())
					logger.v("ProfileBar::OnTouchListener::onTouch");
				// Only ACTION_DOWN closes panels: edit mode first, then the list. That tap is
				// consumed and is not forwarded.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (profileAdapter.isEditMode()) {
						profileAdapter.setEditMode(false);
						return true;
					}
					if (profileListBar.isShown()) {
						setProfileListVisibility(View.GONE, true);
						return true;
					}
				}
				// Other events, and downs that close nothing, go to the host listener. Returning
				// true keeps the gesture on this view either way.
				if (externalTouchListener != null)
					externalTouchListener.onTouch(v, event);
				return true;
			}
		});
		parentLayout.addView(rootLayout);

		// Every sub-layout below is looked up inside this frame, not in rootLayout.
		gamepadFrame = (FrameLayout) rootLayout.findViewById(R.id.gamepad_frame);

		// set up MinProfileBarIcon
		profileBarIcon = new ProfileBarIcon(context, rootLayout, iconHandler);

		// setup all sub layouts
		toolbarLayout = (LinearLayout) gamepadFrame.findViewById(R.id.xpad_toolbar);
		profileListBar = (LinearLayout) gamepadFrame.findViewById(R.id.xpad_profile_list_bar);
		toolbarScrollPanel = (LinearLayout) gamepadFrame.findViewById(R.id.xpad_toolbar_scrollpanel);
		// Same close-on-down logic as the pad background. Returning false otherwise lets taps on
		// empty toolbar space pass on.
		toolbarScrollPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if (profileAdapter.isEditMode()) {
						profileAdapter.setEditMode(false);
						return true;
					}
					if (profileListBar.isShown()) {
						setProfileListVisibility(View.GONE, true);
						return true;
					}
				}
				return false;
			}
		});

		// set events for all buttons
		setupToolbarButtons(toolbarLayout);
		setupMinToolbarButtons(profileBarIcon);

		// fill profile list
		setupProfileList(context, serverInfo.getType());

		// Loaded after setupProfileList, which does not read prefs. Every later method that reads
		// the alpha or first-run keys uses it.
		prefs = Common.getSharedPreferences(context);

		gamepadView = new GamepadView(gamepadFrame);
		// Editor shares the pad frame and the host handler. It reports back only through
		// editorCallback.
		editor = new Editor(context, gamepadFrame, editorCallback, handler, serverInfo.getType());

		// hide in initial state
		rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Ids missing from the inflated layout are skipped, so the map holds only the buttons that
	 * exist.
	 */
	private void setupToolbarButtons(ViewGroup group) {
		toolbarViews = new HashMap<>();

		int[] resId = {R.id.xpad_toolbar_fold, R.id.xpad_browseprofiles,
				R.id.xpad_addnewprofile, R.id.xpad_edit, R.id.xpad_share,
				R.id.xpad_allKeys, R.id.xpad_config, R.id.xpad_help,
				R.id.xpad_exit};


		for (int id = 0; id < resId.length; ++id) {
			View v = group.findViewById(resId[id]);
			if (v != null) {
				v.setOnClickListener(this);
				toolbarViews.put(v.getId(), v);
			}
		}
	}

	private void setupMinToolbarButtons(ProfileBarIcon icon) {
		minToolbarViews = new HashMap<>();

		int[] resId = {R.id.xpad_toolbar_indicator, R.id.xpad_toolbar_allkeys,
				R.id.xpad_toolbar_browseprofiles};

		for (int id = 0; id < resId.length; ++id) {
			View v = icon.findIconView(resId[id]);
			if (v != null) {
				minToolbarViews.put(v.getId(), v);
			}
		}
	}

	/**
	 * Dims a button to half alpha and blocks its clicks when disabled. Browse is skipped in both
	 * bars, so the list can still be closed by its own button.
	 */
	private void updateToolbarEnabled(boolean enabled) {
		for (Map.Entry<Integer, View> entry : toolbarViews.entrySet()) {
			View v = entry.getValue();
			if (R.id.xpad_browseprofiles == v.getId())
				continue;

			v.setEnabled(enabled);
			v.setClickable(enabled);
			v.setAlpha((enabled) ? 1.0f : 0.5f);
		}

		for (Map.Entry<Integer, View> entry : minToolbarViews.entrySet()) {
			View v = entry.getValue();
			if (R.id.xpad_toolbar_browseprofiles == v.getId())
				continue;

			v.setEnabled(enabled);
			v.setClickable(enabled);
			v.setAlpha((enabled) ? 1.0f : 0.5f);
		}

        // share is disabled for built-in profiles
        if (currentProfile != null && enabled) {
            // Overrides what the loops set for share: with a built-in current profile it stays
            // disabled even when the rest are enabled.
            boolean isShareEnabled = !currentProfile.mIsBuiltin;
            setShareEnabled(isShareEnabled);
        }
	}

    private void setShareEnabled(boolean enabled) {
        View v = toolbarLayout.findViewById(R.id.xpad_share);
        v.setEnabled(enabled);
        v.setClickable(enabled);
        v.setAlpha((enabled)? 1.0f : 0.5f);
    }

	/**
	 * Sends message 510 at most once per call, at the first button widget whose up-state
	 * foreground is "csg_icon_empty" (case ignored). Does nothing when hiding or when the
	 * never-show preference is set.
	 */
	private void updateIconUpdateHint(boolean visible) {
		if (visible == true) {
            boolean nevershow = prefs.getBoolean(NEVER_SHOW_ICON_UPDATE_KEY, false);
			if (true == nevershow)
				return;
			for (WidgetInfo widget : currentProfile.getData().getWidgetList()) {
			  if (DeviceInfo.DeviceType.BUTTON == widget.getDeviceType()) {
                  if ("csg_icon_empty".equalsIgnoreCase(widget.getForegroundUp())) {
                       Message m = handler.obtainMessage(510);
                       m.sendToTarget();
                       break;
                  }
			  }
			}
		}
	}

	/**
	 * The adapter fills the list from a new ProfileManager. The same manager later stores and adds
	 * profiles in editorCallback.onSave.
	 */
	private void setupProfileList(final Context context, int type) {
		profileListView = (HorizontalListView) profileListBar
				.findViewById(R.id.profile_list_view);

		profileManager = new ProfileManager(context);

		profileAdapter = new ProfileManagerAdapter(context, profileManager, type);
		profileListView.setAdapter(profileAdapter);

		// Long click event to enter manage profile mode
		profileListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						if (logger.vable())
							logger.v("ProfileBar::onItemLongClick position:" + position + " id:" + id);

						// Edit mode stays on until a down touch on the pad or toolbar background
						// turns it off.
						profileAdapter.setEditMode(true);

						return true;
					}
				});

		// Click event to select a profile
		profileListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if (logger.vable())
							logger.v("ProfileBar::onItemClick position:" + position + " id:" + id);

						ProfileManager.Item item = (ProfileManager.Item) profileAdapter.getItem(position);

						// Reference check. Tapping the loaded profile again skips the reload, the
						// toast and the tracking event.
						if (item == currentProfile) {
							// repeat click, ignored
							return;
						}
						setCurrentProfile(item);
					}
				});
		profileListView.setOnAuxiliaryStateChangeListener(new HorizontalListView.OnAuxiliaryStateChangeListener() {
			@Override
			public void onScrollingStart(View view) {
			}

			@Override
			public void onScrollingEnd(View view) {
			}

			@Override
			public void onMeasured(View view) {

			}
		});
	}


	/**
	 * Detaches the overlay and drops listeners, list items, icon views and editor resources. The
	 * ProfileBar should not be used afterwards, because profileListView becomes null.
	 */
	public void onDestroy() {
		if (logger.vable())
			logger.v("ProfileBar::onDestroy");

		rootLayout.setOnTouchListener(null);
		parentLayout.removeView(rootLayout);

		profileListView.setAdapter(null);
		profileListView.setOnItemClickListener(null);
		profileListView.setOnAuxiliaryStateChangeListener(null);
		profileListView = null;
		profileAdapter.clearItems();
		profileBarIcon.removeViews();
		toolbarScrollPanel.setOnTouchListener(null);

		editor.release();
		// Only a hint to the runtime to collect; the views released above may then be reclaimed.
		System.gc();
	}

	/**
	 * Must be given a non-null item, because loadProfile and the lines after it dereference
	 * currentProfile.
	 */
	private void setCurrentProfile(ProfileManager.Item item) {
		if (logger.vable())
			logger.v("ProfileBar::setCurrentProfile+ profile:" + item);

		// The pad is cleared before the field changes, so the old profile's widgets are gone
		// before the new ones are set.
		unloadProfile();
		currentProfile = item;
		loadProfile();

		profileToast.show(currentProfile);

        // Built-in profiles are tracked by title, user profiles all as "Manual".
        ActivityTracker.trackEvent("CSG_EVENT", "CSG_PROFILE_TYPE",
                currentProfile.mIsBuiltin? currentProfile.getData().getTitle() : "Manual");

		profileAdapter.setCurrentProfile(currentProfile);
		// Keeps the list's highlight and scroll position on the loaded profile.
		profileListView.setSelection(profileAdapter.indexOf(currentProfile));

        // share menu disable for built-in
        setShareEnabled(!currentProfile.mIsBuiltin);
        // The icon hint is checked only for user profiles, since the argument is false for
        // built-ins.
        updateIconUpdateHint(!currentProfile.mIsBuiltin);
		if (logger.vable())
			logger.v("ProfileBar::setCurrentProfile-");
	}

	/**
	 * Only the first load after init picks a profile, the one the adapter chose (the saved or the
	 * default one). init resets currentProfile to null so that this runs.
	 */
	ProfileManagerAdapter.OnProfileLoadedListener profileLoadedListener = new ProfileManagerAdapter.OnProfileLoadedListener() {
		@Override
		public void onProfileLoaded(ProfileManager.Item item) {
			if (logger.dable())
				logger.d("ProfileBar::onProfileLoaded item:" + item);
			if (item != null && currentProfile == null) {
				setCurrentProfile(item);
			}
		}
	};

	/**
	 * Reads the alpha pref on each load, so a changed slider value applies to the next profile
	 * too. Example: stored 30 gives 0.9 - 0.3 = 0.6.
	 */
	private void loadProfile() {
		if (logger.vable())
			logger.v("ProfileBar::loadProfile+");
		// getData may read from file when the item's cached instance was cleared after a save.
		ProfileInfo profile = currentProfile.getData();
		if (logger.vable())
			logger.v("ProfileBar::loadProfile name:" + profile.getName()
					+ " title:" + profile.getTitle());
		float alpha = (0.9f - (float) (prefs.getInt(PREFS_WIDGET_ALPHA_KEY, 0)) / 100);
		gamepadView.setProfile(profile, alpha);

		TextView tv = (TextView) toolbarLayout.findViewById(R.id.profile_name);
		tv.setText(profile.getTitle());

		if (logger.vable())
			logger.v("ProfileBar::loadProfile-");
	}

	/**
	 * Passing null to setProfile clears the pad's widgets. The alpha is computed the same way as
	 * in loadProfile.
	 */
	private void unloadProfile() {
		if (logger.vable())
			logger.v("ProfileBar::unloadProfile+");
		float alpha = (0.9f - (float) (prefs.getInt(PREFS_WIDGET_ALPHA_KEY, 0)) / 100);
		gamepadView.setProfile(null, alpha);
		if (logger.vable())
			logger.v("ProfileBar::unloadProfile-");
	}

	@Override
	public void onClick(View v) {
		// The folded-bar ids are handled here too, although setupMinToolbarButtons registers no
		// listener for them.
		switch (v.getId()) {
			case R.id.xpad_toolbar_indicator: {
				toggleToolbar();
				break;
			}
			case R.id.xpad_toolbar_allkeys:
				toggleAllKeys();
				break;
			// Folding closes the profile list first if it is open. Only when it is closed does it
			// fold the toolbar.
			case R.id.xpad_toolbar_fold:
				if (logger.vable())
					logger.v("ProfileBar::onClick FOLD");
				if (profileListBar.isShown()) {
					setProfileListVisibility(View.GONE, true);
				} else {
					toggleToolbar();
				}
				break;
			case R.id.xpad_browseprofiles: {
				toggleProfileList();
				break;
			}
			case R.id.xpad_addnewprofile: {
				if (logger.vable())
					logger.v("ProfileBar::onClick PROFILE ADD");
				// Converts the screen size to dp, so the empty profile is sized for the current
				// orientation in dp.
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				int width = ViewUtil.pxToDp(metrics, metrics.widthPixels);
				int height = ViewUtil.pxToDp(metrics, metrics.heightPixels);
				ProfileInfo profile = new ProfileInfo(width, height);

        // The built-in flag of the current profile goes to the editor. With no current profile it
        // is false.
        boolean isBuiltin = (currentProfile == null)? false : currentProfile.mIsBuiltin;
				editor.bindProfile(profile, isBuiltin);
				editor.show(true);
        // arg1 1 tells the host the editor is open. onEditorClosed sends arg1 0.
        Message msg = handler.obtainMessage(504);
        msg.arg1 = 1;
        handler.sendMessage(msg);
				setProfileListVisibility(View.GONE, true);
				setToolbarVisibility(View.GONE, true);
				setMinToolbarVisibility(View.GONE);
				break;
			}
			// With no usable profile only a toast is shown. The bars below are still hidden in
			// both branches.
			case R.id.xpad_edit: {
				if (logger.vable())
					logger.v("ProfileBar::onClick PROFILE EDIT");
				if (null == currentProfile || null == currentProfile.getData()) {
					Toast.makeText(context, context.getString(R.string.xpad_prompt_select_profile),
									Toast.LENGTH_SHORT
					).show();
				} else {
					// The editor gets a new ProfileInfo built from the loaded data, not the loaded
					// instance itself.
					ProfileInfo profile = new ProfileInfo(currentProfile.getData());
					editor.bindProfile(profile, currentProfile.mIsBuiltin);
					editor.show(false);
	                Message msg = handler.obtainMessage(504);
	                msg.arg1 = 1;
	                handler.sendMessage(msg);
				}
				setProfileListVisibility(View.GONE, true);
				setToolbarVisibility(View.GONE, true);
				setMinToolbarVisibility(View.GONE);
				break;
			}
			case R.id.xpad_share: {
				toggleShareMenu(v);
				break;
			}
			case R.id.xpad_allKeys: {
				if (logger.dable())
					logger.d("ProfileBar::onClick SHOW HIDE ALL KEYS");
				toggleAllKeys();
				break;
			}
			case R.id.xpad_config: {
				toggleSettingsMenu(v);
				break;
			}
			case R.id.xpad_help: {
				if (logger.vable())
					logger.v("ProfileBar::onClick HELP");
				toggleHelpMenu(v);
				break;
			}
			// Exit only hides the overlay through deinit. The views stay attached until onDestroy.
			case R.id.xpad_exit: {
				if (logger.vable())
					logger.v("ProfileBar::onClick EXIT");
				deinit();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Each help entry sends its own message (505 with zeroed args, 506 or 507) and closes the
	 * menu.
	 */
	protected void createHelpMenu() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.xpad_help_menu_dialog, null, false);
		// Focusable popup with a background drawable, so touches outside it and the back key
		// dismiss it.
		helpMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		helpMenu.setBackgroundDrawable(new BitmapDrawable());

		view.findViewById(R.id.help_basics).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (logger.vable())
					logger.v("ProfileBar::onClick Help Basics");
				Message m = handler.obtainMessage(505, 0, 0);
				m.sendToTarget();
				helpMenu.dismiss();
			}
		});
		view.findViewById(R.id.help_faultshortcuts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (logger.vable())
					logger.v("ProfileBar::onClick Help Default Shortcuts");
				Message m = handler.obtainMessage(506);
				m.sendToTarget();
				helpMenu.dismiss();
			}
		});
		view.findViewById(R.id.help_triggermode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (logger.vable())
					logger.v("ProfileBar::onClick Help Default Shortcuts");
				Message m = handler.obtainMessage(507);
				m.sendToTarget();
				helpMenu.dismiss();
			}
		});
	}

	/**
	 * Tapping the help button again while the menu is open dismisses it instead of reopening it.
	 */
	private void toggleHelpMenu(View v) {
		if (helpMenu == null) {
			createHelpMenu();
		}
		if (helpMenu.isShowing()) {
			helpMenu.dismiss();
		} else {
			helpMenu.showAsDropDown(v);
		}
	}

	private void toggleShareMenu(View v) {
		if (shareMenu == null)
			createShareMenu();

		if (shareMenu.isShowing()) {
			shareMenu.dismiss();
		} else {
			shareMenu.showAsDropDown(v);
		}
	}

	/**
	 * The share popup has one entry, email. It asks the host to share only user profiles.
	 */
	protected void createShareMenu() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.xpad_menu_share, null, false);
		shareMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		shareMenu.setBackgroundDrawable(new BitmapDrawable());
		ImageView ev = (ImageView) view.findViewById(R.id.share_by_email);
		ev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        // built-in profiles are not shared
        if (currentProfile != null && false == currentProfile.mIsBuiltin) {
            // The exported profile name goes to the host in the message's data bundle under
            // PROFILE_NAME.
            Message msg = handler.obtainMessage(509);
            Bundle bundle = msg.getData();
            bundle.putString("PROFILE_NAME", currentProfile.saveProfileToExternal());
            handler.sendMessage(msg);
        }
				// Dismissed even when nothing is sent, for example when the current profile is
				// built-in.
				shareMenu.dismiss();
			}
		});
	}

	/**
	 * The slider starts at the stored value. Dragging changes the alpha live, and the value is
	 * saved only when the drag ends.
	 */
	protected void createSettingsMenu() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.xpad_menu_setting, null, false);
		settingsMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		settingsMenu.setBackgroundDrawable(new BitmapDrawable());

		SeekBar sb = (SeekBar) view.findViewById(R.id.xpad_setting_seekBar);
		sb.setProgress(prefs.getInt(PREFS_WIDGET_ALPHA_KEY, 0));
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Example: progress 20 gives alpha 0.9 - 0.2 = 0.7. Progress 0 gives the highest
				// alpha, 0.9.
				setWidgetAlpha(0.9f - (float) progress / 100);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Writes synchronously, so the new value is stored before the next loadProfile
				// reads it.
				prefs.edit().putInt(PREFS_WIDGET_ALPHA_KEY, seekBar.getProgress()).commit();
			}
		});
	}

	private void toggleSettingsMenu(View anchor) {
		if (settingsMenu == null)
			createSettingsMenu();

		if (settingsMenu.isShowing()) {
			settingsMenu.dismiss();
		} else {
			settingsMenu.showAsDropDown(anchor);
		}
	}

	/**
	 * Switches on the pad view's own visibility, then sets the widgets and both eye icons. Full
	 * toolbar and folded bar always show the same state.
	 */
	public void toggleAllKeys() {
		if (gamepadView.getVisibility() == View.VISIBLE) {
			gamepadView.setWidgetsVisibility(View.INVISIBLE);
			ImageView iv = (ImageView) toolbarLayout.findViewById(R.id.xpad_allKeys);
			iv.setImageResource(R.drawable.profilebar_icon_eye_close);
			iv = (ImageView) profileBarIcon.findIconView(R.id.xpad_toolbar_allkeys);
			iv.setImageResource(R.drawable.profilebar_icon_eye_close);
		} else {
			gamepadView.setWidgetsVisibility(View.VISIBLE);
			ImageView iv = (ImageView) toolbarLayout.findViewById(R.id.xpad_allKeys);
			iv.setImageResource(R.drawable.profilebar_icon_eye_open);
			iv = (ImageView) profileBarIcon.findIconView(R.id.xpad_toolbar_allkeys);
			iv.setImageResource(R.drawable.profilebar_icon_eye_open);
		}
	}

	public void setWidgetAlpha(float alpha) {
		gamepadView.setWidgetsAlpha(alpha);
	}

	/**
	 * Each opening refreshes the list, so profiles added since the last opening are shown.
	 */
	final void toggleProfileList() {
		if (profileListBar != null) {
			if (profileListBar.isShown()) {
				setProfileListVisibility(View.GONE, true);
			} else {
				setProfileListVisibility(View.VISIBLE, true);
				profileListView.refresh();
				// One-time hint: the flag is cleared first, then the icon handler gets message 4
				// after 300 ms.
				if (prefs.getBoolean(FIRST_ADD_PROFILE_KEY, false)) {
					prefs.edit().putBoolean(FIRST_ADD_PROFILE_KEY, false).commit();
					iconHandler.sendEmptyMessageDelayed(4, 300);
				}
			}
		}
	}

	/**
	 * Shows a hint popup at the selected list item and dismisses it after 3 seconds. If no item is
	 * selected, it only logs a warning.
	 */
	final void showProfileDeletionPopup() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.xpad_oobe_profile_deletion, null,
				false);
		final PopupWindow popup = new PopupWindow(v,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		View anchorView = profileListView.getSelectedView();
		if (null == anchorView) {
			logger.w("ProfileBar::showProfileDeletionPopup can't find selected view, ignore showing popup hints");
		} else {
			// Offsets the popup by half the item's width to the right and half its height upward.
			popup.showAsDropDown(anchorView, anchorView.getWidth() / 2,
					-anchorView.getHeight() / 2);

			int delayMillis = 3000;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popup.dismiss();
				}
			}, delayMillis);
		}

	}

	/**
	 * Showing the list dims the toolbar, and hiding it re-enables the toolbar at once, even while
	 * the slide-out still runs.
	 */
	private void setProfileListVisibility(int visibility, boolean animate) {
		if (profileListBar != null) {
			if (visibility == View.VISIBLE) {
				// The slide-in runs only when the list was not yet visible, so repeated show calls
				// do not restart it.
				if (profileListBar.getVisibility() != View.VISIBLE) {
					if (animate)
						profileListBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
					profileListBar.setVisibility(View.VISIBLE);
				}
				updateToolbarEnabled(false);

				// Reset top margin to xpad icon bar
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) profileListBar.getLayoutParams();
				// Places the list below the folded icon bar, using its current height.
				layoutParams.topMargin = profileBarIcon.getIconHeight();

			} else {
				if (View.GONE != profileListBar.getVisibility()) {
					if (animate) {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// GONE is set only after the slide-out, so the list stays visible
								// while it animates.
								profileListBar.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

						});
						profileListBar.startAnimation(animation);
					} else {
						profileListBar.setVisibility(View.GONE);
					}
				}
				updateToolbarEnabled(true);
			}
		}
	}

	/**
	 * Decides by isShown, so a toolbar whose ancestors are hidden counts as hidden and is shown.
	 */
	public void toggleToolbar() {
		if (logger.vable())
			logger.v("ProfileBar::toogleProfileToolbar");

		if (toolbarLayout != null) {
			if (toolbarLayout.isShown()) {
				setToolbarVisibility(View.GONE, true);
			} else {
				setToolbarVisibility(View.VISIBLE, true);
			}
		}
	}

	/**
	 * The full toolbar and the folded bar swap places. Showing one hides the other.
	 */
	final void setToolbarVisibility(int visibility, boolean animate) {
		if (logger.vable())
			logger.v("ProfileBar::toogleProfileToolbar");
		if (toolbarLayout != null) {
			if (visibility == View.VISIBLE) {
				setMinToolbarVisibility(View.GONE);
				if (toolbarLayout.getVisibility() != View.VISIBLE) {
					if (animate)
						toolbarLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
					toolbarLayout.setVisibility(View.VISIBLE);
				}
				// Opening the toolbar hides the profile list at once, without animation.
				profileListBar.setVisibility(View.GONE);
			} else {
				if (View.GONE != toolbarLayout.getVisibility()) {
					if (animate) {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// As with the list, the toolbar becomes GONE only when its
								// slide-out ends.
								toolbarLayout.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

						});
						toolbarLayout.startAnimation(animation);
					} else {
						toolbarLayout.setVisibility(View.GONE);
					}
				}
				// The folded bar comes back as soon as the hide starts, not when the animation
				// ends.
				setMinToolbarVisibility(View.VISIBLE);
			}
		}
	}

	private void setMinToolbarVisibility(int visibility) {
		if (logger.vable())
			logger.v("ProfileBar::toogleProfileMinToolBar");
		if (profileBarIcon != null) {
			profileBarIcon.setIconVisibility(visibility);
		}
	}

	/**
	 * @return true if game pad is visible, otherwise false
	 */
	public boolean isShown() {
		// Checks only the overlay root's own flag, not whether its ancestors are visible.
		return rootLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Showing game pad and fill the profile list.
	 */
	public void init() {
		if (logger.vable())
			logger.v("ProfileBar::init+");
		rootLayout.setVisibility(View.VISIBLE);
		// Cleared before the listener is registered, so the first onProfileLoaded after this call
		// loads a profile.
		currentProfile = null;

		// Both panels start hidden with no animation, so the overlay opens showing only the pad
		// and the folded bar.
		setProfileListVisibility(View.GONE, false);
		setToolbarVisibility(View.GONE, false);
		profileAdapter.setOnProfileLoadedListener(profileLoadedListener);

		// Message 501 tells the host the overlay was opened (true) or closed, in deinit (false).
		handler.obtainMessage(501, Boolean.valueOf(true)).sendToTarget();

		if (logger.vable())
			logger.v("ProfileBar::init-");
	}

	/**
	 * Hide game pad
	 */
	public void deinit() {
		if (logger.vable())
			logger.v("ProfileBar::deinit+");
		setProfileListVisibility(View.GONE, true);
		setToolbarVisibility(View.GONE, true);

		rootLayout.setVisibility(View.GONE);
		// With the listener removed, later adapter loads no longer change the current profile.
		profileAdapter.setOnProfileLoadedListener(null);

		if (gamepadView.isShown())
			gamepadView.hide();

		handler.obtainMessage(501, Boolean.valueOf(false)).sendToTarget();

		if (logger.vable())
			logger.v("ProfileBar::deinit-");
	}

	/**
	 * Returns true when back was consumed. Order: close the list, then the toolbar, then let the
	 * editor handle it.
	 */
	public boolean onBackPressed() {
		boolean ret = true;

		if (profileListBar.isShown()) {
			setProfileListVisibility(View.GONE, true);
		} else if (toolbarLayout.isShown()) {
			setToolbarVisibility(View.GONE, true);
		} else if (!editor.handleBackPressed()) {
			// When nothing here uses back, profiles are synced and false lets the host handle the
			// key.
			ProfileSyncHandler.sync(true);
			ret = false;
		}
		return ret;
	}

	/**
	 * Only an open editor is saved. Without it the bundle gets no isInEditor key, and restore does
	 * nothing.
	 */
	public void onSaveState(Bundle outState) {
		if (logger.vable())
			logger.v("ProfileBar::onSaveInstanceState");
		if (editor.isShown()) {
			outState.putBoolean("isInEditor", true);
			editor.saveState(outState);
		}
	}

	public void onRestoreState(Bundle inState) {
		if (logger.vable())
			logger.v("ProfileBar::onRestoreInstanceState");
		boolean isInEditor = inState.getBoolean("isInEditor", false);
		if (isInEditor) {
			// Reopens the editor and repeats the open message (504, arg1 1). The bars are hidden
			// without animation, as after an edit click.
			editor.restoreState(inState);
            Message msg = handler.obtainMessage(504);
            msg.arg1 = 1;
            handler.sendMessage(msg);
			setProfileListVisibility(View.GONE, false);
			setToolbarVisibility(View.GONE, false);
		}
	}

	/**
	 * Replaces any earlier listener. Passing null stops forwarding.
	 */
	public void setOnTouchListener(View.OnTouchListener listener) {
		externalTouchListener = listener;
	}

	private final ProfileBarIcon profileBarIcon;
	private final FrameLayout gamepadFrame;
	/**
	 * Shares this ProfileBar with the icon bar. It receives the delayed message 4 from
	 * toggleProfileList.
	 */
	private ProfileBarHandler iconHandler = new ProfileBarHandler(this);

	public void onConfigurationChanged(Configuration cfg) {
		// When the editor is open, the editor is refreshed and the profile is left alone.
		// Otherwise the profile, if any, is reloaded so the widgets follow the new size.
		if (editor != null && editor.isShown()) {
			editor.refreshLayout();
		} else if (currentProfile != null) {
			unloadProfile();
			loadProfile();
		}

		// Runs in both branches, so the icon bar adapts to rotation even while the editor is open.
		if (profileBarIcon != null) {
			profileBarIcon.adjustForRotation(cfg);
		}
	}

	/**
	 * Receives the editor's results. Every path ends in onEditorClosed, which restores the pad and
	 * tells the host.
	 */
	private Editor.EditorCallback editorCallback = new Editor.EditorCallback() {
		@Override
		public void onEditorShow() {
			// The editor lies over the pad, so the pad's widgets are hidden while it is open.
			gamepadView.setWidgetsVisibility(View.GONE);
		}

		@Override
		public void onCancel() {
			onEditorClosed();
		}

		@Override
		public void onSave(ProfileInfo info, boolean addProfile, Bitmap thumbnail) {
			if (logger.vable())
				logger.v("ProfileBar.editorCallback::onSave add:" + addProfile);
			// A built-in profile is never written over; its edits become a new profile.
			boolean add = addProfile || currentProfile == null || currentProfile.mIsBuiltin;
			// Example: editing a user profile, with addProfile false, stores over that item.
			// Editing a built-in adds a new item.
			ProfileManager.Item item = add ? profileManager.addProfile(info)
					: profileManager.storeProfile(currentProfile, info);
			// If the manager returns null, nothing is loaded, but the editor is still closed
			// below.
			if (item != null) {
				writeThumbnail(item, thumbnail);
				// A new profile goes first in the list, so the list shows it at its start.
				if (add) {
					profileAdapter.insertItem(item, 0);
				} else {
					// Read again from the file on the next getData.
					item.mInstance = null;
				}
				// Loads the saved profile into the pad. Runs even when the saved item is already
				// the current one.
				setCurrentProfile(item);
			}
			onEditorClosed();
		}

		@Override
		public void onDelete() {
			// Built-in profiles are not deleted. With no current profile the call only closes the
			// editor.
			if (currentProfile != null && !currentProfile.mIsBuiltin) {
				profileAdapter.removeItem(currentProfile);
				currentProfile = null;
				// After a delete the first remaining item is loaded. With an empty list,
				// currentProfile stays null.
				if (profileAdapter.getCount() > 0)
					setCurrentProfile((ProfileManager.Item) profileAdapter.getItem(0));
			}
			onEditorClosed();
		}
	};

	/**
	 * The pad and its folded bar come back, and the host is told with message 504, arg1 0.
	 */
	final void onEditorClosed() {
		gamepadView.setWidgetsVisibility(View.VISIBLE);
		setMinToolbarVisibility(View.VISIBLE);
		Message msg = handler.obtainMessage(504);
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	/**
	 * Writes the editor's thumbnail as a PNG to the item's mThumbName path. A write error is only
	 * logged and does not stop the save.
	 */
	private void writeThumbnail(ProfileManager.Item item, Bitmap thumbnail) {
		// A null or recycled bitmap has nothing to write, so the save proceeds without a
		// thumbnail.
		if (thumbnail == null || thumbnail.isRecycled())
			return;
		try {
			File file = new File(item.mThumbName);
			// Creates missing parent folders first, because FileOutputStream does not create them.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			logger.e("ProfileBar::writeThumbnail " + item.mThumbName, e);
		}
	}

}
