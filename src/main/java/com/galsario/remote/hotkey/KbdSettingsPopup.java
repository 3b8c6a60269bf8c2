/*
 * Shows a small popup with two keyboard preferences, auto popup keyboard and IME prediction, below
 * the settings hotkey of a HotkeyPanel. It reads the panel's context, handler, logger and anchor
 * view through package access. The constructor migrates the old disable-prediction flag, the popup
 * is built on the first toggle, and each time it is shown the list is refilled from shared
 * preferences so it matches the stored values. A change sends a message to the panel's handler or
 * restarts input on the anchor view.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.preference.PreferenceListAdapter.OnPreferenceChangedListener;
import com.galsario.remote.preference.PreferenceListView;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

class KbdSettingsPopup {

    final HotkeyPanel panel;
    /**
     * 320 dp converted to pixels once; used both to size the popup and to centre it over its
     * anchor.
     */
    private final int popupWidth;
    private PopupWindow popupWindow;
    private PreferenceListView listView;


    public KbdSettingsPopup(HotkeyPanel anchorView) {
        this.panel = anchorView;
        popupWidth = ViewUtil.dpToPx(panel.context, 320);
        popupWindow = null;
        migrateImePreference();
    }


    // Replaces the old "disable prediction" flag with the inverted "prediction" flag
    private void migrateImePreference() {
        SharedPreferences sharedPref = Common.getSharedPreferences(panel.context);
        if (sharedPref.contains(HotkeyPanel.PREF_DISABLE_IME_PREDICTION)) {
            boolean orgFlag = sharedPref.getBoolean(HotkeyPanel.PREF_DISABLE_IME_PREDICTION, false);
            if (panel.logger.dable()) {
                panel.logger.d("KbdSettings::updatePreferencesKey: orgFlag=" + orgFlag);
            }
            // An existing prediction value wins; only when it is absent is the inverse of the old
            // flag used, so an old flag of true gives prediction false.
            boolean prediction = sharedPref.getBoolean(HotkeyPanel.PREF_IME_PREDICTION, !orgFlag);
            sharedPref.edit().putBoolean(HotkeyPanel.PREF_IME_PREDICTION, prediction).commit();
            // Removing the old key means the migration runs only once.
            sharedPref.edit().remove(HotkeyPanel.PREF_DISABLE_IME_PREDICTION).commit();
        }
    }


    private void createPopup() {
        View contentView = ((LayoutInflater) panel.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_kbd_settings, null);
        popupWindow = new PopupWindow(contentView, popupWidth, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        populatePreferences();
    }


    /**
     * popupWindow must already exist, since the list view is found in its content view.
     */
    private void populatePreferences() {
        SharedPreferences sharedPref = Common.getSharedPreferences(panel.context);
        listView = (PreferenceListView) popupWindow.getContentView().findViewById(R.id.pref_list);
        OnPreferenceChangedListener changeListener = new OnPreferenceChangedListener() {

            @Override
            public void onPreferenceChanged(String key, Object newValue) {
                if (panel.logger.dable()) {
                    panel.logger.d("KbdSettings::OnPreferenceChanged: <Key:" + key + "> Value=" + newValue);
                }

                if (HotkeyPanel.PREF_AUTO_POPUP_KEYBOARD.equals(key)) {
                    boolean autoPopupKeyboard = (Boolean) newValue;
                    // The choice goes to the panel's handler as arg1, 1 for on and 0 for off.
                    panel.handler.obtainMessage(115, autoPopupKeyboard ? 1 : 0, 0).sendToTarget();
                }
                else if (HotkeyPanel.PREF_IME_PREDICTION.equals(key)) {
                    InputMethodManager imm = (InputMethodManager) panel.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Restarting input makes the input method begin a new session with the anchor
                    // view, so the new prediction setting can apply.
                    imm.restartInput(panel.anchorView);
                }
            }
        };

        List<PreferenceBean> list = new ArrayList<PreferenceBean>();
        // Defaults are auto popup off and prediction on, matching the migration's result when the
        // old flag is false.
        list.add(new PreferenceBean(HotkeyPanel.PREF_AUTO_POPUP_KEYBOARD, R.string.settings_auto_popup_keyboard, 0, sharedPref.getBoolean(HotkeyPanel.PREF_AUTO_POPUP_KEYBOARD, false)));
        list.add(new PreferenceBean(HotkeyPanel.PREF_IME_PREDICTION, R.string.settings_ime_prediction, 0, sharedPref.getBoolean(HotkeyPanel.PREF_IME_PREDICTION, true)));

        listView.setListItemRes(R.layout.settings_general_list_nosummary_item);
        listView.setPreferences(list, changeListener);

    }


    /**
     * Builds the popup on the first call; when hidden it refills the list and shows it, otherwise
     * it dismisses it. The x position centres the popup on the anchor: with a 640 px popup and a
     * 100 px anchor at x 300, offset is 270 and the popup x is 30. The y position is the anchor
     * height plus 5 from the top.
     */
    public void toggle(View popupAnchor) {
        if (popupWindow == null) {
            createPopup();
        }
        if (!popupWindow.isShowing()) {
            populatePreferences();
            int[] pos = new int[2];
            popupAnchor.getLocationOnScreen(pos);
            int offset = (popupWidth - popupAnchor.getWidth()) / 2;
            popupWindow.showAtLocation(panel.anchorView, Gravity.LEFT | Gravity.TOP, pos[0] - offset, popupAnchor.getHeight() + 5);
        }
        else {
            popupWindow.dismiss();
        }
    }


    /**
     * Does nothing if the popup was never built or is hidden; HotkeyPanel.hide calls it every
     * time.
     */
    final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
