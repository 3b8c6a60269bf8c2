/*
 * Base for the whiteboard's popup tool menus. Subclasses supply the view, paint state and icon,
 * while this class builds the popup lazily on first show and reuses it afterwards. showAt creates
 * the view and popup if they are missing, runs the onShown hook, reattaches the dismiss listener
 * and shows the popup at the given offset from the whiteboard root's top left. dismiss closes the
 * popup and runs onHidden only when it was showing.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public abstract class BaseMenu {

    protected static final StLogger logger = StLogger.instance("ST-WB", 3);

    protected OnDismissListener dismissListener;
    protected ViewGroup container;
    protected PopupWindow popupWindow;
    protected ImageView iconView;
    protected AbstractPaintState paintState;
    protected WhiteboardController whiteboard;
    protected WBMenuPreview preview;
    protected View contentView;

    public BaseMenu(WhiteboardController whiteboard) {
        this.whiteboard = whiteboard;
    }

    public void setup() {

    }

    public int getIconResId() {
        // Zero is never a valid Android resource id, so callers can treat it as meaning no icon.
        return 0; // invalid
    }

    public void setIconResource(int resId) {
    }

    public void showAt(int x, int y) {
        if (container == null) {
            createView();
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(container, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // onShown runs before the popup appears, so subclasses can refresh their controls from
        // current state first.
        onShown();
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.showAtLocation(whiteboard.getRootView(), Gravity.TOP | Gravity.LEFT, x, y);
    }

    protected void onHidden() {
    }

    protected void onShown() {
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public boolean dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
            // onHidden follows only a dismiss made through this method, and a false return tells
            // callers that nothing was showing.
            onHidden();
            return true;
        }
        return false;
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        if (popupWindow != null)
            popupWindow.setOnDismissListener(dismissListener);
    }

    public AbstractPaintState getPaintState() {
        return paintState;
    }

    public void createView() {
        // Subclasses that override this and call super get this base layout with its preview, then
        // add their own content to the container.
        container = (ViewGroup) whiteboard.inflateLayout(R.layout.wb_base_menu);
        preview = (WBMenuPreview) container.findViewById(R.id.wb_menu_preview);
    }
}
