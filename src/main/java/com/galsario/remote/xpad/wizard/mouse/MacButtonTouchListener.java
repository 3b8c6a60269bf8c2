/*
 * Touch handler for the Mac selector button: on every touch event it makes the page show the Mac
 * modifier set, and it consumes the event.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.view.MotionEvent;
import android.view.View;

class MacButtonTouchListener implements View.OnTouchListener
{
    final MouseAppearancePage page;

    MacButtonTouchListener(MouseAppearancePage page)
    {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.page.showMacKeys();

        return true;
    }
}
