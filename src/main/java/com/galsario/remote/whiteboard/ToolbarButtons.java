/*
 * Wires every whiteboard toolbar button to a tool and keeps two lookups: view id to tool, and a
 * short name to view id. The constructor builds both maps in turn; getButtonByName goes through
 * both, and getButtonName searches the second. The eraser gets an extra touch and gesture chain,
 * and the laser button's click handling depends on whether the controller reports the laser tool
 * as available.
 */
package com.galsario.remote.whiteboard;

import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.gesture.GestureDetector;
import com.galsario.remote.utils.Common;
import com.galsario.remote.whiteboard.tool.AbstractTool;
import com.galsario.remote.whiteboard.tool.ClearAllTool;
import com.galsario.remote.whiteboard.tool.ClearTool;
import com.galsario.remote.whiteboard.tool.EraserTool;
import com.galsario.remote.whiteboard.tool.FillTool;
import com.galsario.remote.whiteboard.tool.FontTool;
import com.galsario.remote.whiteboard.tool.HandlerTool;
import com.galsario.remote.whiteboard.tool.HighlighterTool;
import com.galsario.remote.whiteboard.tool.ImageTool;
import com.galsario.remote.whiteboard.tool.LaserTool;
import com.galsario.remote.whiteboard.tool.MessageTool;
import com.galsario.remote.whiteboard.tool.PanTool;
import com.galsario.remote.whiteboard.tool.PenTool;
import com.galsario.remote.whiteboard.tool.RedoTool;
import com.galsario.remote.whiteboard.tool.ResetTool;
import com.galsario.remote.whiteboard.tool.SaveTool;
import com.galsario.remote.whiteboard.tool.SelectTool;
import com.galsario.remote.whiteboard.tool.ShapeTool;
import com.galsario.remote.whiteboard.tool.ShapesTool;
import com.galsario.remote.whiteboard.tool.TextTool;
import com.galsario.remote.whiteboard.tool.UndoTool;
import com.galsario.remote.whiteboard.tool.ZoomInTool;
import com.galsario.remote.whiteboard.tool.ZoomOutTool;

import java.util.HashMap;
import java.util.Map;

public class ToolbarButtons {
    /**
     * Keyed by the id of the view each tool was attached to, and filled once in initButtons.
     */
    private HashMap<Integer, AbstractTool> buttons;
    /**
     * Only six names are registered, and every one of them is an id that also has a tool in
     * buttons.
     */
    private HashMap<String, Integer> buttonIds;

    /**
     * Builds both maps; no method here adds to them or removes from them afterwards.
     */
    public ToolbarButtons(View toolbar, WhiteboardController controller) {
        this.initButtons(toolbar, controller);
        this.initButtonIds();
    }

    /**
     * Returns null for an id with no registered tool.
     */
    public AbstractTool getButton(int buttonId) {
        return (AbstractTool) this.buttons.get(Integer.valueOf(buttonId));
    }

    /**
     * The name must be one of the six registered in initButtonIds; any other name makes get return
     * null, and the unboxing then throws NullPointerException.
     */
    public int getButtonId(String buttonName) {
        return ((Integer) this.buttonIds.get(buttonName)).intValue();
    }

    /**
     * The name registered for a button id in initButtonIds, or null.
     */
    public String getButtonName(int buttonId) {
        // A linear scan over the six entries, so an id outside them, such as R.id.wb_toolbar_undo,
        // returns null.
        for (Map.Entry<String, Integer> e : this.buttonIds.entrySet()) {
            if (e.getValue().intValue() == buttonId) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * Has the same precondition as getButtonId. A name resolves to the tool set beside that view
     * in initButtons, not to a tool with a matching name: "pen" gives R.id.wb_toolbar_pen, which
     * holds a ShapesTool, and "eraser" gives a PenTool.
     */
    public AbstractTool getButtonByName(String buttonName) {
        return (AbstractTool) this.buttons.get(Integer.valueOf(((Integer) this.buttonIds.get(buttonName)).intValue()));
    }

    private void initButtonIds() {
        // Runs its body only once; a second call would keep the existing map.
        if (this.buttonIds == null) {
            this.buttonIds = new HashMap<>();
            this.buttonIds.put("pen", Integer.valueOf(R.id.wb_toolbar_pen));
            this.buttonIds.put("highlighter", Integer.valueOf(R.id.wb_toolbar_highlighter));
            this.buttonIds.put("shapes", Integer.valueOf(R.id.wb_toolbar_shape));
            this.buttonIds.put("text", Integer.valueOf(R.id.wb_toolbar_text));
            this.buttonIds.put("eraser", Integer.valueOf(R.id.wb_toolbar_eraser));
            this.buttonIds.put("laser", Integer.valueOf(R.id.wb_toolbar_laser));
        }
    }

    /**
     * Every lookup goes through the given toolbar view, so it must contain all the listed views,
     * including the minimized-bar, flipchart switch, page navigation and read-only gallery ones. A
     * missing view makes findViewById return null and the getId that follows throw. Each tool is
     * registered under the view's own id and also set as that view's click listener, so a click
     * and getButton reach the same instance.
     */
    private void initButtons(View toolbar, WhiteboardController controller) {
        if (this.buttons == null) {
            this.buttons = new HashMap<>();
            View btnMinimize = toolbar.findViewById(R.id.wb_toolbar_minimize);
            ZoomInTool ziTool = new ZoomInTool(controller);
            this.buttons.put(Integer.valueOf(btnMinimize.getId()), ziTool);
            btnMinimize.setOnClickListener(ziTool);

            View btnFlipchart = toolbar.findViewById(R.id.wb_toolbar_flipchart);
            UndoTool undoTool = new UndoTool(controller);
            this.buttons.put(Integer.valueOf(btnFlipchart.getId()), undoTool);
            btnFlipchart.setOnClickListener(undoTool);

            View btnSnapshot = toolbar.findViewById(R.id.wb_toolbar_snapshot);
            ClearAllTool clTool = new ClearAllTool(controller);
            this.buttons.put(Integer.valueOf(btnSnapshot.getId()), clTool);
            btnSnapshot.setOnClickListener(clTool);

            View btnClose = toolbar.findViewById(R.id.wb_toolbar_close_gallery_edit);
            RedoTool redoTool = new RedoTool(controller);
            this.buttons.put(Integer.valueOf(btnClose.getId()), redoTool);
            btnClose.setOnClickListener(redoTool);

            View btnSave = toolbar.findViewById(R.id.wb_toolbar_save_gallery_edit);
            ClearTool cTool = new ClearTool(controller);
            this.buttons.put(Integer.valueOf(btnSave.getId()), cTool);
            btnSave.setOnClickListener(cTool);

            View btnGallery = toolbar.findViewById(R.id.wb_toolbar_gallery);
            FillTool fillTool = new FillTool(controller);
            this.buttons.put(Integer.valueOf(btnGallery.getId()), fillTool);
            btnGallery.setOnClickListener(fillTool);

            View btnPen = toolbar.findViewById(R.id.wb_toolbar_pen);
            ShapesTool shTool = new ShapesTool(controller);
            this.buttons.put(Integer.valueOf(btnPen.getId()), shTool);
            btnPen.setOnClickListener(shTool);

            View btnHighlighter = toolbar.findViewById(R.id.wb_toolbar_highlighter);
            HighlighterTool hTool = new HighlighterTool(controller);
            this.buttons.put(Integer.valueOf(btnHighlighter.getId()), hTool);
            btnHighlighter.setOnClickListener(hTool);

            View btnShape = toolbar.findViewById(R.id.wb_toolbar_shape);
            ShapeTool sTool = new ShapeTool(controller);
            this.buttons.put(Integer.valueOf(btnShape.getId()), sTool);
            btnShape.setOnClickListener(sTool);

            View btnText = toolbar.findViewById(R.id.wb_toolbar_text);
            ImageTool iTool = new ImageTool(controller);
            this.buttons.put(Integer.valueOf(btnText.getId()), iTool);
            btnText.setOnClickListener(iTool);

            // The eraser's click listener is a PenTool, but the touch listener set below consumes
            // every event, so clicks reach it only through performClick. EraserTapListener calls
            // that on a finger tap, and EraserLongPressListener triggers it on a single tap
            // through the controller, while a long press calls sendAnnotationUpdate instead.
            View btnEraser = toolbar.findViewById(R.id.wb_toolbar_eraser);
            PenTool pTool = new PenTool(controller);
            this.buttons.put(Integer.valueOf(btnEraser.getId()), pTool);
            btnEraser.setOnClickListener(pTool);
            // Each eraser button gets its own detector, built from the button's context and fed
            // every touch by EraserTouchListener.
            GestureDetector gestureDetector = new GestureDetector(btnEraser.getContext());
            gestureDetector.setOnTapListener(new EraserLongPressListener(this, controller));
            gestureDetector.setOnFingerTapListener(new EraserTapListener(this, btnEraser));
            btnEraser.setOnTouchListener(new EraserTouchListener(this, gestureDetector));

            View btnLaser = toolbar.findViewById(R.id.wb_toolbar_laser);
            // The LaserTool is registered even when the laser is unavailable, so getButton and
            // getButtonByName("laser") still return it.
            LaserTool laserTool = new LaserTool(controller);
            this.buttons.put(Integer.valueOf(btnLaser.getId()), laserTool);
            // Availability is checked only once, at construction. With the laser available the
            // tool handles clicks; otherwise the view, which must be an ImageView for the cast,
            // shows the disabled icon and clicks go to LaserDisabledClickListener.
            if (controller.isToolAvailable("laser")) {
                btnLaser.setOnClickListener(laserTool);
            } else {
                ((ImageView) btnLaser).setImageResource(R.drawable.wb_toolbar_laser_disable);
                // When this is true the button is also disabled, and a disabled view gets no click
                // from touches, so the listener below then fires only on a programmatic
                // performClick.
                if (Common.shouldDisableUnavailableTools()) {
                    btnLaser.setEnabled(false);
                }
                btnLaser.setOnClickListener(new LaserDisabledClickListener(this, controller));
            }

            View btnUndo = toolbar.findViewById(R.id.wb_toolbar_undo);
            FontTool fTool = new FontTool(controller);
            this.buttons.put(Integer.valueOf(btnUndo.getId()), fTool);
            btnUndo.setOnClickListener(fTool);

            View btnRedo = toolbar.findViewById(R.id.wb_toolbar_redo);
            TextTool tTool = new TextTool(controller);
            this.buttons.put(Integer.valueOf(btnRedo.getId()), tTool);
            btnRedo.setOnClickListener(tTool);

            View btnPageNavigation = toolbar.findViewById(R.id.wb_toolbar_pageNavigation);
            ResetTool resetTool = new ResetTool(controller);
            this.buttons.put(Integer.valueOf(btnPageNavigation.getId()), resetTool);
            btnPageNavigation.setOnClickListener(resetTool);

            View btnScreenEffect = toolbar.findViewById(R.id.wb_toolbar_screenEffect);
            SelectTool selectTool = new SelectTool(controller);
            this.buttons.put(Integer.valueOf(btnScreenEffect.getId()), selectTool);
            btnScreenEffect.setOnClickListener(selectTool);

            View btnSetting = toolbar.findViewById(R.id.wb_toolbar_setting);
            MessageTool mTool = new MessageTool(controller);
            this.buttons.put(Integer.valueOf(btnSetting.getId()), mTool);
            btnSetting.setOnClickListener(mTool);

            View btnExit = toolbar.findViewById(R.id.wb_toolbar_exit);
            HandlerTool handlerTool = new HandlerTool(controller);
            this.buttons.put(Integer.valueOf(btnExit.getId()), handlerTool);
            btnExit.setOnClickListener(handlerTool);

            View btnMinimizedBar = toolbar.findViewById(R.id.wb_minimizedToolbar_maximize);
            SaveTool savetool = new SaveTool(controller);
            this.buttons.put(Integer.valueOf(btnMinimizedBar.getId()), savetool);
            btnMinimizedBar.setOnClickListener(savetool);

            // The flipchart list switch carries an EraserTool, while the eraser button itself
            // carries a PenTool.
            View flipchartSwitch = toolbar.findViewById(R.id.wb_flipchart_list_switch);
            EraserTool eraserTool = new EraserTool(controller);
            this.buttons.put(Integer.valueOf(flipchartSwitch.getId()), eraserTool);
            flipchartSwitch.setOnClickListener(eraserTool);

            View galleryBtnPrePage = toolbar.findViewById(R.id.wb_nav_pre_page);
            PanTool panTool = new PanTool(controller);
            this.buttons.put(Integer.valueOf(galleryBtnPrePage.getId()), panTool);
            galleryBtnPrePage.setOnClickListener(panTool);

            View galleryBtnNextPage = toolbar.findViewById(R.id.wb_nav_next_page);
            ZoomOutTool zoTool = new ZoomOutTool(controller);
            this.buttons.put(Integer.valueOf(galleryBtnNextPage.getId()), zoTool);
            galleryBtnNextPage.setOnClickListener(zoTool);

            View galleryReadOnlyBtnClose = toolbar.findViewById(R.id.wb_gallery_readonly_exit);
            // A second RedoTool instance, separate from the one on the close button; ClearAllTool
            // and FillTool are likewise created twice, once for each view.
            RedoTool rTool = new RedoTool(controller);
            this.buttons.put(Integer.valueOf(galleryReadOnlyBtnClose.getId()), rTool);
            galleryReadOnlyBtnClose.setOnClickListener(rTool);

            View galleryReadOnlyBtnSnapshot = toolbar.findViewById(R.id.wb_gallery_readonly_snapshot);
            ClearAllTool caTool = new ClearAllTool(controller);
            this.buttons.put(Integer.valueOf(galleryReadOnlyBtnSnapshot.getId()), caTool);
            galleryReadOnlyBtnSnapshot.setOnClickListener(caTool);

            View galleryReadOnlyBtnGallery = toolbar.findViewById(R.id.wb_gallery_readonly_gallery);
            FillTool flTool = new FillTool(controller);
            this.buttons.put(Integer.valueOf(galleryReadOnlyBtnGallery.getId()), flTool);
            galleryReadOnlyBtnGallery.setOnClickListener(flTool);
        }
    }
}
