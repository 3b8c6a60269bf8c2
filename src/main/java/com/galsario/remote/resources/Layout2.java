/*
 * Maps each name to a fixed int identifier, one public static final constant per name, with no
 * methods and no shared state. The values form one unbroken run from 2130903040 to 2130903247,
 * rising by exactly one per declaration, so all 208 constants differ from each other. Each field
 * is a constant variable initialized with a literal, so javac copies its number into every class
 * that reads it. Code compiled against an older copy keeps the old numbers until it is rebuilt.
 */
package com.galsario.remote.resources;

/**
 * Final and holding only static constants, it serves as a namespace. Because every value is
 * distinct, any mix of these constants can sit together as case labels in one int switch without a
 * duplicate-label error.
 */
public final class Layout2 {
    /**
     * Start of the run: the constant k declarations below this one equals 2130903040 + k. For
     * example, main is 72 declarations further down and holds 2130903112.
     */
    public static final int account_alert_help = 2130903040;
    public static final int account_content_create = 2130903041;
    public static final int account_content_create_success = 2130903042;
    public static final int account_content_login = 2130903043;
    public static final int account_content_login_ste = 2130903044;
    public static final int account_content_reset_pwd = 2130903045;
    public static final int account_content_streamer_hint = 2130903046;
    public static final int account_frame = 2130903047;
    public static final int actionbar_custom_view_mikroscan = 2130903048;
    public static final int activate_device = 2130903049;
    public static final int connection_progress = 2130903050;
    public static final int crash_handler_dialog = 2130903051;
    public static final int crash_report = 2130903052;
    public static final int featurepanel_toast = 2130903053;
    public static final int featureshop_hint_toast = 2130903054;
    public static final int filemanager_list = 2130903055;
    public static final int filemanager_list_item = 2130903056;
    public static final int fm_content = 2130903057;
    public static final int fm_drawer_list_item = 2130903058;
    public static final int fm_fragment_content = 2130903059;
    public static final int fm_list = 2130903060;
    public static final int fm_list_header = 2130903061;
    public static final int fm_list_item = 2130903062;
    public static final int fm_main = 2130903063;
    public static final int fm_tab_client_indicator = 2130903064;
    public static final int fm_tab_remote_indicator = 2130903065;
    public static final int fm_tablist = 2130903066;
    /**
     * The eight fragment_help_ constants hold 2130903067 to 2130903074. Each has a help_
     * counterpart in the same position of a later eight-entry block exactly 21 higher, for example
     * help_discovery at 2130903088. That offset comes only from the literals as written, not from
     * any rule in the code.
     */
    public static final int fragment_help_discovery = 2130903067;
    public static final int fragment_help_discovery_mikroscan = 2130903068;
    public static final int fragment_help_discovery_stb = 2130903069;
    public static final int fragment_help_gesture = 2130903070;
    public static final int fragment_help_qs = 2130903071;
    public static final int fragment_help_streamer = 2130903072;
    public static final int fragment_help_streamer_mikroscan = 2130903073;
    public static final int fragment_help_streamer_stb = 2130903074;
    public static final int fragment_settings_about = 2130903075;
    public static final int fragment_settings_acknowledgement = 2130903076;
    public static final int gamepad_default_shortcuts_dialog = 2130903077;
    public static final int gamepad_editor_bar = 2130903078;
    /**
     * gamepad_editor_help_view1 to view3 hold 2130903079 to 2130903081, so view n equals
     * 2130903078 + n while these three stay as written.
     */
    public static final int gamepad_editor_help_view1 = 2130903079;
    public static final int gamepad_editor_help_view2 = 2130903080;
    public static final int gamepad_editor_help_view3 = 2130903081;
    public static final int gamepad_help_dialog = 2130903082;
    public static final int gamepad_profile_item = 2130903083;
    public static final int gamepad_trigger_mode_dialog = 2130903084;
    public static final int gesture_table_handset_invert = 2130903085;
    public static final int gesture_table_tablet_invert = 2130903086;
    public static final int gesture_table_tablet_invert_portrait = 2130903087;
    /**
     * First of the eight help_ constants that mirror the fragment_help_ block 21 places earlier,
     * running to help_streamer_stb at 2130903095.
     */
    public static final int help_discovery = 2130903088;
    public static final int help_discovery_mikroscan = 2130903089;
    public static final int help_discovery_stb = 2130903090;
    public static final int help_gesture_handset = 2130903091;
    public static final int help_qs = 2130903092;
    public static final int help_streamer = 2130903093;
    public static final int help_streamer_mikroscan = 2130903094;
    public static final int help_streamer_stb = 2130903095;
    public static final int hotkey_panel = 2130903096;
    public static final int hotkey_panel_mac = 2130903097;
    public static final int iap_actionbar_menu_layout = 2130903098;
    public static final int iap_framework_feature_content = 2130903099;
    public static final int iap_framework_feature_header_button = 2130903100;
    public static final int iap_framework_feature_header_freeze = 2130903101;
    public static final int iap_framework_feature_header_full = 2130903102;
    public static final int iap_framework_feature_header_simple = 2130903103;
    public static final int iap_framework_feature_header_status = 2130903104;
    public static final int iap_grid_cell = 2130903105;
    public static final int iap_pp1_list_cell = 2130903106;
    public static final int iap_pp1_screenshot_list_cell = 2130903107;
    public static final int iap_tab_indicator = 2130903108;
    public static final int iap_viewpager_item = 2130903109;
    public static final int init_password = 2130903110;
    public static final int ip_list_items = 2130903111;
    public static final int main = 2130903112;
    public static final int main_custom_title = 2130903113;
    public static final int main_custom_title_iap = 2130903114;
    public static final int main_custom_title_login = 2130903115;
    public static final int main_custom_title_settings = 2130903116;
    public static final int mikroscan_splash_screen = 2130903117;
    public static final int password_dialog = 2130903118;
    public static final int preference_stlist = 2130903119;
    public static final int proxy_dialog = 2130903120;
    public static final int refresh_progressbar_classic_small = 2130903121;
    public static final int refresh_progressbar_classic_small_stb = 2130903122;
    public static final int server_list_empty = 2130903123;
    public static final int server_list_empty_ste = 2130903124;
    public static final int server_list_footerview = 2130903125;
    public static final int server_list_headerview = 2130903126;
    public static final int server_list_items = 2130903127;
    public static final int server_list_spinner = 2130903128;
    public static final int serverlist_pull_to_refresh_head = 2130903129;
    /**
     * The 21 session_ constants occupy 2130903130 through 2130903150 without a gap, ending at
     * session_kbd_settings.
     */
    public static final int session_controlpanel = 2130903130;
    public static final int session_controlpanel_icon = 2130903131;
    public static final int session_dialog_streamer_resolution_exceeded = 2130903132;
    public static final int session_featurepanel = 2130903133;
    public static final int session_gesturemode_choice_list = 2130903134;
    public static final int session_hints_controlbar_tools_legacy_pager = 2130903135;
    public static final int session_hints_controlbar_tools_legacy_pager_ste = 2130903136;
    public static final int session_hints_controlbar_tools_pager = 2130903137;
    public static final int session_hints_controlbar_tools_pager_ste = 2130903138;
    public static final int session_hints_desktop_gesture_handset_pager = 2130903139;
    public static final int session_hints_desktop_gesture_tablet_pager = 2130903140;
    public static final int session_hints_frame_footer = 2130903141;
    public static final int session_hints_frame_header = 2130903142;
    public static final int session_hints_frame_item = 2130903143;
    public static final int session_hints_gesture_switch_pager = 2130903144;
    public static final int session_hints_gesture_switch_pager_ste = 2130903145;
    public static final int session_hints_trackpad_gesture = 2130903146;
    public static final int session_hints_trackpad_gesture_pager = 2130903147;
    public static final int session_hints_trackpad_switch = 2130903148;
    public static final int session_hints_win8_gesture_pager = 2130903149;
    public static final int session_kbd_settings = 2130903150;
    public static final int settings_account_info = 2130903151;
    public static final int settings_account_info_table_layout = 2130903152;
    public static final int settings_customize_list = 2130903153;
    public static final int settings_customize_preference_header = 2130903154;
    public static final int settings_experimental_content = 2130903155;
    public static final int settings_experimental_footer = 2130903156;
    public static final int settings_experimental_footer_ste = 2130903157;
    public static final int settings_experimental_header = 2130903158;
    public static final int settings_general_list_item = 2130903159;
    public static final int settings_general_list_nosummary_item = 2130903160;
    public static final int settings_help_discovery = 2130903161;
    public static final int settings_help_gesture = 2130903162;
    public static final int settings_help_gesture_handset = 2130903163;
    public static final int settings_help_gesture_handset_small = 2130903164;
    public static final int settings_help_qs = 2130903165;
    public static final int settings_help_streamer = 2130903166;
    public static final int settings_preference_button = 2130903167;
    public static final int settings_specify_ip_header = 2130903168;
    public static final int settings_specify_ip_list = 2130903169;
    /**
     * Value order still follows declaration order here, one above settings_specify_ip_list, even
     * though the name does not continue the letter order of the settings_ entries around it.
     * Values cannot be inferred from sorting the names.
     */
    public static final int settings_galsario_account = 2130903170;
    public static final int splash_screen = 2130903171;
    public static final int trackpad = 2130903172;
    public static final int trackpad_hints = 2130903173;
    /**
     * trackpad_mousepanel_1 to _5 hold 2130903174 to 2130903178, so panel n equals 2130903173 + n.
     */
    public static final int trackpad_mousepanel_1 = 2130903174;
    public static final int trackpad_mousepanel_2 = 2130903175;
    public static final int trackpad_mousepanel_3 = 2130903176;
    public static final int trackpad_mousepanel_4 = 2130903177;
    public static final int trackpad_mousepanel_5 = 2130903178;
    public static final int trackpad_settings = 2130903179;
    public static final int upgrade_whatis = 2130903180;
    public static final int viewpage_main_base = 2130903181;
    public static final int viewpager_indicator_layout = 2130903182;
    public static final int wb_base_menu = 2130903183;
    public static final int wb_gallery_readonly_toolbar = 2130903184;
    public static final int wb_help_dialog = 2130903185;
    /**
     * wb_help_view0 to view7 hold 2130903186 to 2130903193, so view n equals 2130903186 + n. For
     * example, view5 is 2130903191.
     */
    public static final int wb_help_view0 = 2130903186;
    public static final int wb_help_view1 = 2130903187;
    public static final int wb_help_view2 = 2130903188;
    public static final int wb_help_view3 = 2130903189;
    public static final int wb_help_view4 = 2130903190;
    public static final int wb_help_view5 = 2130903191;
    public static final int wb_help_view6 = 2130903192;
    public static final int wb_help_view7 = 2130903193;
    public static final int wb_initializing_progress = 2130903194;
    public static final int wb_menu_eraser = 2130903195;
    public static final int wb_menu_highlighter = 2130903196;
    public static final int wb_menu_hpen_color_table = 2130903197;
    public static final int wb_menu_pen = 2130903198;
    public static final int wb_menu_pen_color_table = 2130903199;
    public static final int wb_menu_screen_effects = 2130903200;
    public static final int wb_menu_setting = 2130903201;
    public static final int wb_menu_shape = 2130903202;
    public static final int wb_menu_shape_tab_arrow = 2130903203;
    public static final int wb_menu_shape_tab_icon = 2130903204;
    public static final int wb_menu_shape_tab_line = 2130903205;
    public static final int wb_menu_shape_tab_oval = 2130903206;
    public static final int wb_menu_shape_tab_rect = 2130903207;
    public static final int wb_menu_text = 2130903208;
    public static final int wb_minimized_toolbar = 2130903209;
    public static final int wb_root = 2130903210;
    public static final int wb_toolbar = 2130903211;
    public static final int wb_widget_view = 2130903212;
    public static final int xpad_default_shortcuts_row_layout = 2130903213;
    public static final int xpad_default_shortcuts_view_layout = 2130903214;
    public static final int xpad_editor = 2130903215;
    public static final int xpad_editor_save_dialog = 2130903216;
    public static final int xpad_help_menu_dialog = 2130903217;
    public static final int xpad_home_bar = 2130903218;
    public static final int xpad_menu_setting = 2130903219;
    public static final int xpad_menu_share = 2130903220;
    public static final int xpad_modifier_key_combination_selector = 2130903221;
    public static final int xpad_numeric_keypad_layout = 2130903222;
    public static final int xpad_oobe_profile_deletion = 2130903223;
    public static final int xpad_profile_icon = 2130903224;
    public static final int xpad_profile_list_bar = 2130903225;
    public static final int xpad_profile_toolbar = 2130903226;
    public static final int xpad_root = 2130903227;
    public static final int xpad_vscrollbar = 2130903228;
    /**
     * The 19 xpad_wizard_ constants from here on take 2130903229 through 2130903247, the top of
     * the run.
     */
    public static final int xpad_wizard_frame = 2130903229;
    public static final int xpad_wizard_joystick_appearance_page = 2130903230;
    public static final int xpad_wizard_joystick_choose = 2130903231;
    public static final int xpad_wizard_joystick_customize = 2130903232;
    public static final int xpad_wizard_joystick_frame = 2130903233;
    public static final int xpad_wizard_keys_appearance_page = 2130903234;
    public static final int xpad_wizard_keys_combination_page = 2130903235;
    public static final int xpad_wizard_keys_component = 2130903236;
    public static final int xpad_wizard_keys_component_formula = 2130903237;
    public static final int xpad_wizard_keys_icon_page = 2130903238;
    public static final int xpad_wizard_mouse_appearance_page = 2130903239;
    public static final int xpad_wizard_mouse_choose = 2130903240;
    public static final int xpad_wizard_mouse_combination_page = 2130903241;
    public static final int xpad_wizard_mouse_icon_page = 2130903242;
    public static final int xpad_wizard_numeric_appearance_page = 2130903243;
    public static final int xpad_wizard_scrollbar_appearance_page = 2130903244;
    public static final int xpad_wizard_select_component = 2130903245;
    public static final int xpad_wizard_select_key_numeric = 2130903246;
    /**
     * Highest value in the run, so 2130903248 is the first number above it not in use. A new
     * constant needs a value absent from this list to keep switch labels and lookups distinct.
     */
    public static final int xpad_wizard_trackpoint_appearance_page = 2130903247;
}
