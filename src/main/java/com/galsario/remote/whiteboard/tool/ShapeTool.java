/*
 * Builds a ShapeMenu at construction and toggles it on click; when its paint state arrives, it
 * maps the shape type to a command sub-code and sends the pen style as command 1.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;

import com.galsario.remote.whiteboard.PenStyleInfo;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.menu.ShapeMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

public class ShapeTool extends AbstractTool {

	public ShapeTool(WhiteboardController whiteboard) {
		super(whiteboard);

		hasMenu = true;
		menu = createMenu();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		if (isMenuEnabled()) {
			isMenuShowing();
		} else {
			showMenu(v);
		}
	}

	@Override
	protected BaseMenu createMenu() {

		return new ShapeMenu(whiteboard);
	}

	@Override
	public void onPaintState(AbstractPaintState paintState) {
		if (paintState != null) {
			ShapePaintState state = (ShapePaintState) paintState;
			PenStyleInfo info = paintState.convertToDrawInfo();

			// Dashed states send spacing 1 and solid ones 0; the icon case sets it back to 0.
			info.spacing = (short) (paintState.isDash() ? 1 : 0);
			int shapeType = 0;
			// Lines and arrows share sub-code 7 and differ by subType 1 or 2, rectangles use 3,
			// ovals 4, and icons 6 with the icon index as subType; any other type leaves the
			// sub-code at 0. For example, a dashed arrow sends sub-code 7, subType 2, spacing 1.
			switch (state.getType()) {
			case LINE:
				shapeType = 7;
				info.subType = 1;
				break;
			case ARROW:
				shapeType = 7;
				info.subType = 2;
				break;
			case RECT:
				shapeType = 3;
				break;
			case OVAL:
				shapeType = 4;
				break;
			case ICON:
				shapeType = 6;
				info.subType = (short) state.getType().getIconIndex();
				info.spacing = 0;
				break;
			}
			whiteboard.sendCommand(1, info, shapeType);

		} 
	}
}
