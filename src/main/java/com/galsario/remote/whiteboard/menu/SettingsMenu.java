/*
 * Settings popup with gesture and auto-clear checkboxes and a help button. When its view is
 * created, it reads both switches from the app's shared preferences, defaulting to on. It then
 * attaches listeners that push any change to the whiteboard and save it back. The help button
 * needs a handler, given either to the two-argument constructor or to setHandler.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.whiteboard.WhiteboardController;

public class SettingsMenu extends BaseMenu {
    public static final String GESTURE_ON_KEY = "ISGESTUREON";
    public static final String AUTO_CLEAR_KEY = "auto_clear_switch";

    SharedPreferences prefs = null;

    private CheckBox gestureSwitch;
    private CheckBox autoClearSwitch;


    private Button helpButton;
    Handler handler; // for help button only

    public SettingsMenu(WhiteboardController whiteboard)
    {
        super(whiteboard);
    }

    public SettingsMenu(WhiteboardController whiteboard, Handler h) {
        this(whiteboard);
        handler = h;
    }

    @Override
    public void createView() {
        boolean isgestureOn;
        boolean isAutoclearOn;

        container = (ViewGroup) whiteboard.inflateLayout(R.layout.wb_menu_setting);

        // prefs must be set before the checkboxes are checked below, because their listeners write
        // through it.
        prefs = Common.getSharedPreferences(container.getContext().getApplicationContext());

        isgestureOn = prefs.getBoolean(GESTURE_ON_KEY, true);
        isAutoclearOn = prefs.getBoolean(AUTO_CLEAR_KEY, true);


        gestureSwitch = (CheckBox) container.findViewById(R.id.wb_setting_gestrue_switch);
        autoClearSwitch = (CheckBox) container.findViewById(R.id.wb_setting_autoclear_switch);

        gestureSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
        autoClearSwitch.setOnCheckedChangeListener(new AutoClearListener(this));

        helpButton = (Button) container.findViewById(R.id.wb_setting_help_button);
        helpButton.setOnClickListener(new HelpListener(this));

        // The listeners are attached first, so when a stored value differs from the checkbox's
        // current state this call fires them, which sends the state to the whiteboard and saves it
        // again.
        gestureSwitch.setChecked(isgestureOn);
        autoClearSwitch.setChecked(isAutoclearOn);
    }

    // for help button only
    public void setHandler(Handler a_handler) {
        handler = a_handler;
    }
}
