/*
 * Gives each style name a fixed int identifier as a compile-time constant, with no methods or
 * state. The 58 values fill 2131361792 through 2131361849 with no gap and no repeat. Declaration
 * follows name order, not value order, so neighbouring lines can be far apart in value.
 */
package com.galsario.remote.resources;

/**
 * Because all 58 values are distinct, these constants can share one int switch as case labels.
 * Since javac inlines them, changing a number requires recompiling every reader.
 */
public final class Style {
    public static final int ActionBarTitleStyle = 2131361797;
    public static final int ActionBarTitleStyle_Stb = 2131361798;
    public static final int AnnotationToolBarIcon = 2131361823;
    public static final int AppWindowCustomTitleStyle = 2131361810;
    public static final int AppWindowTitleBackgroundStyle = 2131361804;
    public static final int AppWindowTitleStyle = 2131361805;
    public static final int DialogIAPContent = 2131361848;
    public static final int DialogIAPTitle = 2131361847;
    public static final int DialogTitle = 2131361846;
    public static final int EmptyServerListTextFont = 2131361845;
    public static final int EmptyServerListTitleFont = 2131361844;
    /**
     * Holds the highest value, 2131361849, so 2131361850 is the next number not taken by this
     * class.
     */
    public static final int GamePad_Editor_EditText = 2131361849;
    public static final int HelpSubTitleFont = 2131361842;
    public static final int HelpTextFont = 2131361843;
    public static final int HotKeyButton = 2131361813;
    public static final int Joystick8wayButton = 2131361833;
    public static final int NumericKeypadButton = 2131361834;
    public static final int OOBEDescFont = 2131361840;
    public static final int PageButtonFont = 2131361819;
    public static final int PageLinkFont = 2131361820;
    public static final int PageLinkFontSTE = 2131361821;
    public static final int PageTextEditFont = 2131361816;
    public static final int PageTextViewFont = 2131361814;
    public static final int PageTitleFont = 2131361829;
    public static final int PagehintFontSte = 2131361832;
    public static final int PrefButtonFont = 2131361818;
    public static final int PrefTextEditFont = 2131361817;
    public static final int PrefTextViewFont = 2131361815;
    public static final int SpinnerItem = 2131361799;
    public static final int StActionBar = 2131361835;
    public static final int StActionBar_Stb = 2131361837;
    public static final int StActionButton = 2131361836;
    public static final int StActionButton_Overflow = 2131361838;
    public static final int StActionButton_Overflow_Stb = 2131361839;
    /**
     * StAppThemeSelector is 2131361806, and the three StAppTheme_ variants follow it by value as
     * STP 2131361807, STB 2131361808 and STE 2131361809, an order that differs from their
     * declaration order.
     */
    public static final int StAppThemeSelector = 2131361806;
    public static final int StAppTheme_STB = 2131361808;
    public static final int StAppTheme_STE = 2131361809;
    public static final int StAppTheme_STP = 2131361807;
    public static final int StreamerNameTextEditFont = 2131361822;
    public static final int TextShadow = 2131361811;
    public static final int ThemeLightDialog = 2131361803;
    public static final int TrackpadSettingsGroup = 2131361827;
    public static final int TrackpadSettingsLabel = 2131361828;
    public static final int TrackpadSettingsSeekbar = 2131361830;
    public static final int TransparentDialog = 2131361801;
    public static final int TransparentLightDialog = 2131361802;
    public static final int UpsellPriceButton = 2131361812;
    public static final int UpsellTextShadowSte = 2131361831;
    public static final int ViewPagerFullScreenDialog = 2131361800;
    public static final int WBMainToolBarIcon = 2131361824;
    public static final int WBOOBEcontentFont = 2131361826;
    public static final int WBOOBEtitleFont = 2131361825;
    public static final int WhatSPIDDialogSectionMargin = 2131361841;
    /**
     * base holds the lowest value, 2131361792. By value it is followed by base_wm_hw at
     * 2131361793, base_ww_hm at 2131361794, base_wm_hm at 2131361795 and title_bar_layout at
     * 2131361796.
     */
    public static final int base = 2131361792;
    public static final int base_wm_hm = 2131361795;
    public static final int base_wm_hw = 2131361793;
    public static final int base_ww_hm = 2131361794;
    public static final int title_bar_layout = 2131361796;
}
