/*
 * Runs the wizard page where a key button's look and behavior are edited: title, name, preview,
 * size, background color and trigger mode. onCreateView finds the views. bindWidget builds a fresh
 * size, trigger and color binding for the bound button and loads its values into them, and
 * getWidgetInfo pushes the edited values back into the button before returning it. The size and
 * color bindings share the preview view, one setting its image and size, the other its background.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class XpadWizardKeysAppearance extends XpadWizardSubView {

    private static final String TAG = "ST-Xpad";

    final static StLogger LOG = StLogger.instance(TAG, 3);

    /**
     * Key sizes in dp; ComponentSizeBinding treats any width above SMALL_SIZE_DP as large.
     */
    public final static int SMALL_SIZE_DP = 60;
    public final static int LARGE_SIZE_DP = 90;

    private TextView titleView;
    private ImageView previewView;
    private TextView  linkView;

    private TextView  nameView;

    private ComponentSizeBinding sizeBinding;

    private ColorTableBinding colorBinding;

    private TriggerModeBinding triggerModeBinding;

    public XpadWizardKeysAppearance(View topView, int wizardId, OnNavigateListener navigation, Context context) {
        super(topView, wizardId, navigation, context);
    }

    @Override
    protected void onCreateView(Context context) {
        findViews(context);
    }

    private void findViews(Context context) {
        titleView = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameView  = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewView = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);

        // findViews titles the page as define; onEnter later replaces this with the edit title.
        titleView.setText(R.string.xpad_wizard_define);
        titleView.append(" " + titleView.getResources().getString(R.string.xpad_component_keys));

        linkView = (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
        linkView.setText(Html.fromHtml("<u>" + linkView.getText().toString() + "</u>"));
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDone sends 507, which the session answers with XpadTriggerModeDialog.
                notifyDone();
            }
        });
    }

    @Override
    protected void bindWidget(WidgetInfo wi, boolean accent) {
        super.bindWidget(wi, accent);
        if (null == wi) {
            return;
        }

        // Reads the inherited widgetInfo rather than wi, and assumes it is an EditableButtonInfo.
        EditableButtonInfo button = (EditableButtonInfo)widgetInfo;

        // The bindings are recreated on every bind, which also registers their listeners again on
        // the same views.
        sizeBinding = new ComponentSizeBinding(this, contentView, previewView);
        sizeBinding.loadSize(button);

        triggerModeBinding = new TriggerModeBinding(contentView);
        triggerModeBinding.loadMode(button);

        colorBinding = new ColorTableBinding(this, contentView, previewView);
        colorBinding.loadColor(button);

        // An empty name shows the keys label instead, and applyToButton then saves that label as
        // the button's name.
        if (!TextUtils.isEmpty(button.getName())) {
            nameView.setText(button.getName());
        } else {
            nameView.setText(contentView.getResources().getString(R.string.xpad_component_keys));
        }
    }

    @Override
    protected void onEnter() {
        titleView.setText(R.string.xpad_wizard_edit);
        titleView.append(" " + titleView.getResources().getString(R.string.xpad_component_keys));
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // Edits are applied only when the widget info is requested, so nothing reaches the button
        // while the page is being edited.
        applyToButton((EditableButtonInfo)this.widgetInfo);
        return super.getWidgetInfo();
    }

    private void applyToButton(EditableButtonInfo button) {
        if (null == button) {
            return;
        }
        sizeBinding.saveSize(button);
        triggerModeBinding.saveMode(button);
        colorBinding.saveColor(button);
        // The toggle background is always the fixed released and pressed-blue pair, whatever color
        // was chosen.
        button.setToggleBackground(helper.getDrawableName(R.drawable.std_gp_bg_released),
                                   helper.getDrawableName(R.drawable.std_gp_bg_pressed_blue));
        button.setName(nameView.getText().toString());
        button.flush();
    }
}
