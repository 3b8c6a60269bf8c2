/*
 * Interprets gestures on the page's modifier key views, which the page routes here after storing
 * the touched view's id as the event source. A confirmed single tap toggles a key. A long press
 * activates the key and, while the Windows set is shown, opens a side-choice dialog for ctrl,
 * shift or alt; ModifierDialogDismissListener handles that dialog's dismissal.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;

class ModifierGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final MouseAppearancePage page;
    final Context context;

    ModifierGestureListener(MouseAppearancePage handler, Context context)
    {
        this.page = handler;
        this.context = context;
    }

    public void onLongPress(MotionEvent ev)
    {
        // The source holds the view id that MouseAppearancePage.onTouch put there, not an
        // input-device source.
        int viewId = ev.getSource();
        ImageView ivSource = (ImageView) this.page.contentView.findViewById(viewId);
        ivSource.setActivated(true);
        // The Windows button is activated only while showWinKeys is in effect, so a long press on
        // a Mac key never opens the dialog.
        if (this.page.winButton.isActivated())
        {
            switch (viewId)
            {
                case R.id.key_win_alt:
                case R.id.key_win_ctrl:
                case R.id.key_win_shift:
                    boolean isLeft = true;
                    if (ivSource.getTag() != null)
                    {
                        isLeft = (Boolean) ivSource.getTag();
                    }
                    XpadCombinationKeyMapDialog dialog = new XpadCombinationKeyMapDialog(context, ivSource.getId(), isLeft);
                    dialog.setOnDismissListener(new ModifierDialogDismissListener(this));
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean onSingleTapConfirmed(MotionEvent ev)
    {
        int viewId = ev.getSource();
        ImageView ivSource = (ImageView) this.page.contentView.findViewById(viewId);
        // Activating a key always leaves a Boolean tag on it, left by default, so updateModifier
        // and the side dialog later read a definite side.
        ivSource.setActivated(!ivSource.isActivated());
        if (ivSource.isActivated())
        {
            boolean isLeft = true;
            if (ivSource.getTag() != null)
            {
                isLeft = (Boolean) ivSource.getTag();
            }
            ivSource.setTag(isLeft);
        }
        return true;
    }
}
