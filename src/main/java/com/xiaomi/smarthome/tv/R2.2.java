package com.xiaomi.smarthome.tv;

/**
 * Every field in this class is a static final int set from a literal, so each one is a
 * compile-time constant. Java copies the number into any class that reads it, which lets these
 * names appear where a constant expression is required, such as annotation arguments and switch
 * case labels. The catch is that changing a number here does nothing for readers that are already
 * compiled until they are rebuilt. The warning suppression stops constants that nothing in this
 * module reads from being flagged.
 */
@SuppressWarnings("unused")
public final class R2 {
    /**
     * Its one value, 3776, is one past the last layout value, 3775. Numbering carries on across
     * the nested classes rather than restarting in each.
     */
    public static final class menu {
        public static final int fullscreen_camera = 3776;
    }

    /**
     * Layout values run without gaps from 3474 to 3775, which is 302 entries. They follow the
     * order of the names sorted by their exact characters. Inserting a name in the middle would
     * shift every value after it by one. Readers hold inlined copies, so all of them would need
     * recompiling together, or they would quietly point at a neighbouring layout.
     */
    public static final class layout {
        /**
         * 3474 continues directly from the last integer constant, 3473.
         */
        public static final int abc_action_bar_title_item = 3474;
        public static final int abc_action_bar_up_container = 3475;
        public static final int abc_action_menu_item_layout = 3476;
        public static final int abc_action_menu_layout = 3477;
        public static final int abc_action_mode_bar = 3478;
        public static final int abc_action_mode_close_item_material = 3479;
        public static final int abc_activity_chooser_view = 3480;
        public static final int abc_activity_chooser_view_list_item = 3481;
        public static final int abc_alert_dialog_button_bar_material = 3482;
        public static final int abc_alert_dialog_material = 3483;
        public static final int abc_alert_dialog_title_material = 3484;
        public static final int abc_cascading_menu_item_layout = 3485;
        public static final int abc_dialog_title_material = 3486;
        public static final int abc_expanded_menu_layout = 3487;
        public static final int abc_list_menu_item_checkbox = 3488;
        public static final int abc_list_menu_item_icon = 3489;
        public static final int abc_list_menu_item_layout = 3490;
        public static final int abc_list_menu_item_radio = 3491;
        public static final int abc_popup_menu_header_item_layout = 3492;
        public static final int abc_popup_menu_item_layout = 3493;
        public static final int abc_screen_content_include = 3494;
        public static final int abc_screen_simple = 3495;
        public static final int abc_screen_simple_overlay_action_mode = 3496;
        public static final int abc_screen_toolbar = 3497;
        public static final int abc_search_dropdown_item_icons_2line = 3498;
        public static final int abc_search_view = 3499;
        public static final int abc_select_dialog_material = 3500;
        public static final int abc_tooltip = 3501;
        public static final int activity_bridge = 3502;
        public static final int activity_camera_p2p_player = 3503;
        public static final int activity_developer = 3504;
        public static final int activity_device_detail_new = 3505;
        public static final int activity_home_page = 3506;
        public static final int activity_home_page_no_devices = 3507;
        public static final int activity_login = 3508;
        public static final int activity_main_index = 3509;
        public static final int activity_privacy = 3510;
        public static final int activity_privacy_down_load = 3511;
        public static final int activity_privacy_enter = 3512;
        public static final int activity_privacy_pre = 3513;
        public static final int activity_select_server = 3514;
        public static final int activity_settings = 3515;
        public static final int activity_suggested_device_detail = 3516;
        public static final int activity_third_login = 3517;
        public static final int activity_walking_pad = 3518;
        /**
         * The name is used exactly as spelled here, and readers must spell it the same way. Its
         * position follows character order: "activt" sorts after "activi" because 't' (116) is
         * above 'i' (105). That is why 3519 comes after every activity_ entry and before
         * camera_closed at 3520.
         */
        public static final int activty_camera_players = 3519;
        public static final int camera_closed = 3520;
        public static final int camera_error_retry = 3521;
        public static final int camera_list_fragment = 3522;
        public static final int camera_play_fragment = 3523;
        public static final int camera_progress = 3524;
        public static final int camera_progress_miss = 3525;
        public static final int camera_updating = 3526;
        public static final int card_controller_layout_report = 3527;
        public static final int card_controller_ll_scroll_desc = 3528;
        public static final int card_controller_recyclerview = 3529;
        public static final int card_item_camera = 3530;
        public static final int card_item_camera_pin = 3531;
        public static final int card_item_ir = 3532;
        public static final int card_item_ir_2 = 3533;
        public static final int card_item_ir_3 = 3534;
        public static final int card_item_mitv = 3535;
        public static final int card_item_multibutton = 3536;
        public static final int card_item_not_support = 3537;
        public static final int card_item_palette = 3538;
        public static final int card_item_plus_minus = 3539;
        public static final int card_item_plus_minus2 = 3540;
        public static final int card_item_robot_anim = 3541;
        public static final int card_item_shift_chooser = 3542;
        public static final int card_item_slide = 3543;
        public static final int card_item_slide2 = 3544;
        public static final int card_item_slide_gradient = 3545;
        public static final int card_item_start_pause = 3546;
        public static final int card_item_text_number = 3547;
        public static final int card_item_text_string = 3548;
        public static final int card_item_toggle = 3549;
        public static final int card_to_animate_layout = 3550;
        public static final int card_view_device_description = 3551;
        public static final int custom_dialog = 3552;
        public static final int detail_item_layout = 3553;
        public static final int detail_item_layout_2 = 3554;
        public static final int detail_view_item_1 = 3555;
        public static final int detail_view_item_1_item = 3556;
        public static final int detail_view_item_2 = 3557;
        public static final int detail_view_item_pm25 = 3558;
        public static final int device_detail_item_choice_temperature = 3559;
        public static final int device_detail_item_operation_list = 3560;
        public static final int device_state_layout = 3561;
        public static final int device_tab_view = 3562;
        public static final int dialog_device_offline = 3563;
        public static final int dialog_fragment_pincode = 3564;
        public static final int dialog_item_2 = 3565;
        public static final int dialog_item_2_dialog_item = 3566;
        public static final int dialog_item_4_dialog_item = 3567;
        public static final int dialog_privacy = 3568;
        public static final int exo_list_divider = 3569;
        public static final int exo_playback_control_view = 3570;
        public static final int exo_player_control_view = 3571;
        public static final int exo_player_view = 3572;
        public static final int exo_simple_player_view = 3573;
        public static final int exo_track_selection_dialog = 3574;
        public static final int item_country = 3575;
        public static final int lb_action_1_line = 3576;
        public static final int lb_action_2_lines = 3577;
        public static final int lb_background_window = 3578;
        public static final int lb_browse_fragment = 3579;
        public static final int lb_browse_title = 3580;
        public static final int lb_control_bar = 3581;
        public static final int lb_control_button_primary = 3582;
        public static final int lb_control_button_secondary = 3583;
        public static final int lb_details_description = 3584;
        public static final int lb_details_fragment = 3585;
        public static final int lb_details_overview = 3586;
        public static final int lb_divider = 3587;
        public static final int lb_error_fragment = 3588;
        public static final int lb_fullwidth_details_overview = 3589;
        public static final int lb_fullwidth_details_overview_logo = 3590;
        public static final int lb_guidance = 3591;
        public static final int lb_guidedactions = 3592;
        public static final int lb_guidedactions_datepicker_item = 3593;
        public static final int lb_guidedactions_item = 3594;
        public static final int lb_guidedbuttonactions = 3595;
        public static final int lb_guidedstep_background = 3596;
        public static final int lb_guidedstep_fragment = 3597;
        public static final int lb_header = 3598;
        public static final int lb_headers_fragment = 3599;
        public static final int lb_image_card_view = 3600;
        public static final int lb_image_card_view_themed_badge_left = 3601;
        public static final int lb_image_card_view_themed_badge_right = 3602;
        public static final int lb_image_card_view_themed_content = 3603;
        public static final int lb_image_card_view_themed_title = 3604;
        public static final int lb_list_row = 3605;
        public static final int lb_list_row_hovercard = 3606;
        public static final int lb_media_item_number_view_flipper = 3607;
        public static final int lb_media_list_header = 3608;
        public static final int lb_onboarding_fragment = 3609;
        public static final int lb_picker = 3610;
        public static final int lb_picker_column = 3611;
        public static final int lb_picker_item = 3612;
        public static final int lb_picker_separator = 3613;
        public static final int lb_pinpicker_item = 3614;
        public static final int lb_playback_controls = 3615;
        public static final int lb_playback_controls_row = 3616;
        public static final int lb_playback_fragment = 3617;
        public static final int lb_playback_now_playing_bars = 3618;
        public static final int lb_playback_transport_controls = 3619;
        public static final int lb_playback_transport_controls_row = 3620;
        public static final int lb_row_container = 3621;
        public static final int lb_row_header = 3622;
        public static final int lb_row_media_item = 3623;
        public static final int lb_row_media_item_action = 3624;
        public static final int lb_rows_fragment = 3625;
        public static final int lb_search_bar = 3626;
        public static final int lb_search_fragment = 3627;
        public static final int lb_search_orb = 3628;
        public static final int lb_section_header = 3629;
        public static final int lb_shadow = 3630;
        public static final int lb_speech_orb = 3631;
        public static final int lb_title_view = 3632;
        public static final int lb_vertical_grid = 3633;
        public static final int lb_vertical_grid_fragment = 3634;
        public static final int lb_video_surface = 3635;
        public static final int menu_item_layout = 3636;
        public static final int miot_launcher_exception_status_bg_view = 3637;
        public static final int miot_main_exception_status_bg_view = 3638;
        public static final int miot_support_card_item_v2 = 3639;
        public static final int miot_support_device_empty_view = 3640;
        public static final int miot_support_device_grid_view = 3641;
        public static final int miot_support_header_item_v2 = 3642;
        public static final int mitv_camera_float_view = 3643;
        public static final int mitv_push_toast_view = 3644;
        public static final int miui10_card_activity = 3645;
        public static final int miui10_card_bottom = 3646;
        public static final int miui10_card_content_1_item = 3647;
        public static final int miui10_card_content_1_item_2_operation = 3648;
        public static final int miui10_card_content_1_item_2_subitem = 3649;
        public static final int miui10_card_content_2_item_horizontal = 3650;
        public static final int miui10_card_content_2_item_horizontal_2_button = 3651;
        public static final int miui10_card_content_2_item_horizontal_2_image = 3652;
        public static final int miui10_card_content_2_item_horizontal_2_number = 3653;
        public static final int miui10_card_content_2_item_horizontal_2_text = 3654;
        public static final int miui10_card_content_2_item_vertical = 3655;
        public static final int miui10_card_content_2_item_vertical_2_long_shape = 3656;
        public static final int miui10_card_content_2_item_vertical_2_long_shape_light = 3657;
        public static final int miui10_card_content_2_item_vertical_bar_slide = 3658;
        public static final int miui10_card_content_2_item_vertical_button_long_shape = 3659;
        public static final int miui10_card_content_2_item_vertical_number_2button = 3660;
        public static final int miui10_card_content_2_item_vertical_number_button = 3661;
        public static final int miui10_card_content_2_item_vertical_number_long_shape = 3662;
        public static final int miui10_card_content_2_item_vertical_robotanim_2btn = 3663;
        public static final int miui10_card_content_2_item_vertical_text_2button = 3664;
        public static final int miui10_card_content_2_item_vertical_text_button = 3665;
        public static final int miui10_card_content_2button_longshape = 3666;
        public static final int miui10_card_content_3_item_horizontal = 3667;
        public static final int miui10_card_content_3_item_horizontal_button = 3668;
        public static final int miui10_card_content_3_item_horizontal_number = 3669;
        public static final int miui10_card_content_3_item_horizontal_text = 3670;
        public static final int miui10_card_content_3_item_vertical = 3671;
        public static final int miui10_card_content_4_item_2_line = 3672;
        public static final int miui10_card_item_air_purifier_text_num = 3673;
        public static final int miui10_card_item_button_item = 3674;
        public static final int miui10_card_item_ir = 3675;
        public static final int miui10_card_item_single_button = 3676;
        public static final int miui10_card_item_single_image = 3677;
        public static final int miui10_card_item_text_number = 3678;
        public static final int miui10_card_item_text_string = 3679;
        public static final int miui10_card_title_ir_layout = 3680;
        public static final int miui10_card_title_layout = 3681;
        public static final int miui10_card_title_operation_layout = 3682;
        public static final int miui10_cardlayout_1_item = 3683;
        public static final int miui10_cardlayout_1_item_2_operation = 3684;
        public static final int miui10_cardlayout_1_item_2_subitem = 3685;
        public static final int miui10_cardlayout_1_item_3_operation = 3686;
        public static final int miui10_cardlayout_1_item_3_subitem = 3687;
        public static final int miui10_cardlayout_1_item_camera = 3688;
        public static final int miui10_cardlayout_1_item_multibutton = 3689;
        public static final int miui10_cardlayout_2_item_horizontal_2_button = 3690;
        public static final int miui10_cardlayout_2_item_horizontal_2_image = 3691;
        public static final int miui10_cardlayout_2_item_horizontal_2_number = 3692;
        public static final int miui10_cardlayout_2_item_vertical_2_long_shape = 3693;
        public static final int miui10_cardlayout_2_item_vertical_2button_longshape = 3694;
        public static final int miui10_cardlayout_2_item_vertical_bar_slide = 3695;
        public static final int miui10_cardlayout_2_item_vertical_button_long_shape = 3696;
        public static final int miui10_cardlayout_2_item_vertical_number_2button = 3697;
        public static final int miui10_cardlayout_2_item_vertical_number_button = 3698;
        public static final int miui10_cardlayout_2_item_vertical_number_long_shape = 3699;
        public static final int miui10_cardlayout_2_item_vertical_robotanim_2button = 3700;
        public static final int miui10_cardlayout_2_item_vertical_text_2button = 3701;
        public static final int miui10_cardlayout_2_item_vertical_text_button = 3702;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_2_long_shape = 3703;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_2_long_shape_light = 3704;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_bar_slide = 3705;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_button_long_shape = 3706;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_number_long_shape = 3707;
        public static final int miui10_cardlayout_2_item_vertical_title_opration_text_button = 3708;
        public static final int miui10_cardlayout_3_item_2_line = 3709;
        public static final int miui10_cardlayout_3_item_horizontal_button = 3710;
        public static final int miui10_cardlayout_3_item_horizontal_num = 3711;
        public static final int miui10_cardlayout_3_item_horizontal_text = 3712;
        public static final int miui10_cardlayout_3_item_vertical = 3713;
        public static final int miui10_cardlayout_4_item_2_line = 3714;
        public static final int miui10_cardlayout_device_offline = 3715;
        public static final int miui10_cardlayout_ir = 3716;
        public static final int miui10_cardlayout_lamp = 3717;
        public static final int miui10_cardlayout_mitv = 3718;
        public static final int miui10_cardlayout_notsupport = 3719;
        public static final int miui10_control_card = 3720;
        public static final int miui10_find_device_dialog = 3721;
        public static final int ml_alert_dialog = 3722;
        public static final int ml_alert_dialog_input_view = 3723;
        public static final int ml_center_item = 3724;
        public static final int ml_select_dialog = 3725;
        public static final int ml_select_dialog_center = 3726;
        public static final int ml_select_dialog_item = 3727;
        public static final int ml_select_dialog_multichoice = 3728;
        public static final int ml_select_dialog_singlechoice = 3729;
        public static final int multi_info_view = 3730;
        public static final int notification_action = 3731;
        public static final int notification_action_tombstone = 3732;
        public static final int notification_media_action = 3733;
        public static final int notification_media_cancel_action = 3734;
        public static final int notification_template_big_media = 3735;
        public static final int notification_template_big_media_custom = 3736;
        public static final int notification_template_big_media_narrow = 3737;
        public static final int notification_template_big_media_narrow_custom = 3738;
        public static final int notification_template_custom_big = 3739;
        public static final int notification_template_icon_group = 3740;
        public static final int notification_template_lines_media = 3741;
        public static final int notification_template_media = 3742;
        public static final int notification_template_media_custom = 3743;
        public static final int notification_template_part_chronometer = 3744;
        public static final int notification_template_part_time = 3745;
        public static final int p0_warning_view = 3746;
        public static final int pic_in_pic_float_view = 3747;
        public static final int pic_in_pic_pop_view = 3748;
        public static final int pincode_layout = 3749;
        public static final int room_device_pager_fragment_layout = 3750;
        public static final int room_tab_view = 3751;
        public static final int select_dialog_item_material = 3752;
        public static final int select_dialog_multichoice_material = 3753;
        public static final int select_dialog_singlechoice_material = 3754;
        public static final int support_simple_spinner_dropdown_item = 3755;
        public static final int tab_layout = 3756;
        public static final int three_point_loading = 3757;
        public static final int video_surface_fragment = 3758;
        public static final int view_detail_item_1 = 3759;
        public static final int view_detail_item_2 = 3760;
        public static final int view_device_tab_device = 3761;
        public static final int view_device_walkingpad = 3762;
        public static final int view_device_walkingpad_m1 = 3763;
        public static final int view_device_walkingpad_m1v1 = 3764;
        public static final int view_device_walkingpad_v2 = 3765;
        public static final int view_message_item = 3766;
        public static final int view_message_item_0 = 3767;
        public static final int view_message_main = 3768;
        public static final int view_setting_main = 3769;
        public static final int view_walking_pad_float_window = 3770;
        public static final int widget_bright_indicate = 3771;
        public static final int widget_control_view = 3772;
        public static final int xq_progress_dialog = 3773;
        public static final int xq_progress_dialog_simple = 3774;
        public static final int xq_progress_horizital_dialog = 3775;
    }

    /**
     * Integer values run without gaps from 3434 to 3473, which is 40 entries. The block ends one
     * below the first layout value.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 3434;
        public static final int abc_config_activityShortDur = 3435;
        public static final int cancel_button_image_alpha = 3436;
        public static final int config_tooltipAnimTime = 3437;
        public static final int lb_browse_headers_transition_delay = 3438;
        public static final int lb_browse_headers_transition_duration = 3439;
        public static final int lb_browse_rows_anim_duration = 3440;
        public static final int lb_card_activated_animation_duration = 3441;
        public static final int lb_card_selected_animation_delay = 3442;
        public static final int lb_card_selected_animation_duration = 3443;
        public static final int lb_details_description_body_max_lines = 3444;
        public static final int lb_details_description_body_min_lines = 3445;
        public static final int lb_details_description_subtitle_max_lines = 3446;
        public static final int lb_details_description_title_max_lines = 3447;
        public static final int lb_error_message_max_lines = 3448;
        public static final int lb_guidedactions_item_animation_duration = 3449;
        public static final int lb_guidedactions_item_description_min_lines = 3450;
        public static final int lb_guidedactions_item_title_max_lines = 3451;
        public static final int lb_guidedactions_item_title_min_lines = 3452;
        public static final int lb_guidedstep_activity_background_fade_duration_ms = 3453;
        public static final int lb_onboarding_header_description_delay = 3454;
        public static final int lb_onboarding_header_title_delay = 3455;
        public static final int lb_playback_bg_fade_in_ms = 3456;
        public static final int lb_playback_bg_fade_out_ms = 3457;
        public static final int lb_playback_controls_fade_in_ms = 3458;
        public static final int lb_playback_controls_fade_out_ms = 3459;
        public static final int lb_playback_controls_show_time_ms = 3460;
        public static final int lb_playback_controls_tickle_timeout_ms = 3461;
        public static final int lb_playback_description_fade_in_ms = 3462;
        public static final int lb_playback_description_fade_out_ms = 3463;
        public static final int lb_playback_rows_fade_delay_ms = 3464;
        public static final int lb_playback_rows_fade_in_ms = 3465;
        public static final int lb_playback_rows_fade_out_ms = 3466;
        public static final int lb_search_bar_speech_mode_background_alpha = 3467;
        public static final int lb_search_bar_text_mode_background_alpha = 3468;
        public static final int lb_search_orb_pulse_duration_ms = 3469;
        public static final int lb_search_orb_scale_duration_ms = 3470;
        /**
         * These two keep their mixed-case spelling, and sorting is by character code. That places
         * them after the lb_ entries and before status_bar_notification_info_maxnum, because 'l'
         * sorts below 't' in "sl" versus "st". slideEdgeEnd comes before slideEdgeStart because
         * 'E' is below 'S'.
         */
        public static final int slideEdgeEnd = 3471;
        public static final int slideEdgeStart = 3472;
        public static final int status_bar_notification_info_maxnum = 3473;
    }

    /**
     * Id values run without gaps from 2661 to 2691, which is 31 entries, and are the lowest
     * numbers in this file. Nothing in this file uses 2692 through 3433.
     */
    public static final class id {
        /**
         * Upper-case names come first because the order follows character codes, not case-blind
         * alphabetical order. "CTRL" (2662) precedes "Content" (2663) since 'T' (84) is below 'o'
         * (111). "Title" (2671) precedes "accessibility_action_clickable_span" (2672) since every
         * capital letter is below every lower-case one.
         */
        public static final int ALT = 2661;
        public static final int CTRL = 2662;
        public static final int Content = 2663;
        public static final int FUNCTION = 2664;
        public static final int IconOnLeft = 2665;
        public static final int IconOnRight = 2666;
        public static final int ImageOnly = 2667;
        public static final int META = 2668;
        public static final int SHIFT = 2669;
        public static final int SYM = 2670;
        public static final int Title = 2671;
        public static final int accessibility_action_clickable_span = 2672;
        /**
         * The numbered accessibility entries are not in numeric order, so a custom action's number
         * cannot be turned into its id by arithmetic. Adding an index to the value of _0 lands on
         * the wrong entry. For example, 2673 + 2 = 2675, which belongs to _10, not _2. Each one
         * has to be referenced by its own name.
         */
        public static final int accessibility_custom_action_0 = 2673;
        public static final int accessibility_custom_action_1 = 2674;
        /**
         * The suffixes compare as text, so _10 through _19 take 2675 to 2684 and sit between _1 at
         * 2674 and _2 at 2685. _20 through _25 follow _2 at 2686 to 2691. Adding, say, _3 would go
         * after _25 and take 2692, leaving every existing value unchanged. Adding _100 would go
         * between _10 and _11 and shift every later value by one.
         */
        public static final int accessibility_custom_action_10 = 2675;
        public static final int accessibility_custom_action_11 = 2676;
        public static final int accessibility_custom_action_12 = 2677;
        public static final int accessibility_custom_action_13 = 2678;
        public static final int accessibility_custom_action_14 = 2679;
        public static final int accessibility_custom_action_15 = 2680;
        public static final int accessibility_custom_action_16 = 2681;
        public static final int accessibility_custom_action_17 = 2682;
        public static final int accessibility_custom_action_18 = 2683;
        public static final int accessibility_custom_action_19 = 2684;
        public static final int accessibility_custom_action_2 = 2685;
        public static final int accessibility_custom_action_20 = 2686;
        public static final int accessibility_custom_action_21 = 2687;
        public static final int accessibility_custom_action_22 = 2688;
        public static final int accessibility_custom_action_23 = 2689;
        public static final int accessibility_custom_action_24 = 2690;
        public static final int accessibility_custom_action_25 = 2691;
    }

}
