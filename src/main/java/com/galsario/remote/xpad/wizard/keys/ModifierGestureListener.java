/*
 * Interprets taps and long presses on the modifier buttons, fed through the wizard's
 * GestureDetector. The wizard's onTouch stores the touched button's view id in the event's source
 * field, and that is how the button is found here. A confirmed single tap toggles the button. A
 * long press turns it on and, for Ctrl, Shift or Alt while the Windows row is active, opens a
 * dialog to pick the left or right key.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;

class ModifierGestureListener extends GestureDetector.SimpleOnGestureListener {

    final XpadWizardKeysChooseCombination owner;
    final Context context;

    ModifierGestureListener(XpadWizardKeysChooseCombination owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int btnId = e.getSource();
        ImageView btn = (ImageView) owner.contentView.findViewById(btnId);
        btn.setActivated(true);
        if (owner.winButton.isActivated()) {
            switch (btnId) {
                case R.id.key_win_ctrl:
                case R.id.key_win_shift:
                case R.id.key_win_alt:
                    // A button with no tag yet counts as the left-side key.
                    boolean isLeftSide = btn.getTag() == null ? true : (Boolean) btn.getTag();
                    XpadCombinationKeyMapDialog chooser = new XpadCombinationKeyMapDialog(context,
                            btn.getId(), isLeftSide);
                    chooser.setOnDismissListener(new ModifierDismissListener(this));
                    chooser.show();
                    break;
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int btnId = e.getSource();
        ImageView btn = (ImageView) owner.contentView.findViewById(btnId);
        btn.setActivated(!btn.isActivated());
        if (btn.isActivated()) {
            // Turning a button on gives it a Boolean tag, left by default, which the wizard later
            // reads as the side.
            boolean isLeft = btn.getTag() == null ? true : (Boolean) btn.getTag();
            btn.setTag(isLeft);
        }
        return true;
    }
}
