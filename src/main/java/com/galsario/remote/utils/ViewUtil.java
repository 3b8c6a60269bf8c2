package com.galsario.remote.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galsario.remote.bean.ScreenInfo;

/**
 * View helpers: screen class and size, unit conversion, platform resources by name, and the
 * shared look of action bars, settings screens and tabs.
 */
public class ViewUtil {
	/** Smallest width, in dp, from which a screen counts as a tablet. */
	private static final int TABLET_MIN_WIDTH_DP = 600;

	/**
	 * Process-wide. The settings screen must set it before its fragments call setupFragmentView.
	 */
	private static boolean multiPane = false;
	/**
	 * Null until first measured. It is only refreshed when updateScreenSize is called again.
	 */
	private static ScreenInfo screenInfo = null;

	public static boolean isTablet(Context context) {
		// The smallest width does not change with rotation, so the answer is the same in both
		// orientations.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
	}

	public static int getScreenWidthDp(Context context) {
		// Unlike isTablet, this changes with orientation.
		return context.getResources().getConfiguration().screenWidthDp;
	}

	/**
	 * Truncates: at density 1.5, 3 dp gives 4.5, so 4 px.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int pxToDp(DisplayMetrics metrics, int px) {
		// Rounds to nearest: at density 1.5, 100 px is 66.7, so 67 dp.
		return (int) (px / metrics.density + 0.5f);
	}

	/** Whether the settings screen shows headers and content side by side. */
	public static boolean isMultiPane() {
		return multiPane;
	}

	public static void setMultiPane(boolean multi) {
		multiPane = multi;
	}

	/** A platform drawable by name, or 0 if the platform has none. */
	public static int getDrawableResId(String name) {
		return Resources.getSystem().getIdentifier(name, "drawable", "android");
	}

	public static int getViewIdByName(String name) {
		// 0 when the platform has no such id.
		return Resources.getSystem().getIdentifier(name, "id", "android");
	}

	/** A platform dimension by name in pixels, or 0 if the platform has none. */
	public static int getDimenByName(String name) {
		int id = Resources.getSystem().getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 for a missing name. Asking for the size of id 0 would throw,
		// hence the guard.
		return id == 0 ? 0 : Resources.getSystem().getDimensionPixelSize(id);
	}

	/** Measures the screen and keeps the result for getScreenInfo. */
	public static void updateScreenSize(Display display, Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		ScreenInfo info = new ScreenInfo();
		info.width = dm.widthPixels;
		info.height = dm.heightPixels;
		// Orientation comes from the context's configuration, not from the display.
		info.orientation = context.getResources().getConfiguration().orientation;
		info.statusBarHeight = getDimenByName("status_bar_height");
		info.actionBarHeight = getDimenByName("action_bar_default_height");
		// The field is replaced as a whole once every value is filled.
		screenInfo = info;
	}

	/** The screen as last measured, measuring it now if it never was. */
	public static ScreenInfo getScreenInfo(Display display, Context context) {
		// Once measured, later calls return the kept value, whatever display is passed. Call
		// updateScreenSize after a rotation.
		if (screenInfo == null) {
			updateScreenSize(display, context);
		}
		return screenInfo;
	}

	/** Shows the app icon as the action bar logo. */
	public static void setupActionBar(Activity activity, ActionBar bar) {
		bar.setLogo(activity.getApplicationInfo().icon);
	}

	/** Lets the window background show through the screen's list. */
	public static void applyActivityStyle(Activity activity) {
		View list = activity.findViewById(android.R.id.list);
		// instanceof is also false for null, so screens without a list are left alone.
		if (list instanceof ListView) {
			((ListView) list).setCacheColorHint(Color.TRANSPARENT);
		}
	}

	/** Gives a settings page the platform's side padding when it fills the screen alone. */
	public static void setupFragmentView(View view, Activity activity) {
		// In multi-pane the platform layout already pads the page, so padding is left as it is.
		if (!multiPane) {
			int pad = getDimenByName("preference_fragment_padding_side");
			view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
		}
	}

	public static void underlineText(TextView view) {
		// ORs the flag in, keeping every other paint flag.
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	public static void refreshLayout(Window window) {
		window.getDecorView().requestLayout();
	}

	/** Sets the text size (sp) of every tab title. */
	public static void setTabTextSize(TabHost tabHost, float size) {
		TabWidget tabs = tabHost.getTabWidget();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View title = tabs.getChildAt(i).findViewById(android.R.id.title);
			// Tabs whose indicator has no platform title view are skipped.
			if (title instanceof TextView) {
				((TextView) title).setTextSize(size);
			}
		}
	}
}
