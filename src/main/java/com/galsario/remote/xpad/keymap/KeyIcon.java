/*
 * Maps remote event codes to drawable resources. Static tables group the icons into letters,
 * digits, function keys, arrows, special keys and mouse buttons. getIconResId searches these
 * tables for a code's drawable, and getIconGroup reports which group a code belongs to. Both
 * lookups are linear scans that compare enum identity, and both return 0 when nothing matches.
 */
package com.galsario.remote.xpad.keymap;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class KeyIcon {
    /**
     * Drawable id from the generated R class; getIconResId hands this back for the first matching
     * entry.
     */
    public final int resId;
    /**
     * Lookups compare this by identity. If a code sat in two tables, the first table searched
     * would win.
     */
    public final EventCode code;
    /**
     * Both offsets default to 0. Only the four-argument constructor sets them, and none of the
     * tables below uses that constructor.
     */
    public final int offsetX;
    public final int offsetY;
    /**
     * Optional text; it stays null unless the three-argument constructor is used, which only the
     * punctuation entries in SPECIAL_ICONS do.
     */
    public final String label;

    /**
     * Plain icon with zero offsets and no label.
     */
    public KeyIcon(int resId, EventCode code) {
        this.resId = resId;
        this.code = code;
        this.offsetX = 0;
        this.offsetY = 0;
        this.label = null;
    }
    /**
     * Adds a label, as in the grave entry with "`".
     */
    public KeyIcon(int resId, EventCode code, String label) {
        this.resId = resId;
        this.code = code;
        this.offsetX = 0;
        this.offsetY = 0;
        this.label = label;
    }
    /**
     * Adds an x and y offset and leaves the label null.
     */
    public KeyIcon(int resId, EventCode code, int offsetX, int offsetY) {
        this.resId = resId;
        this.code = code;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.label = null;
    }

    /**
     * Twenty-six entries in A-to-Z order, one per letter code.
     */
    public static final KeyIcon[] LETTER_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_icon_a, EventCode.KEYCODE_A),
        new KeyIcon(R.drawable.csg_icon_b, EventCode.KEYCODE_B),
        new KeyIcon(R.drawable.csg_icon_c, EventCode.KEYCODE_C),
        new KeyIcon(R.drawable.csg_icon_d, EventCode.KEYCODE_D),
        new KeyIcon(R.drawable.csg_icon_e, EventCode.KEYCODE_E),
        new KeyIcon(R.drawable.csg_icon_f, EventCode.KEYCODE_F),
        new KeyIcon(R.drawable.csg_icon_g, EventCode.KEYCODE_G),
        new KeyIcon(R.drawable.csg_icon_h, EventCode.KEYCODE_H), 
        new KeyIcon(R.drawable.csg_icon_i, EventCode.KEYCODE_I),
        new KeyIcon(R.drawable.csg_icon_j, EventCode.KEYCODE_J),
        new KeyIcon(R.drawable.csg_icon_k, EventCode.KEYCODE_K),
        new KeyIcon(R.drawable.csg_icon_l, EventCode.KEYCODE_L),
        new KeyIcon(R.drawable.csg_icon_m, EventCode.KEYCODE_M), 
        new KeyIcon(R.drawable.csg_icon_n, EventCode.KEYCODE_N),
        new KeyIcon(R.drawable.csg_icon_o, EventCode.KEYCODE_O),
        new KeyIcon(R.drawable.csg_icon_p, EventCode.KEYCODE_P),
        new KeyIcon(R.drawable.csg_icon_q, EventCode.KEYCODE_Q),
        new KeyIcon(R.drawable.csg_icon_r, EventCode.KEYCODE_R),
        new KeyIcon(R.drawable.csg_icon_s, EventCode.KEYCODE_S),
        new KeyIcon(R.drawable.csg_icon_t, EventCode.KEYCODE_T),
        new KeyIcon(R.drawable.csg_icon_u, EventCode.KEYCODE_U),
        new KeyIcon(R.drawable.csg_icon_v, EventCode.KEYCODE_V),
        new KeyIcon(R.drawable.csg_icon_w, EventCode.KEYCODE_W),
        new KeyIcon(R.drawable.csg_icon_x, EventCode.KEYCODE_X),
        new KeyIcon(R.drawable.csg_icon_y, EventCode.KEYCODE_Y),
        new KeyIcon(R.drawable.csg_icon_z, EventCode.KEYCODE_Z)
    };

    /**
     * Ten entries for the digit keys 0 through 9.
     */
    public static final KeyIcon[] DIGIT_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_icon_0, EventCode.KEYCODE_0),
        new KeyIcon(R.drawable.csg_icon_1, EventCode.KEYCODE_1),
        new KeyIcon(R.drawable.csg_icon_2, EventCode.KEYCODE_2),
        new KeyIcon(R.drawable.csg_icon_3, EventCode.KEYCODE_3),
        new KeyIcon(R.drawable.csg_icon_4, EventCode.KEYCODE_4),
        new KeyIcon(R.drawable.csg_icon_5, EventCode.KEYCODE_5),
        new KeyIcon(R.drawable.csg_icon_6, EventCode.KEYCODE_6),
        new KeyIcon(R.drawable.csg_icon_7, EventCode.KEYCODE_7),
        new KeyIcon(R.drawable.csg_icon_8, EventCode.KEYCODE_8),
        new KeyIcon(R.drawable.csg_icon_9, EventCode.KEYCODE_9)
    };

    /**
     * Twelve entries, F1 through F12.
     */
    public static final KeyIcon[] FUNCTION_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_icon_f1, EventCode.KEYCODE_F1),
        new KeyIcon(R.drawable.csg_icon_f2, EventCode.KEYCODE_F2),
        new KeyIcon(R.drawable.csg_icon_f3, EventCode.KEYCODE_F3),
        new KeyIcon(R.drawable.csg_icon_f4, EventCode.KEYCODE_F4),
        new KeyIcon(R.drawable.csg_icon_f5, EventCode.KEYCODE_F5),
        new KeyIcon(R.drawable.csg_icon_f6, EventCode.KEYCODE_F6),
        new KeyIcon(R.drawable.csg_icon_f7, EventCode.KEYCODE_F7),
        new KeyIcon(R.drawable.csg_icon_f8, EventCode.KEYCODE_F8),
        new KeyIcon(R.drawable.csg_icon_f9, EventCode.KEYCODE_F9),
        new KeyIcon(R.drawable.csg_icon_f10, EventCode.KEYCODE_F10),
        new KeyIcon(R.drawable.csg_icon_f11, EventCode.KEYCODE_F11),
        new KeyIcon(R.drawable.csg_icon_f12, EventCode.KEYCODE_F12)
    };

    /**
     * Four entries in up, down, left, right order.
     */
    public static final KeyIcon[] ARROW_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_icon_pan_up, EventCode.KEYCODE_UP),
        new KeyIcon(R.drawable.csg_icon_pan_down, EventCode.KEYCODE_DOWN),
        new KeyIcon(R.drawable.csg_icon_pan_left, EventCode.KEYCODE_LEFT),
        new KeyIcon(R.drawable.csg_icon_pan_right, EventCode.KEYCODE_RIGHT)
    };

    /**
     * Thirty entries for modifier, editing, navigation and punctuation keys. Each punctuation
     * entry carries a one-character label.
     */
    public static final KeyIcon[] SPECIAL_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_icon_alt_l, EventCode.KEYCODE_LEFT_ALT),
        new KeyIcon(R.drawable.csg_icon_alt_r, EventCode.KEYCODE_RIGHT_ALT),
        new KeyIcon(R.drawable.csg_icon_backspace, 
                EventCode.KEYCODE_BACKSPACE),
        new KeyIcon(R.drawable.csg_icon_caps_lock, 
                EventCode.KEYCODE_CAPS_LOCK),
        new KeyIcon(R.drawable.csg_icon_ctrl_l, 
                EventCode.KEYCODE_LEFT_CTRL),
        new KeyIcon(R.drawable.csg_icon_ctrl_r, 
                EventCode.KEYCODE_RIGHT_CTRL),
        new KeyIcon(R.drawable.csg_icon_del, EventCode.KEYCODE_FORWARD_DEL),
        new KeyIcon(R.drawable.csg_icon_end, EventCode.KEYCODE_END),
        new KeyIcon(R.drawable.csg_icon_enter, EventCode.KEYCODE_ENTER),
        new KeyIcon(R.drawable.csg_icon_esc, EventCode.KEYCODE_ESCAPE),
        new KeyIcon(R.drawable.csg_icon_btn_home, EventCode.KEYCODE_HOME),
        new KeyIcon(R.drawable.csg_icon_insert, EventCode.KEYCODE_INSERT),
        new KeyIcon(R.drawable.csg_icon_num_lock, 
                EventCode.KEYCODE_NUM_LOCK),
        new KeyIcon(R.drawable.csg_icon_pagedown, EventCode.KEYCODE_PAGEDOWN),
        new KeyIcon(R.drawable.csg_icon_pageup, EventCode.KEYCODE_PAGEUP),
        new KeyIcon(R.drawable.csg_icon_shift_l, 
                EventCode.KEYCODE_LEFT_SHIFT),
        new KeyIcon(R.drawable.csg_icon_shift_r, 
                EventCode.KEYCODE_RIGHT_SHIFT),
        new KeyIcon(R.drawable.csg_icon_space, EventCode.KEYCODE_SPACE),
        new KeyIcon(R.drawable.csg_icon_tab, EventCode.KEYCODE_TAB),
        new KeyIcon(R.drawable.csg_icon_grave, EventCode.KEYCODE_GRAVE, "`"),
        new KeyIcon(R.drawable.csg_icon_sub, EventCode.KEYCODE_SUB, "-"),
        new KeyIcon(R.drawable.csg_icon_equals, 
                EventCode.KEYCODE_EQUALS, "="),
        new KeyIcon(R.drawable.csg_icon_back_slash, 
                EventCode.KEYCODE_BACK_SLASH, "\\"),
        new KeyIcon(R.drawable.csg_icon_left_bracket, 
                EventCode.KEYCODE_LEFT_BRACKET, "["),
        new KeyIcon(R.drawable.csg_icon_right_bracket, 
                EventCode.KEYCODE_RIGHT_BRACKET, "]"),
        new KeyIcon(R.drawable.csg_icon_apostrophe, 
                EventCode.KEYCODE_APOSTROPHE, "'"),
        new KeyIcon(R.drawable.csg_icon_comma, EventCode.KEYCODE_COMMA, ","),
        new KeyIcon(R.drawable.csg_icon_period, EventCode.KEYCODE_PERIOD, "."),
        new KeyIcon(R.drawable.csg_icon_slash, EventCode.KEYCODE_SLASH, "/"),
        new KeyIcon(R.drawable.csg_icon_semicolon, 
                EventCode.KEYCODE_SEMICOLON, ";")
    };
    
    /**
     * Three entries for the left, middle and right button click codes, the only non-key codes in
     * these tables.
     */
    public static final KeyIcon[] MOUSE_ICONS = new KeyIcon[] {
        new KeyIcon(R.drawable.csg_mouse_left, 
                EventCode.LEFT_BUTTON_CLICK),
        new KeyIcon(R.drawable.csg_mouse_middle, 
                EventCode.MIDDLE_BUTTON_CLICK),
        new KeyIcon(R.drawable.csg_mouse_right, 
                EventCode.RIGHT_BUTTON_CLICK)
    };
    
    /**
     * Finds the drawable by checking the letter, digit, function and arrow tables first, then the
     * special and mouse tables. Each of the first four is searched only when the code's ordinal
     * lies between two bounding constants, which depends on the declaration order of EventCode.
     * LEFT_BUTTON_CLICK matches no earlier table and is found in the mouse table last.
     */
    public static int getIconResId(EventCode code) {
        // The ordinal test is a cheap filter that skips the letter scan for codes outside
        // KEYCODE_A to KEYCODE_Z.
        if (code.ordinal() >= EventCode.KEYCODE_A.ordinal() && 
                code.ordinal() <= EventCode.KEYCODE_Z.ordinal()) {
            // Within a table the first matching entry wins.
            for (int i = 0; i < LETTER_ICONS.length; i++) {
                if (LETTER_ICONS[i].code == code) {
                    return LETTER_ICONS[i].resId;
                }
            }
        }
        if (code.ordinal() >= EventCode.KEYCODE_0.ordinal() && 
                code.ordinal() <= EventCode.KEYCODE_9.ordinal()) {
            for (int i = 0; i < DIGIT_ICONS.length; i++) {
                if (DIGIT_ICONS[i].code == code) {
                    return DIGIT_ICONS[i].resId;
                }
            }
        }
        // The bounds here are KEYCODE_F1 and KEYCODE_F9. A code outside them skips this table and
        // is looked up only in the special and mouse tables below.
        if (code.ordinal() >= EventCode.KEYCODE_F1.ordinal() && 
                code.ordinal() <= EventCode.KEYCODE_F9.ordinal()) {
            for (int i = 0; i < FUNCTION_ICONS.length; i++) {
                if (FUNCTION_ICONS[i].code == code) {
                    return FUNCTION_ICONS[i].resId;
                }
            }
        }
        // The arrow scan runs only for ordinals from KEYCODE_DOWN up to KEYCODE_UP.
        if (code.ordinal() >= EventCode.KEYCODE_DOWN.ordinal() && 
                code.ordinal() <= EventCode.KEYCODE_UP.ordinal()) {
            for (int i = 0; i < ARROW_ICONS.length; i++) {
                if (ARROW_ICONS[i].code == code) {
                    return ARROW_ICONS[i].resId;
                }
            }
        }
        // The special and mouse tables have no ordinal filter. They are scanned in full whenever
        // the earlier tables did not return.
        for (int i = 0; i < SPECIAL_ICONS.length; i++) {
            if (SPECIAL_ICONS[i].code == code) {
                return SPECIAL_ICONS[i].resId;
            }
        }
        for (int i = 0; i < MOUSE_ICONS.length; i++) {
            if (MOUSE_ICONS[i].code == code) {
                return MOUSE_ICONS[i].resId;
            }
        }
        // 0 is not a valid Android resource id, so callers can test for it to detect a missing
        // icon.
        return 0;
    }
    
    // 0 for letters and unknown codes, 1 for digits and function keys, 2 for special keys
    public static int getIconGroup(EventCode code) {
        // Unlike getIconResId, this scans tables without ordinal filters, checking letters,
        // digits, function keys and special keys in that order. Arrow and mouse codes match none
        // of these tables and fall through to 0. For example, KEYCODE_F12 returns 1 and
        // KEYCODE_COMMA returns 2.
        for (int i = 0; i < LETTER_ICONS.length; i++) {
            if (LETTER_ICONS[i].code == code) {
                return 0;
            }
        }
        for (int i = 0; i < DIGIT_ICONS.length; i++) {
            if (DIGIT_ICONS[i].code == code) {
                return 1;
            }
        }
        for (int i = 0; i < FUNCTION_ICONS.length; i++) {
            if (FUNCTION_ICONS[i].code == code) {
                return 1;
            }
        }
        for (int i = 0; i < SPECIAL_ICONS.length; i++) {
            if (SPECIAL_ICONS[i].code == code) {
                return 2;
            }
        }
        return 0;
    }
}
