/*
 * Runs when the side chooser dialog closes. It reads the left/right choice and the id of the
 * modifier button the dialog was opened for, finds that button in the wizard's view, and passes
 * both to setModifierSide.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;

class ModifierDismissListener implements DialogInterface.OnDismissListener {

    final ModifierGestureListener listener;

    ModifierDismissListener(ModifierGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean isLeftSide = ((XpadCombinationKeyMapDialog) dialog).isLeftChecked();
        int modifierKeyId = ((XpadCombinationKeyMapDialog) dialog).modifierKeyId;
        ImageView btn = (ImageView) listener.owner.contentView.findViewById(modifierKeyId);
        listener.owner.setModifierSide(btn, isLeftSide);
    }
}
