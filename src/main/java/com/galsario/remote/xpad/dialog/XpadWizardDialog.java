/*
 * Step-by-step wizard for adding a new widget to an editor or editing an existing one, built on
 * the flipper dialog's page list. onBindArgs picks the first page from the state and, when
 * editing, from the widget's device type. Each shown page is wrapped by a sub view from
 * XpadWizardSubViewFactory, whose navigation state drives the cancel, back and next buttons. The
 * widget info passes from page to page: it is read from the leaving sub view and bound into the
 * next one. Saving hands the result to the editor, either as a new widget or as a replacement for
 * the edited one.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.editor.Editor;
import com.galsario.remote.xpad.editor.EditorWidget;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.EventCode.Kind;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.Iterator;
import java.util.List;

public class XpadWizardDialog extends FlipperDialog2 implements
		XpadWizardSubView.OnNavigateListener {

	/**
	 * Decides whether saving adds a new widget or replaces the edited one, and how the first page
	 * is chosen.
	 */
	public static enum State {
		ADD_WIZARD,
		EDIT_WIZARD,
	}

	private final StLogger logger = StLogger.instance("ST-View", 3);

	private Button cancelButton = null;
	Button nextButton = null;
	private Button backButton = null;

	private State state = State.ADD_WIZARD;

	private XpadWizardSubView subView;

	/**
	 * Widget being built or edited; null at the start of the add flow, and refreshed from the
	 * current sub view before each page change and before saving.
	 */
	private WidgetInfo widgetInfo;

	/**
	 * Layout id of the wizard's first page, set by onBindArgs; the sub view with this page id gets
	 * no back button.
	 */
	private int layoutId = 0;
	private final Editor editor;
	private EditorWidget widgetEditor;
	private Handler handler;
	private Context context;

	/** Opens the wizard for adding a widget */
	public XpadWizardDialog(final Context context, Editor editor, Handler handler) {
		super(context, R.style.ThemeLightDialog);
		// The context must be an Activity, otherwise this cast throws.
		setOwnerActivity((Activity) context);

		this.editor = editor;
		this.context = context;
		widgetInfo = null;
		state = State.ADD_WIZARD;
		this.widgetEditor = null;
		this.handler = handler;
	}

	/** Opens the wizard for editing an existing widget */
	public XpadWizardDialog(final Context context, Editor editor, EditorWidget widgetEditor, WidgetInfo actionList, Handler handler) {
		super(context, R.style.ThemeLightDialog);
		setOwnerActivity((Activity) context);

		this.editor = editor;
		this.context = context;
		widgetInfo = actionList;
		state = State.EDIT_WIZARD;
		this.widgetEditor = widgetEditor;
		this.handler = handler;
	}

	public XpadWizardDialog(final Context context) {
		// Delegates to the add constructor with no editor and no handler.
		this(context, null, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xpad_wizard_frame;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (logger.vable())
			logger.v("SessionHintDialog::onCreate");

		// Allow cancel on touch outside on this dialog
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		if (logger.vable())
			logger.v("SessionHintDialog::onStart");

		((TextView) findViewById(R.id.wizzard_title))
				.setText(R.string.xpad_wizard_select_title);

		super.onStart();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		if (logger.vable())
			logger.v("SessionHintDialog::onContentChanged");

		// Runs on every content change so the button fields match the current layout; all three
		// start hidden until a page configures them.
		findButtons();
	}

	private void findButtons() {
		cancelButton = (Button) getContentView().findViewById(R.id.btn_cancel);

		nextButton = (Button) getContentView().findViewById(R.id.btn_next);

		backButton = (Button) getContentView().findViewById(R.id.btn_back);

		cancelButton.setVisibility(Button.GONE);
		nextButton.setVisibility(Button.GONE);
		backButton.setVisibility(Button.GONE);
	}

	@Override
	protected void onPageShown(View layout, int id) {
		super.onPageShown(layout, id);

		// Only one sub view exists at a time, so the previous one is released before the newly
		// shown layout gets its own.
		if (subView != null) {
			subView.release();
		}
		subView = null;
		if (layout != null) {
			final XpadWizardSubView loadedView = XpadWizardSubViewFactory
					.createSubView(layout, id, context);
			if (loadedView != null) {
				subView = loadedView;
				subView.setNavigateListener(this);
				if (editor != null) {
					subView.setTimeoutSeconds(editor.getEditorId());
				}
				subView.setHandler(handler);
				subView.onCreateView(getContext());
				configureButtons(subView);
				// Binding comes after configureButtons, so in edit mode onEnter runs once the sub
				// view already holds its action button.
				subView.bindWidget(widgetInfo, state==State.EDIT_WIZARD);
			}
		}
	}

	private void readSubViewWidget() {
		if (subView != null) {
			widgetInfo = subView.getWidgetInfo();
		}
	}

	/**
	 * Moves to the page whose layout id is viewId, but only if the current sub view reports valid
	 * input; the widget is read first so the next page binds the latest edits.
	 */
	final void advanceWizard(int viewId) {
		if (isSubViewValid()) {
			readSubViewWidget();
			addPage(viewId);
			showNextPage();
		} else
			showInvalidItemWarning();
	}

	private boolean isSubViewValid() {
		return subView.isValid();
	}

	private void showInvalidItemWarning() {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle("Warning")
				.setCancelable(false)
				.setMessage("Please choose a valid item!")
				.setNegativeButton("ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();

		dialog.show();
	}

	/**
	 * Back step: keeps the current page's widget edits, drops that page's id from the list and
	 * slides to the previous page, which is inflated again and has the widget bound again.
	 */
	final void commitAndClose() {
		readSubViewWidget();
		removePage();
		showPreviousPage();
	}

	private void configureButtons(final XpadWizardSubView subView) {
		if (subView != null) {
			final int navigationState = subView.getNavigationState();
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					commitAndClose();
				}
			});

			// Apart from the two constants, the navigation state is treated as the next page's
			// layout id, which the default branch passes to advanceWizard.
			switch (navigationState) {
			case XpadWizardSubView.NAV_HIDDEN:
				nextButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				break;
			// A NAV_FIRST sub view is the final step: its next button saves and closes instead of
			// advancing.
			case XpadWizardSubView.NAV_FIRST:
				nextButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				if (State.ADD_WIZARD == state) {
					nextButton.setText(nextButton.getResources().getString(
							R.string.xpad_wizard_add)
							+ " "
							+ nextButton.getResources().getString(
									R.string.xpad_component_keys));
				}else {
					nextButton.setText(R.string.xpad_wizard_edit_done);
				}

				nextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disabling before saving makes any further tap do nothing, so the widget
						// cannot be saved twice.
						if (nextButton.isEnabled()) {
							nextButton.setEnabled(false);
							saveWizard();
							dismiss();
						}
					}
				});
				break;
			default:
				nextButton.setText(R.string.button_next);
				nextButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				nextButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						advanceWizard(navigationState);
					}
				});
				break;
			}

			// Example: in add mode layoutId is the select component page, so that page never shows
			// back even though the switch made it visible.
			if (subView.getPageId() == layoutId) {
				backButton.setVisibility(View.GONE);
			}
			if (nextButton.getVisibility() == View.VISIBLE) {
				// The sub view receives the next button only when it is visible.
				subView.setActionButton(nextButton);
			}
		}
	}

	final void saveWizard() {
		readSubViewWidget();
		// With no widget info nothing reaches the editor, though the next button still dismisses
		// the dialog afterwards.
		if (widgetInfo != null) {
			if (State.ADD_WIZARD == state) {
				editor.addWidgetInfo(widgetInfo);
			} else if (State.EDIT_WIZARD == state) {
				editor.replaceWidget(widgetEditor, widgetInfo);
			}
		}
	}

	/**
	 * Returns true as soon as any event of any action is of mouse kind; a null widget or action
	 * list gives false.
	 */
	private boolean hasMouseEvent(WidgetInfo widgetInfo) {
		boolean ret = false;
		if (widgetInfo != null) {
			List<ActionInfo> actionList = widgetInfo.getActionList();
			if (actionList != null) {
				Iterator<ActionInfo> iterator = actionList.iterator();
				while (iterator.hasNext()) {

					ActionInfo actionInfo = iterator.next();
					Event[] events = actionInfo.getEvents();
					for (int i = 0; i < events.length; i++) {
						if (events[i].eCode.kind == Kind.MOUSE)
							return true;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public void onBindArgs(Bundle args) {
		if (logger.vable())
			logger.v("SessionHintDialog::onBind args:" + args);

		// Only the first bind fills the list; a later bind with pages still present keeps them and
		// shows the page at currentIndex.
		if (getPageCount() == 0) {
			int layoutId = 0;

			if (State.ADD_WIZARD == state) {
				layoutId = R.layout.xpad_wizard_select_component;
			} else if (State.EDIT_WIZARD == state) {
				switch (widgetInfo.getDeviceType()) {
				case BUTTON: {
					layoutId = R.layout.xpad_wizard_keys_combination_page;
					// Example: a button whose actions include a mouse event opens on the mouse
					// combination page instead of the keys page.
					if (hasMouseEvent(widgetInfo)) {
						layoutId = R.layout.xpad_wizard_mouse_combination_page;
					}
					break;
				}
				case NUMERICKEYPAD:{
					layoutId= R.layout.xpad_wizard_numeric_appearance_page;
					break;
				}
				case JOYSTICK: {
					layoutId = R.layout.xpad_wizard_joystick_choose;
					break;
				}
				case SCROLLBAR:
				case SCROLLWHEEL: {
					layoutId = R.layout.xpad_wizard_scrollbar_appearance_page;
					break;
				}
				case TRACKPOINT: {
					layoutId = R.layout.xpad_wizard_trackpoint_appearance_page;
					break;
				}
				default:
					break;
				}
			}

			// Device types not handled above leave layoutId at 0, so no page is added.
			if (layoutId > 0)
				addPage(layoutId);
			this.layoutId = layoutId;

		}
	}

	/**
	 * Requests from a sub view go through the same paths as the back and next buttons.
	 */
	@Override
	public void onFinish() {
		commitAndClose();
	}

	@Override
	public void onNavigate(int viewId) {
		advanceWizard(viewId);
	}

	@Override
	public void show() {
		super.show();
		// Sizing runs on every show, so the current screen metrics are used each time the dialog
		// opens.
		applyDialogSize();
	}

	private void applyDialogSize() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		int orien = getContext().getResources().getConfiguration().orientation;
		int defaultWidth = (int) getContext().getResources().getDimension(
				R.dimen.oobe_bg_width);
		int defaultHeight = (int) getContext().getResources().getDimension(
				R.dimen.oobe_bg_height);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int deviceWidth = dm.widthPixels;
		int deviceHeight = dm.heightPixels;

		// Use the default size, capped to the screen size
		int width = defaultWidth <= deviceWidth ? defaultWidth : deviceWidth;
		// Example: a default height of 600 pixels on a 480 pixel tall screen gives 480; a default
		// that fits is kept as it is.
		int height = defaultHeight > deviceHeight ? deviceHeight : defaultHeight;

		lp.width = width;
		lp.height = height;

		getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		// Releases the current sub view, which also closes any dialog it opened, before the base
		// class clears the page list.
		subView.release();
		super.dismiss();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (logger.vable())
			logger.v("SessionHintDialog::onRestoreInstanceState");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Bundle onSaveInstanceState() {
		if (logger.vable())
			logger.v("SessionHintDialog::onSaveInstanceState");

		return super.onSaveInstanceState();
	}

}
