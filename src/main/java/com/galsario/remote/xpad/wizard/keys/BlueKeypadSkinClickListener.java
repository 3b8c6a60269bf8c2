/*
 * Click handler for the blue swatch on the numeric keypad page. It writes the blue skin name into
 * the keypad model and repaints the preview background to match. Widget info that is not a
 * NumericKeypadInfo is left untouched.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

class BlueKeypadSkinClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The skin name set here is the same string NumericKeypadWizardPage.bindWidget compares
        // against to choose the blue background.
        if (null != outer.widgetInfo && outer.widgetInfo instanceof NumericKeypadInfo) {
            ((NumericKeypadInfo) outer.widgetInfo).setSkin(null, null, "csg_numerickeypad_base_blue", null);
            outer.keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_blue);
        }
    }

    NumericKeypadWizardPage outer;

    BlueKeypadSkinClickListener(NumericKeypadWizardPage outterObject) {
        outer = outterObject;
    }
}
