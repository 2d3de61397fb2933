/*
 * Gives a name to each of a fixed set of int values, one public static final int field per name,
 * with no methods and no instance state. Most fields are constant variables whose literal sits in
 * the declaration; a final group is declared blank and filled in by the single static initializer
 * at the end. The first group's values rise in declaration order, and the second group's values
 * fall into gaps between them, so no two fields here hold the same number. Callers only read the
 * fields; nothing in the class writes or checks them after initialization.
 */
package com.weltelor.camera;

/**
 * The dollar sign is an ordinary identifier character in Java, so this is a top-level class whose
 * name contains one, not a member of an enclosing class. Being final, it cannot be subclassed.
 * With no constructor declared, the compiler supplies a public no-argument one, but an instance
 * would carry nothing, since every field is static.
 */
public final class R$drawable {
    /**
     * This field and each one above the blank-final group has a constant initializer, so it is a
     * constant variable. Code that reads it uses the value as it stood when that code was
     * compiled, not the value in this class at run time. Editing a number here therefore reaches
     * existing readers only after they are recompiled. Reading such a field also does not trigger
     * initialization of this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_btn_borderless_material = 2131165186;
    public static final int abc_btn_check_material = 2131165187;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
    public static final int abc_btn_colored_material = 2131165190;
    public static final int abc_btn_default_mtrl_shape = 2131165191;
    public static final int abc_btn_radio_material = 2131165192;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
    public static final int abc_cab_background_internal_bg = 2131165197;
    public static final int abc_cab_background_top_material = 2131165198;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
    public static final int abc_control_background_material = 2131165200;
    public static final int abc_dialog_material_background = 2131165201;
    public static final int abc_edit_text_material = 2131165202;
    public static final int abc_ic_ab_back_material = 2131165203;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
    public static final int abc_ic_clear_material = 2131165205;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
    public static final int abc_ic_go_search_api_material = 2131165207;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
    public static final int abc_ic_menu_overflow_material = 2131165210;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
    public static final int abc_ic_search_api_material = 2131165214;
    public static final int abc_ic_star_black_16dp = 2131165215;
    public static final int abc_ic_star_black_36dp = 2131165216;
    public static final int abc_ic_star_black_48dp = 2131165217;
    public static final int abc_ic_star_half_black_16dp = 2131165218;
    public static final int abc_ic_star_half_black_36dp = 2131165219;
    public static final int abc_ic_star_half_black_48dp = 2131165220;
    public static final int abc_ic_voice_search_api_material = 2131165221;
    public static final int abc_item_background_holo_dark = 2131165222;
    public static final int abc_item_background_holo_light = 2131165223;
    public static final int abc_list_divider_material = 2131165224;
    public static final int abc_list_divider_mtrl_alpha = 2131165225;
    public static final int abc_list_focused_holo = 2131165226;
    public static final int abc_list_longpressed_holo = 2131165227;
    public static final int abc_list_pressed_holo_dark = 2131165228;
    public static final int abc_list_pressed_holo_light = 2131165229;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165230;
    public static final int abc_list_selector_background_transition_holo_light = 2131165231;
    public static final int abc_list_selector_disabled_holo_dark = 2131165232;
    public static final int abc_list_selector_disabled_holo_light = 2131165233;
    public static final int abc_list_selector_holo_dark = 2131165234;
    public static final int abc_list_selector_holo_light = 2131165235;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165236;
    public static final int abc_popup_background_mtrl_mult = 2131165237;
    public static final int abc_ratingbar_indicator_material = 2131165238;
    public static final int abc_ratingbar_material = 2131165239;
    public static final int abc_ratingbar_small_material = 2131165240;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165241;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165242;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165243;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165244;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165245;
    public static final int abc_seekbar_thumb_material = 2131165246;
    public static final int abc_seekbar_tick_mark_material = 2131165247;
    public static final int abc_seekbar_track_material = 2131165248;
    public static final int abc_spinner_mtrl_am_alpha = 2131165249;
    public static final int abc_spinner_textfield_background_material = 2131165250;
    public static final int abc_switch_thumb_material = 2131165251;
    public static final int abc_switch_track_mtrl_alpha = 2131165252;
    public static final int abc_tab_indicator_material = 2131165253;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165254;
    public static final int abc_text_cursor_material = 2131165255;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165256;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165257;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165258;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165259;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165260;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165261;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165262;
    public static final int abc_textfield_default_mtrl_alpha = 2131165263;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_material = 2131165266;
    /**
     * The run that starts at 2131165184 ends here at 2131165267: 2131165267 − 2131165184 = 83, so
     * 84 values cover the 84 fields of the run, with no value skipped and none repeated.
     */
    public static final int abc_vector_test = 2131165267;
    /**
     * First gap in the numbering: after 2131165267 the next value is 2131165270. No field in this
     * class holds 2131165268 or 2131165269, so a search of these fields for either number finds
     * nothing.
     */
    public static final int air_purifier_mask = 2131165270;
    /**
     * 2131165271 is also skipped, between the field just above at 2131165270 and this one at
     * 2131165272. From here the values still rise with each declaration, but not always by one.
     */
    public static final int bar_bg_focus_x = 2131165272;
    public static final int bg_detail = 2131165273;
    public static final int bg_device_highlight = 2131165274;
    public static final int bg_device_normal = 2131165275;
    public static final int border_focused = 2131165276;
    public static final int border_highlightable = 2131165277;
    public static final int border_normal = 2131165278;
    public static final int bright_indicate_add_black = 2131165279;
    public static final int bright_indicate_add_white = 2131165280;
    public static final int bright_indicate_dec_black = 2131165281;
    public static final int bright_indicate_dec_white = 2131165282;
    public static final int bright_indicate_triangle_black = 2131165283;
    public static final int bright_indicate_triangle_white = 2131165284;
    public static final int btn_auto_off = 2131165285;
    public static final int btn_auto_on = 2131165286;
    /**
     * Jumps from 2131165286 to 2131165292. The five values 2131165287 to 2131165291 belong to no
     * field in either group.
     */
    public static final int btn_icon_selected = 2131165292;
    public static final int btn_minus = 2131165293;
    public static final int btn_minus_select = 2131165294;
    public static final int btn_minus_unable = 2131165295;
    public static final int btn_plus = 2131165296;
    public static final int btn_plus_select = 2131165297;
    public static final int btn_plus_unable = 2131165298;
    public static final int btn_power_off = 2131165299;
    public static final int btn_power_on = 2131165300;
    public static final int btn_power_unable = 2131165301;
    public static final int button_focus_bg = 2131165302;
    public static final int button_unfucos_bg = 2131165303;
    /**
     * 2131165304, between the field above at 2131165303 and this one at 2131165305, belongs to no
     * field here.
     */
    public static final int call_end2_bg = 2131165305;
    public static final int call_end_land_normal = 2131165306;
    /**
     * 2131165307, between the field above and this one, is not a gap: the static block gives it to
     * camera_anim_camera_loading. That is how the two groups interleave without sharing a value.
     */
    public static final int camera_control_direction_bg = 2131165308;
    /**
     * Jumps from 2131165308 to 2131165312. Of the three values between them, 2131165310 and
     * 2131165311 go to camera_direction_layout_shape_2corner_bg and
     * camera_direction_layout_shape_2corner_selected_bg in the static block, while 2131165309
     * belongs to no field.
     */
    public static final int camera_direction_right_arrow = 2131165312;
    public static final int camera_icon = 2131165313;
    public static final int camera_loading = 2131165314;
    public static final int camera_menu_item_bg = 2131165315;
    public static final int camera_p2p_bottom = 2131165316;
    public static final int camera_p2p_return = 2131165317;
    public static final int camera_p2p_top = 2131165318;
    public static final int camera_pip_icon = 2131165319;
    /**
     * Jumps from 2131165319 to 2131165327. All seven values between, 2131165320 to 2131165326
     * (2131165326 − 2131165320 + 1 = 7), go to the camera_pip layout and arrow fields in the
     * static block.
     */
    public static final int camera_play_large = 2131165327;
    /**
     * 2131165328, skipped just above, goes to camera_pointer in the static block.
     */
    public static final int camera_retry_image_view = 2131165329;
    /**
     * The 20 sequence fields take the 20 consecutive values 2131165330 to 2131165349. Their name
     * suffixes skip numbers while their values do not, so a suffix cannot be used to compute a
     * value: _03 is 2131165331, one above _01 at 2131165330, not two.
     */
    public static final int camera_state_sequencen_01 = 2131165330;
    public static final int camera_state_sequencen_03 = 2131165331;
    public static final int camera_state_sequencen_05 = 2131165332;
    public static final int camera_state_sequencen_07 = 2131165333;
    public static final int camera_state_sequencen_08 = 2131165334;
    public static final int camera_state_sequencen_09 = 2131165335;
    public static final int camera_state_sequencen_11 = 2131165336;
    public static final int camera_state_sequencen_13 = 2131165337;
    public static final int camera_state_sequencen_14 = 2131165338;
    public static final int camera_state_sequencen_15 = 2131165339;
    public static final int camera_state_sequencen_16 = 2131165340;
    public static final int camera_state_sequencen_17 = 2131165341;
    public static final int camera_state_sequencen_18 = 2131165342;
    public static final int camera_state_sequencen_20 = 2131165343;
    public static final int camera_state_sequencen_21 = 2131165344;
    public static final int camera_state_sequencen_22 = 2131165345;
    public static final int camera_state_sequencen_23 = 2131165346;
    public static final int camera_state_sequencen_25 = 2131165347;
    public static final int camera_state_sequencen_26 = 2131165348;
    public static final int camera_state_sequencen_fail = 2131165349;
    /**
     * 2131165350, between the last sequence field and this one, goes to camera_time_axis in the
     * static block.
     */
    public static final int card_item_button_default_bg = 2131165351;
    public static final int card_item_minus = 2131165352;
    public static final int card_item_plus = 2131165353;
    public static final int card_more_operation = 2131165354;
    public static final int card_nor_focus_bg = 2131165355;
    public static final int card_nor_off_unfocus_bg = 2131165356;
    public static final int card_nor_on_unfocus_bg = 2131165357;
    public static final int card_not_support = 2131165358;
    public static final int card_particle_airpurifier = 2131165359;
    public static final int card_particle_sweeper = 2131165360;
    public static final int card_shadow = 2131165361;
    public static final int card_shadow_test = 2131165362;
    public static final int card_slide_bg = 2131165363;
    public static final int card_slide_thumb = 2131165364;
    public static final int card_unable_bg = 2131165365;
    public static final int circle_progressbar_indeterminate_drawable = 2131165366;
    public static final int circle_progressbar_indeterminate_drawable_locked = 2131165367;
    public static final int circle_progressbar_indeterminate_drawable_white = 2131165368;
    public static final int close_report = 2131165369;
    public static final int color_picker = 2131165370;
    public static final int color_point = 2131165371;
    public static final int common_check_icon = 2131165372;
    public static final int common_input_bg = 2131165373;
    public static final int common_input_bg_normal = 2131165374;
    public static final int common_input_bg_selected = 2131165375;
    public static final int common_list_btn = 2131165376;
    public static final int common_loading_circle_locked = 2131165377;
    public static final int common_loading_circle_white = 2131165378;
    public static final int common_menu_list_bg = 2131165379;
    public static final int common_page_loading_circle = 2131165380;
    public static final int common_processing_circle = 2131165381;
    public static final int common_progress_dialog_progressbar_bg = 2131165382;
    public static final int common_white_list_normal = 2131165383;
    public static final int common_white_list_pressed = 2131165384;
    public static final int control_card_bg = 2131165385;
    public static final int control_card_bg_top = 2131165386;
    public static final int control_up_down_left_right_icon = 2131165387;
    public static final int cursor = 2131165388;
    public static final int default_bg_camera_nor = 2131165389;
    /**
     * Jumps from 2131165389 to 2131165394. The four values 2131165390 to 2131165393 belong to no
     * field.
     */
    public static final int device_item_bg = 2131165394;
    /**
     * Jumps again, from 2131165394 to 2131165404. The nine values 2131165395 to 2131165403 are
     * held by no field.
     */
    public static final int dialog_btn_left_selector = 2131165404;
    public static final int dialog_btn_right_selector = 2131165405;
    public static final int dialog_btn_selector = 2131165406;
    public static final int doorbell_call_off_hint_bg = 2131165410;
    public static final int doorbell_call_on_hint_bg = 2131165411;
    public static final int doorbell_icon = 2131165412;
    /**
     * This run of 28 fields takes the consecutive values 2131165414 to 2131165441 (2131165441 −
     * 2131165414 + 1 = 28). 2131165413, between the field above and this one, belongs to no field.
     */
    public static final int exo_controls_fastforward = 2131165414;
    public static final int exo_controls_fullscreen_enter = 2131165415;
    public static final int exo_controls_fullscreen_exit = 2131165416;
    public static final int exo_controls_next = 2131165417;
    public static final int exo_controls_pause = 2131165418;
    public static final int exo_controls_play = 2131165419;
    public static final int exo_controls_previous = 2131165420;
    public static final int exo_controls_repeat_all = 2131165421;
    public static final int exo_controls_repeat_off = 2131165422;
    public static final int exo_controls_repeat_one = 2131165423;
    public static final int exo_controls_rewind = 2131165424;
    public static final int exo_controls_shuffle = 2131165425;
    public static final int exo_edit_mode_logo = 2131165426;
    public static final int exo_icon_fastforward = 2131165427;
    public static final int exo_icon_next = 2131165428;
    public static final int exo_icon_pause = 2131165429;
    public static final int exo_icon_play = 2131165430;
    public static final int exo_icon_previous = 2131165431;
    public static final int exo_icon_rewind = 2131165432;
    public static final int exo_icon_stop = 2131165433;
    public static final int exo_notification_fastforward = 2131165434;
    public static final int exo_notification_next = 2131165435;
    public static final int exo_notification_pause = 2131165436;
    public static final int exo_notification_play = 2131165437;
    public static final int exo_notification_previous = 2131165438;
    public static final int exo_notification_rewind = 2131165439;
    public static final int exo_notification_small_icon = 2131165440;
    public static final int exo_notification_stop = 2131165441;
    /**
     * Ten values, 2131165442 to 2131165451, belong to no field between the end of the previous run
     * and this one at 2131165452.
     */
    public static final int home_icon_play_large_normal = 2131165452;
    public static final int home_icon_play_large_pressed = 2131165453;
    /**
     * 2131165454, skipped just above, goes to ic_arrow_right in the static block.
     */
    public static final int ic_camera_highlight = 2131165455;
    public static final int ic_camera_normal = 2131165456;
    /**
     * 2131165457, between the two fields above and this one, goes to ic_checked in the static
     * block.
     */
    public static final int ic_home = 2131165458;
    public static final int ic_launcher = 2131165459;
    public static final int ic_loading = 2131165461;
    public static final int ic_loading_async = 2131165462;
    public static final int ic_setting_me_default = 2131165465;
    public static final int ic_smarthome_decrease_highlight = 2131165466;
    public static final int ic_smarthome_decrease_normal = 2131165467;
    public static final int ic_smarthome_increase_highlight = 2131165468;
    public static final int ic_smarthome_increase_normal = 2131165469;
    public static final int ic_smarthome_switch_left_highlight = 2131165470;
    public static final int ic_smarthome_switch_left_normal = 2131165471;
    public static final int ic_smarthome_switch_right_highlight = 2131165472;
    public static final int ic_smarthome_switch_right_normal = 2131165473;
    public static final int ic_walkingpad_highlight = 2131165474;
    public static final int ic_walkingpad_m1_icon = 2131165475;
    public static final int ic_walkingpad_normal = 2131165476;
    public static final int icon_card_scroll = 2131165477;
    public static final int icon_down = 2131165478;
    public static final int icon_top = 2131165479;
    public static final int ir_no_controller = 2131165480;
    /**
     * Of the three values between the field above at 2131165480 and this one at 2131165484,
     * 2131165483 goes to jizai_00032 in the static block. 2131165481 and 2131165482 belong to no
     * field.
     */
    public static final int kuailian_progress_filled = 2131165484;
    public static final int kuailian_progress_filled_not = 2131165485;
    /**
     * Largest gap in the first group: from 2131165485 straight to 2131165537. The 51 values
     * 2131165486 to 2131165536 belong to no field in this class.
     */
    public static final int list_divider_locked = 2131165537;
    public static final int lite_grid_inner_divider = 2131165542;
    public static final int loading_camera_icon = 2131165543;
    public static final int loading_first_point = 2131165544;
    /**
     * The twelve numbered loading fields take the consecutive values 2131165545 to 2131165556, so
     * each one's value is 2131165544 plus its suffix. For example, the suffix 12 gives 2131165556.
     */
    public static final int loading_l_01 = 2131165545;
    public static final int loading_l_02 = 2131165546;
    public static final int loading_l_03 = 2131165547;
    public static final int loading_l_04 = 2131165548;
    public static final int loading_l_05 = 2131165549;
    public static final int loading_l_06 = 2131165550;
    public static final int loading_l_07 = 2131165551;
    public static final int loading_l_08 = 2131165552;
    public static final int loading_l_09 = 2131165553;
    public static final int loading_l_10 = 2131165554;
    public static final int loading_l_11 = 2131165555;
    public static final int loading_l_12 = 2131165556;
    /**
     * 2131165557, skipped just above, goes to loading_velvavio_26 in the static block.
     */
    public static final int loading_second_point = 2131165558;
    public static final int loading_third_point = 2131165559;
    /**
     * Of the two values before this one, 2131165560 goes to loading_xb_33 in the static block.
     * 2131165561 belongs to no field.
     */
    public static final int mask_camera = 2131165562;
    /**
     * Between 2131165562 and this field's 2131165577 lie 14 values. Only 2131165567 is taken, by
     * velvavio_camera_watermark in the static block. The other 13 belong to no field.
     */
    public static final int mitv_float_window_background = 2131165577;
    public static final int mitv_white_line = 2131165579;
    public static final int ml_center_title = 2131165580;
    public static final int night_meteor = 2131165581;
    public static final int night_star = 2131165582;
    public static final int notification_action_background = 2131165586;
    public static final int notification_bg = 2131165587;
    public static final int notification_bg_low = 2131165588;
    public static final int notification_bg_low_normal = 2131165589;
    public static final int notification_bg_low_pressed = 2131165590;
    public static final int notification_bg_normal = 2131165591;
    public static final int notification_bg_normal_pressed = 2131165592;
    public static final int notification_icon_background = 2131165593;
    public static final int notification_template_icon_bg = 2131165594;
    public static final int notification_template_icon_low_bg = 2131165595;
    public static final int notification_tile_bg = 2131165596;
    public static final int notify_panel_notification_icon_bg = 2131165597;
    public static final int page_circle_loading_progress = 2131165599;
    public static final int palette_focus_bg_shape = 2131165600;
    public static final int pallet_corner = 2131165601;
    public static final int pallet_disable = 2131165602;
    public static final int pallet_nor = 2131165603;
    public static final int particle_dark = 2131165604;
    public static final int particle_dark_light = 2131165605;
    public static final int pic_in_pic_float_view_bg = 2131165609;
    public static final int pop_pic_in_pic_tip_bg = 2131165610;
    public static final int popup_bg_tvadd_pre = 2131165611;
    public static final int popup_bg_tvreduce_nor = 2131165612;
    public static final int popup_icon_auto_hig = 2131165613;
    public static final int popup_icon_auto_nor = 2131165614;
    public static final int popup_icon_bg_nor = 2131165615;
    public static final int popup_icon_minus_disable = 2131165616;
    public static final int popup_icon_minus_nor = 2131165617;
    public static final int popup_icon_minus_pres = 2131165618;
    public static final int popup_icon_plus_nor = 2131165619;
    public static final int popup_icon_plus_pres = 2131165620;
    public static final int popup_icon_tvadd_disable = 2131165621;
    public static final int popup_icon_tvadd_nor = 2131165622;
    public static final int popup_icon_tvreduce_nor = 2131165623;
    public static final int popup_icon_tvswitch_disable = 2131165624;
    public static final int popup_icon_tvswitch_nor = 2131165625;
    public static final int popup_icon_two_hig = 2131165626;
    public static final int popup_icon_two_nor = 2131165627;
    public static final int progress_bar_ani_normal = 2131165630;
    public static final int progress_bar_card_download_clip = 2131165631;
    public static final int progress_drawable = 2131165632;
    public static final int progress_drawable_async = 2131165633;
    public static final int progressbar_indeterminate_circle_light = 2131165634;
    /**
     * The two values after this one, 2131165636 and 2131165637, go to retry_button_bg and
     * retry_button_bg_small in the static block. The next field here therefore starts at
     * 2131165638.
     */
    public static final int rabbit = 2131165635;
    public static final int robot_bg = 2131165638;
    public static final int robot_bg_disable = 2131165639;
    public static final int robot_error = 2131165640;
    public static final int robot_wave1 = 2131165641;
    public static final int robot_wave2 = 2131165642;
    public static final int robot_wave3 = 2131165643;
    public static final int seekbar_drawable_black = 2131165647;
    public static final int seekbar_drawable_white = 2131165648;
    public static final int selector_device_grid_bg = 2131165652;
    public static final int sh_main = 2131165659;
    public static final int shape_camera_menu_item_selected = 2131165660;
    public static final int shape_camera_menu_item_unselected = 2131165661;
    public static final int shape_device_focus_bg = 2131165662;
    public static final int shape_round_corner_blue = 2131165663;
    public static final int shape_round_corner_blue_small = 2131165664;
    public static final int shape_round_corner_white = 2131165665;
    public static final int shape_round_corner_white_small = 2131165666;
    public static final int shape_triangle_left = 2131165667;
    public static final int shape_triangle_right = 2131165668;
    public static final int shape_walk_pad_float_window_bg = 2131165669;
    public static final int shape_walkingpad_op = 2131165670;
    public static final int smart_life_btn_green = 2131165671;
    public static final int smart_life_btn_green_50_transparent = 2131165672;
    public static final int std_btn_left_normal = 2131165674;
    public static final int std_btn_left_press = 2131165675;
    public static final int std_btn_normal = 2131165676;
    public static final int std_btn_press = 2131165677;
    public static final int std_btn_right_normal = 2131165678;
    public static final int std_btn_right_press = 2131165679;
    public static final int std_dialog_bg = 2131165680;
    public static final int std_dialog_btn_cancel_normal = 2131165681;
    public static final int std_dialog_btn_cancel_press = 2131165682;
    public static final int std_dialog_icon_loading = 2131165683;
    public static final int std_icon_checkbox_check = 2131165684;
    public static final int std_icon_checkbox_check_disable = 2131165685;
    public static final int std_icon_checkbox_uncheck = 2131165686;
    public static final int std_icon_checkbox_uncheck_disable = 2131165687;
    public static final int sunshine_mask = 2131165689;
    public static final int sunshine_picker = 2131165690;
    public static final int switch_off_mask = 2131165691;
    public static final int switch_right_normal = 2131165692;
    public static final int switch_right_press = 2131165693;
    /**
     * Of the four values between 2131165693 and this one, 2131165697 goes to time_axis_bg in the
     * static block. 2131165694 to 2131165696 belong to no field.
     */
    public static final int title_btn_add = 2131165698;
    public static final int title_btn_power_off = 2131165699;
    public static final int title_btn_power_on = 2131165700;
    public static final int title_btn_power_unable = 2131165701;
    public static final int tooltip_frame_dark = 2131165702;
    public static final int tooltip_frame_light = 2131165703;
    public static final int tortoise = 2131165704;
    public static final int touch_bg = 2131165705;
    public static final int touch_dot = 2131165706;
    public static final int transparent = 2131165707;
    public static final int tv_camera_del = 2131165708;
    public static final int tv_camera_wipe = 2131165709;
    public static final int tv_pincode_keyboard_bg = 2131165710;
    public static final int tv_pincode_keyboard_selected = 2131165711;
    public static final int tv_pincode_line = 2131165712;
    public static final int update_circle_loading_progress = 2131165713;
    public static final int update_loading = 2131165714;
    public static final int walkingpad_icon = 2131165718;
    public static final int walkingpad_m1_icon = 2131165719;
    /**
     * Of the three values before this one, 2131165720 and 2131165721 go to wartermark_xiaobai_2
     * and wartermark_xiaobai_5 in the static block. 2131165722 belongs to no field.
     */
    public static final int white = 2131165723;
    public static final int widget_control_view_top_btn_bg = 2131165724;
    public static final int widget_control_view_top_btn_bg_normal = 2131165725;
    /**
     * The highest value among the constant-initialized fields is 2131165726. The static block goes
     * past it to 2131165728 through 2131165730, so the largest value in the class belongs to a
     * blank-final field. 2131165727 belongs to no field.
     */
    public static final int widget_control_view_top_btn_bg_pressed = 2131165726;
    /**
     * From here to velvavio_camera_watermark the fields are blank finals. They have no initializer
     * and get their value in the static block below, so they are not constant variables. Their
     * values are read at run time rather than inlined, and they cannot serve as switch case labels
     * or as annotation element values. Each must be assigned exactly once in that block, or the
     * class does not compile.
     */
    public static final int camera_pip_left_arrow_normal;
    /**
     * Declaration order in this group does not follow value order. To find a field's number, look
     * up its name in the static block. For example, camera_pip_left_arrow_highlight is 2131165323,
     * one below camera_pip_left_arrow_normal at 2131165324, even though normal is declared first.
     */
    public static final int camera_pip_left_arrow_highlight;
    public static final int camera_pip_right_arrow_normal;
    public static final int camera_pip_right_arrow_highlight;
    /**
     * This field and the next share the neighbourhood of 2131165308 in the first group. Their
     * values, 2131165310 and 2131165311, fill two of the three numbers skipped after it.
     */
    public static final int camera_direction_layout_shape_2corner_bg;
    public static final int camera_direction_layout_shape_2corner_selected_bg;
    public static final int camera_pip_layout_shape_bg;
    public static final int camera_pip_layout_shape_2corner_bg;
    public static final int camera_pip_layout_shape_2corner_selected_bg;
    /**
     * Its value, 2131165328, lies between the constant-initialized fields at 2131165327 and
     * 2131165329. Reading this field from another class triggers initialization of this class,
     * which runs the static block first, so such a reader always sees the assigned number.
     */
    public static final int camera_pointer;
    public static final int retry_button_bg;
    public static final int retry_button_bg_small;
    public static final int camera_time_axis;
    public static final int time_axis_bg;
    public static final int ic_arrow_right;
    public static final int ic_checked;
    /**
     * Its value, 2131165483, lies between the constant-initialized fields at 2131165480 and
     * 2131165484. It is one of three numbers in that span, and the only one given to a field.
     */
    public static final int jizai_00032;
    public static final int loading_xb_33;
    public static final int loading_velvavio_26;
    public static final int wartermark_xiaobai_2;
    public static final int wartermark_xiaobai_5;
    /**
     * Although it is declared near the end, this field takes the group's lowest value, 2131165307.
     * That is why its assignment comes first in the static block.
     */
    public static final int camera_anim_camera_loading;
    public static final int xiaofang_connecting_bg;
    public static final int xiaofang_connecting_icon;
    public static final int xiaobai_watermark;
    /**
     * The last declared field has a mid-range value, 2131165567. The group's largest value,
     * 2131165730, belongs to a field declared just above it.
     */
    public static final int velvavio_camera_watermark;

    static {
        // Assignments are listed by ascending value, from 2131165307 to 2131165730, not by
        // declaration order. A new blank field can be placed anywhere in this list, as long as it
        // is assigned exactly once.
        camera_anim_camera_loading = 2131165307;
        camera_direction_layout_shape_2corner_bg = 2131165310;
        camera_direction_layout_shape_2corner_selected_bg = 2131165311;
        // These five consecutive values, 2131165320 to 2131165324, together with the two that
        // follow fill the whole seven-value span between the first group's 2131165319 and
        // 2131165327. No number in that span is left without a field.
        camera_pip_layout_shape_2corner_bg = 2131165320;
        camera_pip_layout_shape_2corner_selected_bg = 2131165321;
        camera_pip_layout_shape_bg = 2131165322;
        camera_pip_left_arrow_highlight = 2131165323;
        camera_pip_left_arrow_normal = 2131165324;
        camera_pip_right_arrow_highlight = 2131165325;
        camera_pip_right_arrow_normal = 2131165326;
        camera_pointer = 2131165328;
        // 2131165350 is the single value between the last sequence field at 2131165349 and the
        // first group's 2131165351.
        camera_time_axis = 2131165350;
        ic_arrow_right = 2131165454;
        ic_checked = 2131165457;
        jizai_00032 = 2131165483;
        // These two values sit on either side of the first group's 2131165558 and 2131165559.
        // 2131165557 fills the one-value gap before them, and 2131165560 takes one of the two
        // values after them.
        loading_velvavio_26 = 2131165557;
        loading_xb_33 = 2131165560;
        // 2131165567 is the only value this class assigns in the first group's 2131165563 to
        // 2131165576 span.
        velvavio_camera_watermark = 2131165567;
        // Together with the next line, this fills both values between the first group's 2131165635
        // and 2131165638, so that stretch of numbers has no gap.
        retry_button_bg = 2131165636;
        retry_button_bg_small = 2131165637;
        time_axis_bg = 2131165697;
        // 2131165720 and 2131165721 sit just above the first group's 2131165719, leaving
        // 2131165722 as the one value before 2131165723 that no field holds.
        wartermark_xiaobai_2 = 2131165720;
        wartermark_xiaobai_5 = 2131165721;
        // The last three assignments take 2131165728, 2131165729 and 2131165730. All three are
        // above every constant-initialized field, whose highest is 2131165726.
        xiaobai_watermark = 2131165728;
        xiaofang_connecting_bg = 2131165729;
        xiaofang_connecting_icon = 2131165730;
    }
}
