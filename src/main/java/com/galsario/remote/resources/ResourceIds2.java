/*
 * Declares 549 named int constants and nothing else: there are no methods, no mutable state and no
 * call order to respect, so callers just read the static fields. The values form one unbroken run
 * from 0x7f080000 to 0x7f080224, rising by exactly one per declaration in the order listed. As a
 * result every name has its own value, and any value in the run traces back to a single name. Each
 * field is a static final int set from a literal, so it is a compile-time constant that the Java
 * compiler copies into every class that refers to it; a changed value reaches those classes only
 * after they are recompiled.
 */
package com.galsario.remote.resources;

/**
 This class contains resource IDs
*/
public final class ResourceIds2 {
  
  /**
   * First value of the run. In decimal, 0x7f080000 is 127 × 16777216 + 8 × 65536 = 2130706432 +
   * 524288 = 2131230720. That is below Integer.MAX_VALUE (2147483647), so all 549 values, up to
   * 2131230720 + 548, stay positive ints. Any later constant equals this base plus its zero-based
   * position in the listing: fm_remote_pc on the next declaration is 2131230720 + 1 = 2131230721.
   */
  public static final int file_manager = 0x7f080000;
  /**
   * Subtracting 0x7f080000 from any constant gives its position: 1 here and 4 for fm_empty_client.
   * A maintainer can therefore check a value against its place in the listing without counting
   * declarations, and any mismatch shows the run has been broken.
   */
  public static final int fm_remote_pc = 0x7f080001;
  public static final int fm_client_device = 0x7f080002;
  public static final int fm_empty_folder = 0x7f080003;
  public static final int fm_empty_client = 0x7f080004;
  public static final int app_mikroscan = 0x7f080005;
  /**
   * Names that differ only by a trailing tag are separate fields with their own values.
   * oobe_login_title_mikroscan is 0x7f080006, while oobe_login_title further down is 0x7f0800a5.
   * Nothing in this class links such pairs, so code that must pick one has to name the field
   * itself; it cannot derive one value from the other.
   */
  public static final int oobe_login_title_mikroscan = 0x7f080006;
  public static final int oobe_login_diag_not_allow_text_mikroscan = 0x7f080007;
  public static final int password = 0x7f080008;
  /**
   * resolution (0x7f080009), server_list_setting_resolution (0x7f08000b) and
   * resolution_client_native (0x7f08009d) share a word in their names but not their values.
   * Matching on a name fragment therefore says nothing about how close the values are.
   */
  public static final int resolution = 0x7f080009;
  public static final int port_info = 0x7f08000a;
  public static final int server_list_setting_resolution = 0x7f08000b;
  public static final int server_list_setting_wake_on_lan_summary = 0x7f08000c;
  public static final int server_list_setting_wake_on_lan = 0x7f08000d;
  public static final int server_list_setting_rmsrs = 0x7f08000e;
  public static final int banner_non_commercial = 0x7f08000f;
  /**
   * The menu_ names here occupy offsets 16 to 19, while menu_filter and its four siblings sit far
   * later at 0x7f08013e to 0x7f080142. A range test from menu_settings to menu_share_this would
   * therefore miss every menu_filter value. Shared prefixes do not imply adjacent values.
   */
  public static final int menu_settings = 0x7f080010;
  public static final int menu_more = 0x7f080011;
  public static final int menu_contact = 0x7f080012;
  public static final int menu_share_this = 0x7f080013;
  /**
   * These four names take offsets 20 to 23 (0x14 to 0x17), one step apart in the order written.
   * Inserting a constant between them would shift every later value by one unless the new entry
   * took the next free value after the end of the run.
   */
  public static final int cracked_warn_header = 0x7f080014;
  public static final int cracked_warn_desc = 0x7f080015;
  public static final int cracked_warn_ok = 0x7f080016;
  public static final int cracked_warn_cancel = 0x7f080017;
  public static final int share_this_chooser_title = 0x7f080018;
  public static final int share_this_subject = 0x7f080019;
  public static final int share_this_content = 0x7f08001a;
  /**
   * The eleven contact_mail_ constants are contiguous, from 0x7f08001b to 0x7f080025 (offsets 27
   * to 37). Because each is a constant expression, any of them can serve as a case label in a
   * switch on an int. The compiler rejects duplicate labels, and since the values are distinct,
   * all of them may appear in one switch.
   */
  public static final int contact_mail_title = 0x7f08001b;
  public static final int contact_mail_default_body = 0x7f08001c;
  public static final int contact_mail_default_body_description = 0x7f08001d;
  public static final int contact_mail_default_body_streamer_os = 0x7f08001e;
  public static final int contact_mail_default_body_streamer_version = 0x7f08001f;
  public static final int contact_mail_default_body_spid = 0x7f080020;
  public static final int contact_mail_default_body_client_version = 0x7f080021;
  public static final int contact_mail_default_body_client_device = 0x7f080022;
  public static final int contact_mail_default_body_language = 0x7f080023;
  public static final int contact_mail_default_body_location = 0x7f080024;
  public static final int contact_mail_default_body_crash_log = 0x7f080025;
  public static final int version_info = 0x7f080026;
  public static final int copyright1 = 0x7f080027;
  public static final int copyright2 = 0x7f080028;
  public static final int copyright3 = 0x7f080029;
  public static final int copyright4 = 0x7f08002a;
  /**
   * Many settings entries here come as a name followed by a _summary twin one value higher, for
   * example 0x7f08002b and 0x7f08002c. This pairing is only positional. The settings_header_
   * entries and settings_ime_prediction break it, so a summary value should be read from its own
   * field, never computed by adding one.
   */
  public static final int settings_showhintscreen = 0x7f08002b;
  public static final int settings_showhintscreen_summary = 0x7f08002c;
  public static final int settings_allowusertracking = 0x7f08002d;
  public static final int settings_allowusertracking_summary = 0x7f08002e;
  public static final int settings_allowautolock = 0x7f08002f;
  public static final int settings_allowautolock_summary = 0x7f080030;
  public static final int settings_compatible_mode = 0x7f080031;
  public static final int settings_compatible_mode_summary = 0x7f080032;
  /**
   * The six settings_header_ entries from galsario_account to about are contiguous at 0x33 to
   * 0x38. Other settings_header_ names, such as the help_ and specify_ip_ ones, appear later at
   * 0x44 onward, so the prefix does not form a single value range.
   */
  public static final int settings_header_galsario_account = 0x7f080033;
  public static final int settings_header_general_preferences = 0x7f080034;
  public static final int settings_header_help = 0x7f080035;
  public static final int settings_header_tos = 0x7f080036;
  public static final int settings_header_acknowledge = 0x7f080037;
  public static final int settings_header_about = 0x7f080038;
  public static final int settings_optimize_network = 0x7f080039;
  public static final int settings_optimize_network_summary = 0x7f08003a;
  public static final int settings_show_offline = 0x7f08003b;
  public static final int settings_show_offline_summary = 0x7f08003c;
  public static final int settings_run_background = 0x7f08003d;
  public static final int settings_run_background_summary = 0x7f08003e;
  public static final int settings_auto_connect = 0x7f08003f;
  public static final int settings_auto_connect_summary = 0x7f080040;
  public static final int settings_disable_ime_prediction = 0x7f080041;
  public static final int settings_disable_ime_prediction_summary = 0x7f080042;
  public static final int settings_ime_prediction = 0x7f080043;
  public static final int settings_header_help_find_computer = 0x7f080044;
  public static final int settings_header_help_computer_list = 0x7f080045;
  public static final int settings_header_help_questions = 0x7f080046;
  public static final int settings_header_help_gesture = 0x7f080047;
  /**
   * The eleven specify_ip_ constants run from 0x7f080048 to 0x7f080052. In this run, _add_desc
   * (0x51) comes after _del (0x50), so value order follows declaration order and not any grouping
   * of add and delete entries.
   */
  public static final int settings_header_specify_ip_warn_desc = 0x7f080048;
  public static final int settings_header_specify_ip_header = 0x7f080049;
  public static final int settings_header_specify_ip_address = 0x7f08004a;
  public static final int settings_header_specify_ip_address_desc = 0x7f08004b;
  public static final int settings_header_specify_ip_port = 0x7f08004c;
  public static final int settings_header_specify_ip_port_desc = 0x7f08004d;
  public static final int settings_header_specify_ip_port_err = 0x7f08004e;
  public static final int settings_header_specify_ip_add = 0x7f08004f;
  public static final int settings_header_specify_ip_del = 0x7f080050;
  public static final int settings_header_specify_ip_add_desc = 0x7f080051;
  public static final int settings_header_specify_ip_delete_ip = 0x7f080052;
  public static final int settings_header_experimental_features = 0x7f080053;
  public static final int settings_experimental_features_header = 0x7f080054;
  public static final int settings_header_account_info = 0x7f080055;
  public static final int settings_notification_default = 0x7f080056;
  /**
   * These three link names are consecutive, 0x57 to 0x59. The _web_link entry is its own field,
   * one above settings_account_info_link, and the class holds no text or address for either.
   */
  public static final int settings_feature_shop_link = 0x7f080057;
  public static final int settings_account_info_link = 0x7f080058;
  public static final int settings_account_info_web_link = 0x7f080059;
  public static final int settings_low_latency_audio_support = 0x7f08005a;
  public static final int settings_low_latency_audio_support_summary = 0x7f08005b;
  public static final int settings_auto_popup_keyboard = 0x7f08005c;
  public static final int settings_auto_popup_keyboard_summary = 0x7f08005d;
  public static final int settings_account_info_team = 0x7f08005e;
  public static final int settings_account_info_status = 0x7f08005f;
  public static final int settings_account_info_role = 0x7f080060;
  /**
   * send_log is 0x7f080064, after the three longer names that begin with it (0x61 to 0x63). Values
   * follow declaration order, not alphabetical order, so sorting the names would not reproduce the
   * value order.
   */
  public static final int send_log_progressing = 0x7f080061;
  public static final int send_log_failed = 0x7f080062;
  public static final int send_log_text = 0x7f080063;
  public static final int send_log = 0x7f080064;
  public static final int hints_check_label = 0x7f080065;
  public static final int hints_title = 0x7f080066;
  public static final int hints_win8_gesture = 0x7f080067;
  public static final int hints_gesture_switch = 0x7f080068;
  public static final int tap_to_toggle = 0x7f080069;
  public static final int trackpad_mode = 0x7f08006a;
  public static final int gesture_mode = 0x7f08006b;
  public static final int win8_mode = 0x7f08006c;
  public static final int trackpad_mode_content = 0x7f08006d;
  public static final int tap_to_toggle_context = 0x7f08006e;
  public static final int session_controlbar_tools = 0x7f08006f;
  public static final int trackpad_settings = 0x7f080070;
  public static final int trackpad_settings_cursor_movement_label = 0x7f080071;
  public static final int trackpad_settings_sensitivity = 0x7f080072;
  public static final int trackpad_settings_acceleration = 0x7f080073;
  public static final int trackpad_settings_mouse_button_adjustment_label = 0x7f080074;
  public static final int trackpad_settings_transparency = 0x7f080075;
  public static final int trackpad_settings_mouse_position_label = 0x7f080076;
  public static final int trackpad_settings_mouse_position_label_capital = 0x7f080077;
  public static final int trackpad_settings_mouse_position = 0x7f080078;
  /**
   * ok_button is 0x7f080079 (offset 121), while xpad_button_ok further down is 0x7f0801da (offset
   * 474). The two similarly named fields never compare equal, so a check against one will not
   * match the other.
   */
  public static final int ok_button = 0x7f080079;
  public static final int cancel_button = 0x7f08007a;
  public static final int continue_button = 0x7f08007b;
  public static final int close_button = 0x7f08007c;
  public static final int accept_button = 0x7f08007d;
  /**
   * Agree_button and Decline_button start with a capital letter, unlike their neighbours. Java
   * identifiers are case-sensitive, so a reference must spell them exactly so; agree_button would
   * not compile.
   */
  public static final int Agree_button = 0x7f08007e;
  public static final int Decline_button = 0x7f08007f;
  public static final int connection_lost_positive = 0x7f080080;
  public static final int connection_lost_negative = 0x7f080081;
  /**
   * back_button is 0x7f080082 (offset 130), while button_back later is 0x7f0801d8 (offset 472).
   * Reversing the words in a name gives a different field with an unrelated value.
   */
  public static final int back_button = 0x7f080082;
  public static final int next_button = 0x7f080083;
  public static final int start_button = 0x7f080084;
  public static final int connecting = 0x7f080085;
  public static final int wakeup_and_connect = 0x7f080086;
  public static final int wakeup_and_connect_failed = 0x7f080087;
  public static final int waking = 0x7f080088;
  public static final int back_to_serverlist = 0x7f080089;
  public static final int auto_connect_message = 0x7f08008a;
  public static final int auto_connect_failed_message = 0x7f08008b;
  public static final int connection_lost = 0x7f08008c;
  public static final int connect_failed = 0x7f08008d;
  public static final int reconnect_msg = 0x7f08008e;
  /**
   * The connect_pwd_ entries run contiguously from 0x8f to 0x95. connect_pwd_ste, a related name,
   * is far away at 0x7f080172, so code that covers all of them cannot rely on one range.
   */
  public static final int connect_pwd = 0x7f08008f;
  public static final int connect_pwd_adv = 0x7f080090;
  public static final int connect_pwd_adv_hint = 0x7f080091;
  public static final int connect_pwd_wrong_tilte = 0x7f080092;
  public static final int connect_pwd_wrong_tilte_adv = 0x7f080093;
  public static final int connect_pwd_wrong_msg = 0x7f080094;
  public static final int connect_pwd_wrong_msg_adv = 0x7f080095;
  public static final int rating_yes = 0x7f080096;
  public static final int rating_remind_me_later = 0x7f080097;
  public static final int rating_no = 0x7f080098;
  public static final int rating_title = 0x7f080099;
  public static final int rating_message = 0x7f08009a;
  public static final int share_yes = 0x7f08009b;
  public static final int share_message = 0x7f08009c;
  public static final int resolution_client_native = 0x7f08009d;
  public static final int resolution_server_native = 0x7f08009e;
  public static final int email_addr = 0x7f08009f;
  public static final int email_pwd = 0x7f0800a0;
  public static final int email_confirm_pwd = 0x7f0800a1;
  public static final int email_pwd_tips = 0x7f0800a2;
  public static final int email_pwd_hint = 0x7f0800a3;
  /**
   * The oobe_ block starting here runs mostly unbroken, but api_err_diag_desc at 0x7f0800c0 sits
   * in the middle of it. A range from oobe_welcome_button to oobe_reset_dialog_wrong_account_desc
   * therefore also includes that non-oobe value.
   */
  public static final int oobe_welcome_button = 0x7f0800a4;
  public static final int oobe_login_title = 0x7f0800a5;
  public static final int oobe_login_sub_title = 0x7f0800a6;
  public static final int oobe_login_url = 0x7f0800a7;
  public static final int oobe_login_email = 0x7f0800a8;
  public static final int oobe_login_pwd = 0x7f0800a9;
  public static final int oobe_login_button = 0x7f0800aa;
  public static final int oobe_logout_button = 0x7f0800ab;
  public static final int oobe_login_status = 0x7f0800ac;
  public static final int oobe_loggedin_hit = 0x7f0800ad;
  public static final int oobe_notloggedin_hit = 0x7f0800ae;
  public static final int oobe_loggin_reconnect = 0x7f0800af;
  public static final int oobe_stay_login = 0x7f0800b0;
  public static final int oobe_login_forgot = 0x7f0800b1;
  public static final int oobe_login_create = 0x7f0800b2;
  public static final int oobe_login_create_stb = 0x7f0800b3;
  public static final int oobe_create_diag_title = 0x7f0800b4;
  public static final int oobe_create_diag_err_title = 0x7f0800b5;
  public static final int oobe_create_diag_success_text = 0x7f0800b6;
  public static final int oobe_create_diag_have_account = 0x7f0800b7;
  public static final int oobe_create_diag_accept_tos = 0x7f0800b8;
  public static final int oobe_login_diag_title = 0x7f0800b9;
  public static final int oobe_login_diag_err_title = 0x7f0800ba;
  public static final int oobe_login_diag_err_text = 0x7f0800bb;
  public static final int oobe_logintimeout_diag_title = 0x7f0800bc;
  public static final int oobe_logintimeout_diag_err_desc = 0x7f0800bd;
  public static final int oobe_logintimeout_firsttime_diag_err_desc = 0x7f0800be;
  public static final int oobe_reset_create_timeout_diag_err_desc = 0x7f0800bf;
  public static final int api_err_diag_desc = 0x7f0800c0;
  public static final int oobe_reset_dialog_waring = 0x7f0800c1;
  public static final int oobe_reset_dialog_desc = 0x7f0800c2;
  public static final int oobe_reset_dialog_fail = 0x7f0800c3;
  public static final int oobe_reset_dialog_fail_desc = 0x7f0800c4;
  public static final int oobe_reset_dialog_wrong_account = 0x7f0800c5;
  public static final int oobe_reset_dialog_wrong_account_desc = 0x7f0800c6;
  public static final int create_accout_title = 0x7f0800c7;
  public static final int create_accout_button = 0x7f0800c8;
  public static final int create_hint_email_addr = 0x7f0800c9;
  public static final int create_hint_mismatch = 0x7f0800ca;
  public static final int create_hint_tooshort = 0x7f0800cb;
  public static final int oobe_create_account_alert_title = 0x7f0800cc;
  public static final int oobe_create_account_alert_content1 = 0x7f0800cd;
  public static final int oobe_create_account_alert_content2 = 0x7f0800ce;
  /**
   * reset_pwd_ entries take 0xcf to 0xd2, and login_hint_ entries take 0xd3 to 0xd5. Each step
   * stays exactly one, so these seven fields use offsets 207 to 213 with no gaps.
   */
  public static final int reset_pwd_title = 0x7f0800cf;
  public static final int reset_pwd_desc = 0x7f0800d0;
  public static final int reset_pwd_button = 0x7f0800d1;
  public static final int reset_pwd_diag_title = 0x7f0800d2;
  public static final int login_hint_title = 0x7f0800d3;
  public static final int login_hint_content1 = 0x7f0800d4;
  public static final int login_hint_content2 = 0x7f0800d5;
  public static final int session_quit_title = 0x7f0800d6;
  public static final int session_quit_message = 0x7f0800d7;
  public static final int session_network_title = 0x7f0800d8;
  public static final int session_network_message = 0x7f0800d9;
  /**
   * The prompt_streamer_ group holds seven constants, 0xda to 0xe0. The resolution_exceeded trio
   * ends with _checkbox at 0x7f0800e0, just before crash_report_dialog_title at 0x7f0800e1.
   */
  public static final int prompt_streamer_occupied_title = 0x7f0800da;
  public static final int prompt_streamer_occupied_content = 0x7f0800db;
  public static final int prompt_streamer_need_upgrade_title = 0x7f0800dc;
  public static final int prompt_streamer_need_upgrade_content = 0x7f0800dd;
  public static final int prompt_streamer_resolution_exceeded_title = 0x7f0800de;
  public static final int prompt_streamer_resolution_exceeded_content = 0x7f0800df;
  public static final int prompt_streamer_resolution_exceeded_checkbox = 0x7f0800e0;
  public static final int crash_report_dialog_title = 0x7f0800e1;
  public static final int crash_report_dialog_desc = 0x7f0800e2;
  public static final int crash_report_dialog_button_send = 0x7f0800e3;
  public static final int crash_report_dialog_button_quit = 0x7f0800e4;
  public static final int help_discovery_1_title = 0x7f0800e5;
  public static final int help_discovery_1_comment = 0x7f0800e6;
  public static final int help_discovery_2_title = 0x7f0800e7;
  public static final int help_discovery_2_context = 0x7f0800e8;
  public static final int help_discovery_3_title = 0x7f0800e9;
  public static final int help_discovery_3_context = 0x7f0800ea;
  public static final int help_streamer_list_1_context = 0x7f0800eb;
  public static final int help_streamer_list_2_title = 0x7f0800ec;
  public static final int help_streamer_list_2_lan = 0x7f0800ed;
  public static final int help_streamer_list_2_wan = 0x7f0800ee;
  public static final int help_streamer_list_2_remote_wake = 0x7f0800ef;
  public static final int help_streamer_list_2_wol = 0x7f0800f0;
  public static final int help_streamer_list_2_offline = 0x7f0800f1;
  public static final int home_page_hints_refresh = 0x7f0800f2;
  public static final int home_page_hints_title = 0x7f0800f3;
  public static final int home_page_hints_title_unreachable_1 = 0x7f0800f4;
  public static final int home_page_hints_title_unreachable_2 = 0x7f0800f5;
  public static final int home_page_hints_1_title = 0x7f0800f6;
  public static final int home_page_hints_1_context = 0x7f0800f7;
  public static final int home_page_hints_2_title = 0x7f0800f8;
  public static final int home_page_menu_hint_refresh = 0x7f0800f9;
  public static final int home_page_menu_hint_help = 0x7f0800fa;
  public static final int home_page_menu_hint_notification = 0x7f0800fb;
  public static final int home_page_menu_hint_feature_shop = 0x7f0800fc;
  public static final int home_page_menu_hint_file_manager = 0x7f0800fd;
  /**
   * pull_to_refresh and release_to_refresh are 0x7f0800fe and 0x7f0800ff, offsets 254 and 255.
   * They are the last values whose lowest byte fits before the wrap that follows.
   */
  public static final int pull_to_refresh = 0x7f0800fe;
  public static final int release_to_refresh = 0x7f0800ff;
  /**
   * Here the lowest byte wraps from 0xff to 0x00 and the next byte rises from 0x00 to 0x01. The
   * value still grows by exactly one, from 0x7f0800ff to 0x7f080100, which is offset 255 to offset
   * 256. Plain int arithmetic such as subtracting the base is unaffected by the byte boundary.
   */
  public static final int feature_status_subscribed = 0x7f080100;
  public static final int feature_status_unknown = 0x7f080101;
  public static final int feature_status_not_purchased = 0x7f080102;
  public static final int feature_status_no_date = 0x7f080103;
  public static final int feature_status_expires_countdown = 0x7f080104;
  public static final int feature_status_expired = 0x7f080105;
  public static final int feature_status_expired_date = 0x7f080106;
  public static final int feature_status_subscription_end_date = 0x7f080107;
  public static final int subscribe_monthly = 0x7f080108;
  public static final int subscribe_yearly = 0x7f080109;
  public static final int continue_buy_iap = 0x7f08010a;
  public static final int free_trial_btn = 0x7f08010b;
  public static final int free_trial_title = 0x7f08010c;
  public static final int free_trial_share_content = 0x7f08010d;
  public static final int free_trial_succ_title = 0x7f08010e;
  public static final int free_trial_succ_content = 0x7f08010f;
  public static final int upgrade_whatis_title1 = 0x7f080110;
  public static final int upgrade_whatis_content1 = 0x7f080111;
  public static final int upgrade_whatis_content2 = 0x7f080112;
  public static final int help_qs_2 = 0x7f080113;
  public static final int help_qs_faq = 0x7f080114;
  public static final int help_qs_visit = 0x7f080115;
  public static final int billing_failure_title = 0x7f080116;
  public static final int billing_failure_try_again = 0x7f080117;
  public static final int prelogin_msg = 0x7f080118;
  public static final int proxy_auth_title = 0x7f080119;
  public static final int proxy_auth_name = 0x7f08011a;
  /**
   * The feature_shop_ names cover 0x11b to 0x12e, but the group is interleaved. aap_summary1
   * (0x120) sits between aap_summary and aap_detail, and xpad_, ppack_ and wb_ entries follow.
   * Each field's value comes only from where it is declared.
   */
  public static final int feature_shop_overview = 0x7f08011b;
  public static final int feature_shop_detail = 0x7f08011c;
  public static final int feature_shop_screenshot = 0x7f08011d;
  public static final int feature_shop_aap = 0x7f08011e;
  public static final int feature_shop_aap_summary = 0x7f08011f;
  public static final int feature_shop_aap_summary1 = 0x7f080120;
  public static final int feature_shop_aap_detail = 0x7f080121;
  public static final int feature_shop_xpad = 0x7f080122;
  public static final int feature_shop_xpad_summary = 0x7f080123;
  public static final int feature_shop_xpad_detail = 0x7f080124;
  public static final int feature_shop_hints_available = 0x7f080125;
  public static final int feature_shop_hints_new_wb = 0x7f080126;
  public static final int feature_shop_hints_expired = 0x7f080127;
  public static final int feature_shop_hints_aap_referral = 0x7f080128;
  public static final int feature_shop_in_processing = 0x7f080129;
  public static final int feature_shop_ppack = 0x7f08012a;
  public static final int feature_shop_ppack_summary = 0x7f08012b;
  public static final int feature_shop_wb = 0x7f08012c;
  public static final int feature_shop_wb_summary = 0x7f08012d;
  public static final int feature_shop_wb_detail = 0x7f08012e;
  public static final int feature_panel_toast = 0x7f08012f;
  public static final int feature_subscription_info = 0x7f080130;
  public static final int feature_subscription_upgrade_info = 0x7f080131;
  public static final int referral_hint = 0x7f080132;
  public static final int referral_dialog_title = 0x7f080133;
  public static final int referral_dialog_content = 0x7f080134;
  public static final int referral_dialog_later = 0x7f080135;
  public static final int referral_dialog_cancel = 0x7f080136;
  public static final int referral_dialog_positive = 0x7f080137;
  public static final int kbd_settings_title = 0x7f080138;
  public static final int stb_notification = 0x7f080139;
  /**
   * oobe_login_diag_not_allow_title and _text sit together at 0x13a and 0x13b. The similarly named
   * oobe_login_diag_not_allow_text_mikroscan is 0x7f080007, near the start of the run, so these
   * values cannot be derived from one another.
   */
  public static final int oobe_login_diag_not_allow_title = 0x7f08013a;
  public static final int oobe_login_diag_not_allow_text = 0x7f08013b;
  public static final int account_info_team_state_expired = 0x7f08013c;
  public static final int oobe_login_start_free_trial = 0x7f08013d;
  public static final int menu_filter = 0x7f08013e;
  public static final int menu_filter_all = 0x7f08013f;
  public static final int menu_filter_computer = 0x7f080140;
  public static final int menu_filter_group = 0x7f080141;
  public static final int menu_filter_rdp = 0x7f080142;
  public static final int menu_filter_rds = 0x7f080143;
  /**
   * The _ste-suffixed names here (0x144 to 0x14a) and again from oobe_login_diag_err_title_ste
   * onward (0x171 to 0x18d) are separate fields. Their plain-named counterparts, such as
   * oobe_login_title at 0xa5, keep their own values.
   */
  public static final int oobe_login_title_ste = 0x7f080144;
  public static final int oobe_login_url_ste = 0x7f080145;
  public static final int oobe_connect_splash_server_ste = 0x7f080146;
  public static final int oobe_connect_sc_server_ste = 0x7f080147;
  public static final int oobe_forget_pwd_ste = 0x7f080148;
  public static final int oobe_forget_pwd_text_ste = 0x7f080149;
  public static final int oobe_forget_pwd_text_ste2 = 0x7f08014a;
  public static final int oobe_login_diag_account_disabled = 0x7f08014b;
  public static final int oobe_login_diag_account_not_existed = 0x7f08014c;
  public static final int oobe_login_diag_err_text_ste = 0x7f08014d;
  public static final int oobe_login_diag_network_err_text = 0x7f08014e;
  public static final int oobe_input_galsario_center_err_dec = 0x7f08014f;
  public static final int activate_title = 0x7f080150;
  public static final int activation_code = 0x7f080151;
  public static final int activation_hint_lite = 0x7f080152;
  public static final int activate_device_button = 0x7f080153;
  public static final int activate_diag_title = 0x7f080154;
  public static final int activate_diag_err_title = 0x7f080155;
  public static final int activate_diag_success_title = 0x7f080156;
  public static final int activate_diag_success_text = 0x7f080157;
  public static final int activate_diag_invalid_code_text = 0x7f080158;
  public static final int activate_back_to_login = 0x7f080159;
  /**
   * The six ssl_certificate_ constants are contiguous at 0x15a to 0x15f, offsets 346 to 351. The
   * next constant, initpassword_password, begins a new name group at 0x160.
   */
  public static final int ssl_certificate_warning_title = 0x7f08015a;
  public static final int ssl_certificate_warning = 0x7f08015b;
  public static final int ssl_certificate_not_yet_valid = 0x7f08015c;
  public static final int ssl_certificate_expired = 0x7f08015d;
  public static final int ssl_certificate_goback = 0x7f08015e;
  public static final int ssl_certificate_ignore = 0x7f08015f;
  public static final int initpassword_password = 0x7f080160;
  public static final int initpassword_password_hint = 0x7f080161;
  public static final int initpassword_confirm_password_hint = 0x7f080162;
  public static final int initpassword_title = 0x7f080163;
  public static final int initpassword_button = 0x7f080164;
  public static final int initpassword_diag_title = 0x7f080165;
  public static final int initpassword_diag_err_title = 0x7f080166;
  public static final int initpassword_diag_failed_text = 0x7f080167;
  public static final int initpassword_diag_err_text = 0x7f080168;
  public static final int initpassword_diag_init_success = 0x7f080169;
  public static final int initpassword_diag_init_success_text = 0x7f08016a;
  public static final int idle_timeout_hint = 0x7f08016b;
  public static final int idle_timeout_button = 0x7f08016c;
  public static final int idle_timeout_notification = 0x7f08016d;
  public static final int cloud_access_timeout_text = 0x7f08016e;
  public static final int cloud_access_timeout_title = 0x7f08016f;
  public static final int cloud_access_timeout_text2 = 0x7f080170;
  public static final int oobe_login_diag_err_title_ste = 0x7f080171;
  public static final int connect_pwd_ste = 0x7f080172;
  public static final int oobe_reset_dialog_waring_ste = 0x7f080173;
  public static final int settings_advance_ste = 0x7f080174;
  public static final int settings_optimize_network_ste = 0x7f080175;
  public static final int settings_compatible_mode_summary_ste = 0x7f080176;
  public static final int settings_header_galsario_account_ste = 0x7f080177;
  public static final int settings_run_background_summary_ste = 0x7f080178;
  /**
   * The five settings_log_ names after settings_advance_view_log run from 0x17a to 0x17e, one per
   * value in declaration order.
   */
  public static final int settings_advance_view_log = 0x7f080179;
  public static final int settings_log_index = 0x7f08017a;
  public static final int settings_log_date = 0x7f08017b;
  public static final int settings_log_level = 0x7f08017c;
  public static final int settings_log_category = 0x7f08017d;
  public static final int settings_log_description = 0x7f08017e;
  public static final int help_discovery_4_context_ste = 0x7f08017f;
  public static final int help_streamer_list_2_group_ste = 0x7f080180;
  public static final int help_streamer_list_2_rdp_ste = 0x7f080181;
  public static final int help_streamer_list_2_rdp_group_ste = 0x7f080182;
  public static final int help_streamer_list_2_rdp_app_ste = 0x7f080183;
  public static final int help_qs_1_ste = 0x7f080184;
  public static final int help_discovery_3_title_ste = 0x7f080185;
  public static final int help_discovery_3_context_ste = 0x7f080186;
  public static final int home_page_hints_title_ste = 0x7f080187;
  public static final int home_page_hints_1_title_ste = 0x7f080188;
  public static final int home_page_hints_1_context_ste = 0x7f080189;
  public static final int home_page_hints_contact_it_ste = 0x7f08018a;
  public static final int home_page_hints_2_title_ste = 0x7f08018b;
  public static final int home_page_hints_3_title_ste = 0x7f08018c;
  public static final int help_streamer_list_2_offline_ste = 0x7f08018d;
  /**
   * The five app_ names here are contiguous at 0x18e to 0x192, while app_mikroscan is far earlier
   * at 0x7f080005. Mixed-case names such as app_STP must be written with that exact capitalisation
   * in any reference.
   */
  public static final int app_galsario = 0x7f08018e;
  public static final int app_galsario2 = 0x7f08018f;
  public static final int app_STP = 0x7f080190;
  public static final int app_STB = 0x7f080191;
  public static final int app_STE = 0x7f080192;
  public static final int login_email_hint = 0x7f080193;
  public static final int create_account_link_stb = 0x7f080194;
  public static final int free_trial_link_stb = 0x7f080195;
  public static final int terms_of_service_link = 0x7f080196;
  /**
   * The pixel sizes in these eight names do not feed their values. resolution_800_600 is
   * 0x7f080197 (offset 407), and resolution_1920_1080 is 0x7f08019e (offset 414). The values
   * reflect only order, not width or height, so no dimension can be computed from them.
   */
  public static final int resolution_800_600 = 0x7f080197;
  public static final int resolution_1024_600 = 0x7f080198;
  public static final int resolution_1024_768 = 0x7f080199;
  public static final int resolution_1280_720 = 0x7f08019a;
  public static final int resolution_1280_768 = 0x7f08019b;
  public static final int resolution_1280_800 = 0x7f08019c;
  public static final int resolution_1366_768 = 0x7f08019d;
  public static final int resolution_1920_1080 = 0x7f08019e;
  public static final int cloud_url_hint_ste = 0x7f08019f;
  /**
   * The pen_ and hpen_ colour names take ten consecutive values from 0x1a0 to 0x1a9. The shape
   * names from solid to pointer continue at 0x1aa to 0x1b1. Only declaration order sets the
   * sequence.
   */
  public static final int pen_red = 0x7f0801a0;
  public static final int pen_yellow = 0x7f0801a1;
  public static final int pen_blue = 0x7f0801a2;
  public static final int pen_green = 0x7f0801a3;
  public static final int pen_black = 0x7f0801a4;
  public static final int hpen_red = 0x7f0801a5;
  public static final int hpen_yellow = 0x7f0801a6;
  public static final int hpen_blue = 0x7f0801a7;
  public static final int hpen_green = 0x7f0801a8;
  public static final int hpen_purple = 0x7f0801a9;
  public static final int solid = 0x7f0801aa;
  public static final int dash = 0x7f0801ab;
  public static final int heart = 0x7f0801ac;
  public static final int star = 0x7f0801ad;
  public static final int check = 0x7f0801ae;
  public static final int cross = 0x7f0801af;
  public static final int smile = 0x7f0801b0;
  public static final int pointer = 0x7f0801b1;
  /**
   * The wb_ group starts at 0x7f0801b2 and runs without a gap to wb_help_dialog_page7_content at
   * 0x7f0801ce, twenty-nine constants in all.
   */
  public static final int wb_initializing = 0x7f0801b2;
  public static final int wb_streamer_auth_fail_title = 0x7f0801b3;
  public static final int wb_streamer_need_upgrade_text = 0x7f0801b4;
  public static final int wb_streamer_not_support_text = 0x7f0801b5;
  public static final int wb_streamer_no_work_now_text = 0x7f0801b6;
  public static final int wb_streamer_no_response_text = 0x7f0801b7;
  public static final int wb_menu_size = 0x7f0801b8;
  public static final int wb_eraser_all = 0x7f0801b9;
  public static final int wb_setting_title = 0x7f0801ba;
  public static final int wb_setting_gestrue_title = 0x7f0801bb;
  public static final int wb_setting_gestrue_switch = 0x7f0801bc;
  public static final int wb_setting_help = 0x7f0801bd;
  public static final int wb_setting_gesture_description = 0x7f0801be;
  public static final int wb_setting_autoclear_switch = 0x7f0801bf;
  public static final int wb_setting_autoclear_description = 0x7f0801c0;
  /**
   * Title and content constants alternate only from page 3 on. The step between consecutive page
   * titles is therefore not fixed: page1_title to page2_title is one value (0x1c3 to 0x1c4), while
   * page3_title to page4_title is two (0x1c5 to 0x1c7). Page numbers in names cannot be turned
   * into values by arithmetic.
   */
  public static final int wb_help_dialog_page0_title = 0x7f0801c1;
  public static final int wb_help_dialog_page0_content = 0x7f0801c2;
  public static final int wb_help_dialog_page1_title = 0x7f0801c3;
  public static final int wb_help_dialog_page2_title = 0x7f0801c4;
  public static final int wb_help_dialog_page3_title = 0x7f0801c5;
  public static final int wb_help_dialog_page3_content = 0x7f0801c6;
  public static final int wb_help_dialog_page4_title = 0x7f0801c7;
  public static final int wb_help_dialog_page4_content = 0x7f0801c8;
  public static final int wb_help_dialog_page5_title = 0x7f0801c9;
  public static final int wb_help_dialog_page5_content = 0x7f0801ca;
  public static final int wb_help_dialog_page6_title = 0x7f0801cb;
  public static final int wb_help_dialog_page6_content = 0x7f0801cc;
  public static final int wb_help_dialog_page7_title = 0x7f0801cd;
  public static final int wb_help_dialog_page7_content = 0x7f0801ce;
  /**
   * The xpad_ block runs from 0x7f0801cf to the end of the run at 0x7f080224. Unrelated names such
   * as button_back and button_next sit inside it at 0x1d8 and 0x1d9, so a range check over the
   * block includes them.
   */
  public static final int xpad_editor_edit_dlg_trigger_mode = 0x7f0801cf;
  public static final int xpad_editor_edit_dlg_combination = 0x7f0801d0;
  public static final int xpad_editor_help_view1_title = 0x7f0801d1;
  public static final int xpad_editor_help_view1_desc = 0x7f0801d2;
  public static final int xpad_editor_help_view3_title = 0x7f0801d3;
  public static final int xpad_editor_help_view3_desc1 = 0x7f0801d4;
  public static final int xpad_editor_help_view3_desc2 = 0x7f0801d5;
  public static final int xpad_editor_help_view3_desc3 = 0x7f0801d6;
  public static final int xpad_default_shortcuts_title = 0x7f0801d7;
  public static final int button_back = 0x7f0801d8;
  public static final int button_next = 0x7f0801d9;
  public static final int xpad_button_ok = 0x7f0801da;
  public static final int xpad_button_cancel = 0x7f0801db;
  public static final int xpad_wizard_select_title = 0x7f0801dc;
  public static final int xpad_contrl_select_title = 0x7f0801dd;
  public static final int xpad_component_keys = 0x7f0801de;
  public static final int xpad_component_joystick = 0x7f0801df;
  public static final int xpad_component_numeric = 0x7f0801e0;
  public static final int xpad_wizard_select_combination = 0x7f0801e1;
  public static final int xpad_wizard_select_combination_edit = 0x7f0801e2;
  public static final int xpad_wizard_select_icon = 0x7f0801e3;
  public static final int xpad_wizard_select_icon_edit = 0x7f0801e4;
  public static final int xpad_wizard_select_mouse = 0x7f0801e5;
  public static final int xpad_wizard_define_wheel = 0x7f0801e6;
  public static final int xpad_wizard_define_scrollbar = 0x7f0801e7;
  public static final int xpad_wizard_define_trackpoint = 0x7f0801e8;
  public static final int xpad_wizard_define_lbutton = 0x7f0801e9;
  public static final int xpad_wizard_define_rbutton = 0x7f0801ea;
  public static final int xpad_wizard_define_mbutton = 0x7f0801eb;
  public static final int xpad_wizard_select_mouse_combination = 0x7f0801ec;
  public static final int xpad_wizard_select_mouse_combination_edit = 0x7f0801ed;
  public static final int xpad_wizard_define = 0x7f0801ee;
  public static final int xpad_wizard_edit = 0x7f0801ef;
  public static final int xpad_wizard_select_joystick = 0x7f0801f0;
  public static final int xpad_wizard_select_joystick_edit = 0x7f0801f1;
  /**
   * The digits in _8way and _4way do not affect the values, which are 0x7f0801f2 and 0x7f0801f3:
   * consecutive, with the 8way entry first only because it is declared first.
   */
  public static final int xpad_wizard_select_joystick_8way = 0x7f0801f2;
  public static final int xpad_wizard_select_joystick_4way = 0x7f0801f3;
  public static final int xpad_wizard_add = 0x7f0801f4;
  public static final int xpad_wizard_edit_done = 0x7f0801f5;
  public static final int xpad_wizard_what_is_this = 0x7f0801f6;
  public static final int xpad_profile_delete_dialg = 0x7f0801f7;
  public static final int xpad_profile_delete_this_dialg = 0x7f0801f8;
  public static final int xpad_profile_delete_dialg_btnDelete = 0x7f0801f9;
  public static final int xpad_profile_delete_dialg_btnCancel = 0x7f0801fa;
  public static final int xpad_editor_add_dlg_tab_icon = 0x7f0801fb;
  public static final int xpad_editor_add_dlg_tab_a_z = 0x7f0801fc;
  public static final int xpad_editor_add_dlg_tab_0_9 = 0x7f0801fd;
  public static final int xpad_editor_add_dlg_tab_f1_f12 = 0x7f0801fe;
  public static final int xpad_editor_add_dlg_tab_others = 0x7f0801ff;
  /**
   * The run crosses a second byte boundary here, from 0x7f0801ff to 0x7f080200, which is offset
   * 511 to offset 512. The step is still exactly one.
   */
  public static final int xpad_editor_modifier_which_key = 0x7f080200;
  public static final int xpad_editor_modifier_key_left_string = 0x7f080201;
  public static final int xpad_editor_modifier_key_right_string = 0x7f080202;
  public static final int xpad_wizard_component_name = 0x7f080203;
  public static final int xpad_wizard_component_size = 0x7f080204;
  public static final int xpad_wizard_component_size_small = 0x7f080205;
  public static final int xpad_wizard_component_size_large = 0x7f080206;
  public static final int xpad_wizard_component_color = 0x7f080207;
  public static final int xpad_wizard_component_trigger_mode = 0x7f080208;
  public static final int xpad_wizard_component_sensitivity = 0x7f080209;
  public static final int xpad_wizard_component_combination = 0x7f08020a;
  public static final int xpad_wizard_component_trigger_press_release = 0x7f08020b;
  public static final int xpad_wizard_component_trigger_press_release_repeat = 0x7f08020c;
  public static final int xpad_wizard_component_toggle_button = 0x7f08020d;
  public static final int xpad_wizard_component_trigger_press = 0x7f08020e;
  public static final int xpad_wizard_component_trigger_release = 0x7f08020f;
  public static final int xpad_edit_profile_name_dialog_title_name_hint = 0x7f080210;
  public static final int xpad_edit_profile_name_dialog_title = 0x7f080211;
  public static final int xpad_edit_profile_name_dialog_title_new = 0x7f080212;
  public static final int xpad_edit_profile_name_dialog_desc_new = 0x7f080213;
  public static final int xpad_edit_profile_name_dialog_btnsave = 0x7f080214;
  public static final int xpad_editor_cancel_dlg_title = 0x7f080215;
  public static final int xpad_editor_cancel_dlg_content = 0x7f080216;
  public static final int xpad_prompt_select_profile = 0x7f080217;
  public static final int xpad_help_menu_item_basics = 0x7f080218;
  public static final int xpad_help_menu_item_basics_1 = 0x7f080219;
  public static final int xpad_help_menu_item_basics_2 = 0x7f08021a;
  public static final int xpad_help_menu_item_basics_3 = 0x7f08021b;
  public static final int xpad_help_menu_item_defaultshortcuts = 0x7f08021c;
  public static final int xpad_help_menu_item_triggermode = 0x7f08021d;
  public static final int xpad_setting_menu_title = 0x7f08021e;
  public static final int xpad_setting_menu_item = 0x7f08021f;
  public static final int xpad_oobe_profile_deletion_tip = 0x7f080220;
  public static final int xpad_oobe_profile_deletion_context = 0x7f080221;
  public static final int xpad_icon_update_dialog_title = 0x7f080222;
  public static final int xpad_icon_update_dialog_never_show = 0x7f080223;
  /**
   * Last constant, at offset 548, which makes 549 constants in total. The compiler does not check
   * plain field values for duplicates; only switch labels are checked. A new constant should
   * therefore take 0x7f080225 to keep every value distinct and the run unbroken.
   */
  public static final int xpad_icon_update_dialog_context = 0x7f080224;
}
