/*
 * Touch listener for the Windows toggle: any touch event switches the wizard to the Windows
 * modifier row and consumes the event.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.MotionEvent;
import android.view.View;

class WinButtonTouchListener implements View.OnTouchListener {

    final XpadWizardKeysChooseCombination owner;

    WinButtonTouchListener(XpadWizardKeysChooseCombination owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.showWinKeys();
        return true;
    }
}
