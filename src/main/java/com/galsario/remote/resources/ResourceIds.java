/*
 * Gives symbolic names to integer identifiers and does nothing else: no methods, no state that
 * changes, and no order of calls. Each field is static final with a constant initializer, so the
 * compiler copies its value into every class that reads it, and a changed value only reaches
 * callers once they are recompiled. Being constant expressions, the fields may also be used as
 * case labels in a switch. Every literal shares the upper sixteen bits 0x7f0c, and the fields are
 * laid out mostly by name rather than by value, so neighbouring lines seldom hold neighbouring
 * numbers.
 */
package com.galsario.remote.resources;

/**
 * Final, and holds only static members, so callers read each value as ResourceIds.name without
 * creating an instance. No field can be reassigned, and lookups cost nothing at run time because
 * the values are inlined where they are read.
 */
public final class ResourceIds {
	/**
	 * The two names that begin with an upper-case letter come first because upper-case letters
	 * sort before lower-case ones in character order. The rest follows name order with small
	 * exceptions; actionbar_footer, for example, sits after activation_text.
	 */
	public static final int GridItem=0x7f0c00c2;
	public static final int ViewFlipper01=0x7f0c0154;
	public static final int about_brand=0x7f0c0055;
	public static final int about_logo=0x7f0c0054;
	/**
	 * The order of these two lines runs against their values: the text link holds the lowest low
	 * half in the table, 0x0000, and the ok button the next value, 0x0001. Declaration order never
	 * tells how values relate.
	 */
	public static final int account_alert_help_button_ok=0x7f0c0001;
	public static final int account_alert_help_text_link=0x7f0c0000;
	public static final int accountifo_link=0x7f0c014f;
	public static final int acknowledgement=0x7f0c0057;
	public static final int activate_device=0x7f0c0020;
	public static final int activate_title_line=0x7f0c001f;
	public static final int activation_btn=0x7f0c0022;
	public static final int activation_text=0x7f0c0021;
	/**
	 * Out of alphabetical place, since "actionbar" sorts before "activate". Value order is
	 * unaffected, but anyone searching the list by eye should not assume strict sorting.
	 */
	public static final int actionbar_footer=0x7f0c004d;
	public static final int address_added_title=0x7f0c0143;
	public static final int advanced_add_btn=0x7f0c0142;
	public static final int advanced_del_btn=0x7f0c00d0;
	/**
	 * The ip, ip_text, port_text, port_text_desc and add_btn ids run consecutively from 0x013e to
	 * 0x0142, with address_added_title at 0x0143 and ip_list_view at 0x0144. advanced_del_btn,
	 * despite the shared prefix, sits far off at 0x00d0, so code must not treat the advanced_ ids
	 * as one contiguous range.
	 */
	public static final int advanced_ip=0x7f0c013e;
	public static final int advanced_ip_text=0x7f0c013f;
	public static final int advanced_port_text=0x7f0c0140;
	public static final int advanced_port_text_desc=0x7f0c0141;
	/**
	 * For feature_shop, file_manager, notification and refresh, each b_ id is its l_ partner plus
	 * one: l_feature_shop is 0x00d9 and b_feature_shop 0x00da, l_refresh 0x00df and b_refresh
	 * 0x00e0. The pattern breaks for l_menu_help (0x00e4) and b_menu_referral (0x00e5), whose
	 * suffixes differ, so the pairing by value holds only for the four shared names.
	 */
	public static final int b_feature_shop=0x7f0c00da;
	public static final int b_file_manager=0x7f0c00dc;
	public static final int b_menu_referral=0x7f0c00e5;
	public static final int b_notification=0x7f0c00de;
	public static final int b_refresh=0x7f0c00e0;
	public static final int back_to_login=0x7f0c0024;
	public static final int back_to_login_layout=0x7f0c0023;
	public static final int banner_footer=0x7f0c00d5;
	public static final int banner_text=0x7f0c00d6;
	public static final int bottom_panel=0x7f0c0171;
	/**
	 * btn_cancel, btn_back and btn_next have the values 0x0228, 0x0229 and 0x022a, so value order
	 * is cancel, back, next, not the order in which the names are listed.
	 */
	public static final int btn_back=0x7f0c0229;
	public static final int btn_cancel=0x7f0c0228;
	public static final int btn_next=0x7f0c022a;
	public static final int btn_quit=0x7f0c0030;
	public static final int btn_send=0x7f0c002f;
	/**
	 * Digit ids are not laid out in digit order, so button_N cannot be computed as button_0 plus
	 * N. The values ascend within three groups, 7 to 9 at 0x01f3 to 0x01f5, 4 to 6 at 0x01f6 to
	 * 0x01f8 and 1 to 3 at 0x01f9 to 0x01fb, with 0 at 0x01fc. Trace: button_0 plus 1 gives
	 * 0x7f0c01fd, which is button_000, not button_1.
	 */
	public static final int button_0=0x7f0c01fc;
	public static final int button_000=0x7f0c01fd;
	public static final int button_1=0x7f0c01f9;
	public static final int button_2=0x7f0c01fa;
	public static final int button_3=0x7f0c01fb;
	public static final int button_4=0x7f0c01f6;
	public static final int button_5=0x7f0c01f7;
	public static final int button_6=0x7f0c01f8;
	public static final int button_7=0x7f0c01f3;
	public static final int button_8=0x7f0c01f4;
	public static final int button_9=0x7f0c01f5;
	/**
	 * The ids from button_home at 0x0200 to button_enter at 0x020d form one unbroken run, but it
	 * interleaves the pan ids with other keys: pan_up 0x0201, page_up 0x0202, pan_left 0x0203,
	 * pan_right 0x0204, end 0x0205, pan_down 0x0206. The four pan directions are therefore not
	 * contiguous, and no range check over them alone is possible.
	 */
	public static final int button_add=0x7f0c020c;
	public static final int button_backspace=0x7f0c01f1;
	public static final int button_delete=0x7f0c020a;
	public static final int button_end=0x7f0c0205;
	public static final int button_enter=0x7f0c020d;
	public static final int button_event_img=0x7f0c0261;
	public static final int button_home=0x7f0c0200;
	public static final int button_insert=0x7f0c0208;
	public static final int button_multipli=0x7f0c01f0;
	public static final int button_page_down=0x7f0c0207;
	public static final int button_page_up=0x7f0c0202;
	public static final int button_pan_down=0x7f0c0206;
	public static final int button_pan_left=0x7f0c0203;
	public static final int button_pan_right=0x7f0c0204;
	public static final int button_pan_up=0x7f0c0201;
	public static final int button_point=0x7f0c01fe;
	public static final int button_reduce=0x7f0c020b;
	public static final int button_slash=0x7f0c01ef;
	public static final int button_tab=0x7f0c0209;
	public static final int cancel=0x7f0c0028;
	/**
	 * The three choice ids run 0x0122 for trackpad mode, 0x0123 for gesture mode and 0x0124 for
	 * win8, with session_gesturemode_choices just before them at 0x0121. Their declaration order
	 * is alphabetical and differs from this value order.
	 */
	public static final int choices_gesturemode=0x7f0c0123;
	public static final int choices_trackpadmode=0x7f0c0122;
	public static final int choices_win8=0x7f0c0124;
	public static final int color_table=0x7f0c0250;
	/**
	 * The six component_ ids run without gaps from ctrl at 0x0275 through mouse, joystick, gesture
	 * and keys to numeric at 0x027a. editor_component_combination_selector follows at 0x027b, so a
	 * range test that ends one past numeric would also match the selector.
	 */
	public static final int component_ctrl=0x7f0c0275;
	public static final int component_gesture=0x7f0c0278;
	public static final int component_joystick=0x7f0c0277;
	public static final int component_keys=0x7f0c0279;
	public static final int component_mouse=0x7f0c0276;
	public static final int component_numeric=0x7f0c027a;
	public static final int connect_sc_server=0x7f0c0014;
	public static final int connect_splash_server=0x7f0c0013;
	/**
	 * contentPanel and content_panel differ only in spelling yet hold different values, 0x002d and
	 * 0x0002. The same holds for dialogTitle and dialog_title below, so a slip between the two
	 * spellings silently selects another id rather than failing to compile.
	 */
	public static final int contentPanel=0x7f0c002d;
	public static final int content_frame=0x7f0c0036;
	public static final int content_logo=0x7f0c003a;
	public static final int content_panel=0x7f0c0002;
	public static final int content_scrollview=0x7f0c0017;
	public static final int content_separator=0x7f0c0039;
	public static final int content_text=0x7f0c003b;
	/**
	 * controlpanel_layout at 0x0105 begins a run that continues through disconnect, hints,
	 * lock_orientation, monitor, scroll, trackpad, scale and mute to 0x010e, with
	 * controlpanel_close at 0x0113 and the controlicon ids at 0x0115 to 0x0117. scrollpanel takes
	 * 0x0106 inside that run, which is why the controlpanel_ ids are not one gapless block.
	 */
	public static final int controlicon_control=0x7f0c0116;
	public static final int controlicon_keyboard=0x7f0c0117;
	public static final int controlicon_trackpad_settings=0x7f0c0115;
	public static final int controlpanel_close=0x7f0c0113;
	public static final int controlpanel_disconnect=0x7f0c0107;
	public static final int controlpanel_hints=0x7f0c0108;
	public static final int controlpanel_layout=0x7f0c0105;
	public static final int controlpanel_lock_orientation=0x7f0c0109;
	public static final int controlpanel_monitor=0x7f0c010a;
	public static final int controlpanel_mute=0x7f0c010e;
	public static final int controlpanel_scale=0x7f0c010d;
	public static final int controlpanel_scroll=0x7f0c010b;
	public static final int controlpanel_trackpad=0x7f0c010c;
	public static final int controlpanelicon_layout=0x7f0c0114;
	public static final int create_account=0x7f0c000e;
	public static final int create_account_stb=0x7f0c0010;
	public static final int create_btn=0x7f0c0007;
	public static final int customHeader=0x7f0c0133;
	public static final int dialogTitle=0x7f0c002b;
	public static final int dialog_title=0x7f0c0252;
	public static final int drawer_layout=0x7f0c0044;
	public static final int drawer_toggle_btn=0x7f0c0037;
	public static final int editor_blue_color=0x7f0c022e;
	/**
	 * The four editor_button_add_tab ids for a_z, 0_9, f1_f12 and others run 0x024c to 0x024f, but
	 * the combined 0_9_f1_f12 tab sits apart at 0x0256. The represent tabs are separate again:
	 * icon 0x0270, a_z 0x0271, 0_9_f1_f12 0x0272.
	 */
	public static final int editor_button_add_tab_0_9=0x7f0c024d;
	public static final int editor_button_add_tab_0_9_f1_f12=0x7f0c0256;
	public static final int editor_button_add_tab_a_z=0x7f0c024c;
	public static final int editor_button_add_tab_f1_f12=0x7f0c024e;
	public static final int editor_button_add_tab_others=0x7f0c024f;
	public static final int editor_button_represent_tab_0_9_f1_f12=0x7f0c0272;
	public static final int editor_button_represent_tab_a_z=0x7f0c0271;
	public static final int editor_button_represent_tab_icon=0x7f0c0270;
	public static final int editor_cancel=0x7f0c005a;
	public static final int editor_component_combination_selector=0x7f0c027b;
	public static final int editor_component_name=0x7f0c022c;
	public static final int editor_component_preview_key=0x7f0c0235;
	public static final int editor_component_trigger_mode_selector=0x7f0c0232;
	public static final int editor_default_color=0x7f0c022d;
	public static final int editor_delete=0x7f0c005b;
	public static final int editor_key_button_tabhost=0x7f0c024b;
	public static final int editor_name=0x7f0c005c;
	public static final int editor_save=0x7f0c005e;
	public static final int editor_saveas=0x7f0c005d;
	public static final int editor_scrollbar_sens_seekbar=0x7f0c0274;
	public static final int email_text=0x7f0c0004;
	public static final int empty_view=0x7f0c00d7;
	public static final int experimental_pref_list=0x7f0c0134;
	public static final int experimental_text=0x7f0c0138;
	public static final int f_progressbar=0x7f0c00ed;
	public static final int f_refresh=0x7f0c00ee;
	/**
	 * Every feature_ id falls between feature_purchase_layout at 0x00b0 and
	 * feature_expire_info_txt at 0x00c1, interleaved with the price_ ids: feature_left 0x00b2,
	 * price_left 0x00b3, price_left_age 0x00b4, then feature_right 0x00b5 with its two price ids
	 * after it.
	 */
	public static final int feature_expire_icon=0x7f0c00be;
	public static final int feature_expire_icon_progress=0x7f0c00bf;
	public static final int feature_expire_info_txt=0x7f0c00c1;
	public static final int feature_expire_st=0x7f0c00c0;
	public static final int feature_expired_hints=0x7f0c00bb;
	public static final int feature_expired_hints_text=0x7f0c00bc;
	public static final int feature_free=0x7f0c00b1;
	public static final int feature_icon=0x7f0c00b8;
	public static final int feature_left=0x7f0c00b2;
	public static final int feature_purchase_layout=0x7f0c00b0;
	public static final int feature_right=0x7f0c00b5;
	public static final int feature_status_layout=0x7f0c00bd;
	public static final int feature_summary=0x7f0c00ba;
	public static final int feature_title=0x7f0c00b9;
	/**
	 * Inside the featurepanel run, each _icon id is its entry plus one: wb 0x011b and wb_icon
	 * 0x011c, xpad 0x011d and xpad_icon 0x011e, shop 0x011f and shop_icon 0x0120.
	 * featurepanel_layout opens the run at 0x011a.
	 */
	public static final int featurepanel_layout=0x7f0c011a;
	public static final int featurepanel_shop=0x7f0c011f;
	public static final int featurepanel_shop_icon=0x7f0c0120;
	public static final int featurepanel_wb=0x7f0c011b;
	public static final int featurepanel_wb_icon=0x7f0c011c;
	public static final int featurepanel_xpad=0x7f0c011d;
	public static final int featurepanel_xpad_icon=0x7f0c011e;
	public static final int featureshop_link=0x7f0c014e;
	public static final int featureshop_toast_text=0x7f0c0032;
	public static final int file_attr=0x7f0c0042;
	public static final int file_layout=0x7f0c0040;
	public static final int file_list_header=0x7f0c003c;
	public static final int file_navigation=0x7f0c003d;
	public static final int file_path=0x7f0c003e;
	public static final int file_text_name=0x7f0c0041;
	/**
	 * The five filter ids are contiguous in the order listed, from filter_all at 0x028b to
	 * filter_rds at 0x028f; menu_filter sits just below them at 0x028a.
	 */
	public static final int filter_all=0x7f0c028b;
	public static final int filter_computer=0x7f0c028c;
	public static final int filter_group=0x7f0c028d;
	public static final int filter_rdp=0x7f0c028e;
	public static final int filter_rds=0x7f0c028f;
	public static final int fm_exit=0x7f0c0049;
	public static final int fm_tabhost=0x7f0c0048;
	public static final int folder_text_name=0x7f0c003f;
	public static final int forums_link=0x7f0c0052;
	public static final int fragment_accountinfo=0x7f0c012f;
	public static final int fragment_gesture=0x7f0c0050;
	public static final int fragment_panel=0x7f0c004c;
	public static final int fragment_scrollview=0x7f0c012d;
	public static final int fragment_sp_line=0x7f0c004e;
	public static final int frame_content_panel=0x7f0c0016;
	public static final int frame_item_container=0x7f0c0129;
	public static final int frame_item_title=0x7f0c0128;
	public static final int framework=0x7f0c0227;
	public static final int gamepad_frame=0x7f0c0223;
	public static final int gamepad_help_item_ok=0x7f0c0060;
	public static final int gamepad_help_sub_title=0x7f0c005f;
	public static final int gamepad_help_title=0x7f0c0058;
	public static final int gamepad_triggermode_title=0x7f0c0067;
	public static final int gamepad_widget_container=0x7f0c0224;
	public static final int gamepad_widget_container_bg=0x7f0c0225;
	public static final int gesture_table=0x7f0c0071;
	public static final int grid_item_content=0x7f0c00c6;
	public static final int grid_item_divider=0x7f0c00c7;
	public static final int grid_item_image=0x7f0c00c4;
	public static final int grid_item_text=0x7f0c00c3;
	public static final int grid_item_title=0x7f0c00c5;
	public static final int have_account=0x7f0c0008;
	public static final int help_basics=0x7f0c01e4;
	public static final int help_discovery3_content=0x7f0c004f;
	public static final int help_faultshortcuts=0x7f0c01e5;
	public static final int help_triggermode=0x7f0c01e6;
	public static final int hint_button=0x7f0c0127;
	public static final int hint_checkbox=0x7f0c0126;
	public static final int hint_content=0x7f0c012a;
	public static final int hint_extra_offline=0x7f0c00ef;
	public static final int hint_img=0x7f0c012b;
	/**
	 * hint_img1 to hint_img6 are consecutive, 0x0072 to 0x0077, so for k from 1 to 6 hint_img1
	 * plus k minus 1 equals hint_imgk; hint_img4, for example, is 0x0072 plus 3, or 0x0075.
	 * hint_img and hints_img, at 0x012b and 0x0125, lie outside this run.
	 */
	public static final int hint_img1=0x7f0c0072;
	public static final int hint_img2=0x7f0c0073;
	public static final int hint_img3=0x7f0c0074;
	public static final int hint_img4=0x7f0c0075;
	public static final int hint_img5=0x7f0c0076;
	public static final int hint_img6=0x7f0c0077;
	public static final int hints_img=0x7f0c0125;
	public static final int home_page_hints_1_text=0x7f0c00f1;
	public static final int horizontal_joystick=0x7f0c023e;
	public static final int hotkeybar_combo=0x7f0c0083;
	public static final int hotkeybar_common=0x7f0c0078;
	public static final int hotkeybar_direction=0x7f0c00a9;
	public static final int hotkeybar_function=0x7f0c0091;
	public static final int iap_content_light_panel=0x7f0c00c9;
	public static final int iap_content_panel=0x7f0c00c8;
	public static final int iap_feature_content=0x7f0c00cb;
	public static final int iap_feature_header=0x7f0c00ca;
	public static final int iap_tabhost=0x7f0c00ac;
	public static final int icon=0x7f0c0047;
	public static final int image=0x7f0c017f;
	public static final int imageLButton=0x7f0c0159;
	public static final int imageRButton=0x7f0c015a;
	public static final int imageView=0x7f0c00e7;
	/**
	 * The numbered suffixes do not match value order here: imageView1 is 0x0061, imageView3
	 * 0x0062, imageView4 0x0063, imageView2 0x0064 and imageView5 0x0066. 0x0065 belongs to
	 * xpad_toolbar, so a loop over 0x0061 to 0x0066 would pick up that id as well.
	 */
	public static final int imageView1=0x7f0c0061;
	public static final int imageView2=0x7f0c0064;
	public static final int imageView3=0x7f0c0062;
	public static final int imageView4=0x7f0c0063;
	public static final int imageView5=0x7f0c0066;
	public static final int image_edit=0x7f0c0043;
	public static final int image_type=0x7f0c0034;
	/**
	 * indicator_header1 is 0x00f0 but indicator_header2 is 0x00f2, because home_page_hints_1_text
	 * takes 0x00f1. Only headers 2 and 3 are adjacent.
	 */
	public static final int indicator_header1=0x7f0c00f0;
	public static final int indicator_header2=0x7f0c00f2;
	public static final int indicator_header3=0x7f0c00f3;
	public static final int init_password=0x7f0c00cd;
	public static final int initpassword_btn=0x7f0c00ce;
	public static final int initpassword_title_line=0x7f0c00cc;
	public static final int ip_item_title=0x7f0c00cf;
	public static final int ip_list_view=0x7f0c0144;
	public static final int item_btn=0x7f0c00f8;
	public static final int item_image=0x7f0c00f6;
	public static final int item_title=0x7f0c00f7;
	public static final int joystick_pad=0x7f0c0240;
	/**
	 * The key_ and hotkeybar_ ids share one block from hotkeybar_common at 0x0078 to
	 * key_direction_back at 0x00aa. Each hotkeybar_ id sits next to its key_ group, for example
	 * key_function 0x0090 then hotkeybar_function 0x0091 then key_f1 0x0092.
	 */
	public static final int key_alt_f4=0x7f0c0087;
	public static final int key_alt_or_opt=0x7f0c007b;
	public static final int key_cmd=0x7f0c007c;
	/**
	 * The cmd shortcuts split in two: key_cmd_d and key_cmd_l sit at 0x0088 and 0x0089 beside
	 * key_ctrl_alt_del, while c, v, x, z, grave, q and w run consecutively from 0x00a0 to 0x00a6
	 * in that order, which is not alphabetical.
	 */
	public static final int key_cmd_c=0x7f0c00a0;
	public static final int key_cmd_d=0x7f0c0088;
	public static final int key_cmd_grave=0x7f0c00a4;
	public static final int key_cmd_l=0x7f0c0089;
	public static final int key_cmd_q=0x7f0c00a5;
	public static final int key_cmd_v=0x7f0c00a1;
	public static final int key_cmd_w=0x7f0c00a6;
	public static final int key_cmd_x=0x7f0c00a2;
	public static final int key_cmd_z=0x7f0c00a3;
	/**
	 * The combination ids come in img and concat pairs, each concat one above its img: win 0x0264
	 * and 0x0265, cmd 0x0266 and 0x0267, opt, ctrl, alt and shift continuing the pattern up to
	 * shift_concat at 0x026f. key_combination_equal opens the run at 0x0263.
	 */
	public static final int key_combination_alt_concat=0x7f0c026d;
	public static final int key_combination_alt_img=0x7f0c026c;
	public static final int key_combination_cmd_concat=0x7f0c0267;
	public static final int key_combination_cmd_img=0x7f0c0266;
	public static final int key_combination_ctrl_concat=0x7f0c026b;
	public static final int key_combination_ctrl_img=0x7f0c026a;
	public static final int key_combination_equal=0x7f0c0263;
	public static final int key_combination_opt_concat=0x7f0c0269;
	public static final int key_combination_opt_img=0x7f0c0268;
	public static final int key_combination_shift_concat=0x7f0c026f;
	public static final int key_combination_shift_img=0x7f0c026e;
	public static final int key_combination_win_concat=0x7f0c0265;
	public static final int key_combination_win_img=0x7f0c0264;
	public static final int key_combo_back=0x7f0c008b;
	public static final int key_combonation_mac_keys=0x7f0c025c;
	public static final int key_combonation_win_keys=0x7f0c0257;
	public static final int key_common_more=0x7f0c0080;
	public static final int key_ctrl=0x7f0c007a;
	public static final int key_ctrl_alt_del=0x7f0c008a;
	/**
	 * key_ctrl_c, key_ctrl_v and key_ctrl_x run 0x0084 to 0x0086 in that order, then key_alt_f4 at
	 * 0x0087, so the three ctrl shortcuts are adjacent but the value order is c, v, x rather than
	 * alphabetical.
	 */
	public static final int key_ctrl_c=0x7f0c0084;
	public static final int key_ctrl_v=0x7f0c0085;
	public static final int key_ctrl_x=0x7f0c0086;
	public static final int key_del=0x7f0c007f;
	public static final int key_direction=0x7f0c00a8;
	public static final int key_direction_back=0x7f0c00aa;
	/**
	 * The four arrow keys are contiguous, left 0x008c, right 0x008d, up 0x008e, down 0x008f,
	 * unlike the pan buttons above, whose values are spread out.
	 */
	public static final int key_down=0x7f0c008f;
	public static final int key_esc=0x7f0c007d;
	/**
	 * Function keys are not contiguous: key_f1 to key_f6 run 0x0092 to 0x0097, then
	 * key_function_back takes 0x0098 and key_f7 resumes at 0x0099 through key_f12 at 0x009e.
	 * Trace: key_f1 plus 6 gives 0x0098, which is key_function_back, not key_f7.
	 */
	public static final int key_f1=0x7f0c0092;
	public static final int key_f10=0x7f0c009c;
	public static final int key_f11=0x7f0c009d;
	public static final int key_f12=0x7f0c009e;
	public static final int key_f2=0x7f0c0093;
	public static final int key_f3=0x7f0c0094;
	public static final int key_f4=0x7f0c0095;
	public static final int key_f5=0x7f0c0096;
	public static final int key_f6=0x7f0c0097;
	public static final int key_f7=0x7f0c0099;
	public static final int key_f8=0x7f0c009a;
	public static final int key_f9=0x7f0c009b;
	public static final int key_function=0x7f0c0090;
	public static final int key_function_back=0x7f0c0098;
	public static final int key_keyboard=0x7f0c0082;
	public static final int key_left=0x7f0c008c;
	public static final int key_mac=0x7f0c025d;
	public static final int key_mac_ctrl=0x7f0c025e;
	public static final int key_mac_opt=0x7f0c0260;
	public static final int key_mac_shift=0x7f0c025f;
	public static final int key_opt_cmd_esc=0x7f0c00a7;
	public static final int key_right=0x7f0c008d;
	public static final int key_settings=0x7f0c0081;
	public static final int key_shift=0x7f0c0079;
	public static final int key_tab=0x7f0c007e;
	public static final int key_tab_mac=0x7f0c009f;
	public static final int key_up=0x7f0c008e;
	/**
	 * The two modifier groups follow one layout: key_combonation_win_keys 0x0257 then key_win,
	 * win_ctrl, win_shift, win_alt up to 0x025b; key_combonation_mac_keys 0x025c then key_mac,
	 * mac_ctrl, mac_shift, mac_opt up to 0x0260. Shift comes before alt or opt by value, unlike in
	 * the names' sorted order.
	 */
	public static final int key_win=0x7f0c0258;
	public static final int key_win_alt=0x7f0c025b;
	public static final int key_win_ctrl=0x7f0c0259;
	public static final int key_win_shift=0x7f0c025a;
	public static final int l_feature_shop=0x7f0c00d9;
	public static final int l_file_manager=0x7f0c00db;
	public static final int l_menu_help=0x7f0c00e4;
	public static final int l_notification=0x7f0c00dd;
	public static final int l_refresh=0x7f0c00df;
	public static final int left_drawer=0x7f0c0045;
	public static final int list=0x7f0c0033;
	public static final int list_footer_img=0x7f0c00f4;
	public static final int list_header_img=0x7f0c00f5;
	public static final int list_view=0x7f0c00d2;
	public static final int log_stat=0x7f0c0147;
	public static final int log_table=0x7f0c0137;
	public static final int mac_button=0x7f0c0255;
	public static final int main_frame=0x7f0c0038;
	public static final int main_layout=0x7f0c00d1;
	/**
	 * Most menu_ ids lie in one block from menu_crash at 0x027c to menu_fm at 0x0289, but
	 * menu_referral is at 0x00ab beside the hotkeybar block, so the prefix alone does not say
	 * where a value falls.
	 */
	public static final int menu_contact=0x7f0c0287;
	public static final int menu_crack=0x7f0c027d;
	public static final int menu_crash=0x7f0c027c;
	public static final int menu_featureshop=0x7f0c0282;
	public static final int menu_filter=0x7f0c028a;
	public static final int menu_fm=0x7f0c0289;
	public static final int menu_freetrial_promote=0x7f0c027f;
	public static final int menu_freetrial_succ=0x7f0c027e;
	public static final int menu_more=0x7f0c0288;
	public static final int menu_notification=0x7f0c0283;
	public static final int menu_pp1_upgrade=0x7f0c0281;
	public static final int menu_referral=0x7f0c00ab;
	public static final int menu_refresh=0x7f0c0284;
	public static final int menu_sendlog_failed=0x7f0c0280;
	public static final int menu_settings=0x7f0c0285;
	public static final int menu_share_this=0x7f0c0286;
	public static final int message=0x7f0c0027;
	/**
	 * The radio group is at 0x01ea with its left and right choices directly after it at 0x01eb and
	 * 0x01ec, just below numeric_keypad_root at 0x01ed.
	 */
	public static final int modifier_key_left_radio=0x7f0c01eb;
	public static final int modifier_key_radio_group=0x7f0c01ea;
	public static final int modifier_key_right_radio=0x7f0c01ec;
	public static final int name_edittext=0x7f0c00ec;
	public static final int next_btn=0x7f0c000a;
	public static final int no_number_lock=0x7f0c01f2;
	public static final int notification_hint=0x7f0c014b;
	public static final int notification_icon=0x7f0c014c;
	public static final int notification_msg=0x7f0c014d;
	/**
	 * number_lock at 0x01ff and no_number_lock at 0x01f2 are distinct ids at the two ends of the
	 * keypad block, not one value and its negation.
	 */
	public static final int number_lock=0x7f0c01ff;
	public static final int numeric_keypad_root=0x7f0c01ed;
	public static final int offline_stream_txt=0x7f0c0053;
	public static final int offline_stream_txt_ste=0x7f0c013c;
	public static final int oobe_content_pic=0x7f0c0009;
	public static final int oobe_panel=0x7f0c001e;
	public static final int oobe_title_line=0x7f0c0018;
	/**
	 * ViewFlipper01 at 0x0154 sits between page_previous at 0x0153 and trackpad_page_gesture at
	 * 0x0155, followed by trackpad_page_switch, page_next and page_indicator up to 0x0158, so the
	 * page_ ids are not adjacent to one another.
	 */
	public static final int page_indicator=0x7f0c0158;
	public static final int page_next=0x7f0c0157;
	public static final int page_previous=0x7f0c0153;
	public static final int panel=0x7f0c0025;
	public static final int pannel_content=0x7f0c001c;
	public static final int pannel_sub_title=0x7f0c001a;
	public static final int pannel_title=0x7f0c0019;
	public static final int pannel_title_icon=0x7f0c001b;
	public static final int parentPanel=0x7f0c0029;
	public static final int password_confirm=0x7f0c0006;
	public static final int password_text=0x7f0c0005;
	public static final int prefCheckbox=0x7f0c013b;
	public static final int prefSummary=0x7f0c013a;
	public static final int prefTitle=0x7f0c0139;
	public static final int pref_btn=0x7f0c013d;
	public static final int pref_list=0x7f0c012c;
	public static final int price_left=0x7f0c00b3;
	public static final int price_left_age=0x7f0c00b4;
	public static final int price_right=0x7f0c00b6;
	public static final int price_right_age=0x7f0c00b7;
	public static final int profile_delete_icon=0x7f0c006f;
	public static final int profile_display_name=0x7f0c006d;
	public static final int profile_display_thumb=0x7f0c006c;
	public static final int profile_list_view=0x7f0c0215;
	public static final int profile_logo=0x7f0c006e;
	public static final int profile_name=0x7f0c01e2;
	public static final int profile_shortcuts_table=0x7f0c01dd;
	public static final int profile_thumbnail=0x7f0c01e3;
	public static final int profile_title=0x7f0c01dc;
	public static final int profilebaricon_layout=0x7f0c020e;
	public static final int progress=0x7f0c0026;
	public static final int prompt_streamer_resolution_exceeded_checkbox=0x7f0c0119;
	public static final int prompt_streamer_resolution_exceeded_content=0x7f0c0118;
	/**
	 * The four pull_to_refresh ids run 0x0101 to 0x0104 in the order header, image, text,
	 * updated_at, matching their declaration order.
	 */
	public static final int pull_to_refresh_header=0x7f0c0101;
	public static final int pull_to_refresh_image=0x7f0c0102;
	public static final int pull_to_refresh_text=0x7f0c0103;
	public static final int pull_to_refresh_updated_at=0x7f0c0104;
	public static final int pwd_edittext=0x7f0c00e9;
	public static final int pwd_forgot=0x7f0c000d;
	public static final int pwd_hints=0x7f0c00ea;
	public static final int pwd_message=0x7f0c00e8;
	public static final int reconnect_button=0x7f0c0149;
	public static final int reconnect_progressBar=0x7f0c0148;
	public static final int refreshing_hint=0x7f0c00d8;
	public static final int represent_icon_img=0x7f0c0262;
	public static final int rib_value=0x7f0c00eb;
	public static final int sc_url_ste=0x7f0c0145;
	public static final int sc_url_text=0x7f0c0146;
	public static final int screenLayout=0x7f0c00e6;
	public static final int scrollView=0x7f0c002e;
	public static final int scrollView1=0x7f0c001d;
	public static final int scroll_left_indicator=0x7f0c0216;
	public static final int scroll_right_indicator=0x7f0c0217;
	public static final int scrollpanel=0x7f0c0106;
	public static final int scrollpanel_indicator_next=0x7f0c0112;
	public static final int scrollpanel_indicator_previous=0x7f0c0111;
	public static final int scrollpanel_next_shadow=0x7f0c0110;
	public static final int scrollpanel_previous_shadow=0x7f0c010f;
	public static final int seek_bar=0x7f0c0226;
	public static final int send_btn=0x7f0c0015;
	public static final int send_log_btn=0x7f0c0135;
	/**
	 * The server_list_item ids fill 0x00f9 to 0x0100 in an order unlike the names: edit_layout,
	 * shadow_inner_right, resolution_spinner, wake_on_lan_button, wake_progress,
	 * wake_on_lan_summary, rmsrs_button, shadow_inner_bottom.
	 */
	public static final int server_list_item_edit_layout=0x7f0c00f9;
	public static final int server_list_item_resolution_spinner=0x7f0c00fb;
	public static final int server_list_item_rmsrs_button=0x7f0c00ff;
	public static final int server_list_item_shadow_inner_bottom=0x7f0c0100;
	public static final int server_list_item_shadow_inner_right=0x7f0c00fa;
	public static final int server_list_item_wake_on_lan_button=0x7f0c00fc;
	public static final int server_list_item_wake_on_lan_summary=0x7f0c00fe;
	public static final int server_list_item_wake_progress=0x7f0c00fd;
	public static final int session_gesturemode_choices=0x7f0c0121;
	public static final int share_by_email=0x7f0c01e9;
	/**
	 * Both shortcut sides place the icon before the text: left icon 0x01d8, left text 0x01d9,
	 * right icon 0x01da, right text 0x01db.
	 */
	public static final int shortcut_left_icon=0x7f0c01d8;
	public static final int shortcut_left_text=0x7f0c01d9;
	public static final int shortcut_right_icon=0x7f0c01da;
	public static final int shortcut_right_text=0x7f0c01db;
	public static final int sign_in_btn=0x7f0c000b;
	public static final int sign_out_btn=0x7f0c014a;
	public static final int signin_account=0x7f0c0003;
	public static final int stay_login_cb=0x7f0c000c;
	public static final int stb_banner_close_btn=0x7f0c00d4;
	public static final int stb_banner_header=0x7f0c00d3;
	public static final int stb_free_trial_btn=0x7f0c000f;
	public static final int tab_client=0x7f0c004b;
	public static final int tab_detail=0x7f0c00ae;
	public static final int tab_overview=0x7f0c00ad;
	public static final int tab_remote=0x7f0c004a;
	public static final int tab_screenshot=0x7f0c00af;
	public static final int team_name=0x7f0c0130;
	public static final int team_role=0x7f0c0132;
	public static final int team_status=0x7f0c0131;
	public static final int text_name=0x7f0c0035;
	public static final int ticket_link=0x7f0c0051;
	public static final int title=0x7f0c0046;
	public static final int titleDivider=0x7f0c002c;
	public static final int title_bar_home=0x7f0c00e2;
	public static final int title_bar_text=0x7f0c00e3;
	public static final int title_panel=0x7f0c016f;
	public static final int title_scan=0x7f0c00e1;
	public static final int toast_text=0x7f0c0031;
	public static final int topPanel=0x7f0c002a;
	public static final int trackpad=0x7f0c0150;
	public static final int trackpad_cursor_image=0x7f0c0152;
	public static final int trackpad_mouse_layout_indicator=0x7f0c0167;
	public static final int trackpad_pad=0x7f0c0151;
	public static final int trackpad_page_gesture=0x7f0c0155;
	public static final int trackpad_page_switch=0x7f0c0156;
	/**
	 * The trackpad_settings ids fill 0x015b to 0x016d, starting with the dialog, its back and help
	 * commands, content and page_1, then sensitivity, acceleration and the transparency ids.
	 * trackpad_mouse_layout_indicator at 0x0167 and page_2 at 0x0168 fall inside the run ahead of
	 * the five layouts.
	 */
	public static final int trackpad_settings_acceleration=0x7f0c0161;
	public static final int trackpad_settings_command_back=0x7f0c015c;
	public static final int trackpad_settings_command_help=0x7f0c015d;
	public static final int trackpad_settings_dialog=0x7f0c015b;
	public static final int trackpad_settings_dialog_content=0x7f0c015e;
	public static final int trackpad_settings_dialog_page_1=0x7f0c015f;
	public static final int trackpad_settings_dialog_page_2=0x7f0c0168;
	public static final int trackpad_settings_mouse_button_position=0x7f0c0166;
	public static final int trackpad_settings_mouse_button_position_title=0x7f0c0165;
	/**
	 * The five mouse layouts are consecutive, 0x0169 to 0x016d, so layout k equals
	 * trackpad_settings_mouse_layout1 plus k minus 1 for k from 1 to 5; layout3 is 0x0169 plus 2,
	 * or 0x016b.
	 */
	public static final int trackpad_settings_mouse_layout1=0x7f0c0169;
	public static final int trackpad_settings_mouse_layout2=0x7f0c016a;
	public static final int trackpad_settings_mouse_layout3=0x7f0c016b;
	public static final int trackpad_settings_mouse_layout4=0x7f0c016c;
	public static final int trackpad_settings_mouse_layout5=0x7f0c016d;
	public static final int trackpad_settings_sensitivity=0x7f0c0160;
	public static final int trackpad_settings_transparency=0x7f0c0164;
	public static final int trackpad_settings_transparency_group=0x7f0c0163;
	public static final int trackpad_settings_transparency_group_title=0x7f0c0162;
	public static final int upgrade_whatis_bg=0x7f0c016e;
	public static final int upgrade_whatis_content=0x7f0c0170;
	public static final int upgrade_whatis_ok_button=0x7f0c0172;
	public static final int url_text=0x7f0c0012;
	public static final int url_title=0x7f0c0011;
	public static final int version_info=0x7f0c0056;
	public static final int view_log_btn=0x7f0c0136;
	public static final int view_switch_btn=0x7f0c01ee;
	public static final int viewpager=0x7f0c0174;
	public static final int viewpagerFooter=0x7f0c0175;
	public static final int viewpagerHeader=0x7f0c0173;
	/**
	 * The wb_ frame and canvas ids open a run at 0x01bc, followed by wb_widget_frame, wb_toolbar,
	 * wb_minimized_toolbar and wb_gallery_readonly_toolbar up to 0x01c1; the other
	 * wb_gallery_readonly ids lie elsewhere, at 0x0177 to 0x0179.
	 */
	public static final int wb_canvas=0x7f0c01bd;
	public static final int wb_flipchart_list_switch=0x7f0c01d4;
	public static final int wb_frame=0x7f0c01bc;
	public static final int wb_gallery_readonly_exit=0x7f0c0177;
	public static final int wb_gallery_readonly_gallery=0x7f0c0179;
	public static final int wb_gallery_readonly_snapshot=0x7f0c0178;
	public static final int wb_gallery_readonly_toolbar=0x7f0c01c1;
	public static final int wb_help_close=0x7f0c017c;
	public static final int wb_help_flipper=0x7f0c017a;
	public static final int wb_help_indicator=0x7f0c017b;
	public static final int wb_help_next=0x7f0c017e;
	public static final int wb_help_previous=0x7f0c017d;
	/**
	 * The five colour ids are consecutive from 0x0184 to 0x0188, with their radio group directly
	 * before them at 0x0183, while wb_menu_pen_sizeBar follows at 0x0189.
	 */
	public static final int wb_menu_color1=0x7f0c0184;
	public static final int wb_menu_color2=0x7f0c0185;
	public static final int wb_menu_color3=0x7f0c0186;
	public static final int wb_menu_color4=0x7f0c0187;
	public static final int wb_menu_color5=0x7f0c0188;
	public static final int wb_menu_color_radio_group=0x7f0c0183;
	public static final int wb_menu_eraser_all=0x7f0c0180;
	public static final int wb_menu_eraser_sizeBar=0x7f0c0181;
	public static final int wb_menu_highlighter_sizeBar=0x7f0c0182;
	public static final int wb_menu_pen_sizeBar=0x7f0c0189;
	public static final int wb_menu_preview=0x7f0c0176;
	/**
	 * Each of the arrow, line, oval and rect shape groups has five ids in the same value order,
	 * sizeBar, lineType_radioGroup, solidLine, dashLine, preview. For arrow these are 0x019c to
	 * 0x01a0 and for rect 0x01b4 to 0x01b8; line starts at 0x01aa and oval at 0x01af. The icon
	 * group differs, its sizeBar and preview trailing the icon choices at 0x01a8 and 0x01a9.
	 */
	public static final int wb_menu_shape_arrow_dashLine=0x7f0c019f;
	public static final int wb_menu_shape_arrow_lineType_radioGroup=0x7f0c019d;
	public static final int wb_menu_shape_arrow_preview=0x7f0c01a0;
	public static final int wb_menu_shape_arrow_sizeBar=0x7f0c019c;
	public static final int wb_menu_shape_arrow_solidLine=0x7f0c019e;
	public static final int wb_menu_shape_check=0x7f0c01a4;
	public static final int wb_menu_shape_content=0x7f0c0196;
	public static final int wb_menu_shape_heart=0x7f0c01a2;
	public static final int wb_menu_shape_icon_preview=0x7f0c01a9;
	public static final int wb_menu_shape_icon_sizeBar=0x7f0c01a8;
	public static final int wb_menu_shape_icon_type_radioGroup=0x7f0c01a1;
	public static final int wb_menu_shape_indicator_arrow=0x7f0c0194;
	public static final int wb_menu_shape_indicator_icon=0x7f0c0195;
	public static final int wb_menu_shape_indicator_line=0x7f0c0193;
	public static final int wb_menu_shape_indicator_oval=0x7f0c0191;
	public static final int wb_menu_shape_indicator_rect=0x7f0c0192;
	public static final int wb_menu_shape_line_dashLine=0x7f0c01ad;
	public static final int wb_menu_shape_line_lineType_radioGroup=0x7f0c01ab;
	public static final int wb_menu_shape_line_preview=0x7f0c01ae;
	public static final int wb_menu_shape_line_sizeBar=0x7f0c01aa;
	public static final int wb_menu_shape_line_solidLine=0x7f0c01ac;
	public static final int wb_menu_shape_oval_dashLine=0x7f0c01b2;
	public static final int wb_menu_shape_oval_lineType_radioGroup=0x7f0c01b0;
	public static final int wb_menu_shape_oval_preview=0x7f0c01b3;
	public static final int wb_menu_shape_oval_sizeBar=0x7f0c01af;
	public static final int wb_menu_shape_oval_solidLine=0x7f0c01b1;
	/**
	 * The icon shapes run heart 0x01a2, star 0x01a3, check 0x01a4, x 0x01a5, smile 0x01a6, pointer
	 * 0x01a7, just after the icon type radio group at 0x01a1, so their value order differs from
	 * the name order used in the listing.
	 */
	public static final int wb_menu_shape_pointer=0x7f0c01a7;
	public static final int wb_menu_shape_rect_dashLine=0x7f0c01b7;
	public static final int wb_menu_shape_rect_lineType_radioGroup=0x7f0c01b5;
	public static final int wb_menu_shape_rect_preview=0x7f0c01b8;
	public static final int wb_menu_shape_rect_sizeBar=0x7f0c01b4;
	public static final int wb_menu_shape_rect_solidLine=0x7f0c01b6;
	public static final int wb_menu_shape_smile=0x7f0c01a6;
	public static final int wb_menu_shape_star=0x7f0c01a3;
	public static final int wb_menu_shape_tab_arrow=0x7f0c019a;
	public static final int wb_menu_shape_tab_icon=0x7f0c019b;
	public static final int wb_menu_shape_tab_line=0x7f0c0199;
	public static final int wb_menu_shape_tab_oval=0x7f0c0197;
	public static final int wb_menu_shape_tab_rect=0x7f0c0198;
	public static final int wb_menu_shape_x=0x7f0c01a5;
	public static final int wb_menu_text_sizeBar=0x7f0c01b9;
	public static final int wb_minimizedToolbar_lastPicked=0x7f0c01bb;
	public static final int wb_minimizedToolbar_maximize=0x7f0c01ba;
	public static final int wb_minimized_toolbar=0x7f0c01c0;
	public static final int wb_nav_next_page=0x7f0c01d7;
	public static final int wb_nav_pre_page=0x7f0c01d6;
	public static final int wb_nav_widget=0x7f0c01d5;
	public static final int wb_setting_autoclear_switch=0x7f0c018f;
	public static final int wb_setting_gestrue_switch=0x7f0c018e;
	public static final int wb_setting_gestrue_title=0x7f0c018d;
	public static final int wb_setting_help_button=0x7f0c0190;
	public static final int wb_setting_title=0x7f0c018c;
	public static final int wb_tool_se_mask=0x7f0c018a;
	public static final int wb_tool_se_spotlight=0x7f0c018b;
	/**
	 * The wb_toolbar_ buttons fill 0x01c2 to 0x01d3 from minimize to exit with no gaps, the undo
	 * and redo pair adjacent at 0x01ce and 0x01cf. The flipchart list switch and the three nav ids
	 * follow at 0x01d4 to 0x01d7.
	 */
	public static final int wb_toolbar=0x7f0c01bf;
	public static final int wb_toolbar_close_gallery_edit=0x7f0c01c5;
	public static final int wb_toolbar_eraser=0x7f0c01cc;
	public static final int wb_toolbar_exit=0x7f0c01d3;
	public static final int wb_toolbar_flipchart=0x7f0c01c3;
	public static final int wb_toolbar_gallery=0x7f0c01c7;
	public static final int wb_toolbar_highlighter=0x7f0c01c9;
	public static final int wb_toolbar_laser=0x7f0c01cd;
	public static final int wb_toolbar_minimize=0x7f0c01c2;
	public static final int wb_toolbar_pageNavigation=0x7f0c01d0;
	public static final int wb_toolbar_pen=0x7f0c01c8;
	public static final int wb_toolbar_redo=0x7f0c01cf;
	public static final int wb_toolbar_save_gallery_edit=0x7f0c01c6;
	public static final int wb_toolbar_screenEffect=0x7f0c01d1;
	public static final int wb_toolbar_setting=0x7f0c01d2;
	public static final int wb_toolbar_shape=0x7f0c01ca;
	public static final int wb_toolbar_snapshot=0x7f0c01c4;
	public static final int wb_toolbar_text=0x7f0c01cb;
	public static final int wb_toolbar_undo=0x7f0c01ce;
	public static final int wb_widget_frame=0x7f0c01be;
	public static final int web_link=0x7f0c012e;
	public static final int win_button=0x7f0c0254;
	public static final int win_mac_choser=0x7f0c0253;
	public static final int wizzard_title=0x7f0c0236;
	/**
	 * xpad_toolbar_allkeys at 0x0212 and xpad_allKeys at 0x021f are different ids, as are
	 * xpad_toolbar_exit at 0x0213 and xpad_exit at 0x0222. xpad_toolbar itself is far away at
	 * 0x0065, so names that look alike here must be matched exactly.
	 */
	public static final int xpad_addnewprofile=0x7f0c021b;
	public static final int xpad_allKeys=0x7f0c021f;
	public static final int xpad_browseprofiles=0x7f0c021a;
	public static final int xpad_color_table=0x7f0c0251;
	public static final int xpad_config=0x7f0c0220;
	public static final int xpad_default_profile_shortcuts_list=0x7f0c0059;
	public static final int xpad_edit=0x7f0c021d;
	public static final int xpad_editor_bar=0x7f0c01e1;
	public static final int xpad_editor_bg_grid=0x7f0c01de;
	public static final int xpad_editor_button_add=0x7f0c01e0;
	public static final int xpad_editor_content=0x7f0c01df;
	public static final int xpad_exit=0x7f0c0222;
	public static final int xpad_help=0x7f0c0221;
	public static final int xpad_help_close_button=0x7f0c006b;
	/**
	 * The three help items are consecutive, 0x0068 to 0x006a, with the help close button directly
	 * after them at 0x006b.
	 */
	public static final int xpad_help_item_1=0x7f0c0068;
	public static final int xpad_help_item_2=0x7f0c0069;
	public static final int xpad_help_item_3=0x7f0c006a;
	/**
	 * The joystick ids fill 0x0237 to 0x024a without gaps: the seven top ids, then
	 * horizontal_joystick, the left placeholder, joystick_pad and the right placeholder, then the
	 * seven bottom ids, ending with xpad_joystick_8way at 0x0249 and xpad_joystick_4way at 0x024a.
	 */
	public static final int xpad_joystick_4way=0x7f0c024a;
	public static final int xpad_joystick_8way=0x7f0c0249;
	public static final int xpad_joystick_bottom_left=0x7f0c0242;
	public static final int xpad_joystick_bottom_left_left=0x7f0c0243;
	public static final int xpad_joystick_bottom_left_right=0x7f0c0244;
	public static final int xpad_joystick_bottom_placeholder=0x7f0c0245;
	public static final int xpad_joystick_bottom_right=0x7f0c0246;
	public static final int xpad_joystick_bottom_right_left=0x7f0c0247;
	public static final int xpad_joystick_bottom_right_right=0x7f0c0248;
	public static final int xpad_joystick_left_placeholder=0x7f0c023f;
	public static final int xpad_joystick_preview_small_img=0x7f0c0234;
	public static final int xpad_joystick_right_placeholder=0x7f0c0241;
	public static final int xpad_joystick_top_left=0x7f0c0237;
	public static final int xpad_joystick_top_left_left=0x7f0c0238;
	public static final int xpad_joystick_top_left_right=0x7f0c0239;
	public static final int xpad_joystick_top_placeholder=0x7f0c023a;
	public static final int xpad_joystick_top_right=0x7f0c023b;
	public static final int xpad_joystick_top_right_left=0x7f0c023c;
	public static final int xpad_joystick_top_right_right=0x7f0c023d;
	public static final int xpad_mouse_type_tab=0x7f0c0273;
	public static final int xpad_profile_bar=0x7f0c01e7;
	public static final int xpad_profile_list_bar=0x7f0c0214;
	public static final int xpad_setting_seekBar=0x7f0c01e8;
	public static final int xpad_share=0x7f0c021e;
	public static final int xpad_toolbar=0x7f0c0065;
	public static final int xpad_toolbar_allkeys=0x7f0c0212;
	public static final int xpad_toolbar_browseprofiles=0x7f0c0211;
	public static final int xpad_toolbar_exit=0x7f0c0213;
	public static final int xpad_toolbar_fold=0x7f0c0218;
	public static final int xpad_toolbar_indicator=0x7f0c0210;
	public static final int xpad_toolbar_min=0x7f0c020f;
	public static final int xpad_toolbar_profilename_layout=0x7f0c021c;
	public static final int xpad_toolbar_scrollpanel=0x7f0c0219;
	public static final int xpad_trigger_mode_list=0x7f0c0070;
	public static final int xpad_wizard_appearance_title=0x7f0c022b;
	public static final int xpad_wizard_component_selector=0x7f0c022f;
	/**
	 * Value order is the reverse of the listed order: small is 0x0230 and large 0x0231, following
	 * xpad_wizard_component_selector at 0x022f.
	 */
	public static final int xpad_wizard_component_size_large=0x7f0c0231;
	public static final int xpad_wizard_component_size_small=0x7f0c0230;
	public static final int xpad_wizard_what_is_this_link=0x7f0c0233;
}
