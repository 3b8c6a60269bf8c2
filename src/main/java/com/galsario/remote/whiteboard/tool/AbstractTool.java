/*
 * Base for whiteboard toolbar tools: a click clears the whiteboard's paint state and makes the
 * controller select this tool, and tools with a menu show it at a toolbar position. When a shown
 * menu is dismissed, its paint state is applied to the whiteboard and then handed to onPaintState,
 * which subclasses override to send drawing commands.
 */
package com.galsario.remote.whiteboard.tool;

import android.view.View;
import android.widget.PopupWindow;

import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.BaseMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public abstract class AbstractTool implements View.OnClickListener {

	static final StLogger LOG = StLogger.instance("ST-WB", 3);

	protected WhiteboardController whiteboard = null;
	protected BaseMenu menu = null;
	protected boolean hasMenu = false;

	public AbstractTool(WhiteboardController whiteboard) {
		this.whiteboard = whiteboard;
	}

	// Dismisses the menu, if there is one.
	public boolean isMenuShowing() {

		if (menu != null) {
			return menu.dismiss();
		}
		return false;
	}

	/**
	 * Returns whether the menu is currently on screen; false when no menu exists.
	 */
	public boolean isMenuEnabled() {

		if (menu != null) {
			return menu.isShowing();
		}
		return false;
	}

	public BaseMenu getMenu() {
		return menu;
	}

	protected BaseMenu createMenu() {
		return null;
	}

	protected void showMenu(View anchor) {

		// The menu is created lazily here for tools that did not build one in their constructor;
		// createMenu returning null leaves nothing to show.
		if (menu == null) {
			menu = createMenu();
		}

		if (anchor != null && menu != null) {

			menu.setDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					LOG.i("AbstractTool::OnDismissPopupWindow");

					AbstractPaintState paintState = menu.getPaintState();

					whiteboard.applyPaintState(paintState);

					onPaintState(paintState);

				}
			});
			
			int[] xy = whiteboard.getToolbarLocation(anchor);
			menu.showAt(xy[0],xy[1]);
			
		}

	}

	public void onPaintState(AbstractPaintState paintState) {

	}

	protected void onToggle(boolean isToggle) {

	}

	public boolean isSelected() {

		return hasMenu;
	}

	@Override
	public void onClick(View v) {
		
		if (whiteboard != null) {
			whiteboard.applyPaintState((AbstractPaintState) null);
			whiteboard.selectTool(this, v);
		}

	}

}
