/*
 * Lets the user edit a scroll bar or scroll wheel widget: its name, its colour skin and a
 * sensitivity between 1 and 10. initViews wires the views and the two colour buttons, which write
 * the chosen skin straight into the shared widgetInfo and swap the preview image. bindWidget
 * copies the widget's name, sensitivity and skin into the views, mapping sensitivity onto integer
 * seek-bar steps. getWidgetInfo reads the name field and seek bar back into the widget before
 * handing it on, so edits in those two views reach the widget only through that call.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableScrollBarInfo;
import com.galsario.remote.xpad.editor.EditableScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class ScrollWidgetWizardView extends XpadWizardSubView {

    /**
     * Seek-bar steps per sensitivity unit: progress = (sensitivity - MIN_SENSITIVITY) *
     * PROGRESS_SCALE, so the range 1 to 10 spans progress 0 to 90 in steps of 0.1.
     */
    public static final float PROGRESS_SCALE = 10.0f;
    public static final float MIN_SENSITIVITY = 1.0f;
    public static final float MAX_SENSITIVITY = 10.0f;

    private static final String TAG = "ST-Xpad";
    private static final StLogger LOGGER = StLogger.instance(TAG, 3);

    ImageView previewImage;
    private TextView nameText;
    private ImageView defaultColorButton;
    private ImageView blueColorButton;
    private SeekBar sensitivitySeekBar;
    private TextView titleText;

    public ScrollWidgetWizardView(View contentView,
                                  int existingInfoId,
                                  OnNavigateListener navigateListener,
                                  Context context) {
        super(contentView, existingInfoId, navigateListener, context);
    }

    @Override
    protected void onCreateView(Context context) {
        initViews(context);
    }

    /**
     * Looks up every view from contentView and installs the colour listeners; bindWidget and
     * getWidgetInfo use these fields, so this has to have run before them.
     */
    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        sensitivitySeekBar = (SeekBar) contentView.findViewById(R.id.editor_scrollbar_sens_seekbar);
        previewImage = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);
        defaultColorButton = (ImageView) contentView.findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView.findViewById(R.id.editor_blue_color);
        // The title starts as the define label, and bindWidget appends the widget kind to it.
        titleText.setText(R.string.xpad_wizard_define);
        defaultColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Which skin is written depends on the runtime type of widgetInfo; a null
                        // or any other widget type leaves both the skin and the preview unchanged.
                        final WidgetInfo info = widgetInfo;
                        if (widgetInfo instanceof ScrollbarInfo) {
                            info.setSkin(
                                    "csg_scrollbar_nub",
                                    null,
                                    "csg_scrollbar_gray",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_scrollbar_bg_default);
                        } else if (widgetInfo instanceof ScrollWheelInfo) {
                            info.setSkin(
                                    "csg_scrollwheel_calibration",
                                    null,
                                    "csg_scrollwheel_gray",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_scrollwheel_bg_default);
                        }
                    }
                });

        blueColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the grey button but with the blue background name; bindWidget
                        // shows the blue preview only when getBackgroundUp() equals
                        // "csg_scrollbar_blue" or "csg_scrollwheel_blue", ignoring case.
                        final WidgetInfo info = widgetInfo;
                        if (widgetInfo instanceof ScrollbarInfo) {
                            info.setSkin(
                                    "csg_scrollbar_nub",
                                    null,
                                    "csg_scrollbar_blue",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_scrollbar_bg_blue);
                        } else if (widgetInfo instanceof ScrollWheelInfo) {
                            info.setSkin(
                                    "csg_scrollwheel_calibration",
                                    null,
                                    "csg_scrollwheel_blue",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_scrollwheel_bg_blue);
                        }
                    }
                });
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean isEdit) {
        // The parent call runs first; the code below reads widgetInfo rather than the info
        // argument, which only decides whether anything is bound.
        super.bindWidget(info, isEdit);
        if (info != null) {
            int previewResId;
            String widgetName;
            float sensitivity;
            @SuppressWarnings("unused")
            String widgetText = contentView.getResources().getString(R.string.xpad_wizard_define_wheel);

            // Any widget that is not an EditableScrollBarInfo is cast to EditableScrollWheelInfo,
            // so the bound widget must be one of these two types; widgetText set here names the
            // widget kind in the button, the title and the default name.
            if (widgetInfo instanceof EditableScrollBarInfo) {
                widgetText = contentView.getResources().getString(R.string.xpad_wizard_define_scrollbar);
                EditableScrollBarInfo scrollbar = (EditableScrollBarInfo) widgetInfo;
                widgetName = scrollbar.getName();
                sensitivity = scrollbar.getSensitivity();
                String skin = scrollbar.getBackgroundUp();
                // Only a case-insensitive match of the blue name selects the blue preview; a null,
                // empty or other skin falls back to the default drawable.
                if (!TextUtils.isEmpty(skin) && "csg_scrollbar_blue".equalsIgnoreCase(skin)) {
                    previewResId = R.drawable.csg_scrollbar_bg_blue;
                }
                else {
                    previewResId = R.drawable.csg_scrollbar_bg_default;
                }
            } else {
                widgetText = contentView.getResources().getString(R.string.xpad_wizard_define_wheel);
                EditableScrollWheelInfo wheel = (EditableScrollWheelInfo) widgetInfo;
                widgetName = wheel.getName();
                sensitivity = wheel.getSensitivity();
                String skin = wheel.getBackgroundUp();
                if (!TextUtils.isEmpty(skin) && "csg_scrollwheel_blue".equalsIgnoreCase(skin)) {
                    previewResId = R.drawable.csg_scrollwheel_bg_blue;
                }
                else {
                    previewResId = R.drawable.csg_scrollwheel_bg_default;
                }
            }

            // For a new widget the action button reads the add label followed by the widget kind;
            // when editing, its text is left as it was.
            if(!isEdit) {
                actionButton.setText(R.string.xpad_wizard_add);
                actionButton.append(" " + widgetText);
            }
            actionButton.setEnabled(true);
            titleText.append(" " + widgetText);
            // A null or empty stored name falls back to the widget kind, which getWidgetInfo then
            // saves as the name.
            if (!TextUtils.isEmpty(widgetName)) {
                nameText.setText(widgetName);
            } else {
                nameText.setText(widgetText);
            }
            // Values outside 1 to 10 are clamped: 0.5 shows as progress 0 and saves back as 1.0,
            // and 12 shows as progress 90 and saves back as 10.0.
            if (MIN_SENSITIVITY > sensitivity) {
                sensitivitySeekBar.setProgress(0);
            } else if (MAX_SENSITIVITY < sensitivity) {
                sensitivitySeekBar.setProgress((int) ((MAX_SENSITIVITY - MIN_SENSITIVITY) * PROGRESS_SCALE));
            } else {
                // Rounds to the nearest step, so 3.57 shows as progress 26 and saves back as 3.6.
                sensitivitySeekBar.setProgress(Math.round((sensitivity - MIN_SENSITIVITY) * PROGRESS_SCALE));
            }
            previewImage.setImageResource(previewResId);
        }
    }

    /**
     * Replaces the whole title with the edit label, dropping any text that bindWidget appended to
     * it.
     */
    @Override
    protected void onEnter() {
        titleText.setText(R.string.xpad_wizard_edit);
    }

    /**
     * Copies the current name and sensitivity from the views into widgetInfo before returning the
     * parent's result; as in bindWidget, a widget that is not a scroll bar must be an
     * EditableScrollWheelInfo. The skin is not touched here because the colour buttons already
     * wrote it.
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        if (widgetInfo instanceof EditableScrollBarInfo) {
            EditableScrollBarInfo scrollbar = (EditableScrollBarInfo) widgetInfo;
            saveScrollBar(scrollbar);
        } else {
            EditableScrollWheelInfo scrollwheel = (EditableScrollWheelInfo) widgetInfo;
            saveScrollWheel(scrollwheel);
        }
        return super.getWidgetInfo();
    }

    /**
     * Inverse of the bindWidget mapping: progress 45 gives 45 / 10 + 1 = 5.5. A null widget is
     * skipped.
     */
    private void saveScrollBar(EditableScrollBarInfo info) {
        if (info != null) {
            info.setName(nameText.getText().toString());
            info.setSensitivity(sensitivitySeekBar.getProgress() / PROGRESS_SCALE + MIN_SENSITIVITY);
        }
    }

    /**
     * Same conversion as saveScrollBar, applied to a wheel.
     */
    private void saveScrollWheel(EditableScrollWheelInfo info) {
        if (info != null) {
            info.setName(nameText.getText().toString());
            info.setSensitivity(sensitivitySeekBar.getProgress() / PROGRESS_SCALE + MIN_SENSITIVITY);
        }
    }
}
