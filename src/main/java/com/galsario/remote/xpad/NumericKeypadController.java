/*
 * Builds an on-screen numeric keypad from a layout and sends a keystroke for each tapped key.
 * createView inflates the layout, applies the profile's background, keeps the two swappable key
 * panels and registers this object as click listener on every text view under the root. onClick
 * maps the tapped view's id to a keycode and sends it as down/up pairs through the native library.
 * The switch button instead swaps which panel is shown. createView must run before any click,
 * since the toggle uses the panels it stores.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

public class NumericKeypadController extends WidgetBase<View, NumericKeypadInfo> implements View.OnClickListener {

    private final StLogger log = StLogger.instance("ST-Xpad", 3);

    /**
     * Set by createView; the two lock panels are the alternatives swapped by the switch button.
     */
    private LinearLayout numberLockView, noNumberLockView,keypadRoot;

    @Override
    protected void onStart() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onStop() {

    }

    @Override
    public View createView(NumericKeypadInfo info) {
        // Inflated with a null parent, so the returned root carries no layout params until the
        // caller adds it somewhere.
        LayoutInflater infalInflater = (LayoutInflater) (getContext().getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = infalInflater.inflate(R.layout.xpad_numeric_keypad_layout, null);

        keypadRoot = ((LinearLayout) v.findViewById(R.id.numeric_keypad_root));

        // The profile's up-state image becomes the background of the whole keypad.
        final Drawable rootBackgroundDrawable = getDrawableByName(info.getBackgroundUp());
        keypadRoot.setBackgroundDrawable(rootBackgroundDrawable);

        numberLockView = (LinearLayout) v.findViewById(R.id.number_lock);
        noNumberLockView = (LinearLayout) v.findViewById(R.id.no_number_lock);

        // Wiring from the root reaches keys nested inside both panels, including the one currently
        // hidden.
        bindClickListeners(keypadRoot);

        return v;
    }

    /**
     * Depth-first walk: any TextView, including subclasses such as Button, gets the listener, any
     * other ViewGroup is searched further, and plain views are skipped.
     */
    private void bindClickListeners(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                bindClickListeners((ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Zero means "send nothing", which is what the switch button and any id not listed below
        // end with.
        int keycode = 0;
        int repeat = 1;

        switch (view.getId()) {
            case R.id.view_switch_btn:
                toggleNumberLock();
                break;
            case R.id.button_0:
                keycode = 144;
                break;
            case R.id.button_1:
                keycode = 145;
                break;
            case R.id.button_2:
                keycode = 146;
                break;
            case R.id.button_3:
                keycode = 147;
                break;
            case R.id.button_4:
                keycode = 148;
                break;
            case R.id.button_5:
                keycode = 149;
                break;
            case R.id.button_6:
                keycode = 150;
                break;
            case R.id.button_7:
                keycode = 151;
                break;
            case R.id.button_8:
                keycode = 152;
                break;
            case R.id.button_9:
                keycode = 153;
                break;
            // Reuses button_0's keycode and sends it three times, so one tap counts as three
            // presses of button_0.
            case R.id.button_000:
                keycode = 144;
                repeat = 3;
                break;
            case R.id.button_point:    
                keycode = 158;
                break;  

            case R.id.button_home:
                keycode = 122;
                break;
            case R.id.button_pan_up:
                keycode = 19;
                break;
            case R.id.button_page_up:
                keycode = 92;
                break;
            case R.id.button_pan_left:
                keycode = 21;
                break;
            case R.id.button_pan_right:
                keycode = 22;
                break;
            case R.id.button_end:
                keycode = 123;
                break;
            case R.id.button_pan_down:
                keycode = 20;
                break;
            case R.id.button_page_down:
                keycode = 93;
                break;
            case R.id.button_insert:
                keycode = 124;
                break;
            case R.id.button_slash:
                keycode = 154;
                break;
            case R.id.button_multipli:
                keycode = 155;
                break;
            case R.id.button_tab:
                keycode = 61;
                break;
            case R.id.button_delete:
                keycode = 112;
                break;
            case R.id.button_backspace:
            	keycode = 67;
                break;
            case R.id.button_reduce:
                keycode = 156;
                break;
            case R.id.button_add:
                keycode = 157;
                break;
            case R.id.button_enter:
            	keycode = 160;
                break; 
        }

        if (keycode != 0) {
            sendKeyPress(keycode, repeat);
        }
    }

    /**
     * Each repeat sends a full DOWN then UP pair, so a repeat of 3 gives down, up, down, up, down,
     * up for one code; the last argument is always -1.
     */
    private void sendKeyPress(int keycode, int repeat) {
        for (int i = 0; i < repeat; i++) {
            JNILib.nativeSendKeyboardEvent(KeyboardEventType.DOWN, keycode, -1);
            JNILib.nativeSendKeyboardEvent(KeyboardEventType.UP, keycode, -1);
        }
    }

    /**
     * Each panel's visibility is flipped on its own, so the panels swap only while exactly one of
     * them is VISIBLE. An INVISIBLE panel counts as hidden and becomes VISIBLE.
     */
    private void toggleNumberLock() {
        if (numberLockView.getVisibility() == View.VISIBLE) {
            numberLockView.setVisibility(View.GONE);
        } else {
            numberLockView.setVisibility(View.VISIBLE);
        }

        if (noNumberLockView.getVisibility() == View.VISIBLE) {
            noNumberLockView.setVisibility(View.GONE);
        } else {
            noNumberLockView.setVisibility(View.VISIBLE);
        }
    }
}
