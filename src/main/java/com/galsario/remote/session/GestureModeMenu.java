/*
 * A control panel item that switches how touches are interpreted. When the panel is set for a Win8
 * streamer, a click opens or closes a popup of radio buttons. Otherwise a click flips directly
 * between trackpad and gesture mode. Both paths write the new mode to panel.touchMode and post
 * message 101 with it to the panel's UI handler; the popup path does this through
 * GestureModeChoiceListener. The choices list and the popup are built together on the first open,
 * so both lookups return null before then.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.player.SessionEventHandler.TouchMode;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

class GestureModeMenu extends ControlPanelItem {

    final ControlPanel panel;

    /**
     * Filled by buildMenu, one entry per radio button; stays null until the popup is first opened.
     */
    private List<GestureModeChoice> choices = null;
    /**
     * Package-visible so GestureModeChoiceListener can dismiss it after a pick.
     */
    PopupWindow popup = null;
    private final int popupWidth;

    public GestureModeMenu(ControlPanel panel, View v) {
        super(panel, v);
        this.panel = panel;

        this.popupWidth = ViewUtil.dpToPx(this.panel.context, 220);
    }

    @Override
    public void onItemClick(View v, Handler uiHandler, ControlPanelToastHandler toastHandler) {
        // The popup path does not call super.onItemClick here; GestureModeChoiceListener minimizes
        // the panel once a choice is made.
        if (panel.win8Streamer) {
            toggleMenu(v);
        } else {
            // toggle between trackpad mode and gesture mode
            panel.touchMode = (panel.touchMode == TouchMode.GESTURE_MODE) ? TouchMode.TRACKPAD_MODE
                    : TouchMode.GESTURE_MODE;
            panel.uiHandler.obtainMessage(101, 1, 0,
                    panel.touchMode).sendToTarget();

            super.onItemClick(v, uiHandler, toastHandler);
        }
    }

    /**
     * When the lookup yields no positive id, the button keeps the drawable from the layout.
     */
    private void applyRadioDrawable(RadioButton choice) {
        if (choice != null) {
            // override the radio button drawable if the resource exists
            int id = ViewUtil.getDrawableResId("btn_radio_holo_dark");
            if (id > 0)
                choice.setButtonDrawable(id);
        }

    }

    private void buildMenu() {
        panel.updateTrackpadIcon();

        // build menu
        LayoutInflater inflater = (LayoutInflater) panel.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.session_gesturemode_choice_list,
                null);
        RadioGroup choiceGrp = (RadioGroup) contentView
                .findViewById(R.id.session_gesturemode_choices);

        choices = new ArrayList<GestureModeChoice>();
        for (int i = 0; i < choiceGrp.getChildCount(); i++) {
            View choiceView = choiceGrp.getChildAt(i);
            if (choiceView instanceof RadioButton) {
                // A radio button whose id is not matched below maps to the mode that is current
                // when the menu is built.
                TouchMode touchMode = panel.touchMode;
                switch (choiceView.getId()) {
                    case R.id.choices_trackpadmode:
                        touchMode = TouchMode.TRACKPAD_MODE;
                        break;
                    case R.id.choices_gesturemode:
                        touchMode = TouchMode.GESTURE_MODE;
                        break;
                    case R.id.choices_win8:
                        touchMode = TouchMode.WIN8_MODE;
                        break;
                }
                applyRadioDrawable((RadioButton) choiceView);
                choices.add(new GestureModeChoice(this, touchMode, choiceView.getId()));
            }
        }

        this.popup = new PopupWindow(contentView, popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup be dismissed by an outside touch or the
        // back key.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void syncChoices() {
        View contentView = popup.getContentView();
        if (contentView != null) {
            RadioGroup choiceGrp = (RadioGroup) contentView
                    .findViewById(R.id.session_gesturemode_choices);
            if (choiceGrp != null) {
                // The listener is detached while the checked button is set in code. Otherwise the
                // listener would post a mode change and minimize the panel just for opening the
                // menu.
                choiceGrp.setOnCheckedChangeListener(null);
                choiceGrp.check(findChoiceByMode(panel.touchMode).viewId);
                choiceGrp.setOnCheckedChangeListener(new GestureModeChoiceListener(this));
            }
        }
    }

    private void toggleMenu(View anchor) {
        if (popup == null)
            buildMenu();

        if (!popup.isShowing()) {
            syncChoices();

            final int[] anchorLoc = new int[2];
            anchor.getLocationOnScreen(anchorLoc);

            int xpos = 0;
            int xgap = anchor.getWidth();
            // Centers the popup over the anchor, then shifts it 5dp further left. For example, a
            // 440px popup over a 96px anchor at density 2 gives an offset of (440-96)/2+10 = 182.
            int offset = (this.popupWidth - xgap) / 2 + ViewUtil.dpToPx(panel.context, 5);
            xpos = anchorLoc[0] - offset;

            // With BOTTOM gravity, the y offset is measured up from the bottom, so the popup's
            // bottom edge sits one panel height above the window bottom.
            popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, xpos,
                    panel.panelView.getHeight());
        } else {
            popup.dismiss();
        }
    }

    /**
     * Does nothing before the popup is built or while it is hidden.
     */
    final void dismissMenu() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    /**
     * Returns the first choice with this mode, or null if none matches or the menu is not built
     * yet.
     */
    private GestureModeChoice findChoiceByMode(TouchMode touchMode) {
        if (choices != null) {
            for (GestureModeChoice choice : choices)
                if (choice.mode == touchMode)
                    return choice;
        }
        return null;
    }

    /**
     * Returns the first choice with this button id, or null if none matches or the menu is not
     * built yet.
     */
    GestureModeChoice findChoiceById(int viewId) {
        if (choices != null) {
            for (GestureModeChoice choice : choices)
                if (choice.viewId == viewId)
                    return choice;
        }
        return null;
    }

    @Override
    public Object getState() {
        // Unlike the toggles, the state here is the panel's touch mode rather than the view's
        // selected flag.
        return panel.touchMode;
    }

}
