/*
 * Wizard page that lets the user choose which kind of key component to create, keys combination or
 * numeric, by tapping one of two images. Each tap asks the navigate listener to open the matching
 * layout page. The page builds no widget itself, so getWidgetInfo returns null and the action
 * button is disabled once a widget is bound.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class XpadWizardSelectKeyType extends XpadWizardSubView {


    public XpadWizardSelectKeyType(View parent, int pageId, XpadWizardSubView.OnNavigateListener l, Context context) {
        super(parent, pageId, l, context);
    }

    @Override
    protected void onCreateView(Context context) {

        // A result of zero or less counts as not found, and both images then keep the background
        // defined in their layout. The same id is used for both images.
        int resId = ViewUtil.getDrawableResId("grid_selector_background");
        ImageView iv = (ImageView) contentView.findViewById(R.id.component_keys);
        if(resId > 0)
            iv.setBackgroundResource(resId);

        ((ImageView) contentView.findViewById(R.id.component_keys)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    navigateListener.onNavigate(R.layout.xpad_wizard_keys_combination_page);
                }
            }
        });

        iv = (ImageView) contentView.findViewById(R.id.component_numeric);
        if(resId > 0)
            iv.setBackgroundResource(resId);
        ((ImageView) contentView.findViewById(R.id.component_numeric)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    navigateListener.onNavigate(R.layout.xpad_wizard_numeric_appearance_page);
                }
            }
        });

        // The default navigation target is the keys combination page, the same page the first
        // image opens.
        navigationState = R.layout.xpad_wizard_keys_combination_page;
    }

    @Override
    public void bindWidget(WidgetInfo info, boolean isEdit) {
        // Disabled because this page has nothing to save; the user moves on only through the image
        // taps.
        actionButton.setEnabled(false);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        return null;
    }
}
