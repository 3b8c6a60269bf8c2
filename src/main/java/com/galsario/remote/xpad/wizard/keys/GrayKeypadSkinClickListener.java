/*
 * Click handler for the default gray swatch on the numeric keypad page. It stores the gray skin
 * name in the keypad model and repaints the preview background, but only when the page holds a
 * NumericKeypadInfo.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

class GrayKeypadSkinClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The instanceof test already rejects null, and any other widget type is ignored.
        if (null != outer.widgetInfo && outer.widgetInfo instanceof NumericKeypadInfo) {
            ((NumericKeypadInfo) outer.widgetInfo).setSkin(null, null, "csg_numerickeypad_base_gray", null);
            outer.keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_gray);
        }
    }

    NumericKeypadWizardPage outer;

    GrayKeypadSkinClickListener(NumericKeypadWizardPage outterObject) {
        outer = outterObject;
    }
}
