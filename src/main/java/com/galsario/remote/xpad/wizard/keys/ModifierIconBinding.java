/*
 * Shows which of two modifier events a button carries by putting the matching icon into an image
 * view found in the content view. The first modifier wins when the button has both, and a zero
 * icon resource counts as no icon. showIcon also toggles the visibility of the icon and its
 * container, while activateIcon only sets the image, the activated state and a tag telling which
 * modifier matched.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class ModifierIconBinding {

    private final ImageView  icon;
    private final View       container;

    private final int        firstIconRes;
    private final EventCode  firstModifier;

    private final int        secondIconRes;
    private final EventCode  secondModifier;

    public ModifierIconBinding(EventCode firstModifier, EventCode secondModifier,
                               int firstIconResId, int secondIconResId,
                               View contentView, int iconId, int containerId) {
        this.icon      = (ImageView)contentView.findViewById(iconId);
        this.container = contentView.findViewById(containerId);

        this.firstModifier  = firstModifier;
        this.secondModifier = secondModifier;

        this.firstIconRes   = firstIconResId;
        this.secondIconRes  = secondIconResId;
    }

    public void showIcon(EditableButtonInfo button) {
        int iconRes = 0;

        if (button.hasModifier(firstModifier)) {
            iconRes = firstIconRes;
        } else if (button.hasModifier(secondModifier)) {
            iconRes = secondIconRes;
        }

        // With no matching modifier both views are set to GONE, so they take no layout space.
        container.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);

        if (0 != iconRes) {
            icon.setImageResource(iconRes);
        }
    }

    public void activateIcon(EditableButtonInfo button) {
        int iconRes = 0;

        if (button.hasModifier(firstModifier)) {
            iconRes = firstIconRes;
        } else if (button.hasModifier(secondModifier)) {
            iconRes = secondIconRes;
        }

        if (0 != iconRes) {
            icon.setImageResource(iconRes);
            icon.setActivated(true);
            // TRUE marks the first modifier's icon, FALSE the second's.
            icon.setTag(iconRes == firstIconRes ? Boolean.TRUE : Boolean.FALSE);
        }
    }
}
