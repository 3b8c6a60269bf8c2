/*
 * Wizard page where the user builds a key combination from one main key, chosen in tabbed icon
 * grids, and modifier keys from a Windows row or a Mac row. A grid click writes the primary event
 * straight into an EditableButtonInfo. Modifier buttons only change their activated state and
 * left/right tag until saveCombination copies them into the info, which happens whenever
 * getWidgetInfo is called. bindWidget works the other way: it shows the stored key's icon, selects
 * its tab and lights the matching modifier row. The gesture, tab and toggle listeners reach back
 * into this object's package-visible fields.
 */
package com.galsario.remote.xpad.wizard.keys;

import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_LEFT_ALT;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_LEFT_CTRL;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_LEFT_SHIFT;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_LEFT_WIN;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_MAC;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_OPTION;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_RIGHT_ALT;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_RIGHT_CTRL;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_RIGHT_SHIFT;
import static com.galsario.remote.xpad.profile.dao.EventCode.KEYCODE_RIGHT_WIN;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galsario.remote.xpad.profile.dao.ActionInfo.Event;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XpadWizardKeysChooseCombination extends XpadWizardSubView
        implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ST-Xpad";
    private static final StLogger LOGGER = StLogger.instance(TAG, 3);

    private static final String TAB_ALPHABET = "Alphabet";
    private static final String TAB_NUMBER = "Number";
    private static final String TAB_FUNCTION = "Function";
    private static final String TAB_OTHERS = "Others";

    private ImageView eventImage;
    /**
     * Package-visible so the gesture listener can test whether the Windows row is active.
     */
    ImageView winButton;
    private ImageView macButton;
    private LinearLayout macKeysLayout;
    private LinearLayout winKeysLayout;
    /**
     * The Mac and Windows modifier buttons are paired by index: 0 Cmd/Win, 1 Ctrl, 2 Shift, 3
     * Option/Alt. The show methods and saveCombination rely on this pairing.
     */
    private ImageView[] macKeys;
    private ImageView[] winKeys;

    private GestureDetector gestureDetector;
    /**
     * One grid per tab, stored in tab order. The tab change listener looks grids up by tab
     * position.
     */
    List<GridView> gridViews;
    TabHost tabHost;

    public XpadWizardKeysChooseCombination(View anchorView, int keyId,
            OnNavigateListener navigator, Context context) {
        super(anchorView, keyId, navigator, context);
    }

    @Override
    protected void onCreateView(Context context) {
        navigationState = R.layout.xpad_wizard_keys_icon_page;
        initTabs(context);
        initViews(context);
    }

    private void initViews(Context context) {
        eventImage = (ImageView) contentView.findViewById(R.id.button_event_img);
        macKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_mac_keys);
        winKeysLayout = (LinearLayout) contentView.findViewById(R.id.key_combonation_win_keys);
        winButton = (ImageView) contentView.findViewById(R.id.win_button);
        macButton = (ImageView) contentView.findViewById(R.id.mac_button);

        macKeys = new ImageView[4];
        winKeys = new ImageView[4];
        macKeys[0] = (ImageView) contentView.findViewById(R.id.key_mac);
        macKeys[1] = (ImageView) contentView.findViewById(R.id.key_mac_ctrl);
        macKeys[2] = (ImageView) contentView.findViewById(R.id.key_mac_shift);
        macKeys[3] = (ImageView) contentView.findViewById(R.id.key_mac_opt);
        winKeys[0] = (ImageView) contentView.findViewById(R.id.key_win);
        winKeys[1] = (ImageView) contentView.findViewById(R.id.key_win_ctrl);
        winKeys[2] = (ImageView) contentView.findViewById(R.id.key_win_shift);
        winKeys[3] = (ImageView) contentView.findViewById(R.id.key_win_alt);

        // Every modifier button routes its touches through onTouch, which feeds the shared gesture
        // detector.
        for (int i = 0; i < 4; i++) {
            macKeys[i].setOnTouchListener(this);
            winKeys[i].setOnTouchListener(this);
        }

        winButton.setOnTouchListener(new WinButtonTouchListener(this));
        macButton.setOnTouchListener(new MacButtonTouchListener(this));
        // When timeoutSeconds equals 3 the Mac row starts visible, otherwise the Windows row.
        // bindWidget may switch rows later from the stored system type.
        if (3 == timeoutSeconds) {
            showMacKeys();
        } else {
            showWinKeys();
        }

        // Recognises single taps and long presses for the modifier buttons through a listener that
        // finds each button by the event source.
        gestureDetector = new GestureDetector(new ModifierGestureListener(this, context));
    }

    /**
     * Shows the Mac row and copies each Windows button's on/off state onto its Mac pair. So Ctrl
     * selected on the Windows row stays selected on the Mac row, and Win carries over as Cmd.
     * Left/right tags are not copied.
     */
    final void showMacKeys() {
        macKeysLayout.setVisibility(View.VISIBLE);
        winKeysLayout.setVisibility(View.GONE);
        winButton.setActivated(false);
        macButton.setActivated(true);
        for (int i = 0; i < 4; i++) {
            macKeys[i].setActivated(winKeys[i].isActivated());
        }
    }

    /**
     * Mirror of showMacKeys: shows the Windows row and copies each Mac button's state onto its
     * Windows pair, so Option on becomes Alt on.
     */
    final void showWinKeys() {
        macKeysLayout.setVisibility(View.GONE);
        winKeysLayout.setVisibility(View.VISIBLE);
        winButton.setActivated(true);
        macButton.setActivated(false);
        for (int i = 0; i < 4; i++) {
            winKeys[i].setActivated(macKeys[i].isActivated());
        }
    }

    /**
     * Gives each Windows modifier's left and right key codes, per-side icons and view ids to a
     * ModifierIconBinding. Each binding then activates its icon from the stored button info.
     */
    private void bindWinModifiers() {
        ModifierIconBinding winKey = new ModifierIconBinding(KEYCODE_LEFT_WIN, KEYCODE_RIGHT_WIN, R.drawable.csg_icon_win,
                R.drawable.csg_icon_win, contentView, R.id.key_win, R.id.key_combination_win_concat);
        ModifierIconBinding winCtrl = new ModifierIconBinding(KEYCODE_LEFT_CTRL, KEYCODE_RIGHT_CTRL,
                R.drawable.csg_icon_ctrl_l,
                R.drawable.csg_icon_ctrl_r,
                contentView, R.id.key_win_ctrl, R.id.key_combination_ctrl_concat);
        ModifierIconBinding winShift = new ModifierIconBinding(KEYCODE_LEFT_SHIFT, KEYCODE_RIGHT_SHIFT,
                R.drawable.csg_icon_shift_l,
                R.drawable.csg_icon_shift_r,
                contentView, R.id.key_win_shift, R.id.key_combination_shift_concat);
        ModifierIconBinding winAlt = new ModifierIconBinding(KEYCODE_LEFT_ALT, KEYCODE_RIGHT_ALT,
                R.drawable.csg_icon_alt_l,
                R.drawable.csg_icon_alt_r,
                contentView, R.id.key_win_alt, R.id.key_combination_alt_concat);

        winKey.activateIcon((EditableButtonInfo) widgetInfo);
        winCtrl.activateIcon((EditableButtonInfo) widgetInfo);
        winShift.activateIcon((EditableButtonInfo) widgetInfo);
        winAlt.activateIcon((EditableButtonInfo) widgetInfo);
    }

    /**
     * Same for the Mac row. Cmd and Option pass one code for both sides, and Mac Ctrl and Shift
     * use one icon for both sides.
     */
    private void bindMacModifiers() {
        ModifierIconBinding macCmd = new ModifierIconBinding(KEYCODE_MAC, KEYCODE_MAC, R.drawable.csg_icon_mac,
                R.drawable.csg_icon_mac,
                contentView, R.id.key_mac, R.id.key_combination_cmd_concat);
        ModifierIconBinding macCtrl = new ModifierIconBinding(KEYCODE_LEFT_CTRL, KEYCODE_RIGHT_CTRL,
                R.drawable.csg_icon_ctrl_mac,
                R.drawable.csg_icon_ctrl_mac,
                contentView, R.id.key_mac_ctrl, R.id.key_combination_ctrl_concat);
        ModifierIconBinding macShift = new ModifierIconBinding(KEYCODE_LEFT_SHIFT, KEYCODE_RIGHT_SHIFT,
                R.drawable.csg_icon_shift_mac,
                R.drawable.csg_icon_shift_mac,
                contentView, R.id.key_mac_shift, R.id.key_combination_shift_concat);
        ModifierIconBinding macOpt = new ModifierIconBinding(KEYCODE_OPTION, KEYCODE_OPTION, R.drawable.csg_icon_opt,
                R.drawable.csg_icon_opt,
                contentView, R.id.key_mac_opt, R.id.key_combination_opt_concat);

        macCmd.activateIcon((EditableButtonInfo) widgetInfo);
        macCtrl.activateIcon((EditableButtonInfo) widgetInfo);
        macShift.activateIcon((EditableButtonInfo) widgetInfo);
        macOpt.activateIcon((EditableButtonInfo) widgetInfo);
    }

    /**
     * Reloads the page from widgetInfo. The tab comes from the icon group of the primary key.
     * System type 3 selects the Mac row and any other value selects the Windows row. The show call
     * runs before the binding calls, so the row-to-row copy happens first and the bindings then
     * set the visible row from the stored info.
     */
    private void restoreFromButtonInfo() {
        if (widgetInfo != null) {
            final EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
            Event event = buttonInfo.getPrimaryEvent();
            if (event != null) {
                int index = KeyIcon.getIconGroup(event.eCode);
                tabHost.setCurrentTab(index);
            }
            if (3 == buttonInfo.getSystemInfo()) {
                showMacKeys();
                bindMacModifiers();
            } else {
                showWinKeys();
                bindWinModifiers();
            }
        }
    }

    /**
     * saveCombination passes 3 for Mac or 5 for Windows. With no info there is nothing to record.
     */
    private void applySystemType(int type) {
        if (widgetInfo != null) {
            ((EditableButtonInfo) widgetInfo).setSystemInfo(type);
        }
    }

    /**
     * Writes one modifier button's state into the button info, creating the info if there is none.
     * When on, Windows Ctrl, Shift and Alt set exactly one of their left and right codes, chosen
     * by the Boolean tag (no tag means left); when off they clear both. Mac Ctrl and Shift always
     * use the left code and clear the right. Example: Windows Shift on with tag false sets
     * KEYCODE_LEFT_SHIFT false and KEYCODE_RIGHT_SHIFT true. Ids not in the switch are ignored.
     */
    private void updateModifier(View v) {
        if (v != null) {
            if (widgetInfo == null) {
                widgetInfo = new EditableButtonInfo();
            }
            final EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
            switch (v.getId()) {
                case R.id.key_win:
                    buttonInfo.setModifier(KEYCODE_LEFT_WIN, v.isActivated());
                    break;
                case R.id.key_win_ctrl:
                    if (v.isActivated()) {
                        boolean left = v.getTag() == null ? true : (Boolean) v.getTag();
                        buttonInfo.setModifier(KEYCODE_LEFT_CTRL, left);
                        buttonInfo.setModifier(KEYCODE_RIGHT_CTRL, !left);
                    } else {
                        buttonInfo.setModifier(KEYCODE_LEFT_CTRL, false);
                        buttonInfo.setModifier(KEYCODE_RIGHT_CTRL, false);
                    }
                    break;
                case R.id.key_win_shift:
                    if (v.isActivated()) {
                        boolean left = v.getTag() == null ? true : (Boolean) v.getTag();
                        buttonInfo.setModifier(KEYCODE_LEFT_SHIFT, left);
                        buttonInfo.setModifier(KEYCODE_RIGHT_SHIFT, !left);
                    } else {
                        buttonInfo.setModifier(KEYCODE_LEFT_SHIFT, false);
                        buttonInfo.setModifier(KEYCODE_RIGHT_SHIFT, false);
                    }
                    break;
                case R.id.key_win_alt:
                    if (v.isActivated()) {
                        boolean left = v.getTag() == null ? true : (Boolean) v.getTag();
                        buttonInfo.setModifier(KEYCODE_LEFT_ALT, left);
                        buttonInfo.setModifier(KEYCODE_RIGHT_ALT, !left);
                    } else {
                        buttonInfo.setModifier(KEYCODE_LEFT_ALT, false);
                        buttonInfo.setModifier(KEYCODE_RIGHT_ALT, false);
                    }

                    break;
                case R.id.key_mac:
                    buttonInfo.setModifier(KEYCODE_MAC, v.isActivated());
                    break;
                case R.id.key_mac_ctrl:
                    buttonInfo.setModifier(KEYCODE_LEFT_CTRL, v.isActivated());
                    buttonInfo.setModifier(KEYCODE_RIGHT_CTRL, false);
                    break;
                case R.id.key_mac_shift:
                    buttonInfo.setModifier(KEYCODE_LEFT_SHIFT, v.isActivated());
                    buttonInfo.setModifier(KEYCODE_RIGHT_SHIFT, false);
                    break;
                case R.id.key_mac_opt:
                    buttonInfo.setModifier(KEYCODE_OPTION, v.isActivated());
                    break;
            }
        }
    }

    /**
     * Switches a Windows Ctrl, Shift or Alt icon to its left or right variant and stores the side
     * in the tag, which updateModifier and the long-press dialog read later. Other buttons keep
     * their icon but still get the tag.
     */
    void setModifierSide(ImageView v, boolean isLeft) {
        if (v != null) {
            if (isLeft) {
                switch (v.getId()) {
                    case R.id.key_win_ctrl:
                        v.setImageResource(R.drawable.csg_icon_ctrl_l);
                        break;
                    case R.id.key_win_shift:
                        v.setImageResource(R.drawable.csg_icon_shift_l);
                        break;
                    case R.id.key_win_alt:
                        v.setImageResource(R.drawable.csg_icon_alt_l);
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.key_win_ctrl:
                        v.setImageResource(R.drawable.csg_icon_ctrl_r);
                        break;
                    case R.id.key_win_shift:
                        v.setImageResource(R.drawable.csg_icon_shift_r);
                        break;
                    case R.id.key_win_alt:
                        v.setImageResource(R.drawable.csg_icon_alt_r);
                        break;
                }
            }
            v.setTag(isLeft);
        }
    }

    /**
     * Handles touches for all eight modifier buttons. The view id is put into the event's source
     * so the gesture listener can find the button. The pressed state is set by hand on down and
     * up, and the event is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.setSource(v.getId());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Builds three tabs in this order: 0 letters, 1 digits then function keys, 2 special then
     * arrow keys. Each tab gets its own adapter, and this object is the click listener for every
     * grid. restoreFromButtonInfo uses KeyIcon.getIconGroup directly as a tab index, so those
     * groups are matched against the tab order set here.
     */
    protected void initTabs(final Context context) {
        gridViews = new ArrayList<GridView>();
        tabHost = (TabHost) contentView.findViewById(R.id.editor_key_button_tabhost);

        // setup() must be called before adding tabs to a TabHost found in a layout rather than
        // hosted by a TabActivity.
        tabHost.setup();
        GridView grid;
        List<KeyIcon> keyIconList;
        KeyComboGridAdapter adapter;

        {
            tabHost.addTab(tabHost
                    .newTabSpec(TAB_ALPHABET)
                    .setIndicator(
                            context.getString(R.string.xpad_editor_add_dlg_tab_a_z))
                    .setContent(R.id.editor_button_add_tab_a_z));

            grid = (GridView) contentView.findViewById(R.id.editor_button_add_tab_a_z);
            keyIconList = Arrays.asList(KeyIcon.LETTER_ICONS);
            adapter = new KeyComboGridAdapter(this, context, 0, keyIconList);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            gridViews.add(grid);
        }

        {
            tabHost.addTab(tabHost
                    .newTabSpec(TAB_NUMBER)
                    .setIndicator(
                            context.getString(R.string.xpad_editor_add_dlg_tab_0_9) + "/"
                            +
                            context.getString(R.string.xpad_editor_add_dlg_tab_f1_f12))
                    .setContent(R.id.editor_button_add_tab_0_9_f1_f12));

            grid = (GridView) contentView.findViewById(R.id.editor_button_add_tab_0_9_f1_f12);
            List<KeyIcon> list1 = Arrays.asList(KeyIcon.DIGIT_ICONS);
            List<KeyIcon> list2 = Arrays.asList(KeyIcon.FUNCTION_ICONS);
            keyIconList = new ArrayList<KeyIcon>();
            keyIconList.addAll(list1);
            keyIconList.addAll(list2);
            adapter = new KeyComboGridAdapter(this, context, 0, keyIconList);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            gridViews.add(grid);
        }

        {
            tabHost.addTab(tabHost
                    .newTabSpec(TAB_OTHERS)
                    .setIndicator(
                            context.getString(R.string.xpad_editor_add_dlg_tab_others))
                    .setContent(R.id.editor_button_add_tab_others));

            grid = (GridView) contentView.findViewById(R.id.editor_button_add_tab_others);
            List<KeyIcon> list1 = Arrays.asList(KeyIcon.SPECIAL_ICONS);
            List<KeyIcon> list2 = Arrays.asList(KeyIcon.ARROW_ICONS);
            keyIconList = new ArrayList<KeyIcon>();
            keyIconList.addAll(list1);
            keyIconList.addAll(list2);
            adapter = new KeyComboGridAdapter(this, context, 0, keyIconList);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            gridViews.add(grid);
        }

        // Registered after the tabs are added, so the listener only sees later switches, when
        // every grid already has an adapter.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        // scale tab
        ViewUtil.setTabTextSize(tabHost, 24);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (LOGGER.vable())
            LOGGER.v("GamepadEditorButtonAddDialog::onItemClick position:"
                    + position + " id:" + id);
        KeyIcon keyIcon = (KeyIcon) view.getTag();

        // apply grid item selection
        KeyComboGridAdapter adapter = (KeyComboGridAdapter) parent.getAdapter();
        adapter.setSelectedPosition(position, tabHost.getCurrentTab());

        eventImage.setImageResource(keyIcon.resId);
        applyKeyEvent(keyIcon);

        actionButton.setEnabled(true);
    }

    private void applyKeyEvent(KeyIcon keyIcon) {
        // If no info exists when the first key is chosen, a new button is created with default
        // placement LEFT_TOP, layout 200, 0, 200, 0, size 60 by 60 and an empty foreground.
        if (widgetInfo == null) {
            widgetInfo = new EditableButtonInfo();
            EditableButtonInfo tempInfo = (EditableButtonInfo) widgetInfo;
            tempInfo.setGravity(LayoutGravity.LEFT_TOP);
            tempInfo.setLayout(200, 0, 200, 0);
            tempInfo.setSize(60, 60);
            tempInfo.setForeground("");
        }

        EditableButtonInfo tempInfo = (EditableButtonInfo) widgetInfo;
        // Each click replaces the primary event, and the icon's offsets travel with its code.
        Event primaryEvent = new Event(keyIcon.code, keyIcon.offsetX, keyIcon.offsetY);
        tempInfo.setPrimaryEvent(primaryEvent);

        // The icon's own label is used if present. Otherwise the title is the event code's name
        // without its KEYCODE_ prefix, so a code named KEYCODE_TAB gives the title TAB.
        String label = keyIcon.label != null ? keyIcon.label : primaryEvent.eCode.toString()
                .replace(
                        "KEYCODE_", "");
        tempInfo.setTitle(label);

        tempInfo.flush();
    }

    @Override
    public void bindWidget(WidgetInfo widget, boolean skipped) {
        super.bindWidget(widget, skipped);

        if (widget == null) {
            actionButton.setEnabled(false);
        } else {
            try {
                int resId = KeyIcon.getIconResId(((EditableButtonInfo) widgetInfo).getPrimaryEvent().eCode);
                eventImage.setImageResource(resId);
                actionButton.setEnabled(true);
            } catch (Exception e) {
                if (LOGGER.eable()) {
                    LOGGER.e("XpadWizardKeysChooseCombination::bind error: " + e.toString());
                }
            }
            restoreFromButtonInfo();
        }
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        saveCombination();
        return super.getWidgetInfo();
    }

    /**
     * Writes the visible row into the info. The system type becomes 3 for Mac or 5 for Windows.
     * For each pair index, the hidden row's button is turned off and written before the visible
     * one. Ctrl and Shift share codes across rows, so this order lets the visible button's value
     * stand: with Mac Ctrl on, Windows Ctrl first clears both Ctrl codes, then Mac Ctrl sets the
     * left one. The display name is rebuilt from the result and passed as both background
     * arguments. With no info, nothing is written.
     */
    protected void saveCombination() {
        if (widgetInfo != null) {
            if (macButton.isActivated()) {
                applySystemType(3);
                for (int i = 0; i < 4; i++) {
                    winKeys[i].setActivated(false);
                    updateModifier(winKeys[i]);
                    updateModifier(macKeys[i]);
                }
            } else {
                applySystemType(5);
                for (int i = 0; i < 4; i++) {
                    macKeys[i].setActivated(false);
                    updateModifier(macKeys[i]);
                    updateModifier(winKeys[i]);
                }
            }

            EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
            String fullName = GamepadUtil.getCombineKeyName(buttonInfo);
            buttonInfo.setDefaultBackground(fullName, fullName);
        }
    }

    @Override
    protected void onEnter() {
        ((TextView) contentView.findViewById(R.id.dialog_title)).setText(contentView
                        .getResources().getString(R.string.xpad_wizard_select_combination_edit));
    }
}
