/*
 * A Runnable posted by DropBackground.refresh that rebuilds the drop shadow region. When a
 * position listener is attached, it also places the icon from the stored position fractions and
 * reports the icon's center.
 */
package com.galsario.remote.session;

import android.content.SharedPreferences;
import android.graphics.Rect;

import com.galsario.remote.utils.Common;

class DropBackgroundUpdater implements Runnable {

	final DropBackground owner;

	DropBackgroundUpdater(DropBackground owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// The region is first set to the bottom strip. It is replaced below only when a listener
		// exists.
		owner.shadowRegion.setEmpty();
		// the drop area is a strip along the bottom, above the icon's bottom margin.
		owner.shadowRegion.set( new Rect(0,owner. getHeight()-owner.iconHeight-owner.icon.marginBottom,
										owner.getWidth(), owner.getHeight()-owner.icon.marginBottom ) );
		if (ControlPanelIcon.logger.vable())
			ControlPanelIcon.logger.v("DropBackground::Runnable::run mRegion:" + String.valueOf(owner.shadowRegion));

		if (owner.positionListener != null) {
			final SharedPreferences sp = Common.getSharedPreferences(owner.getContext());
			final float factorX = sp.getFloat("CONTROL_PANEL_ICON_POSITION_HORIZONTAL", 1.0f);
			final float factorY = sp.getFloat("CONTROL_PANEL_ICON_POSITION_VERTICAL", 1.0f);

			if (ControlPanelIcon.logger.vable())
				ControlPanelIcon.logger.v("DropBackground::Runnable::run factorX:" + factorX + " factorY:" + factorY);

			// This reverses the fraction saved on drop. For example, width 1000, icon 100 and
			// factorX 0.5 give 900*0.5+50 = 500. The default of 1.0 puts the center at 950,
			// against the right edge.
			final int x = (int) ((owner.getWidth() - owner.iconWidth) * factorX + (owner.iconWidth / 2));
			final int y = (int) ((owner.getHeight() - owner.iconHeight) * 1.0f + (owner.iconHeight / 2));
			final Rect rect = owner.computeDragRect(x, y);
			// Replaces the strip with the icon-sized rectangle, so the strip remains only while no
			// listener is set.
			owner.shadowRegion.setRect(rect);
			owner.positionListener.onPositionUpdate(rect.centerX(), rect.centerY());
		}
	}

}
