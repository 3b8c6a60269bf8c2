/*
 * Runs an on-screen gamepad layout editor inside a host FrameLayout. bindProfile turns each
 * supported WidgetInfo of a ProfileInfo into an editable copy, wraps it in an EditorWidget and
 * places it in contentLayout. The user drags widgets to move them, drops one on the add button to
 * remove it, and taps the add button to open a wizard for a new one. The bar buttons open
 * confirmation dialogs. On confirmation the widgets are written back into the profile (save) or
 * discarded (cancel, delete), the EditorCallback is told, and the editor hides. editWidgets and
 * the profile held by profileManager are shared state that clearWidgets empties together;
 * saveState and restoreState carry both through a Bundle.
 */
package com.galsario.remote.xpad.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.analytics.ActivityTracker;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadContext;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.dialog.XpadWizardDialog;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.view.GridDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the four bar buttons (save as, save, cancel, delete), which the
 * constructor registers on itself.
 */
public class Editor implements View.OnClickListener {
    /**
     * Notified by the editor: onEditorShow from show, and onSave, onCancel and onDelete after the
     * editor's widgets have been cleared and just before it hides.
     */
    public interface EditorCallback {
        /**
         * handle the cancel button.
         */
        public void onCancel();

        /**
         * handle the save result
         *
         * @param info         profile's info
         * @param addProfile   a add profile operation
         * @param NewThumbnail profile's Thumbnail
         */
        public void onSave(ProfileInfo info, boolean addProfile, Bitmap NewThumbnail);

        /**
         * handle the delete button.
         */
        public void onDelete();

        /**
         * Handler the editor operation.
         */
        public void onEditorShow();
    }

    /**
     * Used for inflating views, building dialogs, reading shared preferences and getting system
     * services.
     */
    final Context context;

    private static final String LOG_TAG = "ST-Xpad";
    private final static String FIRST_RUN_KEY = "XPAD_EDIT_FIRST_RUN";
    /**
     * Written into the profile as its version on every save.
     */
    private static final float PROFILE_VERSION = 3;
    // editor buttons used for an action
    private static final int MODE_SAVE_AS = 1;
    /**
     * MODE_SAVE_NEW is chosen when save is clicked while the bar name is empty. For cancel and
     * delete, handleButtonAction picks its branch by view id alone.
     */
    private static final int MODE_SAVE = 2;
    private static final int MODE_SAVE_NEW = 3;
    private static final int MODE_CANCEL = 4;
    private static final int MODE_DELETE = 5;
    /**
     * Every log call in this class is guarded by the matching vable/dable/iable check before the
     * message string is built.
     */
    static final StLogger LOGGER = StLogger.instance(LOG_TAG, 3);

    /**
     * contain all EditorWidget in the current layout; also make it easy to release resources
     */
    private List<EditorWidget> editWidgets = new ArrayList<EditorWidget>();

    /**
     * An id identifying this editor.
     */
    private int editorId;

    /**
     * current profile manager
     */
    private final GamepadContext profileManager;

    /**
     * current profile is or not a built in profile
     */
    private boolean builtIn;

    /**
     * indicate current operation for a add profile or not
     */
    boolean addProfile;

    /**
     * Host layout; the constructor adds rootView to it, and release removes rootView and sets this
     * to null.
     */
    private FrameLayout parentLayout;

    /**
     * Inflated without attaching, so it carries layout params from the parent but is added by
     * hand; hide, show and isShown all work through its visibility.
     */
    private FrameLayout rootView;
    /**
     * A layout contain all the children EditorWidget.
     */
    RelativeLayout contentLayout;

    /**
     * top bar view, hosting cancel, save etc. images.
     */
    private final LinearLayout barLayout;

    /**
     * A button for adding EditorWidget.
     */
    private final ImageView addButton;

    /**
     * profile's title {@link #barLayout}
     */
    final EditText nameEdit;

    /**
     * Set to null by release; show, saveProfile, confirmCancel and confirmDelete all call through
     * it, so they need a live editor.
     */
    private EditorCallback callback;

    /**
     * Receives the first-run message from show and is passed on to every wizard dialog.
     */
    private Handler handler;

    // keep a reference to reset the visible state.
    private XpadWizardDialog wizardDialog;

    /**
     * Builds the view tree and wires the listeners; the editor is added to the parent and then
     * hidden, so callers must bindProfile and show it before use.
     */
    public Editor(Context context, FrameLayout parent, EditorCallback callback, Handler handler, int editorId) {
        this.context = context;
        this.parentLayout = parent;
        this.callback = callback;
        this.editorId = editorId;
        this.handler = handler;

        // The manager holds no profile until bindProfile or restoreState sets one.
        profileManager = new GamepadContext(this.context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) inflater.inflate(R.layout.xpad_editor, parentLayout, false);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.xpad_editor_content);
        barLayout = (LinearLayout) rootView.findViewById(R.id.xpad_editor_bar);
        addButton = (ImageView) rootView.findViewById(R.id.xpad_editor_button_add);

        // touchListener consumes touches on the bar and the content area, moving focus away from
        // the name field.
        barLayout.setOnTouchListener(touchListener);

        // The root's drag listener moves widgets around the whole editor area.
        rootView.setOnDragListener(dragListener);
        // The background grid uses getGridSize() for both cell width and height, 60 by 60.
        GridDrawable gridDrawable = new GridDrawable(0x6666FFFF, getGridSize(), getGridSize());
        rootView.findViewById(R.id.xpad_editor_bg_grid).setBackgroundDrawable(gridDrawable);

        contentLayout.setOnTouchListener(touchListener);

        // Gives the add button two roles: a tap opens a new-widget wizard, and a widget dropped on
        // it is removed.
        setupAddButton();

        parentLayout.addView(rootView, rootView.getLayoutParams());

        // The editor starts hidden; show makes it visible.
        hide();

        // All four bar buttons route to onClick below.
        barLayout.findViewById(R.id.editor_saveas).setOnClickListener(this);
        barLayout.findViewById(R.id.editor_save).setOnClickListener(this);
        barLayout.findViewById(R.id.editor_cancel).setOnClickListener(this);
        barLayout.findViewById(R.id.editor_delete).setOnClickListener(this);

        // Focus loss on the name field hides the soft keyboard through focusListener.
        nameEdit = (EditText) barLayout.findViewById(R.id.editor_name);
        nameEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Release the whole layout and resources from its hosting parent layout
     */
    public void release() {

        // After release, callback and parentLayout are null, so show, saveProfile, confirmCancel
        // and confirmDelete must not be called again.
        barLayout.setOnTouchListener(null);
        nameEdit.setOnFocusChangeListener(null);

        callback = null;

        contentLayout.removeAllViews();

        parentLayout.removeView(rootView);
        parentLayout = null;
    }

    /**
     * Binds the widgets on the {@link #contentLayout} to the profile.
     *
     * @param profile layout info being edit
     * @param builtIn indicate current profile is a built-in profile or not
     */
    public void bindProfile(ProfileInfo profile, boolean builtIn) {
        if (LOGGER.vable())
            LOGGER.v("Editor::bindProfile");
        // The profile must be in the manager before any widget is attached, because addWidgetView
        // hands profileManager to each EditorWidget.
        profileManager.setProfile(profile);
        this.builtIn = builtIn;
        nameEdit.setText(profile.getTitle());
        // Widgets are added on top of any already in editWidgets; callers rely on clearWidgets, or
        // a fresh editor, to start empty.
        for (WidgetInfo w : profile.getWidgetList()) {
            switch (w.getDeviceType()) {
                case BUTTON:
                case JOYSTICK:
                case SCROLLBAR:
                case SCROLLWHEEL:
                case NUMERICKEYPAD:
                case TRACKPOINT:
                    addWidgetView(w);
                    break;
                // A skipped widget gets no EditorWidget, and saveProfile rebuilds the profile only
                // from editWidgets, so the next save leaves it out.
                default:
                    if (LOGGER.iable())
                        LOGGER.i("Editor::bindProfile widget dropped:" + w);
                    break;
            }
        }
    }

    /**
     * Unlike bindProfile, this does not filter by type: createEditableInfo throws
     * IllegalArgumentException for any type it does not map.
     */
    public void addWidgetInfo(WidgetInfo widgetInfo) {
        if (LOGGER.vable())
            LOGGER.v("Editor::addWidgetInfo v:" + widgetInfo);
        addWidgetView(widgetInfo);
    }

    private void addWidgetView(WidgetInfo w) {
        EditorWidget ew = null;

        // The widget is shown through its editable form from createEditableInfo, not through the
        // object passed in.
        w = createEditableInfo(w);
        ew = new EditorWidget(this, contentLayout);
        // Attach comes first so the EditorWidget has its view and info before layout sizes and
        // positions it.
        ew.attach(profileManager, w);
        // Listing it in editWidgets is what makes saveProfile, saveState, captureBitmap and
        // refreshLayout include this widget.
        editWidgets.add(ew);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The wrap-content params start empty; layout fills in the widget's position before the
        // view is added with them.
        ew.layout(rlp);

        contentLayout.addView(ew.getView(), rlp);
    }

    /**
     * Used when a widget is dropped on the add button; once it leaves editWidgets it is no longer
     * written by the next save.
     */
    public void removeWidget(EditorWidget ew) {
        ew.detach();
        contentLayout.removeView(ew.getView());
        editWidgets.remove(ew);
    }

    /**
     * Save and save-as share one name-and-thumbnail dialog, shaped by buttonMode; cancel and
     * delete each show a confirmation whose positive button does the work.
     */
    private void handleButtonAction(final int id, final int buttonMode) {
        switch (id) {
            case R.id.editor_saveas:
            case R.id.editor_save:
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.xpad_editor_save_dialog, null);
                // This local shadows the bar's nameEdit field; the bar field is reached as
                // Editor.this.nameEdit.
                final EditText nameEdit = (EditText) v.findViewById(R.id.profile_name);

                final ImageView thumbnailView = (ImageView) v.findViewById(R.id.profile_thumbnail);
                nameEdit.setFilters(GamepadUtil.createInputFilters());
                // The thumbnail is captured once, when the dialog opens, and the same bitmap is
                // shown in the preview and passed to saveProfile.
                final Bitmap thunmail = captureBitmap();
                thumbnailView.setImageDrawable(
                        new BitmapDrawable(context.getResources(), thunmail));

                AlertDialog dialog = new AlertDialog.Builder(context).create();
                switch (buttonMode) {
                    case MODE_SAVE_AS:
                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title_new);
                        dialog.setMessage(dialog.getContext().getString
                                (R.string.xpad_edit_profile_name_dialog_desc_new));
                        break;
                    case MODE_SAVE:
                        // MODE_SAVE copies in the bar name and hides the field, so the dialog only
                        // confirms with the thumbnail. This runs before the TextWatcher below is
                        // added, so it never triggers the watcher.
                        nameEdit.setText(this.nameEdit.getText().toString());
                        nameEdit.setVisibility(View.GONE);

                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title);
                        break;
                    case MODE_SAVE_NEW:
                        //save new profile,open saveas dialog
                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title);
                        dialog.setMessage(dialog.getContext().getString
                                (R.string.xpad_edit_profile_name_dialog_desc_new));
                        break;
                }

                dialog.setView(v);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        dialog.getContext().getString(R.string.xpad_edit_profile_name_dialog_btnsave),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Before saving, the dialog name is copied into the bar field,
                                // because saveProfile takes the title from that field. Save as
                                // also sets addProfile, so onSave reports an add: typing "Racing"
                                // gives bar text "Racing" and onSave(p, true, thumbnail).
                                switch (buttonMode) {
                                    case MODE_SAVE_AS:
                                        Editor.this.nameEdit.setText(
                                                nameEdit.getText().toString());
                                        addProfile = true;
                                        break;
                                    case MODE_SAVE:
                                        // The add event is tracked only when a profile that show
                                        // opened as new is saved under its existing name.
                                        if (addProfile) {
                                            ActivityTracker.trackEvent("CSG_EVENT",
                                                    "CSG_PROFILE_ADD_COUNT", "");
                                        }
                                        break;
                                    // Save-new keeps the addProfile value set by show and only
                                    // takes the typed name.
                                    case MODE_SAVE_NEW:
                                        Editor.this.nameEdit.setText(
                                                nameEdit.getText().toString());
                                        break;
                                }
                                saveProfile(thunmail);
                            }
                        });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        dialog.getContext().getString(R.string.cancel_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                // Closing the dialog by any route recycles the thumbnail and clears the preview
                // drawable.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (thunmail != null)
                            thunmail.recycle();
                        thumbnailView.setImageDrawable(null);
                    }
                });

                // Dialog buttons exist only once the dialog is shown, so the initial disable
                // happens here. Save-as and save-new start with an empty visible field and a
                // disabled save button; in save mode the field is hidden and the button stays
                // enabled.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        if ((nameEdit.getVisibility() == View.VISIBLE) &&
                                (nameEdit.getText().toString().length() == 0)) {
                            final AlertDialog dialog = ((AlertDialog) dialogInterface);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });
                // enable saving only while a name is entered
                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Keeps the save button enabled exactly while the dialog name is
                        // non-empty; deleting back to "" disables it again.
                        if (nameEdit.getText().toString().length() > 0) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });
                dialog.show();

                break;
            // Cancel only discards work after the user confirms with OK; dismissing the dialog
            // leaves the editor as it is.
            case R.id.editor_cancel:
                AlertDialog cancelDialog = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_dialog_alert_holo_light)
                        .setTitle(R.string.xpad_editor_cancel_dlg_title)
                        .setMessage(R.string.xpad_editor_cancel_dlg_content)
                        .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmCancel();
                            }
                        }).setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing here
                            }
                        }).create();
                cancelDialog.show();
                break;
            // Deletion is left to callback.onDelete through confirmDelete, and only after
            // confirmation.
            case R.id.editor_delete:
                AlertDialog deleteDialog = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_dialog_alert_holo_light)
                        .setTitle(R.string.xpad_profile_delete_this_dialg)
                        .setPositiveButton(R.string.xpad_profile_delete_dialg_btnDelete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDelete();
                            }
                        }).setNegativeButton(R.string.xpad_profile_delete_dialg_btnCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing here
                            }
                        }).create();
                deleteDialog.show();
                break;
        }
    }

    /**
     * show the xpad editor wizard for the widget
     *
     * @param ew {@link EditorWidget}
     * @param w  {@link WidgetInfo}
     */
    public void showWizard(EditorWidget ew, WidgetInfo w) {
        // The reference is kept so refreshLayout can re-show the wizard and saveState can dismiss
        // it.
        wizardDialog = new XpadWizardDialog(context, this, ew, w, handler);
        wizardDialog.show();
        wizardDialog.bind(null);
    }

    public void showNewWizard() {
        // Same as showWizard, but without a widget or info, for adding a new widget.
        wizardDialog = new XpadWizardDialog(context, this, handler);
        wizardDialog.show();
        wizardDialog.bind(null);
    }

    public void refreshLayout() {
        // Calls show again on a wizard that is already showing.
        if (wizardDialog != null && wizardDialog.isShowing()) {
            wizardDialog.show();
        }

        // Each widget recomputes its existing params in place through layout, and setLayoutParams
        // makes the view lay out again with them.
        for (EditorWidget w : editWidgets) {
            View v = w.getView();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            w.layout(lp);
            v.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (view.getId()) {
            case R.id.editor_saveas:
                if (LOGGER.dable())
                    LOGGER.d("Editor::onClick SAVEAS");

                handleButtonAction(view.getId(), MODE_SAVE_AS);
                break;
            case R.id.editor_save:
                if (LOGGER.dable())
                    LOGGER.d("Editor::onClick SAVE");

                // An empty bar name (a new profile not yet named) gives MODE_SAVE_NEW, which asks
                // for a name; any text gives MODE_SAVE, which hides the name field.
                String profileName = nameEdit.getText().toString();
                handleButtonAction(view.getId(), TextUtils.isEmpty(profileName) ?
                        MODE_SAVE_NEW : MODE_SAVE);
                break;
            case R.id.editor_cancel:
                if (LOGGER.dable())
                    LOGGER.d("Editor::onClick CANCEL");
                handleButtonAction(view.getId(), MODE_CANCEL);
                break;
            case R.id.editor_delete:
                if (LOGGER.dable())
                    LOGGER.d("Editor::onClick DELETE");
                handleButtonAction(view.getId(), MODE_DELETE);
                break;
        }

        // Whatever button was clicked, the soft keyboard opened for the bar name is closed.
        InputMethodManager inputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * Capture the screenshot of the editor.
     *
     * @return the snapshot bitmap
     */
    private Bitmap captureBitmap() {
        // Widgets are deselected so selection visuals stay out of the snapshot; afterwards every
        // widget is marked selected, whatever its state was before.
        for (EditorWidget w : editWidgets) {
            w.setSelected(false);
        }
        Bitmap bm = GamepadUtil.getViewBitmap(contentLayout);
        for (EditorWidget w : editWidgets) {
            w.setSelected(true);
        }
        return bm;
    }

    /**
     * handle back pressed event by clicking cancel while the editor is shown.
     *
     * @return true if the event was handled
     */
    public boolean handleBackPressed() {
        if (LOGGER.vable())
            LOGGER.v("Editor::onBackPressed");
        // Back goes through the cancel button, so it shows the same confirmation dialog, and
        // returns true to consume the event; when hidden it returns false.
        if (isShown()) {
            ImageView cancelBtn = (ImageView) barLayout.findViewById(R.id.editor_cancel);
            cancelBtn.performClick();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Save the current profile.
     *
     * @param thumbnail show the NewThumbnail bitmap for profile
     */
    private void saveProfile(Bitmap thumbnail) {
        // Precondition: a profile must be bound; a missing one fails with AssertionError.
        if (profileManager.getProfileInfo() == null) {
            throw new AssertionError();
        }

        ProfileInfo p = profileManager.getProfileInfo();
        // Content is rebuilt from scratch from editWidgets, so removed widgets disappear and the
        // list order becomes the device order.
        p.clearContent();

        // Width and height are the full display size converted from pixels to dp, stored alongside
        // the version constant.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        p.setVersion(PROFILE_VERSION);
        p.setWidth(ViewUtil.pxToDp(dm, dm.widthPixels));
        p.setHeight(ViewUtil.pxToDp(dm, dm.heightPixels));
        for (EditorWidget w : editWidgets) {
            // Each widget syncs its view position into its info before the info is added.
            w.refreshLayoutParams();
            p.addDevice(w.getWidgetInfo());
        }

        // clearWidgets empties the manager's profile, but p still refers to the profile, so
        // setting the title and calling onSave afterwards work.
        clearWidgets();

        p.setTitle(nameEdit.getText().toString());
        this.callback.onSave(p, addProfile, thumbnail);
        hide();
    }

    /**
     * confirm to cancel the current profile editing.
     */
    final void confirmCancel() {
        // Widgets are dropped without being written back, so the bound profile keeps its earlier
        // content.
        clearWidgets();
        this.callback.onCancel();
        hide();
    }

    /**
     * Clears the editor, then leaves the actual deletion to callback.onDelete.
     */
    final void confirmDelete() {
        clearWidgets();
        this.callback.onDelete();
        hide();
    }

    /**
     * Views leave contentLayout without detach being called on their EditorWidgets, and the
     * manager's profile is set to null, so a new bindProfile is needed before saving.
     */
    private void clearWidgets() {
        for (EditorWidget w : editWidgets) {
            contentLayout.removeView(w.getView());
        }
        editWidgets.clear();
        profileManager.setProfile((ProfileInfo) null);
    }

    /* ---------show/hide/bring to front toolbar------------ */

    /**
     * show the editor widget group
     * Also notifies the handler on first run
     *
     * @param addProfile for modify profile or add new profile
     */
    public void show(boolean addProfile) {
        if (LOGGER.vable())
            LOGGER.v("EditorBar::show");
        SharedPreferences keyValues = Common.getSharedPreferences(context);
        // A missing key counts as first run; the message goes to the handler only once, after
        // which the key is stored as false.
        if (keyValues.getBoolean(FIRST_RUN_KEY, true)) {
            Message toastMsg = this.handler.obtainMessage(508);
            toastMsg.arg1 = 3;
            toastMsg.arg2 = 0;
            this.handler.sendMessage(toastMsg);

            keyValues.edit().putBoolean(FIRST_RUN_KEY, false).commit();
        }
        rootView.setVisibility(View.VISIBLE);
        contentLayout.requestFocus();
        rootView.bringToFront();
        // The callback runs before the bar buttons are set, with addProfile still holding its
        // previous value.
        this.callback.onEditorShow();

        this.addProfile = addProfile;
        // Adding a profile shows only save and cancel, unlocks the name and opens the keyboard on
        // it. Otherwise save-as and cancel always show; a built-in profile hides save and delete
        // and locks the name. builtIn must be set first, by bindProfile or restoreState.
        if (addProfile) {
            barLayout.<ImageView>findViewById(R.id.editor_save).setVisibility(View.VISIBLE);
            barLayout.<ImageView>findViewById(R.id.editor_saveas).setVisibility(View.GONE);
            barLayout.<ImageView>findViewById(R.id.editor_cancel).setVisibility(View.VISIBLE);
            barLayout.<ImageView>findViewById(R.id.editor_delete).setVisibility(View.GONE);

            nameEdit.setEnabled(true);
            nameEdit.requestFocus();
            InputMethodManager inputMgr = (InputMethodManager) nameEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(nameEdit, 0);
        } else {
            if (builtIn) {
                barLayout.<ImageView>findViewById(R.id.editor_save).setVisibility(View.GONE);
                barLayout.<ImageView>findViewById(R.id.editor_delete).setVisibility(View.GONE);
                nameEdit.setEnabled(false);
            } else {
                barLayout.<ImageView>findViewById(R.id.editor_save).setVisibility(View.VISIBLE);
                barLayout.<ImageView>findViewById(R.id.editor_delete).setVisibility(View.VISIBLE);
                nameEdit.setEnabled(true);
            }
            barLayout.<ImageView>findViewById(R.id.editor_saveas).setVisibility(View.VISIBLE);
            barLayout.<ImageView>findViewById(R.id.editor_cancel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide the editor widget group
     */
    public void hide() {
        if (LOGGER.vable())
            LOGGER.v("EditorBar::hide");
        // GONE removes the editor from layout entirely, and isShown then returns false.
        rootView.setVisibility(View.GONE);
    }

    /**
     * check the editor is showing currently or not.
     *
     * @return true if the editor is shown
     */
    public boolean isShown() {
        // View.isShown is also false when any ancestor is hidden, not only when rootView is GONE.
        return rootView.isShown();
    }

    /**
     * Save the editor state into the bundle.
     *
     * @param outState bundle receiving the state
     */
    public void saveState(Bundle outState) {
        if (LOGGER.vable())
            LOGGER.v("Editor::onSaveInstanceState");
        // The wizard is dismissed, not saved; after a restore it is gone.
        if (wizardDialog != null && wizardDialog.isShowing()) {
            wizardDialog.dismiss();
        }
        // A new ProfileInfo built from the bound profile gets its content replaced by the current
        // widgets' infos, so unsaved edits survive the round trip.
        ProfileInfo info = new ProfileInfo(profileManager.getProfileInfo());
        info.clearContent();
        for (EditorWidget w : editWidgets) {
            info.addDevice(w.getWidgetInfo());
        }
        outState.putSerializable("mCurrentProfileInfo", info);
        outState.putBoolean("isShown", isShown());
        outState.putBoolean("isAddProfile", addProfile);
        outState.putBoolean("mCurrentProfileBuiltIn", builtIn);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (LOGGER.vable())
            LOGGER.v("Editor::onRestoreInstanceState");
        // addProfile and builtIn are read before show, so show sets the bar buttons from the
        // restored values.
        addProfile = savedInstanceState.getBoolean("isAddProfile");
        // builtIn is restored before show runs, so the bar buttons follow the restored value.
        builtIn = savedInstanceState.getBoolean("mCurrentProfileBuiltIn");
        if (savedInstanceState.getBoolean("isShown", false)) {
            show(addProfile);
        }

        // The profile comes back from the same key saveState wrote, and bindProfile then rebuilds
        // one EditorWidget per supported widget in it.
        profileManager.setProfile((ProfileInfo) savedInstanceState.getSerializable
                ("mCurrentProfileInfo"));

        bindProfile(profileManager.getProfileInfo(), builtIn);
    }

    /**
     * @return {@link #editorId}
     */
    public int getEditorId() {
        return editorId;
    }

    /**
     * A tap on the add button opens the new-widget wizard.
     */
    private final View.OnClickListener addButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LOGGER.vable())
                LOGGER.v("EditorButtonAdd::onClick");
            showNewWizard();
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean b) {
            // Only focus loss matters; gaining focus leaves the keyboard to show.
            if (!b) {
                InputMethodManager inputMgr = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touching outside the name field moves focus to contentLayout, which fires
            // focusListener and hides the keyboard.
            if (nameEdit.hasFocus()) {
                contentLayout.requestFocus();
            }

            // Returning true means touches on the bar and content never pass to views underneath.
            return true; // consume the event
        }
    };

    private final View.OnDragListener dragListener = new View.OnDragListener() {
        // -1 means no location has been seen since the drag entered the root.
        private float lastX = -1;
        private float lastY = -1;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Only drags that carry an EditorWidget are accepted; returning false here
                    // stops further events for any other drag.
                    return (event.getLocalState() instanceof EditorWidget);
                case DragEvent.ACTION_DRAG_ENTERED:
                    // On entry the widget is hidden and the last position reset, so its view is
                    // not drawn while being dragged.
                    lastX = -1;
                    lastY = -1;
                    ((EditorWidget) event.getLocalState()).hide();
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    // When the drag leaves after at least one location event, the widget is shown
                    // again at the last point seen.
                    if (lastX != -1 && lastY != -1) {
                        ((EditorWidget) event.getLocalState()).showAt(lastX, lastY);
                    }
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // Each location event keeps the latest pointer position for exit and drop.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DROP:
                    ((EditorWidget) event.getLocalState()).showAt(lastX, lastY);
                    return true;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Dropping a widget onto the add button removes it from the editor.
     */
    private final View.OnDragListener addButtonDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    return (event.getLocalState() instanceof EditorWidget);

                case DragEvent.ACTION_DROP:
                    removeWidget((EditorWidget) event.getLocalState());
                    return true;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Get the grid size.
     *
     * @return the grid size
     */
    public int getGridSize() {
        // Fixed grid cell size, used for both dimensions of the background grid.
        return 60;
    }

    private void setupAddButton() {
        addButton.setOnDragListener(addButtonDragListener);
        addButton.setOnClickListener(addButtonClickListener);
    }

    public GamepadContext getProfileManager() {
        return this.profileManager;
    }

    /**
     * Swaps the info shown by a widget while keeping its place. The old params are read before
     * detach, the widget is attached to the new info and laid out into those params, then clamped
     * so a larger new widget stays inside contentLayout.
     */
    public void replaceWidget(EditorWidget w, WidgetInfo info) {
        RelativeLayout.LayoutParams lp = null;
        View v = w.getView();

        contentLayout.removeView(v);
        lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

        w.detach();

        w.attach(this.profileManager, info);

        v = w.getView();
        w.layout(lp);

        w.clampToParent(lp, contentLayout);

        contentLayout.addView(v, lp);
    }

    /**
     * Maps each supported device type to its editable form; TRACKPOINT uses a TrackPointInfo built
     * from the given one. Any other type reaches the IllegalArgumentException.
     */
    private WidgetInfo createEditableInfo(final WidgetInfo w) {
        switch (w.getDeviceType()) {
            case BUTTON:
                return new EditableButtonInfo((ButtonInfo) w);
            case JOYSTICK:
                return new EditableJoystickInfo((JoystickInfo) w);
            case SCROLLBAR:
                return new EditableScrollBarInfo((ScrollbarInfo) w);
            case SCROLLWHEEL:
                return new EditableScrollWheelInfo((ScrollWheelInfo) w);
            case NUMERICKEYPAD:
                return new EditableNumericKeypadInfo((NumericKeypadInfo) w);
            case TRACKPOINT:
                return new TrackPointInfo((TrackPointInfo) w);
        }
        throw new IllegalArgumentException("invalid widget type: " + w.getDeviceType());
    }

    /**
     * The wizard gets a new object made by createEditableInfo from the widget's info, not the info
     * attached to the widget.
     */
    public void editWidget(final EditorWidget w) {
        WidgetInfo info = createEditableInfo(w.getWidgetInfo());

        showWizard(w, info);
    }
}
