/*
 * Touch listener for the Mac toggle: any touch event switches the wizard to the Mac modifier row
 * and consumes the event.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.MotionEvent;
import android.view.View;

class MacButtonTouchListener implements View.OnTouchListener {

    final XpadWizardKeysChooseCombination owner;

    MacButtonTouchListener(XpadWizardKeysChooseCombination owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.showMacKeys();
        return true;
    }
}
