/*
 * Wizard page for picking the foreground icon of a gamepad key button. It builds three tabbed icon
 * grids (symbols, A–Z, and digits followed by F1–F12) and previews the pick in a large image view.
 * Each pick is written straight into the EditableButtonInfo. onCreateView must run before
 * bindWidget, since it assigns the views that bindWidget fills: the event icon, the preview, and
 * six modifier-key rows. A grid click flows through onItemClick to the adapter's highlight, then
 * to setPreviewIcon, then to applyItemToInfo. A tab change clears every highlight through
 * TabChangeRefresher.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.dialog.XpadWizardSubView.OnNavigateListener;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.keymap.KeyIcon;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyButtonIconWizardPage extends XpadWizardSubView implements AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "ST-Xpad";
    private static final StLogger logger = StLogger.instance(LOG_TAG, 3);

    /**
     * These tags only name the tab specs. Adapters and TabChangeRefresher find tabs by index, not
     * by tag.
     */
    private static final String TAB_ICON_TAG = "Icon";
    private static final String TAB_ALPHABET_TAG = "Alphabet";
    private static final String TAB_NUMBER_TAG = "Number";
    private static final String TAB_FUNCTION_TAG = "Function";
    private static final String TAB_OTHERS_TAG = "Others";

    public KeyButtonIconWizardPage(View contentView, int navigationState, OnNavigateListener l, Context context) {
        super(contentView, navigationState, l, context);
    }

    /**
     * Tabs are built first, then the key-combination views. Both look up children of contentView.
     */
    @Override
    protected void onCreateView(Context context) {
        navigationState = R.layout.xpad_wizard_keys_appearance_page;
        setupTabs(context);

        initKeyCombinations(context);
    }

    private int selectedIconRes = -1;

    /**
     * Drawable id mapped from the button's primary event code in bindWidget. It is the base of the
     * composed preview, and its name is stored when the -1 item is chosen. It stays 0 if
     * bindWidget never reached the assignment.
     */
    private int eventIconRes;

    private ImageView eventImageView;
    /**
     * Each binding pairs left and right key codes with left and right drawables, plus an image
     * view and a concat view. Win, Cmd and Option have no sides, so both halves get the same
     * values.
     */
    private ModifierIconBinding winKeyCombo;
    private ModifierIconBinding cmdKeyCombo;
    private ModifierIconBinding optionKeyCombo;
    private ModifierIconBinding ctrlKeyCombo;
    private ModifierIconBinding shiftKeyCombo;
    private ModifierIconBinding altKeyCombo;

    private void initKeyCombinations(Context context) {
        // representIconView and eventImageView are assigned here rather than in setupTabs, so
        // bindWidget depends on this method having run.
        representIconView = (ImageView) contentView.findViewById(R.id.represent_icon_img);
        eventImageView = (ImageView) contentView.findViewById(R.id.button_event_img);
        winKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_LEFT_WIN,
                EventCode.KEYCODE_LEFT_WIN, R.drawable.csg_icon_win, R.drawable.csg_icon_win,
                contentView, R.id.key_combination_win_img, R.id.key_combination_win_concat);

        cmdKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_MAC, EventCode.KEYCODE_MAC,
                R.drawable.csg_icon_mac, R.drawable.csg_icon_mac,
                contentView, R.id.key_combination_cmd_img, R.id.key_combination_cmd_concat);

        optionKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_OPTION, EventCode.KEYCODE_OPTION,
                R.drawable.csg_icon_opt, R.drawable.csg_icon_opt,
                contentView, R.id.key_combination_opt_img, R.id.key_combination_opt_concat);

        ctrlKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL,
                R.drawable.csg_icon_ctrl_l, R.drawable.csg_icon_ctrl_r,
                contentView, R.id.key_combination_ctrl_img, R.id.key_combination_ctrl_concat);

        altKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_LEFT_ALT, EventCode.KEYCODE_RIGHT_ALT,
                R.drawable.csg_icon_alt_l, R.drawable.csg_icon_alt_r,
                contentView, R.id.key_combination_alt_img, R.id.key_combination_alt_concat);

        shiftKeyCombo = new ModifierIconBinding(EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT,
                R.drawable.csg_icon_shift_l, R.drawable.csg_icon_shift_r,
                contentView, R.id.key_combination_shift_img, R.id.key_combination_shift_concat);
    }


    /**
     * Package-visible so IconGridAdapter and TabChangeRefresher can read the current tab index.
     */
    TabHost tabHost;
    /**
     * One grid per tab, added in the same order as the tabs, so index i is the grid of tab i.
     */
    List<GridView> gridViews;

    protected void setupTabs(Context context) {
        gridViews = new ArrayList<>();

        tabHost = (TabHost) contentView.findViewById(R.id.editor_key_button_tabhost);
        // A TabHost obtained through findViewById must have setup() called before addTab.
        tabHost.setup();

        TabHost.TabSpec representTabSpec = tabHost.newTabSpec(TAB_ICON_TAG)
                .setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_icon))
                .setContent(R.id.editor_button_represent_tab_icon);
        tabHost.addTab(representTabSpec);

        // Arrays.asList returns a fixed-size list backed by the array. The adapter can display it
        // but cannot add or remove items.
        List<IconItem> iconList = Arrays.asList(iconItems);
        GridView representGrid = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_icon);
        // Passing 0 as the layout resource is harmless because getView is overridden and never
        // inflates a resource.
        representGrid.setAdapter(new IconGridAdapter(this, context, 0, iconList));
        // Every grid shares this page as its click listener. onItemClick tells them apart through
        // the clicked parent's adapter.
        representGrid.setOnItemClickListener(this);
        gridViews.add(representGrid);

        TabHost.TabSpec representTabAZSpec = tabHost.newTabSpec(TAB_ALPHABET_TAG)
                .setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_a_z))
                .setContent(R.id.editor_button_represent_tab_a_z);
        tabHost.addTab(representTabAZSpec);
        List<IconItem> abcList = Arrays.asList(alphabetItems);
        GridView abcGrid = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_a_z);
        abcGrid.setAdapter(new IconGridAdapter(this, context, 0, abcList));
        abcGrid.setOnItemClickListener(this);
        gridViews.add(abcGrid);


        // The third tab merges two arrays. Positions 0–9 are digits and 10–21 are F1–F12, so
        // position 14 is F5.
        TabHost.TabSpec tab0_9_F1_F12 =
                tabHost.newTabSpec(TAB_NUMBER_TAG)
                        .setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_0_9) + "/" +
                                context.getString(R.string.xpad_editor_add_dlg_tab_f1_f12))
                        .setContent(R.id.editor_button_represent_tab_0_9_f1_f12);
        tabHost.addTab(tab0_9_F1_F12);
        List<IconItem> _0_9List = Arrays.asList(digitItems);
        List<IconItem> f1_f12List = Arrays.asList(functionItems);
        // The two fixed-size lists are concatenated into a new ArrayList, because neither asList
        // result can be extended.
        List<IconItem> _0_9_F1_F12_List = new ArrayList<>();
        _0_9_F1_F12_List.addAll(_0_9List); _0_9_F1_F12_List.addAll(f1_f12List);
        GridView tab09_F1_F12_Grid = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_0_9_f1_f12);
        tab09_F1_F12_Grid.setAdapter(new IconGridAdapter(this, context, 0, _0_9_F1_F12_List));
        tab09_F1_F12_Grid.setOnItemClickListener(this);
        gridViews.add(tab09_F1_F12_Grid);

        // Registered only after every tab and grid exists, since onTabChanged indexes gridViews by
        // the tab widget's child count.
        tabHost.setOnTabChangedListener(new TabChangeRefresher(this));
        // The 24.0F value is handed to ViewUtil.setTabTextSize unchanged.
        ViewUtil.setTabTextSize(tabHost, 24.0F);
    }

    /**
     * Fills the event icon, the preview and the modifier rows from the bound button. The preview
     * has three cases. If the stored foreground resolves to the same id as the event icon and a
     * composed drawable exists, that drawable is shown. Any other positive id, such as a letter
     * icon, is shown as a plain resource. A non-positive id falls back to the composed drawable.
     * Any exception inside the try abandons the remaining preview steps silently.
     */
    @Override
    protected void bindWidget(WidgetInfo widget, boolean isEdit) {
        super.bindWidget(widget, isEdit);
        if(widget!=null) {
            try {
                // Casts the page's widgetInfo, which super.bindWidget is expected to have set,
                // rather than the widget parameter.
                this.eventIconRes = KeyIcon.getIconResId(((EditableButtonInfo) widgetInfo).getPrimaryEvent().eCode);
                eventImageView.setImageResource(eventIconRes);

                // Built once per bind and shared with IconGridAdapter, which shows it in the -1
                // cell of the symbol grid.
                foregroundDrawable = GamepadUtil.buildButtonDrawable(eventIconRes,
                        (EditableButtonInfo) widgetInfo, contentView);
                foregroundIconRes = helper.resolveDrawableId(((EditableButtonInfo) widgetInfo).getForegroundUp());
                if(foregroundIconRes > 0 ) {
                    if(foregroundIconRes == eventIconRes && foregroundDrawable != null) {
                        representIconView.setImageDrawable(foregroundDrawable);
                    } else {
                        representIconView.setImageResource(foregroundIconRes);
                    }
                } else {
                    representIconView.setImageDrawable(foregroundDrawable);
                }
            } catch (Exception ex) {
                // do nothing
            }

            // Outside the try block, so the modifier rows are still updated when the preview setup
            // threw.
            winKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
            cmdKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
            optionKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
            ctrlKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
            shiftKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
            altKeyCombo.showIcon((EditableButtonInfo) widgetInfo);
        }
    }

    /**
     * Adds nothing to the superclass, because applyItemToInfo already writes each pick into the
     * model as it happens.
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        return super.getWidgetInfo();
    }

    @Override
    protected void onEnter() {
        // The title view is looked up on every entry and set to the select-icon text.
        TextView nodal_pop_up_title = (TextView) contentView.findViewById(R.id.dialog_title);
        nodal_pop_up_title.setText(contentView.getResources().getString(R.string.xpad_wizard_select_icon_edit));
    }

    /**
     * Symbol grid items. The leading -1 entry is the event-derived drawable, shown first so the
     * button's default look can be restored.
     */
    private IconItem[] iconItems = {
            new IconItem(this, -1),
            new IconItem(this, 0),
            new IconItem(this, R.drawable.csg_icon_app_windows),
            new IconItem(this, R.drawable.csg_icon_arrow_down),
            new IconItem(this, R.drawable.csg_icon_arrow_left),
            new IconItem(this, R.drawable.csg_icon_arrow_right),
            new IconItem(this, R.drawable.csg_icon_arrow_up),
            new IconItem(this, R.drawable.csg_icon_bookmark),
            new IconItem(this, R.drawable.csg_icon_close),
            new IconItem(this, R.drawable.csg_icon_confirm),
            new IconItem(this, R.drawable.csg_icon_copy),
            new IconItem(this, R.drawable.csg_icon_cursor_change),
            new IconItem(this, R.drawable.csg_icon_cut),
            new IconItem(this, R.drawable.csg_icon_dashboard),
            new IconItem(this, R.drawable.csg_icon_dash),
            new IconItem(this, R.drawable.csg_icon_delete),
            new IconItem(this, R.drawable.csg_icon_email),
            new IconItem(this, R.drawable.csg_icon_eraser),
            new IconItem(this, R.drawable.csg_icon_finder),
            new IconItem(this, R.drawable.csg_icon_folder),
            new IconItem(this, R.drawable.csg_icon_full_screen),
            new IconItem(this, R.drawable.csg_icon_healing_potion),
            new IconItem(this, R.drawable.csg_icon_health_bar),
            new IconItem(this, R.drawable.csg_icon_help),
            new IconItem(this, R.drawable.csg_icon_hide_cursor),
            new IconItem(this, R.drawable.csg_icon_hold_position),
            new IconItem(this, R.drawable.csg_icon_home),
            new IconItem(this, R.drawable.csg_icon_info),
            new IconItem(this, R.drawable.csg_icon_inventory),
            new IconItem(this, R.drawable.csg_icon_jump),
            new IconItem(this, R.drawable.csg_icon_keyboard),
            new IconItem(this, R.drawable.csg_icon_long_pass),
            new IconItem(this, R.drawable.csg_icon_look_down),
            new IconItem(this, R.drawable.csg_icon_look_up),
            new IconItem(this, R.drawable.csg_icon_map),
            new IconItem(this, R.drawable.csg_icon_menu),
            new IconItem(this, R.drawable.csg_icon_mission_control),
            new IconItem(this, R.drawable.csg_icon_mouse),
            new IconItem(this, R.drawable.csg_icon_move_left_a_space),
            new IconItem(this, R.drawable.csg_icon_move_right_a_space),
            new IconItem(this, R.drawable.csg_icon_music),
            new IconItem(this, R.drawable.csg_icon_new_file),
            new IconItem(this, R.drawable.csg_icon_next),
            new IconItem(this, R.drawable.csg_icon_paste),
            new IconItem(this, R.drawable.csg_icon_pen),
            new IconItem(this, R.drawable.csg_icon_play_pause),
            new IconItem(this, R.drawable.csg_icon_previous),
            new IconItem(this, R.drawable.csg_icon_print),
            new IconItem(this, R.drawable.csg_icon_redo),
            new IconItem(this, R.drawable.csg_icon_refresh),
            new IconItem(this, R.drawable.csg_icon_save),
            new IconItem(this, R.drawable.csg_icon_search),
            new IconItem(this, R.drawable.csg_icon_select_all),
            new IconItem(this, R.drawable.csg_icon_shoot),
            new IconItem(this, R.drawable.csg_icon_short_pass),
            new IconItem(this, R.drawable.csg_icon_show_cursor),
            new IconItem(this, R.drawable.csg_icon_show_hide_annotations),
            new IconItem(this, R.drawable.csg_icon_skills),
            new IconItem(this, R.drawable.csg_icon_start),
            new IconItem(this, R.drawable.csg_icon_stop),
            new IconItem(this, R.drawable.csg_icon_switch_apps),
            new IconItem(this, R.drawable.csg_icon_throw_ball),
            new IconItem(this, R.drawable.csg_icon_town_portal),
            new IconItem(this, R.drawable.csg_icon_turn_left),
            new IconItem(this, R.drawable.csg_icon_turn_right),
            new IconItem(this, R.drawable.csg_icon_undo),
            new IconItem(this, R.drawable.csg_icon_user),
            new IconItem(this, R.drawable.csg_icon_volume_down),
            new IconItem(this, R.drawable.csg_icon_volume_up),
            new IconItem(this, R.drawable.csg_icon_zoom_in),
            new IconItem(this, R.drawable.csg_icon_zoom_out),
    };

    /**
     * Twenty-six letter icons, A to Z, for the second tab.
     */
    private IconItem[] alphabetItems = {
            new IconItem(this, R.drawable.csg_icon_a),
            new IconItem(this, R.drawable.csg_icon_b),
            new IconItem(this, R.drawable.csg_icon_c),
            new IconItem(this, R.drawable.csg_icon_d),
            new IconItem(this, R.drawable.csg_icon_e),
            new IconItem(this, R.drawable.csg_icon_f),
            new IconItem(this, R.drawable.csg_icon_g),
            new IconItem(this, R.drawable.csg_icon_h),
            new IconItem(this, R.drawable.csg_icon_i),
            new IconItem(this, R.drawable.csg_icon_j),
            new IconItem(this, R.drawable.csg_icon_k),
            new IconItem(this, R.drawable.csg_icon_l),
            new IconItem(this, R.drawable.csg_icon_m),
            new IconItem(this, R.drawable.csg_icon_n),
            new IconItem(this, R.drawable.csg_icon_o),
            new IconItem(this, R.drawable.csg_icon_p),
            new IconItem(this, R.drawable.csg_icon_q),
            new IconItem(this, R.drawable.csg_icon_r),
            new IconItem(this, R.drawable.csg_icon_s),
            new IconItem(this, R.drawable.csg_icon_t),
            new IconItem(this, R.drawable.csg_icon_u),
            new IconItem(this, R.drawable.csg_icon_v),
            new IconItem(this, R.drawable.csg_icon_w),
            new IconItem(this, R.drawable.csg_icon_x),
            new IconItem(this, R.drawable.csg_icon_y),
            new IconItem(this, R.drawable.csg_icon_z),
    };

    /**
     * Ten digit icons, 0 to 9, that fill positions 0–9 of the third tab.
     */
    private IconItem[] digitItems = {
            new IconItem(this, R.drawable.csg_icon_0),
            new IconItem(this, R.drawable.csg_icon_1),
            new IconItem(this, R.drawable.csg_icon_2),
            new IconItem(this, R.drawable.csg_icon_3),
            new IconItem(this, R.drawable.csg_icon_4),
            new IconItem(this, R.drawable.csg_icon_5),
            new IconItem(this, R.drawable.csg_icon_6),
            new IconItem(this, R.drawable.csg_icon_7),
            new IconItem(this, R.drawable.csg_icon_8),
            new IconItem(this, R.drawable.csg_icon_9),
    };

    /**
     * Twelve function-key icons appended after the digits in the third tab.
     */
    private IconItem[] functionItems = {
            new IconItem(this, R.drawable.csg_icon_f1),
            new IconItem(this, R.drawable.csg_icon_f2),
            new IconItem(this, R.drawable.csg_icon_f3),
            new IconItem(this, R.drawable.csg_icon_f4),
            new IconItem(this, R.drawable.csg_icon_f5),
            new IconItem(this, R.drawable.csg_icon_f6),
            new IconItem(this, R.drawable.csg_icon_f7),
            new IconItem(this, R.drawable.csg_icon_f8),
            new IconItem(this, R.drawable.csg_icon_f9),
            new IconItem(this, R.drawable.csg_icon_f10),
            new IconItem(this, R.drawable.csg_icon_f11),
            new IconItem(this, R.drawable.csg_icon_f12),
    };

    private IconItem[] otherItems = {
            new IconItem(this, R.drawable.csg_icon_alt_l),
            new IconItem(this, R.drawable.csg_icon_alt_r),
            new IconItem(this, R.drawable.csg_icon_backspace),
            new IconItem(this, R.drawable.csg_icon_caps_lock),
            new IconItem(this, R.drawable.csg_icon_ctrl_l),
            new IconItem(this, R.drawable.csg_icon_ctrl_r),
            new IconItem(this, R.drawable.csg_icon_del),
            new IconItem(this, R.drawable.csg_icon_end),
            new IconItem(this, R.drawable.csg_icon_enter),
            new IconItem(this, R.drawable.csg_icon_esc),
            new IconItem(this, R.drawable.csg_icon_home),
            new IconItem(this, R.drawable.csg_icon_insert),
            new IconItem(this, R.drawable.csg_icon_num_lock),
            new IconItem(this, R.drawable.csg_icon_pagedown),
            new IconItem(this, R.drawable.csg_icon_pageup),
            new IconItem(this, R.drawable.csg_icon_shift_l),
            new IconItem(this, R.drawable.csg_icon_shift_r),
            new IconItem(this, R.drawable.csg_icon_space),
            new IconItem(this, R.drawable.csg_icon_tab),
    };

    /**
     * Large preview of the current foreground choice, filled by bindWidget and setPreviewIcon.
     */
    private ImageView representIconView;
    /**
     * Drawable id that the stored foreground name resolved to in bindWidget. It is compared with
     * eventIconRes to decide whether to show the composed drawable.
     */
    private int foregroundIconRes;
    /**
     * Package-visible for IconGridAdapter. While it is null, the -1 cell and a -1 preview show no
     * image.
     */
    Drawable foregroundDrawable;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (logger.vable()) {
            logger.v("GamepadEditorButtonAddDialog::onItemClick position:" + position +
                    " id:" + id);
        }
        // The tag was set to this position's IconItem in getView, so it is current even for
        // recycled cells.
        IconItem iconItem = (IconItem) view.getTag();
        IconGridAdapter adapter = (IconGridAdapter) parent.getAdapter();
        // The current tab is recorded so the highlight shows only while this tab is open. A tab
        // switch then clears it anyway.
        adapter.selectPosition(position, tabHost.getCurrentTab());
        setPreviewIcon(iconItem.iconRes);
        applyItemToInfo(iconItem);
    }

    /**
     * The -1 item shows the composed event drawable. Any other id clears the previous drawable and
     * then loads that resource.
     */
    private void setPreviewIcon(int iconRes) {
        if (-1 == iconRes) {
            representIconView.setImageDrawable(foregroundDrawable);
        } else {
            representIconView.setImageDrawable(null);
            representIconView.setImageResource(iconRes);
        }
    }

    /**
     * Apply user selected item data to model
     */
    private void applyItemToInfo(IconItem iconItem) {
        // With no bound widget, a fresh EditableButtonInfo is created so the pick has somewhere to
        // be stored.
        if (null == widgetInfo)
            widgetInfo = new EditableButtonInfo();
        EditableButtonInfo editableButtonInfo = (EditableButtonInfo)widgetInfo;
        // Choosing -1 stores the event icon's drawable name, returning the button to its
        // event-derived look. Other picks store the name helper.getDrawableName gives for their
        // id. flush is then called after every change.
        if (iconItem.iconRes == -1) {
            editableButtonInfo.setForeground(helper.getDrawableName(eventIconRes));
        } else {
            editableButtonInfo.setForeground(helper.getDrawableName(iconItem.iconRes));
        }
        editableButtonInfo.flush();
    }
}
