/*
 * Pairs int arrays with index constants: a constant named Array_member gives the position of that
 * member's value within Array. For example, StAppTheme_stOobe_login_url = 8 selects 2130771976,
 * the last of the nine StAppTheme elements.
 */
package com.galsario.remote.resources;

public final class Styleable {
    /**
     * This index is 0, the same as StAppTheme_stOOBEBackground, so each index is meaningful only
     * with its own array, and the two cannot share one switch.
     */
    public static final int HotkeyImage_keycode = 0;
    public static final int StAppTheme_stAboutBrand = 5;
    public static final int StAppTheme_stAboutLogo = 4;
    public static final int StAppTheme_stActionBarBack = 7;
    public static final int StAppTheme_stActionBarLogo = 6;
    public static final int StAppTheme_stOOBEBackground = 0;
    public static final int StAppTheme_stOobe_login_url = 8;
    public static final int StAppTheme_stSettingBackground = 1;
    public static final int StAppTheme_stTitleBackground = 2;
    public static final int StAppTheme_stTitleBackgroundHoneyComb = 3;
    public static final int[] HotkeyImage = { 2130771977 };
    public static final int[] StAppTheme = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
            2130771974, 2130771975, 2130771976 };
}
