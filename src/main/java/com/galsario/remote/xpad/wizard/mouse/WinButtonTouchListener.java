/*
 * Touch handler for the Windows selector button: on every touch event it makes the page show the
 * Windows modifier set, and it consumes the event.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.view.MotionEvent;
import android.view.View;

class WinButtonTouchListener implements View.OnTouchListener
{
    final MouseAppearancePage page;

    WinButtonTouchListener(MouseAppearancePage page)
    {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.page.showWinKeys();

        return true;
    }
}
