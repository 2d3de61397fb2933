package com.xiaomi.smarthome.tv;

/**
 * Every field in this class is a static final int set from a literal, so each is a compile-time
 * constant. Code that reads one gets the number copied in when that code is compiled; it is not
 * looked up here at run time. A changed value therefore reaches a caller only after the caller is
 * recompiled too, and a class that was not rebuilt keeps using the old number.
 */
public final class R2 {

    /**
     * The 196 values run from 2114 to 2309 with one per field and no gaps. The range ends below
     * the first value in id (3188), so no drawable number here equals an id number here.
     */
    public static final class drawable {
        /**
         * Values go up by exactly one per line and the names are in ASCII order, so any entry's
         * value is 2114 plus its zero-based position from the top. For example,
         * abc_btn_borderless_material is third, so 2114 + 2 = 2116. Inserting a name in the middle
         * without renumbering the entries below it would give two fields the same number.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2114;
        public static final int abc_action_bar_item_background_material = 2115;
        public static final int abc_btn_borderless_material = 2116;
        public static final int abc_btn_check_material = 2117;
        public static final int abc_btn_check_to_on_mtrl_000 = 2118;
        public static final int abc_btn_check_to_on_mtrl_015 = 2119;
        public static final int abc_btn_colored_material = 2120;
        public static final int abc_btn_default_mtrl_shape = 2121;
        public static final int abc_btn_radio_material = 2122;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2123;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2124;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2125;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2126;
        public static final int abc_cab_background_internal_bg = 2127;
        public static final int abc_cab_background_top_material = 2128;
        public static final int abc_cab_background_top_mtrl_alpha = 2129;
        public static final int abc_control_background_material = 2130;
        public static final int abc_dialog_material_background = 2131;
        public static final int abc_edit_text_material = 2132;
        public static final int abc_ic_ab_back_material = 2133;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2134;
        public static final int abc_ic_clear_material = 2135;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2136;
        public static final int abc_ic_go_search_api_material = 2137;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2138;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2139;
        public static final int abc_ic_menu_overflow_material = 2140;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2141;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2142;
        public static final int abc_ic_menu_share_mtrl_alpha = 2143;
        public static final int abc_ic_search_api_material = 2144;
        public static final int abc_ic_star_black_16dp = 2145;
        public static final int abc_ic_star_black_36dp = 2146;
        public static final int abc_ic_star_black_48dp = 2147;
        public static final int abc_ic_star_half_black_16dp = 2148;
        public static final int abc_ic_star_half_black_36dp = 2149;
        public static final int abc_ic_star_half_black_48dp = 2150;
        public static final int abc_ic_voice_search_api_material = 2151;
        public static final int abc_item_background_holo_dark = 2152;
        public static final int abc_item_background_holo_light = 2153;
        public static final int abc_list_divider_material = 2154;
        public static final int abc_list_divider_mtrl_alpha = 2155;
        public static final int abc_list_focused_holo = 2156;
        public static final int abc_list_longpressed_holo = 2157;
        public static final int abc_list_pressed_holo_dark = 2158;
        public static final int abc_list_pressed_holo_light = 2159;
        public static final int abc_list_selector_background_transition_holo_dark = 2160;
        public static final int abc_list_selector_background_transition_holo_light = 2161;
        public static final int abc_list_selector_disabled_holo_dark = 2162;
        public static final int abc_list_selector_disabled_holo_light = 2163;
        public static final int abc_list_selector_holo_dark = 2164;
        public static final int abc_list_selector_holo_light = 2165;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2166;
        public static final int abc_popup_background_mtrl_mult = 2167;
        public static final int abc_ratingbar_indicator_material = 2168;
        public static final int abc_ratingbar_material = 2169;
        public static final int abc_ratingbar_small_material = 2170;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2171;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2172;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2173;
        public static final int abc_scrubber_primary_mtrl_alpha = 2174;
        public static final int abc_scrubber_track_mtrl_alpha = 2175;
        public static final int abc_seekbar_thumb_material = 2176;
        public static final int abc_seekbar_tick_mark_material = 2177;
        public static final int abc_seekbar_track_material = 2178;
        public static final int abc_spinner_mtrl_am_alpha = 2179;
        public static final int abc_spinner_textfield_background_material = 2180;
        public static final int abc_switch_thumb_material = 2181;
        public static final int abc_switch_track_mtrl_alpha = 2182;
        public static final int abc_tab_indicator_material = 2183;
        public static final int abc_tab_indicator_mtrl_alpha = 2184;
        public static final int abc_text_cursor_material = 2185;
        public static final int abc_text_select_handle_left_mtrl_dark = 2186;
        public static final int abc_text_select_handle_left_mtrl_light = 2187;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2188;
        public static final int abc_text_select_handle_middle_mtrl_light = 2189;
        public static final int abc_text_select_handle_right_mtrl_dark = 2190;
        public static final int abc_text_select_handle_right_mtrl_light = 2191;
        public static final int abc_textfield_activated_mtrl_alpha = 2192;
        public static final int abc_textfield_default_mtrl_alpha = 2193;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2194;
        public static final int abc_textfield_search_default_mtrl_alpha = 2195;
        public static final int abc_textfield_search_material = 2196;
        public static final int abc_vector_test = 2197;
        /**
         * The run carries straight on from the abc_ entries, so aicondition_default takes 2198,
         * one above abc_vector_test. 2198 - 2114 = 84, matching the 84 entries above it.
         */
        public static final int aicondition_default = 2198;
        public static final int air_purifier_default = 2199;
        public static final int air_purifier_mask = 2200;
        public static final int airfresher_default = 2201;
        public static final int bar_bg_focus_x = 2202;
        public static final int bg_detail = 2203;
        public static final int bg_device_highlight = 2204;
        public static final int bg_device_normal = 2205;
        public static final int border_focused = 2206;
        public static final int border_highlightable = 2207;
        public static final int border_normal = 2208;
        public static final int bright_indicate_add_black = 2209;
        public static final int bright_indicate_add_white = 2210;
        public static final int bright_indicate_dec_black = 2211;
        public static final int bright_indicate_dec_white = 2212;
        public static final int bright_indicate_triangle_black = 2213;
        public static final int bright_indicate_triangle_white = 2214;
        public static final int btn_auto_off = 2215;
        public static final int btn_auto_on = 2216;
        public static final int btn_color_blue = 2217;
        public static final int btn_color_blue_empty = 2218;
        public static final int btn_color_grey = 2219;
        public static final int btn_color_white = 2220;
        public static final int btn_color_white_empty = 2221;
        public static final int btn_icon_selected = 2222;
        public static final int btn_minus = 2223;
        public static final int btn_minus_select = 2224;
        public static final int btn_minus_unable = 2225;
        public static final int btn_plus = 2226;
        public static final int btn_plus_select = 2227;
        public static final int btn_plus_unable = 2228;
        public static final int btn_power_off = 2229;
        public static final int btn_power_on = 2230;
        public static final int btn_power_unable = 2231;
        public static final int button_focus_bg = 2232;
        public static final int button_unfucos_bg = 2233;
        public static final int buy_btn_color_bg = 2234;
        public static final int call_end2_bg = 2235;
        public static final int call_end_land_normal = 2236;
        public static final int camera_anim_camera_loading = 2237;
        public static final int camera_control_direction_bg = 2238;
        public static final int camera_default = 2239;
        public static final int camera_direction_layout_shape_2corner_bg = 2240;
        public static final int camera_direction_layout_shape_2corner_selected_bg = 2241;
        public static final int camera_direction_right_arrow = 2242;
        public static final int camera_icon = 2243;
        public static final int camera_loading = 2244;
        public static final int camera_menu_item_bg = 2245;
        public static final int camera_p2p_bottom = 2246;
        public static final int camera_p2p_return = 2247;
        public static final int camera_p2p_top = 2248;
        public static final int camera_pip_icon = 2249;
        public static final int camera_pip_layout_shape_2corner_bg = 2250;
        public static final int camera_pip_layout_shape_2corner_selected_bg = 2251;
        public static final int camera_pip_layout_shape_bg = 2252;
        public static final int camera_pip_left_arrow_highlight = 2253;
        public static final int camera_pip_left_arrow_normal = 2254;
        public static final int camera_pip_right_arrow_highlight = 2255;
        public static final int camera_pip_right_arrow_normal = 2256;
        public static final int camera_play_large = 2257;
        public static final int camera_pointer = 2258;
        public static final int camera_retry_image_view = 2259;
        public static final int camera_state_sequencen_01 = 2260;
        public static final int camera_state_sequencen_03 = 2261;
        public static final int camera_state_sequencen_05 = 2262;
        public static final int camera_state_sequencen_07 = 2263;
        public static final int camera_state_sequencen_08 = 2264;
        public static final int camera_state_sequencen_09 = 2265;
        public static final int camera_state_sequencen_11 = 2266;
        public static final int camera_state_sequencen_13 = 2267;
        public static final int camera_state_sequencen_14 = 2268;
        public static final int camera_state_sequencen_15 = 2269;
        public static final int camera_state_sequencen_16 = 2270;
        public static final int camera_state_sequencen_17 = 2271;
        public static final int camera_state_sequencen_18 = 2272;
        public static final int camera_state_sequencen_20 = 2273;
        public static final int camera_state_sequencen_21 = 2274;
        public static final int camera_state_sequencen_22 = 2275;
        public static final int camera_state_sequencen_23 = 2276;
        public static final int camera_state_sequencen_25 = 2277;
        public static final int camera_state_sequencen_26 = 2278;
        public static final int camera_state_sequencen_fail = 2279;
        public static final int camera_time_axis = 2280;
        public static final int card_item_button_default_bg = 2281;
        public static final int card_item_minus = 2282;
        public static final int card_item_plus = 2283;
        public static final int card_more_operation = 2284;
        public static final int card_nor_focus_bg = 2285;
        public static final int card_nor_off_unfocus_bg = 2286;
        public static final int card_nor_on_unfocus_bg = 2287;
        public static final int card_not_support = 2288;
        public static final int card_particle_airpurifier = 2289;
        public static final int card_particle_sweeper = 2290;
        public static final int card_shadow = 2291;
        public static final int card_shadow_test = 2292;
        public static final int card_slide_bg = 2293;
        public static final int card_slide_thumb = 2294;
        public static final int card_unable_bg = 2295;
        public static final int circle_progressbar_indeterminate_drawable = 2296;
        public static final int circle_progressbar_indeterminate_drawable_locked = 2297;
        public static final int circle_progressbar_indeterminate_drawable_white = 2298;
        public static final int close_report = 2299;
        public static final int color_picker = 2300;
        public static final int color_point = 2301;
        public static final int common_check_icon = 2302;
        public static final int common_input_bg = 2303;
        public static final int common_input_bg_normal = 2304;
        public static final int common_input_bg_selected = 2305;
        public static final int common_list_btn = 2306;
        public static final int common_loading_circle_locked = 2307;
        public static final int common_loading_circle_white = 2308;
        /**
         * This entry closes the drawable range at 2309, and 2309 - 2114 + 1 = 196 entries in all.
         */
        public static final int common_menu_list_bg = 2309;
    }

    /**
     * The 246 values run from 3188 to 3433 with one per field and no gaps, so each number names a
     * single field of this class.
     */
    public static final class id {
        /**
         * Being constant expressions, these fields can serve as switch case labels and annotation
         * arguments. A switch that uses two fields with the same value as labels does not compile,
         * so each number must belong to just one field here.
         */
        public static final int menu_quality_high = 3188;
        public static final int menu_quality_low = 3189;
        public static final int menu_quality_normal = 3190;
        public static final int menu_quality_super_high = 3191;
        public static final int message = 3192;
        public static final int middle = 3193;
        public static final int minus = 3194;
        public static final int miot_support_card_icon = 3195;
        public static final int miot_support_card_name = 3196;
        public static final int miot_support_card_room = 3197;
        public static final int miot_support_device_empty = 3198;
        public static final int miot_support_device_grid = 3199;
        public static final int miot_support_empty_header = 3200;
        public static final int miot_support_header_name = 3201;
        public static final int miot_support_header_value = 3202;
        public static final int miot_support_status = 3203;
        public static final int mirror = 3204;
        public static final int mitv_bg_loading = 3205;
        public static final int mitv_card_bottom = 3206;
        public static final int mode = 3207;
        public static final int monitorLayout = 3208;
        public static final int more_actions_dock = 3209;
        public static final int msg = 3210;
        public static final int multi_info_divider_1 = 3211;
        public static final int multi_info_divider_2 = 3212;
        public static final int multi_info_info_1 = 3213;
        public static final int multi_info_info_2 = 3214;
        public static final int multi_info_info_3 = 3215;
        public static final int multi_info_view_container = 3216;
        public static final int multiply = 3217;
        public static final int name = 3218;
        public static final int navigator_container = 3219;
        public static final int never = 3220;
        public static final int no_devices_in_room = 3221;
        public static final int no_rooms = 3222;
        public static final int none = 3223;
        public static final int normal = 3224;
        public static final int not_support = 3225;
        public static final int notification_background = 3226;
        public static final int notification_main_column = 3227;
        public static final int notification_main_column_container = 3228;
        public static final int onboarding_fragment_root = 3229;
        public static final int one = 3230;
        public static final int p0_waring_home = 3231;
        public static final int p0_waring_home_divider = 3232;
        public static final int p0_waring_home_msg = 3233;
        public static final int p0_waring_house = 3234;
        public static final int p0_waring_house_msg = 3235;
        public static final int p0_waring_msg = 3236;
        public static final int p0_waring_room_divider = 3237;
        public static final int p0_waring_time = 3238;
        public static final int p0_waring_time_msg = 3239;
        public static final int p0_waring_title = 3240;
        public static final int packed = 3241;
        public static final int page_container = 3242;
        public static final int page_indicator = 3243;
        public static final int parent = 3244;
        public static final int parentPanel = 3245;
        public static final int partical_content = 3246;
        public static final int paused = 3247;
        public static final int percent = 3248;
        public static final int pic_in_pic = 3249;
        public static final int picker = 3250;
        public static final int pincodeStub = 3251;
        public static final int pincodeText = 3252;
        public static final int pincodeView = 3253;
        public static final int play_button = 3254;
        public static final int playback_controls_dock = 3255;
        public static final int playback_fragment_background = 3256;
        public static final int playback_fragment_root = 3257;
        public static final int playback_progress = 3258;
        public static final int playing = 3259;
        public static final int plus = 3260;
        public static final int position = 3261;
        public static final int power = 3262;
        public static final int power_btn_wrapper = 3263;
        public static final int privacy_content = 3264;
        public static final int progress = 3265;
        public static final int progress_circular = 3266;
        public static final int progress_enter_device = 3267;
        public static final int progress_horizontal = 3268;
        public static final int progress_message = 3269;
        public static final int progress_number = 3270;
        public static final int progress_percent = 3271;
        public static final int progress_progress = 3272;
        public static final int progress_text = 3273;
        public static final int push_reg_id = 3274;
        public static final int radio = 3275;
        public static final int recycler = 3276;
        public static final int recycler_view = 3277;
        public static final int repeat = 3278;
        public static final int retry_btn = 3279;
        public static final int right = 3280;
        public static final int right_arrow = 3281;
        public static final int right_icon = 3282;
        public static final int right_side = 3283;
        /**
         * For the same reason rlRetry (3284) sorts before rl_item (3285), since uppercase R is
         * below the underscore in ASCII.
         */
        public static final int rlRetry = 3284;
        public static final int rl_item = 3285;
        public static final int rl_partical_parent = 3286;
        public static final int rl_root = 3287;
        public static final int rl_title_root = 3288;
        public static final int room_indicator = 3289;
        public static final int room_name_v = 3290;
        public static final int room_txt = 3291;
        public static final int row_content = 3292;
        public static final int row_header = 3293;
        public static final int row_header_description = 3294;
        public static final int scale_frame = 3295;
        public static final int screen = 3296;
        public static final int scrollIndicatorDown = 3297;
        public static final int scrollIndicatorUp = 3298;
        public static final int scrollView = 3299;
        public static final int search_badge = 3300;
        public static final int search_bar = 3301;
        public static final int search_button = 3302;
        public static final int search_close_btn = 3303;
        public static final int search_edit_frame = 3304;
        public static final int search_go_btn = 3305;
        public static final int search_mag_icon = 3306;
        public static final int search_orb = 3307;
        public static final int search_plate = 3308;
        public static final int search_src_text = 3309;
        public static final int search_voice_btn = 3310;
        public static final int second = 3311;
        public static final int secondary_controls_dock = 3312;
        public static final int seek_layout = 3313;
        public static final int seekbar = 3314;
        public static final int select_dialog_listview = 3315;
        public static final int select_icon = 3316;
        public static final int selected = 3317;
        public static final int separate_time = 3318;
        public static final int separator = 3319;
        public static final int shift_chooser = 3320;
        public static final int shift_chooser_layout = 3321;
        public static final int shortcut = 3322;
        public static final int showCustom = 3323;
        public static final int showHome = 3324;
        public static final int showTitle = 3325;
        public static final int slide_btn = 3326;
        public static final int spacer = 3327;
        public static final int spherical_view = 3328;
        public static final int split_action_bar = 3329;
        public static final int spread = 3330;
        public static final int spread_inside = 3331;
        public static final int src_atop = 3332;
        public static final int src_in = 3333;
        public static final int src_over = 3334;
        public static final int standard = 3335;
        public static final int start = 3336;
        public static final int status_bar_latest_event_content = 3337;
        public static final int step = 3338;
        public static final int steps = 3339;
        public static final int submenuarrow = 3340;
        public static final int submit_area = 3341;
        public static final int support_country_grid = 3342;
        public static final int surface_view = 3343;
        public static final int tabMode = 3344;
        public static final int tab_container = 3345;
        public static final int tag_accessibility_actions = 3346;
        public static final int tag_accessibility_clickable_spans = 3347;
        public static final int tag_accessibility_heading = 3348;
        public static final int tag_accessibility_pane_title = 3349;
        public static final int tag_device_item_position = 3350;
        public static final int tag_screen_reader_focusable = 3351;
        public static final int tag_transition_group = 3352;
        public static final int tag_unhandled_key_event_manager = 3353;
        public static final int tag_unhandled_key_listeners = 3354;
        public static final int text = 3355;
        /**
         * ASCII order puts digits before uppercase letters and both before the underscore. That is
         * why text1 and text2 come ahead of textSpacerNoButtons, and textSpacerNoTitle comes ahead
         * of text_1. The values follow the same order, 3356 through 3360.
         */
        public static final int text1 = 3356;
        public static final int text2 = 3357;
        public static final int textSpacerNoButtons = 3358;
        public static final int textSpacerNoTitle = 3359;
        public static final int text_1 = 3360;
        public static final int text_2 = 3361;
        public static final int text_3 = 3362;
        public static final int text_4 = 3363;
        public static final int text_5 = 3364;
        public static final int text_6 = 3365;
        public static final int texture_view = 3366;
        public static final int third = 3367;
        public static final int three_point_loading = 3368;
        public static final int thumbs_row = 3369;
        public static final int time = 3370;
        public static final int title = 3371;
        public static final int titleDividerNoCustom = 3372;
        public static final int title_badge = 3373;
        public static final int title_bar_return = 3374;
        public static final int title_bar_title = 3375;
        public static final int title_divider_line = 3376;
        public static final int title_divider_line_bottom = 3377;
        public static final int title_orb = 3378;
        public static final int title_template = 3379;
        public static final int title_text = 3380;
        public static final int toggle = 3381;
        public static final int top = 3382;
        public static final int topPanel = 3383;
        public static final int total_time = 3384;
        public static final int transitionPosition = 3385;
        public static final int transport_row = 3386;
        public static final int tvConnectError = 3387;
        public static final int tv_air_level = 3388;
        public static final int tv_column_1 = 3389;
        public static final int tv_column_2 = 3390;
        public static final int tv_desc = 3391;
        public static final int tv_device_name = 3392;
        public static final int tv_dialog_title = 3393;
        public static final int tv_error_tips = 3394;
        public static final int tv_message = 3395;
        public static final int tv_offline = 3396;
        public static final int tv_open = 3397;
        public static final int tv_pause = 3398;
        public static final int tv_pm25 = 3399;
        public static final int tv_start = 3400;
        public static final int tv_stop = 3401;
        public static final int tv_text_1 = 3402;
        public static final int tv_text_2 = 3403;
        public static final int tv_text_3 = 3404;
        public static final int tv_text_input = 3405;
        public static final int tv_time = 3406;
        public static final int tv_tip = 3407;
        public static final int tv_tips = 3408;
        public static final int tv_title = 3409;
        public static final int tv_version = 3410;
        public static final int uniform = 3411;
        public static final int unit = 3412;
        public static final int unsupport_text = 3413;
        public static final int up = 3414;
        public static final int useLogo = 3415;
        public static final int value = 3416;
        public static final int vertical = 3417;
        public static final int vgv_mode = 3418;
        public static final int video_frame = 3419;
        public static final int video_surface = 3420;
        public static final int video_surface_container = 3421;
        public static final int video_view_container = 3422;
        public static final int video_view_cover = 3423;
        public static final int view_bg = 3424;
        public static final int view_float_top = 3425;
        public static final int view_particle_bottom = 3426;
        public static final int view_particle_top = 3427;
        public static final int when_playing = 3428;
        public static final int withText = 3429;
        public static final int wp_distance = 3430;
        public static final int wrap = 3431;
        public static final int wrap_content = 3432;
        /**
         * This entry is last in name order and holds the top of the id range, 3433. To keep the
         * run gap-free, a new name sorting after it would take 3434.
         */
        public static final int zoom = 3433;
    }
}
