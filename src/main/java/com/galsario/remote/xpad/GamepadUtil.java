package com.galsario.remote.xpad;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputFilter;
import android.view.View;

import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

/**
 * Helpers shared by the gamepad, its editor and the wizard pages.
 */
public class GamepadUtil {
    /**
     * Longest profile name the editor accepts.
     */
    private static final int MAX_NAME_LENGTH = 32;

    /**
     * Builds the play widget for the widget's device type and attaches it to the context.
     */
    public static WidgetBase createDevice(IGamepadContext context, WidgetInfo info) {
        WidgetBase device;
        // Each device type maps to one controller. A new type needs a case here, or it throws.
        switch (info.getDeviceType()) {
        case BUTTON:
            device = new ButtonController();
            break;
        case JOYSTICK:
            device = new JoystickController();
            break;
        case TRACKPOINT:
            device = new TrackPointController();
            break;
        case SCROLLBAR:
            device = new ScrollbarController();
            break;
        case SCROLLWHEEL:
            device = new ScrollWheelController();
            break;
        case NUMERICKEYPAD:
            device = new NumericKeypadController();
            break;
        default:
            throw new IllegalArgumentException("invalid widget type: " + info.getDeviceType());
        }
        // Attached before it is returned, so callers always get a widget bound to this context and
        // info.
        device.attach(context, info);
        return device;
    }

    public static InputFilter[] createInputFilters() {
        return new InputFilter[] { new InputFilter.LengthFilter(MAX_NAME_LENGTH) };
    }

    /**
     * Draws the view into a new bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        // Creating a bitmap with zero width or height throws. A view that is not laid out yet gets
        // a 1x1 bitmap instead.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        return bm;
    }

    /**
     * The modifier names and then the primary key name, joined by '+', e.g. "KEYCODE_CTRL_LEFT+KEYCODE_C".
     */
    public static String getCombineKeyName(EditableButtonInfo info) {
        StringBuilder sb = new StringBuilder();
        // Modifiers follow EventCode declaration order, not the order they were chosen, so one
        // combination always gets one name.
        for (EventCode code : EventCode.values()) {
            if (info.hasModifier(code)) {
                sb.append(code.name()).append('+');
            }
        }
        // Without a primary event the name ends in '+', e.g. "KEYCODE_CTRL_LEFT+".
        if (info.getPrimaryEvent() != null) {
            sb.append(info.getPrimaryEvent().eCode.name());
        }
        return sb.toString();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: at density 1.5, 3 dp gives 4 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The key icon drawn over the button's background, or the icon alone when the background
     * does not resolve.
     */
    public static Drawable buildButtonDrawable(int iconRes, EditableButtonInfo info, View view) {
        Resources res = view.getResources();
        Drawable icon = res.getDrawable(iconRes);
        int bgRes = new DrawableResolver(view.getContext()).resolveDrawableId(info.getBackgroundUp());
        // 0 means the background name did not resolve.
        if (bgRes == 0) {
            return icon;
        }
        // Later layers draw on top, so the icon sits over the background.
        return new LayerDrawable(new Drawable[] { res.getDrawable(bgRes), icon });
    }
}
