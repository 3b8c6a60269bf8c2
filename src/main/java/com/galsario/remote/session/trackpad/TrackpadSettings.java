/*
 * Builds and shows a popup of trackpad settings with two pages: a main page with sliders for
 * sensitivity, acceleration and transparency, and a page with five mouse-button layout choices.
 * The popup is built on the first show(), and every show returns to the main page and reloads the
 * slider positions and layout indicator from the changer. Slider moves and layout taps go to the
 * changer at once, so settings take effect while the popup is open. The help command sends message
 * 114 to the handler and closes the popup.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;

public class TrackpadSettings {
	/**
	 * Implemented by the trackpad to read and write the stored settings; TYPE_COUNT is not in
	 * seekBarTypes and has no slider.
	 */
	public interface ITrackpadSettingsChanger {
		enum TYPE {
			SENSITIVITY, ACCELERATION, TRANSPARENCY, TYPE_COUNT
		}

		void onSettingChanged(TYPE type, int value);

		int getSettingValue(TYPE type);

		void setMouseLayout(int layout);

		int getMouseLayout();
	}

	private Context context;

	ViewGroup dialogView;

	ITrackpadSettingsChanger changer;
	
	Handler handler;

	/**
	 * Set to 0 when the main page shows and to 1 for the layout page.
	 */
	int currentPage;

	/* trackpad settings popup */
	private PopupWindow popup;

	/**
	 * Parallel to seekBarTypes: the slider at index i edits the setting at index i.
	 */
	int seekBarIds[];

	ITrackpadSettingsChanger.TYPE seekBarTypes[];

	/**
	 * Both arrays are indexed by the MousePanel.Layout ordinal, so their order must match that
	 * enum.
	 */
	int layoutImageIds[];

	int layoutButtonIds[];

	public TrackpadSettings(Context context, ITrackpadSettingsChanger changer, Handler handler) {
		currentPage = 0;
		popup = null;

		seekBarIds = new int[] {
				R.id.trackpad_settings_sensitivity,
				R.id.trackpad_settings_acceleration,
				R.id.trackpad_settings_transparency,
			};

		seekBarTypes = new ITrackpadSettingsChanger.TYPE[] {
				ITrackpadSettingsChanger.TYPE.SENSITIVITY,
				ITrackpadSettingsChanger.TYPE.ACCELERATION,
				ITrackpadSettingsChanger.TYPE.TRANSPARENCY
			};

		layoutImageIds = new int[] {
				R.drawable.trackpad_mouse_bottom,
				R.drawable.trackpad_mouse_side_bottom,
				R.drawable.trackpad_mouse_side_center,
				R.drawable.trackpad_mouse_left,
				R.drawable.trackpad_mouse_right,
		};
		
		layoutButtonIds = new int[] {
			R.id.trackpad_settings_mouse_layout1,
			R.id.trackpad_settings_mouse_layout2,
			R.id.trackpad_settings_mouse_layout3,
			R.id.trackpad_settings_mouse_layout4,
			R.id.trackpad_settings_mouse_layout5,
		};

		this.context = context;
		this.changer = changer;
		this.handler = handler;
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// fromUser is not checked, so the setProgress calls in syncWithSettings also reach the
		// changer whenever they move a bar, writing back the value just read.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			int viewId = seekBar.getId();
			for (int i = 0; i < seekBarIds.length; i++) {
				if (seekBarIds[i] == viewId) {
					changer.onSettingChanged(seekBarTypes[i], progress);
					break;
				}
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int viewId = v.getId();
			for (int i = 0; i < layoutButtonIds.length; i++) {
				// The button's index is the layout ordinal. It is saved through the changer and
				// marked in the indicator, and the popup slides back to the main page.
				if (viewId == layoutButtonIds[i]) {
					changer.setMouseLayout(i);
					updateLayoutIndicator(i);
					showMainPage(true);
					break;
				}
			}
		}
	};

	private void createPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout attributes are not kept,
		// getLayoutParams() below is normally null, and the height falls back to MATCH_PARENT.
		dialogView = (ViewGroup) layoutInflater.inflate(R.layout.trackpad_settings, null);

		dialogView.findViewById(R.id.trackpad_settings_command_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMainPage(true);
					}
				});

		dialogView.findViewById(R.id.trackpad_settings_mouse_button_position).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAdvancedPage();
					}
				});

		dialogView.findViewById(R.id.trackpad_settings_command_help).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(114);
						hide();
					}
				});

		// All sliders share one listener, which tells them apart by view id.
		for (int i = 0; i < seekBarIds.length; i++) {
			SeekBar seekBar = (SeekBar) dialogView.findViewById(seekBarIds[i]);
			seekBar.setOnSeekBarChangeListener(seekBarListener);
		}

		for (int i = 0; i < layoutButtonIds.length; i++) {
			View layoutBtn = dialogView.findViewById(layoutButtonIds[i]);
			layoutBtn.setOnClickListener(clickListener);
		}

		/*
		 * correct z-order/layout for old platforms (before API 11)
		 */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ViewGroup pageView = (ViewGroup) dialogView.findViewById(R.id.trackpad_settings_dialog_page_1);

			View groupTitle = dialogView.findViewById(R.id.trackpad_settings_transparency_group_title);
			groupTitle.setVisibility(View.INVISIBLE);
			pageView.removeView(groupTitle);
			pageView.addView(groupTitle);

			View group = dialogView.findViewById(R.id.trackpad_settings_transparency_group);
			group.setVisibility(View.INVISIBLE);
			pageView.removeView(group);
			pageView.addView(group);
		}

		int height = ViewGroup.LayoutParams.MATCH_PARENT;

		ViewGroup.LayoutParams params = dialogView.getLayoutParams();
		if (params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		TrackpadSettingsLayout layout = new TrackpadSettingsLayout(this, context);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

		layout.setBackgroundDrawable(new BitmapDrawable());

		layout.addView(dialogView, flParams);

		// The popup sizes itself to its content and is focusable, so it takes key input while
		// open.
		popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * Runs on every show; the content view is the wrapper layout, and its findViewById also
	 * searches the nested dialogView.
	 */
	private void syncWithSettings() {
		final View view = popup.getContentView();
		if (view != null) {
			for (int i = 0; i < seekBarIds.length; i++) {
				SeekBar seekBar = (SeekBar) view.findViewById(seekBarIds[i]);
				if (seekBarTypes[i] != ITrackpadSettingsChanger.TYPE.TYPE_COUNT) {
					seekBar.setProgress(changer.getSettingValue(seekBarTypes[i]));
				}
			}

			int layout = changer.getMouseLayout();
			updateLayoutIndicator(layout);
		}
	}

	/**
	 * The layout value indexes layoutImageIds directly, so a value outside 0..4 throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	private void updateLayoutIndicator(int layout) {
		ImageView layoutImage = (ImageView) dialogView.findViewById(R.id.trackpad_mouse_layout_indicator);
		layoutImage.setImageResource(layoutImageIds[layout]);

		// Only the selected button gets the highlight background; resource id 0 clears it from the
		// others.
		for (int i = 0; i < layoutButtonIds.length; i++) {
			ImageView layoutButton = (ImageView) dialogView.findViewById(layoutButtonIds[i]);
			if (i == layout) {
				layoutButton.setBackgroundResource(R.drawable.trackpad_settings_mouse_layout_selected);
			} else {
				layoutButton.setBackgroundResource(0);
			}
		}
	}

	/**
	 * Shows page 1 and hides page 2 and the back button. show() passes false, so reopening the
	 * popup jumps straight to the main page without animation.
	 */
	void showMainPage(boolean animate) {

		View backButton = dialogView.findViewById(R.id.trackpad_settings_command_back);
		backButton.setVisibility(View.INVISIBLE);

		View back = dialogView.findViewById(R.id.trackpad_settings_dialog_page_2);
		back.setVisibility(View.GONE);

		if (animate) {
			final Animation out = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
			back.startAnimation(out);
		}

		View mainPage = dialogView.findViewById(R.id.trackpad_settings_dialog_page_1);
		mainPage.setVisibility(View.VISIBLE);

		if (animate) {
			final Animation in = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
			mainPage.startAnimation(in);
		}

		currentPage = 0;
	}

	/**
	 * The main page's height is read before it is hidden and set as page 2's minimum height, so
	 * page 2 is at least as tall as the main page was.
	 */
	final void showAdvancedPage() {
		View backButton = dialogView.findViewById(R.id.trackpad_settings_command_back);
		backButton.setVisibility(View.VISIBLE);

		View main = dialogView.findViewById(R.id.trackpad_settings_dialog_page_1);
		int height = main.getHeight();
		main.setVisibility(View.GONE);

		final Animation out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		main.startAnimation(out);

		View advancedPage = dialogView.findViewById(R.id.trackpad_settings_dialog_page_2);
		advancedPage.setVisibility(View.VISIBLE);
		advancedPage.setMinimumHeight(height);

		final Animation in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		advancedPage.startAnimation(in);

		currentPage = 1;
	}

	/**
	 * Places the popup's bottom-left corner at the caller's top-left, because with Gravity.BOTTOM
	 * the y offset counts up from the screen bottom. Example: heightPixels 1920 and a caller top
	 * of 1700 give a bottomOffset of 220. With a null caller, the popup is built and synced but
	 * not shown.
	 */
	public void show(View caller) {
		if (popup==null)
			createPopup();

		showMainPage(false);
		syncWithSettings();

		if (caller != null) {
			int[] anchor = new int[2];
			caller.getLocationOnScreen(anchor);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int bottomOffset = dm.heightPixels - anchor[1];
			popup.showAtLocation(caller, Gravity.BOTTOM | Gravity.LEFT, anchor[0], bottomOffset);
		}
	}

	public void hide() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	/**
	 * Returns false before the first show, since the popup does not exist yet.
	 */
	public boolean isShowing() {
		if (popup != null) {
			return popup.isShowing();
		}
		return false;
	}

}
