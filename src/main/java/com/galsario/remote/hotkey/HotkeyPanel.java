/*
 * Shows a bar of hotkey images as a popup over the session view and links it to HotkeyDispatcher.
 * The constructor inflates the Mac or default layout, walks the view tree to register each
 * HotkeyImage's key codes in a KeyStateMap with a released flag, and subscribes itself to the
 * dispatcher. Touches on hotkey images go to the dispatcher, touches on other images are passed on
 * to the anchor view, and the dispatcher's KeyStateEvent notifications come back through update to
 * press images, switch bars, hide the soft keyboard or open the settings popup. show and hide
 * create and dismiss the popup, and hide releases latched modifiers first.
 */
package com.galsario.remote.hotkey;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;

import java.util.Observable;
import java.util.Observer;

public class HotkeyPanel implements Observer {

    /**
     * Preference keys read and written by KbdSettingsPopup; the disable-prediction key is only
     * read there to migrate it into the prediction key.
     */
    public static final String PREF_AUTO_POPUP_KEYBOARD = "SP_KEY_AUTO_POPUP_KEYBOARD";
    public static final String PREF_IME_PREDICTION = "SP_KEY_IME_PREDICTION";
    public static final String PREF_DISABLE_IME_PREDICTION = "SP_KEY_DISABLE_IME_PREDICTION";

    final StLogger logger = StLogger.instance("ST-View", 3);

    KeyStateMap keyState;
    HotkeyDispatcher dispatcher;

    Context context;
    View anchorView;
    Handler handler;

    private View panelView;
    private PopupWindow popupWindow;
    private KbdSettingsPopup settingsPopup;


    /**
     * context must be an Activity, since its layout inflater is obtained through a cast.
     */
    public HotkeyPanel(Context context, View anchor, int panelType, Handler handler) {
        this.context = context;
        this.handler = handler;

        // Panel type 3 uses the Mac layout
        int panelRes = (panelType != 3) ? R.layout.hotkey_panel : R.layout.hotkey_panel_mac;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        panelView = inflater.inflate(panelRes, null);
        keyState = new KeyStateMap(panelType);
        dispatcher = new HotkeyDispatcher();
        dispatcher.registerObserver(this);

        anchorView = anchor;
        // Built after anchorView is set; its constructor runs the prediction preference migration
        // at once.
        settingsPopup = new KbdSettingsPopup(this);

        setupListeners();
    }


    private void setupListeners() {
        attachTouchListeners(panelView);
    }


    /**
     * Recurses through view groups and wires up the leaves. A HotkeyImage's id becomes its key id,
     * its resource ids become its key codes, and it starts released, which isPressed depends on.
     * Other images only get the touch listener. An exception anywhere ends the walk, so views
     * after it get no listener.
     */
    private void attachTouchListeners(View vg) {
        try {
            if (vg instanceof ViewGroup) {
                for (int i = 0, count = ((ViewGroup) vg).getChildCount(); i < count; i++) {
                    View child = ((ViewGroup) vg).getChildAt(i);
                    attachTouchListeners(child);
                }
            }
            else {
                if (vg instanceof HotkeyImage) {
                    int keyId = vg.getId();
                    keyState.setKeyCodes(keyId, ((HotkeyImage) vg).getResourceIds());
                    keyState.setPressed(keyId, false);
                    vg.setOnTouchListener(touchListener);
                }
                else if (vg instanceof ImageView) {
                    vg.setOnTouchListener(touchListener);
                }
            }
        } catch (Exception e) {
        }
    }


    private OnTouchListener touchListener = new OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = true;

            int keyId = v.getId();
            if (v instanceof HotkeyImage) {
                consumed = true;
                dispatcher.dispatch(keyState, event, keyId);
            }
            else {
                // Forward touches on other images to the anchor view in screen coordinates
                int[] pos = new int[2];
                float x = event.getX();
                float y = event.getY();
                v.getLocationOnScreen(pos);
                // The event is moved in place, so the same object reaches the anchor view with the
                // offset applied.
                event.setLocation(x + pos[0], y + pos[1]);
                consumed = anchorView.dispatchTouchEvent(event);
            }
            return consumed;
        }

    };


    /**
     * Runs for each KeyStateEvent from the dispatcher. The id is looked up in the panel view: a
     * HotkeyImage gets its pressed look, any other view is shown or hidden, which is how the
     * hotkeybar ids switch bars. Releasing the keyboard key hides the soft keyboard and this
     * panel; releasing the settings key toggles the settings popup under that key.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            KeyStateEvent keyStateEvent = (KeyStateEvent) data;
            int keyId = keyStateEvent.keyId;
            boolean pressed = keyStateEvent.pressed;
            View view = panelView.findViewById(keyId);
            if (view instanceof HotkeyImage) {
                view.setPressed(pressed);
            }
            else {
                view.setVisibility(pressed ? View.VISIBLE : View.GONE);
            }

            if (keyId == R.id.key_keyboard && !keyStateEvent.pressed) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
                hide();
            }
            else if (R.id.key_settings == keyId && !keyStateEvent.pressed) {
                settingsPopup.toggle(view);
            }
        }
    }


    /**
     * A non-null popup means shown, since hide clears the field after dismissing.
     */
    public boolean isShowing() {
        return popupWindow != null;
    }


    /**
     * Every show starts on the common bar; the direction bar is looked up with a null check
     * because a layout may lack it. A new full-width PopupWindow is made on each call, at the
     * top-left of the anchor's window.
     */
    public void show() {
        panelView.findViewById(R.id.hotkeybar_common).setVisibility(View.VISIBLE);
        panelView.findViewById(R.id.hotkeybar_combo).setVisibility(View.GONE);
        panelView.findViewById(R.id.hotkeybar_function).setVisibility(View.GONE);
        View v = panelView.findViewById(R.id.hotkeybar_direction);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(panelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
    }


    /**
     * Modifiers are released only while the popup is up and before it is dismissed, so no key
     * stays held on the remote side; the settings popup is closed either way.
     */
    public void hide() {
        if (popupWindow != null) {
            releaseModifiers();
            popupWindow.dismiss();
            popupWindow = null;
        }
        settingsPopup.dismiss();
    }


    public void releaseModifiers() {
        dispatcher.releaseModifiers(keyState);
    }


    public boolean hasModifierPressed() {
        return (keyState.isPressed(R.id.key_shift)
                || keyState.isPressed(R.id.key_ctrl)
                || keyState.isPressed(R.id.key_cmd)
                || keyState.isPressed(R.id.key_alt_or_opt));
    }


    public boolean isCmdPressed() {
        return keyState.isPressed(R.id.key_cmd);
    }

}
