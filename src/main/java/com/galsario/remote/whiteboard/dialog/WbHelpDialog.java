/*
 * Presents a multi-page help walkthrough on top of FlipperDialog: eight page layouts are added as
 * flipper pages, and next, previous and close buttons move through them or dismiss the dialog.
 * Arguments passed at bind time decide whether the close button is shown and, in turn, the label
 * of the last page's forward button. The two flags survive recreation through save and restore.
 * Static helpers read or clear a shared-preference flag, true by default, that records whether the
 * help should pop up automatically.
 */
package com.galsario.remote.whiteboard.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.dialog.FlipperDialog;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class WbHelpDialog extends FlipperDialog implements View.OnClickListener {
	private static final StLogger LOG = StLogger.instance("ST-WB", 3);

	private boolean autoPopup = true;

	public static final String CLOSE_BUTTON_SHOW_KEY = "CLOSEBUTTON_SHOW";

	private boolean showCloseButton = true;

	private static final String AUTO_POPUP_HELP_KEY = "WB_AUTO_POPUP_HELP";

	public WbHelpDialog(Context ctx) {
		super(ctx, R.style.ThemeLightDialog);
		// The context is cast to Activity, so this dialog must be created from an Activity; any
		// other context throws ClassCastException.
		setOwnerActivity((Activity) ctx);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.wb_help_dialog;
	}

	@Override
	protected int getFlipperViewId() {
		return R.id.wb_help_flipper;
	}

	@Override
	protected int getIndicatorViewId() {
		return R.id.wb_help_indicator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG.vable())
			LOG.v("WBHelpDialog::onCreate");
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void addSubContentViews() {
		super.addSubContentViews();
		if (LOG.vable())
			LOG.v("WBHelpDialog::onAddSubContentView");

		addFlipperPage(R.layout.wb_help_view0);
		addFlipperPage(R.layout.wb_help_view1);
		addFlipperPage(R.layout.wb_help_view2);
		addFlipperPage(R.layout.wb_help_view3);
		addFlipperPage(R.layout.wb_help_view4);
		addFlipperPage(R.layout.wb_help_view5);
		addFlipperPage(R.layout.wb_help_view6);
		addFlipperPage(R.layout.wb_help_view7);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (LOG.vable())
			LOG.v("WBHelpDialog::onContentChanged");
		View view = getContentView();
		View button = view.findViewById(R.id.wb_help_next);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.wb_help_previous);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.wb_help_close);
		button.setOnClickListener(this);
	}

	@Override
	protected void onBindArgs(Bundle extras) {
		if (LOG.vable())
			LOG.v("WBHelpDialog::onBind args:" + extras);

		// With null extras both flags keep their current values, true by default; with extras, a
		// missing close-button key reads as false.
		if (extras != null) {
			showCloseButton = extras.getBoolean(CLOSE_BUTTON_SHOW_KEY);

			SharedPreferences sp = Common.getSharedPreferences(getContext());
			autoPopup = sp.getBoolean(AUTO_POPUP_HELP_KEY, true);

		}
		if (LOG.vable())
			LOG.v("WBHelpDialog::onBind mIsShowCloseButton:" + showCloseButton

			+ " mIsAutoPopupDialog:" + autoPopup);

		View close = findViewById(R.id.wb_help_close);

		// INVISIBLE rather than GONE keeps the close button's space in the layout.
		close.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (LOG.vable())
			LOG.v("WBHelpDialog::onRestoreInstanceState savedInstanceState:"
					+ savedInstanceState);
		// These key strings must match the ones written in onSaveInstanceState.
		autoPopup = savedInstanceState.getBoolean("mIsAutoPopupDialog");
		showCloseButton = savedInstanceState.getBoolean("mIsShowCloseButton");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Bundle onSaveInstanceState() {
		if (LOG.vable())
			LOG.v("WBHelpDialog::onSaveInstanceState");
		Bundle state = super.onSaveInstanceState();

		state.putBoolean("mIsAutoPopupDialog", autoPopup);
		state.putBoolean("mIsShowCloseButton", showCloseButton);

		return state;
	}

	@Override
	protected void onPageSwitched(int index, int count) {

		if (LOG.vable())
			LOG.v("WBHelpDialog::onSwitchPage index:" + index + " count:"
					+ count);

		final Button previous = (Button) findViewById(R.id.wb_help_previous);
		final Button next = (Button) findViewById(R.id.wb_help_next);
		// For eight pages, index 0 hides previous and shows the next label, index 7 shows previous
		// and labels the forward button done when the close button is shown or start otherwise,
		// and indexes 1 to 6 show previous with the next label. With a single page the first
		// branch wins.
		if (index == 0) {
			previous.setVisibility(View.INVISIBLE);

			next.setText(R.string.next_button);
		} else if (index == count - 1) {
			previous.setVisibility(View.VISIBLE);
			next.setText(showCloseButton ? R.string.xpad_wizard_edit_done
					: R.string.start_button);
		} else {
			previous.setVisibility(View.VISIBLE);
			next.setText(R.string.next_button);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wb_help_next:
			// On the last page the forward button dismisses instead of moving on, matching the
			// done or start label set in onPageSwitched.
			if (getViewIndex() < getViewCount() - 1)
				switchNextPage();
			else
				dismiss();
			break;
		case R.id.wb_help_previous:
			switchPreviousPage();
			break;
		case R.id.wb_help_close:
			dismiss();
			break;
		}
	}

	public static boolean isAutoPopupEnabled(Context ctx) {
		SharedPreferences sp = Common.getSharedPreferences(ctx);
		return sp.getBoolean(AUTO_POPUP_HELP_KEY, true);

	}
	
	public static void disableAutoPopup(Context ctx) {
		SharedPreferences sp = Common.getSharedPreferences(ctx);
		// commit() writes synchronously, so a following isAutoPopupEnabled call reads false.
		sp.edit().putBoolean(AUTO_POPUP_HELP_KEY, false).commit();
	}
}
