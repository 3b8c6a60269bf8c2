/*
 * When the left/right side dialog closes, this reads the side left checked and the id of the
 * modifier view the dialog was opened for. It then has the page update that view's icon and side
 * tag.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.galsario.remote.xpad.dialog.XpadCombinationKeyMapDialog;

class ModifierDialogDismissListener implements DialogInterface.OnDismissListener
{
    final ModifierGestureListener owner;

    ModifierDialogDismissListener(ModifierGestureListener gestureListener)
    {
        this.owner = gestureListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        boolean left = ((XpadCombinationKeyMapDialog) dialog).isLeftChecked();
        int viewId = ((XpadCombinationKeyMapDialog) dialog).modifierKeyId;
        ImageView ivSource = (ImageView) owner.page.contentView.findViewById(viewId);
        owner.page.setSideIcon(ivSource, left);
    }
}
