/*
 * Lets the user edit a track point widget: its name, a red or blue skin, a mode chosen from a
 * spinner and a sensitivity between 1 and 2. initViews wires the views, the colour buttons and the
 * mode spinner, which all write straight into the shared widgetInfo when used. bindWidget fills
 * the views from the widget, and getWidgetInfo copies the name and sensitivity back before
 * returning, so those two only reach the widget through that call.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class TrackPointWizardView extends XpadWizardSubView {

    /**
     * progress = (sensitivity - 1) * 100, so the range 1 to 2 spans progress 0 to 100 in steps of
     * 0.01.
     */
    public static final float PROGRESS_SCALE = 100.0f;
    public static final float MIN_SENSITIVITY = 1.0f;
    public static final float MAX_SENSITIVITY = 2.0f;

    private static final String TAG = "ST-Xpad";
    private static final StLogger LOGGER = StLogger.instance(TAG, 3);

    ImageView previewImage;
    private ImageView defaultColorButton;
    private ImageView blueColorButton;
    private SeekBar sensitivitySeekBar;
    private TextView titleText;
    private TextView nameText;
    private Spinner modeSpinner;

    public TrackPointWizardView(View contentView,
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
     * Looks up every view and installs the listeners; bindWidget and getWidgetInfo use these
     * fields, so this has to have run before them.
     */
    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewImage = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);
        defaultColorButton = (ImageView) contentView.findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView.findViewById(R.id.editor_blue_color);
        sensitivitySeekBar = (SeekBar) contentView.findViewById(R.id.editor_scrollbar_sens_seekbar);
        modeSpinner = (Spinner) contentView.findViewById(R.id.editor_component_combination_selector);

        titleText.setText(R.string.xpad_wizard_define);
        // Until a widget is bound the preview shows the red image on the base background;
        // bindWidget later replaces the foreground image.
        previewImage.setImageResource(R.drawable.csg_trackpoint_red);
        previewImage.setBackgroundResource(R.drawable.csg_trackpoint_base);
        defaultColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both colour buttons pass the same base name and differ only in the first
                        // name and the preview drawable; with no track point bound, a click does
                        // nothing.
                        if (widgetInfo != null && widgetInfo instanceof TrackPointInfo) {
                            ((TrackPointInfo) widgetInfo).setSkin(
                                    "csg_trackpoint_red",
                                    null,
                                    "csg_trackpoint_base",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_trackpoint_red);
                        }
                    }
                });

        blueColorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (widgetInfo != null && widgetInfo instanceof TrackPointInfo) {
                            ((TrackPointInfo) widgetInfo).setSkin(
                                    "csg_trackpoint_blue",
                                    null,
                                    "csg_trackpoint_base",
                                    null);
                            previewImage.setImageResource(R.drawable.csg_trackpoint_blue);
                        }
                    }
                });

        // The spinner position is stored as the mode number itself, so the order of this string
        // array decides which mode each entry means.
        String[] trackpointTexts = context.getResources().getStringArray(R.array.xpad_wizard_trackpoint_combination_texts);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, trackpointTexts);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(spinnerAdapter);
        modeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting an entry writes its index to the widget at once; when
                        // bindWidget's setSelection triggers this, it writes back the same stored
                        // value.
                        if (widgetInfo != null &&  widgetInfo instanceof TrackPointInfo) {
                            ((TrackPointInfo) widgetInfo).setTpmode(position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // nop
                    }
                });
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean isEdit) {
        super.bindWidget(info, isEdit);
        if (info != null) {
            String widgetText = contentView.getResources().getString(R.string.xpad_wizard_define_trackpoint);
            // Unlike the scroll page, the widget is cast without a type check, so only a
            // TrackPointInfo may be bound here.
            TrackPointInfo trackpoint = (TrackPointInfo) widgetInfo;
            String widgetName = trackpoint.getName();
            float sensitivity = trackpoint.getSensitivity();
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
            // The preview follows the widget's stored foreground skin name, which helper resolves
            // to a drawable.
            previewImage.setImageResource(helper.resolveDrawableId(trackpoint.getForegroundUp()));
            // getTpmode() is used directly as a spinner position, so it must lie within the string
            // array's range.
            modeSpinner.setSelection(trackpoint.getTpmode());
            // Values outside 1 to 2 are clamped: 0.8 shows as progress 0 and saves back as 1.0,
            // and 2.5 shows as progress 100 and saves back as 2.0.
            if (MIN_SENSITIVITY > sensitivity) {
                sensitivitySeekBar.setProgress(0);
            } else if (MAX_SENSITIVITY < sensitivity) {
                sensitivitySeekBar.setProgress((int) ((MAX_SENSITIVITY - MIN_SENSITIVITY) * PROGRESS_SCALE));
            } else {
                // Rounds to the nearest step, so 1.257 shows as progress 26 and saves back as 1.26.
                sensitivitySeekBar.setProgress(Math.round((sensitivity - MIN_SENSITIVITY) * PROGRESS_SCALE));
            }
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
     * Saves only when widgetInfo is a TrackPointInfo; the skin and mode are not copied here
     * because their listeners already wrote them.
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        if (widgetInfo instanceof TrackPointInfo) {
            TrackPointInfo trackpoint = (TrackPointInfo) widgetInfo;
            saveTrackPoint(trackpoint);
        }
        return super.getWidgetInfo();
    }

    /**
     * Inverse of the bindWidget mapping: progress 37 gives 37 / 100 + 1 = 1.37. A null widget is
     * skipped.
     */
    private void saveTrackPoint(TrackPointInfo info) {
        if (info != null) {
            info.setName(nameText.getText().toString());
            info.setSensitivity(sensitivitySeekBar.getProgress() / PROGRESS_SCALE + MIN_SENSITIVITY);
        }
    }
}
