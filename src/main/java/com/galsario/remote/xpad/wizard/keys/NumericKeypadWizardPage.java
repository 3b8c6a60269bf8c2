/*
 * Wizard page for adding or editing a numeric keypad widget. It binds the title, the name field, a
 * half-scale preview and two skin swatches, whose listeners write into the model and repaint the
 * preview. bindWidget fills a default gray keypad when no widget is given, then sets the labels
 * and the preview skin from the model. getWidgetInfo copies the typed name into the model before
 * returning it.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableNumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class NumericKeypadWizardPage extends XpadWizardSubView {
    private static final String LOG_TAG = "ST-Xpad";
    private static final StLogger logger = StLogger.instance(LOG_TAG, 3);


    public NumericKeypadWizardPage(View contentView, int navigationState, OnNavigateListener l, Context context) {
        super(contentView, navigationState, l, context);
    }

    private TextView titleView;
    private TextView nameText;
    /**
     * Package-visible so the skin click listeners can change its background.
     */
    LinearLayout keypadRoot;
    private ImageView defaultColorView;
    private ImageView blueColorView;

    @Override
    protected void onCreateView(Context context) {
        bindViews(context);
    }

    private void bindViews(Context context) {
        titleView = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        keypadRoot = (LinearLayout) contentView.findViewById(R.id.numeric_keypad_root);
        defaultColorView = (ImageView) contentView.findViewById(R.id.editor_default_color);
        blueColorView = (ImageView) contentView.findViewById(R.id.editor_blue_color);

        titleView.setText(R.string.xpad_wizard_define);
        // The keypad is drawn at half size as a preview only. It does not take clicks or focus.
        keypadRoot.setScaleX(0.5f);
        keypadRoot.setScaleY(0.5f);
        keypadRoot.setClickable(false);
        keypadRoot.setFocusable(false);
        defaultColorView.setOnClickListener(new GrayKeypadSkinClickListener(this));
        blueColorView.setOnClickListener(new BlueKeypadSkinClickListener(this));

    }

    @Override
    protected void bindWidget(WidgetInfo widget, boolean isEdit) {
        super.bindWidget(widget, isEdit);
        // For a new widget, initDefaultInfo supplies the model. In both cases the cast below
        // requires an EditableNumericKeypadInfo.
        if (widget == null) {
            initDefaultInfo();
        }
        EditableNumericKeypadInfo keypadInfo = (EditableNumericKeypadInfo)widgetInfo;
        String widgetName = contentView.getResources().getString(R.string.xpad_component_numeric);
        // Only the add flow relabels the action button with the widget name. In edit mode the
        // existing label stays.
        if( !isEdit) {
            actionButton.setText(R.string.xpad_wizard_add);
            actionButton.append(" " + widgetName);
        }
        actionButton.setEnabled(true);
        // The widget name is appended to whatever text the title already holds.
        titleView.append(" " + widgetName);
        // An empty stored name falls back to the widget type label.
        if( !TextUtils.isEmpty(keypadInfo.getName()) ) {
            nameText.setText(keypadInfo.getName());
        } else {
            nameText.setText(widgetName);
        }
        String skinName = keypadInfo.getBackgroundUp();
        // Only a case-insensitive match on the blue name selects blue. Any other value, or none,
        // shows gray.
        if( !TextUtils.isEmpty(skinName) && "csg_numerickeypad_base_blue".equalsIgnoreCase(skinName)) {
            keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_blue);
        }else {
            keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_gray);
        }
    }

    @Override
    protected void onEnter() {
        titleView.setText(R.string.xpad_wizard_edit);
    }

    /**
     * Defaults for a new keypad: top-left gravity, layout values 100, 0, 100, 0, size 290 by 360
     * and the gray skin. An existing NumericKeypadInfo is kept and overwritten with these values.
     */
    private void initDefaultInfo() {
        if (null == this.widgetInfo || !(this.widgetInfo instanceof NumericKeypadInfo)) {
            this.widgetInfo = new EditableNumericKeypadInfo();
        }
        EditableNumericKeypadInfo keypadInfo = (EditableNumericKeypadInfo)widgetInfo;
        keypadInfo.setGravity(LayoutGravity.LEFT_TOP);
        keypadInfo.setLayout(100, 0, 100, 0);
        keypadInfo.setSize(290, 360);
        keypadInfo.setSkin(null, null, "csg_numerickeypad_base_gray", null);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // The name is read from the text field only at this point, so edits typed after the last
        // call are not in the model.
        saveName((EditableNumericKeypadInfo)widgetInfo);
        return super.getWidgetInfo();
    }

    private void saveName(EditableNumericKeypadInfo numericKeypadInfo) {
        if( null != numericKeypadInfo ) {
            numericKeypadInfo.setName(nameText.getText().toString());
        }
    }

}
