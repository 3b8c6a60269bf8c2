/*
 * Builds the whiteboard's shape tool menu, with one tab each for oval, rectangle, line, arrow and
 * icon stamps. The constructor creates a size bar and a color or stamp group per tab and stores
 * them, with a ShapePaintState, in the tabStates map; setup then loads each component's saved
 * preferences into that paint state and restores the last open tab. createView inflates the layout
 * and binds each tab's widgets to its components, while ShapeIndicatorClickListener switches tabs
 * through the shared currentType and tabStates. onShown refreshes every component's view and shows
 * the current tab; onHidden writes every component and the open tab back to the tool preferences.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseSeekBar;
import com.galsario.remote.whiteboard.menu.component.DashedPenRadioGroup;
import com.galsario.remote.whiteboard.menu.component.StampRadioGroup;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

import java.util.HashMap;
import java.util.Map;

public class ShapeMenu extends BaseMenu {
    private static final String OVAL_COLOR_PREF_KEY = "wb_shape_oval_color";
    private static final String OVAL_SIZE_PREF_KEY = "wb_shape_oval_size";
    private static final String OVAL_DASHED_PREF_KEY = "wb_shape_oval_lineDashed";

    private static final String RECT_COLOR_PREF_KEY = "wb_shape_rect_color";
    private static final String RECT_SIZE_PREF_KEY = "wb_shape_rect_size";
    private static final String RECT_DASHED_PREF_KEY = "wb_shape_rect_lineDashed";

    private static final String LINE_COLOR_PREF_KEY = "wb_shape_line_color";
    private static final String LINE_SIZE_PREF_KEY = "wb_shape_line_size";
    private static final String LINE_DASHED_PREF_KEY = "wb_shape_line_lineDashed";

    private static final String ARROW_COLOR_PREF_KEY = "wb_shape_arrow_color";
    private static final String ARROW_SIZE_PREF_KEY = "wb_shape_arrow_size";
    private static final String ARROW_DASHED_PREF_KEY = "wb_shape_arrow_lineDashed";

    private static final String ICON_TYPE_PREF_KEY = "wb_shape_icon_type";
    private static final String ICON_SIZE_PREF_KEY = "wb_shape_icon_size";
    /**
     * Stores the name of the tab that was open when the menu was last hidden.
     */
    private static final String LAST_TAB_PREF_KEY = "wb_shape_last_tab";

    /**
     * All five size bars share this 10 to 20 range.
     */
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 20;
    private static final int SHAPE_COLUMNS = 3;
    private static final int ICON_COLUMNS = 5;

    private static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Keys the tab map, chooses the paint state getPaintState returns and the tab shown by
     * onShown; also written by ShapeIndicatorClickListener.
     */
    ShapeType currentType;
    /**
     * Holds one entry per shape type, filled once by initPaintStates; the views inside each entry
     * stay null until createView runs.
     */
    Map<ShapeType, ShapeTabState> tabStates;

    private StampRadioGroup iconTypeComponent;

    private DashedPenRadioGroup ovalColorComponent;
    private BaseSeekBar ovalSizeComponent;

    private DashedPenRadioGroup rectColorComponent;
    private BaseSeekBar rectSizeComponent;

    private DashedPenRadioGroup lineColorComponent;
    private BaseSeekBar lineSizeComponent;

    private DashedPenRadioGroup arrowColorComponent;
    private BaseSeekBar arrowSizeComponent;

    private BaseSeekBar iconSizeComponent;

    /**
     * initControls must run before setup, because setup reads the tabStates map that initControls
     * builds.
     */
    public ShapeMenu(final WhiteboardController wb) {
        super(wb);

        initControls();
        setup();
    }

    protected void initControls() {
        ovalSizeComponent = new BaseSeekBar(OVAL_SIZE_PREF_KEY, MIN_SIZE, MAX_SIZE);
        rectSizeComponent = new BaseSeekBar(RECT_SIZE_PREF_KEY, MIN_SIZE, MAX_SIZE);
        lineSizeComponent = new BaseSeekBar(LINE_SIZE_PREF_KEY, MIN_SIZE, MAX_SIZE);
        arrowSizeComponent = new BaseSeekBar(ARROW_SIZE_PREF_KEY, MIN_SIZE, MAX_SIZE);
        iconSizeComponent = new BaseSeekBar(ICON_SIZE_PREF_KEY, MIN_SIZE, MAX_SIZE);

        // The oval tab uses the base dashed group directly, while the other three tabs use
        // subclasses with their own drawable lists.
        ovalColorComponent = new DashedPenRadioGroup(whiteboard.getResources(), OVAL_COLOR_PREF_KEY, OVAL_DASHED_PREF_KEY, SHAPE_COLUMNS);
        rectColorComponent = new RectPenRadioGroup(this, whiteboard.getResources(), RECT_COLOR_PREF_KEY, RECT_DASHED_PREF_KEY, SHAPE_COLUMNS);
        lineColorComponent = new LinePenRadioGroup(this, whiteboard.getResources(), LINE_COLOR_PREF_KEY, LINE_DASHED_PREF_KEY, SHAPE_COLUMNS);
        arrowColorComponent = new ArrowPenRadioGroup(this, whiteboard.getResources(), ARROW_COLOR_PREF_KEY, ARROW_DASHED_PREF_KEY, SHAPE_COLUMNS);

        iconTypeComponent = new StampRadioGroup(whiteboard.getResources(), ICON_TYPE_PREF_KEY, ICON_COLUMNS);

        initPaintStates();

        // iconView is available before createView so that setup can set the toolbar icon.
        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_shape);
    }

    /**
     * The icon tab stores its stamp group in the colorGroup slot, so the generic loops and
     * getSelectedColorIndex treat it like the color groups.
     */
    private void initPaintStates() {
        tabStates = new HashMap<ShapeType, ShapeTabState>();

        ShapeTabState ovalTab = new ShapeTabState();
        ovalTab.sizeComponent = ovalSizeComponent;
        ovalTab.colorGroup = ovalColorComponent;
        ovalTab.paintState = new ShapePaintState(ShapeType.OVAL);
        tabStates.put(ShapeType.OVAL, ovalTab);

        ShapeTabState rectTab = new ShapeTabState();
        rectTab.sizeComponent = rectSizeComponent;
        rectTab.colorGroup = rectColorComponent;
        rectTab.paintState = new ShapePaintState(ShapeType.RECT);
        tabStates.put(ShapeType.RECT, rectTab);

        ShapeTabState lineTab = new ShapeTabState();
        lineTab.sizeComponent = lineSizeComponent;
        lineTab.colorGroup = lineColorComponent;
        lineTab.paintState = new ShapePaintState(ShapeType.LINE);
        tabStates.put(ShapeType.LINE, lineTab);

        ShapeTabState arrowTab = new ShapeTabState();
        arrowTab.sizeComponent = arrowSizeComponent;
        arrowTab.colorGroup = arrowColorComponent;
        arrowTab.paintState = new ShapePaintState(ShapeType.ARROW);
        tabStates.put(ShapeType.ARROW, arrowTab);

        ShapeTabState iconTab = new ShapeTabState();
        iconTab.sizeComponent = iconSizeComponent;
        iconTab.colorGroup = iconTypeComponent;
        iconTab.paintState = new ShapePaintState(ShapeType.ICON);
        tabStates.put(ShapeType.ICON, iconTab);
    }

    @Override
    public void setup() {
        // Each component reads its saved value from the tool preferences and applies it to its
        // tab's paint state.
        SharedPreferences preferences = whiteboard.getToolPrefs();

        for (ShapeType st : ShapeType.values()) {
            ShapeTabState tabState = tabStates.get(st);
            if (tabState != null) {
                if (tabState.colorGroup != null) {
                    tabState.colorGroup.loadPreferences(preferences, tabState.paintState);
                }
                if (tabState.sizeComponent != null) {
                    tabState.sizeComponent.loadPreferences(preferences, tabState.paintState);
                }
            }
        }

        // With no saved tab this uses the first ShapeType constant; a stored string that is not a
        // ShapeType name makes valueOf throw IllegalArgumentException.
        currentType = ShapeType.valueOf(preferences.getString(LAST_TAB_PREF_KEY, ShapeType.values()[DEFAULT_TAB_INDEX].name()));
        setIconResource(getSelectedColorIndex(currentType));
    }

    @Override
    public void createView() {
        super.createView();

        // iconView is looked up again once the menu layout is in place.
        contentView = whiteboard.inflateLayout(R.layout.wb_menu_shape);
        iconView = (ImageView) whiteboard.findView(R.id.wb_toolbar_shape);

        // The base preview view is removed and the shape layout is placed first, because each tab
        // here binds to its own preview inside the tab.
        container.removeView(preview);
        container.addView(contentView, 0);

        setupTabs();
    }

    private void setupTabs() {
        setupOvalTab();
        setupRectTab();
        setupLineTab();
        setupArrowTab();
        setupIconTab();
    }

    /**
     * All four stroke tabs follow this pattern: find the tab's color grid, size bar, preview, dash
     * radio group and indicator, then bind the components so changes update the tab's paint state
     * and preview.
     */
    private void setupOvalTab() {
        ShapeTabState tabState = tabStates.get(ShapeType.OVAL);
        tabState.tabView = contentView.findViewById(R.id.wb_menu_shape_tab_oval);

        // Every tab uses the same color group id, so the lookup is scoped to this tab's view
        // rather than contentView.
        RadioGroup colorGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_color_radio_group);

        SeekBar sizeBar = (SeekBar) tabState.tabView.findViewById(R.id.wb_menu_shape_oval_sizeBar);

        tabState.preview = (WBMenuPreview) tabState.tabView.findViewById(R.id.wb_menu_shape_oval_preview);

        RadioGroup lineTypeGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_shape_oval_lineType_radioGroup);

        tabState.indicator = (ImageView) contentView.findViewById(R.id.wb_menu_shape_indicator_oval);

        ovalColorComponent.bindDashGroup(colorGroup, lineTypeGroup, tabState.paintState, tabState.preview, this);
        ovalSizeComponent.bindListeners(sizeBar, tabState.paintState, tabState.preview, this);

        tabState.indicator.setOnClickListener(new ShapeIndicatorClickListener(this));
    }

    private void setupRectTab() {
        ShapeTabState tabState = tabStates.get(ShapeType.RECT);
        tabState.tabView = contentView.findViewById(R.id.wb_menu_shape_tab_rect);

        RadioGroup colorGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_color_radio_group);

        SeekBar sizeBar = (SeekBar) tabState.tabView.findViewById(R.id.wb_menu_shape_rect_sizeBar);

        tabState.preview = (WBMenuPreview) tabState.tabView.findViewById(R.id.wb_menu_shape_rect_preview);

        RadioGroup lineTypeGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_shape_rect_lineType_radioGroup);

        tabState.indicator = (ImageView) contentView.findViewById(R.id.wb_menu_shape_indicator_rect);

        rectColorComponent.bindDashGroup(colorGroup, lineTypeGroup, tabState.paintState, tabState.preview, this);
        rectSizeComponent.bindListeners(sizeBar, tabState.paintState, tabState.preview, this);

        tabState.indicator.setOnClickListener(new ShapeIndicatorClickListener(this));
    }

    private void setupLineTab() {
        ShapeTabState tabState = tabStates.get(ShapeType.LINE);
        tabState.tabView = contentView.findViewById(R.id.wb_menu_shape_tab_line);

        RadioGroup colorGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_color_radio_group);

        SeekBar sizeBar = (SeekBar) tabState.tabView.findViewById(R.id.wb_menu_shape_line_sizeBar);

        tabState.preview = (WBMenuPreview) tabState.tabView.findViewById(R.id.wb_menu_shape_line_preview);

        RadioGroup lineTypeGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_shape_line_lineType_radioGroup);

        tabState.indicator = (ImageView) contentView.findViewById(R.id.wb_menu_shape_indicator_line);

        lineColorComponent.bindDashGroup(colorGroup, lineTypeGroup, tabState.paintState, tabState.preview, this);
        lineSizeComponent.bindListeners(sizeBar, tabState.paintState, tabState.preview, this);

        tabState.indicator.setOnClickListener(new ShapeIndicatorClickListener(this));
    }

    private void setupArrowTab() {
        ShapeTabState tabState = tabStates.get(ShapeType.ARROW);
        tabState.tabView = contentView.findViewById(R.id.wb_menu_shape_tab_arrow);

        RadioGroup colorGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_color_radio_group);

        SeekBar sizeBar = (SeekBar) tabState.tabView.findViewById(R.id.wb_menu_shape_arrow_sizeBar);

        tabState.preview = (WBMenuPreview) tabState.tabView.findViewById(R.id.wb_menu_shape_arrow_preview);

        RadioGroup lineTypeGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_shape_arrow_lineType_radioGroup);

        tabState.indicator = (ImageView) contentView.findViewById(R.id.wb_menu_shape_indicator_arrow);

        arrowColorComponent.bindDashGroup(colorGroup, lineTypeGroup, tabState.paintState, tabState.preview, this);
        arrowSizeComponent.bindListeners(sizeBar, tabState.paintState, tabState.preview, this);

        tabState.indicator.setOnClickListener(new ShapeIndicatorClickListener(this));
    }

    /**
     * The icon tab has no dash radio group, so the stamp group is bound with plain bindListeners
     * instead of bindDashGroup.
     */
    private void setupIconTab() {
        ShapeTabState tabState = tabStates.get(ShapeType.ICON);
        tabState.tabView = contentView.findViewById(R.id.wb_menu_shape_tab_icon);

        RadioGroup stampGroup = (RadioGroup) tabState.tabView.findViewById(R.id.wb_menu_shape_icon_type_radioGroup);

        SeekBar sizeBar = (SeekBar) tabState.tabView.findViewById(R.id.wb_menu_shape_icon_sizeBar);

        tabState.preview = (WBMenuPreview) tabState.tabView.findViewById(R.id.wb_menu_shape_icon_preview);

        tabState.indicator = (ImageView) contentView.findViewById(R.id.wb_menu_shape_indicator_icon);

        iconTypeComponent.bindListeners(stampGroup, tabState.paintState, tabState.preview, this);
        iconSizeComponent.bindListeners(sizeBar, tabState.paintState, tabState.preview, this);

        tabState.indicator.setOnClickListener(new ShapeIndicatorClickListener(this));
    }

    @Override
    public AbstractPaintState getPaintState() {
        return tabStates.get(currentType).paintState;
    }

    /**
     * Throws NullPointerException if st is null or has no tab entry.
     */
    public int getSelectedColorIndex(ShapeType st) {
        return tabStates.get(st).colorGroup.getSelectedDrawableId();
    }

    /**
     * Saves every component's current value, then records the open tab; if currentType is null the
     * tab key is left unchanged but the commit still runs.
     */
    @Override
    protected void onHidden() {
        SharedPreferences preferences = whiteboard.getToolPrefs();

        for (ShapeType st : ShapeType.values()) {
            ShapeTabState tabState = tabStates.get(st);
            if (tabState != null) {
                if (tabState.colorGroup != null) {
                    tabState.colorGroup.savePreferences(preferences);
                }
                if (tabState.sizeComponent != null) {
                    tabState.sizeComponent.savePreferences(preferences);
                }
            }
        }

        SharedPreferences.Editor editor = whiteboard.getToolPrefs()
                .edit();
        if (currentType != null) {
            editor.putString(LAST_TAB_PREF_KEY, currentType.name());
        }
        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();
    }

    @Override
    protected void onShown() {
        // Refreshes each component's widgets from its own state before the menu is visible.
        for (ShapeType st : ShapeType.values()) {
            ShapeTabState tabState = tabStates.get(st);
            if (tabState != null) {
                if (tabState.sizeComponent != null) {
                    tabState.sizeComponent.updateView(this);
                }
                if (tabState.colorGroup != null) {
                    tabState.colorGroup.updateView(this);
                }
            }
        }

        // Only the current tab is made visible and its indicator selected here.
        ShapeTabState tabState = tabStates.get(currentType);
        if (tabState != null) {
            tabState.tabView.setVisibility(View.VISIBLE);
            tabState.indicator.setSelected(true);
        }

        int iconResId = getSelectedColorIndex(currentType);
        setIconResource(iconResId);

    }

    @Override
    public void setIconResource(int resourceId) {
        iconView.setImageResource(resourceId);
        whiteboard.setLastPickedIcon(resourceId);
    }
}
