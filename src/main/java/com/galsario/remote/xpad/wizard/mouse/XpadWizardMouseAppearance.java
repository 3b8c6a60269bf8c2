package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

/**
 * Wizard page that defines a mouse button or wheel widget: trigger mode, background color and
 * name, written back into the bound button on getWidgetInfo.
 */
public class XpadWizardMouseAppearance extends XpadWizardSubView {

    private static final String TAG = "ST-Xpad";
    final static StLogger LOG = StLogger.instance(TAG, 3);

    private TextView titleText;
    private TextView nameText;
    private ImageView previewKey;
    private TextView whatIsThisLink;

    private XpadWizardMouseAppearance$TriggerModeBinding triggerModeBinding;
    private BackgroundColorBinding colorBinding;

    public XpadWizardMouseAppearance(View parent, int pageId, XpadWizardSubView.OnNavigateListener l, Context context) {
        super(parent, pageId, l, context);
    }

    @Override
    protected void onCreateView(Context context) {
        // Init views
        initViews(context);
    }

    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewKey = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);

        titleText.setText(R.string.xpad_wizard_define);


        whatIsThisLink = (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
        // Wraps the layout's own link text in an underline tag so it reads as a link; the text
        // goes into the HTML unescaped.
        whatIsThisLink.setText(Html.fromHtml("<u>"+ whatIsThisLink.getText().toString() +"</u>"));
        whatIsThisLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link ends the wizard step instead of opening help.
                XpadWizardMouseAppearance.this.notifyDone();
            }
        });

    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean isEdit) {
        super.bindWidget(info, isEdit);

        if (info != null) {
            // Casts the field set by the superclass, not the parameter, so the superclass must
            // have stored info as an EditableButtonInfo.
            EditableButtonInfo button = (EditableButtonInfo) widgetInfo;

            // trigger mode
            triggerModeBinding = new XpadWizardMouseAppearance$TriggerModeBinding(contentView);
            triggerModeBinding.showTriggerMode(button);

            // button colors
            colorBinding = new BackgroundColorBinding(this, contentView, previewKey);
            colorBinding.showButtonColors(button);

            // name
            String msg = "Key";
            ActionInfo.Event evt = button.getPrimaryEvent();
            if(evt.eCode == EventCode.LEFT_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_lbutton);
                // Appends to whatever title is showing, so binding twice appends the label twice.
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.RIGHT_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_rbutton);
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.MIDDLE_BUTTON_CLICK) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_mbutton);
                titleText.append(" " + msg);
            } else if(evt.eCode == EventCode.MOUSE_WHEEL) {
                Resources res = contentView.getResources();
                msg = res.getString(R.string.xpad_wizard_define_wheel);
                titleText.append(" " + msg);
            }
            // Only a new widget gets the "Add <label>" caption; edits keep the existing button
            // text.
            if(!isEdit) {
                actionButton.setText(R.string.xpad_wizard_add);
                actionButton.append(" " + msg);
            }




            // A stored name wins; an empty or null one falls back to the event label.
            if (!TextUtils.isEmpty(button.getName())) {
                nameText.setText(button.getName());
            } else {
                nameText.setText(msg);
            }
        }
    }

    @Override
    protected void onEnter() {
        // Replaces the whole title, dropping any label appended in bindWidget.
        this.titleText.setText(R.string.xpad_wizard_edit);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // Copies the edited fields into the button before the superclass returns it.
        saveEditedButton((EditableButtonInfo) widgetInfo);
        return super.getWidgetInfo();
    }

    private void saveEditedButton(EditableButtonInfo info) {
        if (info != null) {
            // trigger mode
            triggerModeBinding.applyTriggerMode(info);
            // background
            colorBinding.applyColor(info);

            // The toggle background pair is always the released/pressed-blue gamepad drawables,
            // whichever color was chosen.
            info.setToggleBackground(helper.getDrawableName(R.drawable.std_gp_bg_released), helper.getDrawableName(R.drawable.std_gp_bg_pressed_blue));

            // name
            info.setName(nameText.getText().toString());
            // Called last so every setter above is committed together.
            info.flush();
        }

    }
}
