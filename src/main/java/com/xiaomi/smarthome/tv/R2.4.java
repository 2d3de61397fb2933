package com.xiaomi.smarthome.tv;

/**
 * Each nested class groups int constants by resource kind, so a reference reads R2.color.black or
 * R2.dimen.titlebar_height. Every field is static final with a literal initializer, which makes it
 * a compile-time constant. javac copies the number into every class that reads it, so a changed
 * value reaches existing callers only after they are recompiled as well. The same property lets
 * these fields serve as switch case labels and annotation arguments, where a non-constant int is
 * rejected.
 */
public final class R2 {
    /**
     * Color values run without gaps from 687 to 1065, one per field, rising in the character order
     * of the names: 1065 - 687 + 1 = 379 fields. Each value is therefore unique within this class.
     * Inserting a name in the middle while keeping this scheme means raising every later value by
     * one. A caller compiled against the old numbers would then hold a value that now belongs to
     * the preceding name.
     */
    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark=687;
        public static final int abc_background_cache_hint_selector_material_light=688;
        public static final int abc_btn_colored_borderless_text_material=689;
        public static final int abc_btn_colored_text_material=690;
        public static final int abc_color_highlight_material=691;
        public static final int abc_hint_foreground_material_dark=692;
        public static final int abc_hint_foreground_material_light=693;
        public static final int abc_input_method_navigation_guard=694;
        public static final int abc_primary_text_disable_only_material_dark=695;
        public static final int abc_primary_text_disable_only_material_light=696;
        public static final int abc_primary_text_material_dark=697;
        public static final int abc_primary_text_material_light=698;
        public static final int abc_search_url_text=699;
        public static final int abc_search_url_text_normal=700;
        public static final int abc_search_url_text_pressed=701;
        public static final int abc_search_url_text_selected=702;
        public static final int abc_secondary_text_material_dark=703;
        public static final int abc_secondary_text_material_light=704;
        public static final int abc_tint_btn_checkable=705;
        public static final int abc_tint_default=706;
        public static final int abc_tint_edittext=707;
        public static final int abc_tint_seek_thumb=708;
        public static final int abc_tint_spinner=709;
        public static final int abc_tint_switch_track=710;
        public static final int accent_material_dark=711;
        public static final int accent_material_light=712;
        public static final int accept_fail_tip=713;
        public static final int activity_bg_color=714;
        public static final int ad_content_main=715;
        public static final int air_condationer_inner_bg=716;
        public static final int air_purifier_color=717;
        public static final int air_purifier_color_high=718;
        public static final int air_purifier_color_low=719;
        public static final int air_purifier_color_medium=720;
        public static final int air_purifier_tip_text_focus=721;
        public static final int air_purifier_tip_text_normal=722;
        public static final int air_purifier_tip_text_selected_off=723;
        public static final int air_purifier_tip_text_selected_on=724;
        public static final int all_camera_bg=725;
        public static final int androidx_core_ripple_material_light=726;
        public static final int androidx_core_secondary_text_default_material_light=727;
        public static final int auth_agree_btn_bg=728;
        public static final int auth_agree_btn_press_bg=729;
        public static final int auth_cancel_btn_bg=730;
        public static final int auth_cancel_btn_press_bg=731;
        public static final int auth_delete_btn_bg=732;
        public static final int auth_delete_btn_press_bg=733;
        public static final int auth_dialog_finish_tv_bg=734;
        public static final int background_floating_material_dark=735;
        public static final int background_floating_material_light=736;
        public static final int background_material_dark=737;
        public static final int background_material_light=738;
        public static final int background_tab_pressed=739;
        public static final int black=740;
        public static final int black_00_transparent=741;
        public static final int black_02_transparent=742;
        public static final int black_03_transparent=743;
        public static final int black_06_transparent=744;
        /**
         * black_100_transparent (745) sits between black_06_transparent (744) and
         * black_10_transparent (746). After the shared "black_10", the character '0' (48) sorts
         * before '_' (95).
         */
        public static final int black_100_transparent=745;
        public static final int black_10_transparent=746;
        public static final int black_15_transparent=747;
        public static final int black_20_transparent=748;
        public static final int black_30_transparent=749;
        public static final int black_40_transparent=750;
        public static final int black_45_transparent=751;
        public static final int black_50_transparent=752;
        public static final int black_60_transparent=753;
        public static final int black_70_transparent=754;
        public static final int black_75_transparent=755;
        public static final int black_80_transparent=756;
        public static final int black_90_transparent=757;
        public static final int black_95_transparent=758;
        public static final int blue_btn_text_disable=759;
        public static final int blue_btn_text_enable=760;
        public static final int bright_foreground_disabled_material_dark=761;
        public static final int bright_foreground_disabled_material_light=762;
        public static final int bright_foreground_inverse_material_dark=763;
        public static final int bright_foreground_inverse_material_light=764;
        public static final int bright_foreground_material_dark=765;
        public static final int bright_foreground_material_light=766;
        public static final int btn_bg_focus=767;
        public static final int btn_bg_stroke=768;
        public static final int btn_bg_unfocus=769;
        public static final int button_material_dark=770;
        public static final int button_material_light=771;
        public static final int camera_bg=772;
        public static final int camera_list_bg=773;
        public static final int card_bg=774;
        public static final int card_bg_status_on=775;
        public static final int card_bottom_text=776;
        public static final int card_desc_value_1=777;
        public static final int card_divider=778;
        public static final int card_download_text=779;
        public static final int card_icon_off_focus_color=780;
        public static final int card_icon_off_unfocus_color=781;
        public static final int card_icon_on_focus_color=782;
        public static final int card_icon_on_unfocus_color=783;
        public static final int card_icon_unable_color=784;
        public static final int card_item_txt_color=785;
        public static final int card_nor_focus_bg_color=786;
        public static final int card_nor_off_unfocus_bg_color=787;
        public static final int card_nor_on_unfocus_bg_color=788;
        public static final int card_slide_normal=789;
        public static final int card_slide_progress=790;
        public static final int card_unable_bg_color=791;
        public static final int choose_connect_device_error_link=792;
        public static final int choose_device_search_hint_color=793;
        public static final int choose_device_search_mask_color=794;
        public static final int choose_device_search_text_color=795;
        public static final int class_17_50_transparent=796;
        /**
         * class_A (797) follows class_17_50_transparent (796) because digits sort before uppercase
         * letters. Likewise class_text_1 (839) follows class_Z (838) because lowercase 't' sorts
         * after every uppercase letter.
         */
        public static final int class_A=797;
        public static final int class_A_10_trans=798;
        public static final int class_A_20_trans=799;
        public static final int class_A_30_trans=800;
        public static final int class_A_50_trans=801;
        public static final int class_A_60_trans=802;
        public static final int class_A_75_trans=803;
        public static final int class_A_80_trans=804;
        public static final int class_B=805;
        public static final int class_B_15_trans=806;
        public static final int class_B_75_trans=807;
        public static final int class_C=808;
        public static final int class_D=809;
        public static final int class_D_50_trans=810;
        public static final int class_E=811;
        public static final int class_E_50_trans=812;
        public static final int class_F=813;
        public static final int class_G=814;
        public static final int class_H=815;
        public static final int class_J=816;
        public static final int class_K=817;
        public static final int class_L=818;
        public static final int class_L_30_trans=819;
        public static final int class_M=820;
        public static final int class_N=821;
        public static final int class_O=822;
        public static final int class_O_75_trans=823;
        public static final int class_O_90_trans=824;
        public static final int class_P=825;
        public static final int class_P_50_trans=826;
        public static final int class_Q=827;
        public static final int class_R=828;
        public static final int class_S=829;
        public static final int class_T=830;
        public static final int class_U=831;
        public static final int class_V=832;
        public static final int class_W=833;
        public static final int class_X=834;
        public static final int class_Y=835;
        public static final int class_Y_30_transparent=836;
        public static final int class_Y_70_transparent=837;
        public static final int class_Z=838;
        public static final int class_text_1=839;
        /**
         * Names sort by character, not by the number in the name. class_text_10 (840) comes right
         * after class_text_1 (839), and class_text_2 only gets 852, after class_text_19. The
         * suffix does not predict the value, so find a constant by its full name, not by counting.
         */
        public static final int class_text_10=840;
        public static final int class_text_11=841;
        public static final int class_text_12=842;
        public static final int class_text_13=843;
        public static final int class_text_14=844;
        public static final int class_text_15=845;
        public static final int class_text_16=846;
        public static final int class_text_17=847;
        /**
         * class_text_17_30_transparent (848) precedes class_text_17_press (849) because '3' sorts
         * before 'p'. The longer name is not what puts it first.
         */
        public static final int class_text_17_30_transparent=848;
        public static final int class_text_17_press=849;
        public static final int class_text_18=850;
        public static final int class_text_19=851;
        public static final int class_text_2=852;
        public static final int class_text_20=853;
        public static final int class_text_21=854;
        public static final int class_text_22=855;
        public static final int class_text_23=856;
        public static final int class_text_24=857;
        public static final int class_text_25=858;
        public static final int class_text_26=859;
        public static final int class_text_27=860;
        public static final int class_text_28=861;
        public static final int class_text_29=862;
        public static final int class_text_3=863;
        public static final int class_text_30=864;
        public static final int class_text_31=865;
        public static final int class_text_32=866;
        public static final int class_text_33=867;
        public static final int class_text_34=868;
        public static final int class_text_35=869;
        public static final int class_text_36=870;
        public static final int class_text_4=871;
        public static final int class_text_5=872;
        public static final int class_text_6=873;
        public static final int class_text_7=874;
        public static final int class_text_8=875;
        public static final int class_text_9=876;
        public static final int class_text_trans_40=877;
        public static final int class_text_trans_80=878;
        /**
         * colorAccent (879) comes before color_black_tran_30 (880) because uppercase 'A' (65)
         * sorts before '_' (95). A case-insensitive ordering would place these names differently.
         * Keep to plain character order when adding a name so the values stay ascending.
         */
        public static final int colorAccent=879;
        public static final int color_black_tran_30=880;
        public static final int color_black_tran_80=881;
        public static final int color_bottom_ctrl_view_bg=882;
        public static final int color_right_ctrl_view_bg=883;
        public static final int color_share_device=884;
        public static final int color_share_home=885;
        public static final int color_share_wx=886;
        public static final int com_facebook_blue=887;
        public static final int com_facebook_blue_velvavio=888;
        public static final int common_bind_error_title_color=889;
        public static final int common_button_normal_background=890;
        public static final int common_button_pressed_background=891;
        public static final int common_divider_line=892;
        public static final int config_success_text=893;
        public static final int connect_ap_text_color=894;
        public static final int curve_color_high=895;
        public static final int curve_color_low=896;
        public static final int curve_color_medium=897;
        public static final int curve_coordinate_x=898;
        public static final int curve_coordinate_x_txt=899;
        public static final int curve_coordinate_y=900;
        public static final int curve_data_txt_color_off=901;
        public static final int curve_data_txt_color_on=902;
        public static final int curve_line_end_off=903;
        public static final int curve_line_end_on=904;
        public static final int curve_line_off=905;
        public static final int curve_line_on=906;
        public static final int d9=907;
        public static final int detail_view_main_num_bg_color=908;
        public static final int detail_view_main_num_off_color=909;
        public static final int device_normal_title_color=910;
        public static final int device_off_desc_color=911;
        public static final int device_offline_desc_color=912;
        public static final int device_on_desc_color=913;
        public static final int device_tab_bg_unfocus=914;
        public static final int device_tab_name_bg_color=915;
        public static final int device_tab_position_bg_color=916;
        public static final int device_tab_state_bg_color=917;
        public static final int dialog_bg=918;
        public static final int dialog_muenu_bg=919;
        public static final int dialog_sub_title_txt_color=920;
        public static final int dialog_text_color=921;
        public static final int dialog_title_txt_color=922;
        public static final int dim_foreground_disabled_material_dark=923;
        public static final int dim_foreground_disabled_material_light=924;
        public static final int dim_foreground_material_dark=925;
        public static final int dim_foreground_material_light=926;
        public static final int divider_line_color=927;
        public static final int error_color_material_dark=928;
        public static final int error_color_material_light=929;
        public static final int exo_edit_mode_background_color=930;
        public static final int exo_error_message_background_color=931;
        public static final int foreground_material_dark=932;
        public static final int foreground_material_light=933;
        public static final int gateway_page_selected_text_color=934;
        public static final int gradient_unable_end=935;
        public static final int gradient_unable_start=936;
        public static final int gradient_yellow_end=937;
        public static final int gradient_yellow_start=938;
        public static final int gray=939;
        public static final int green_00=940;
        public static final int grey_3=941;
        public static final int grey_6=942;
        public static final int grey_9=943;
        public static final int grey_a3=944;
        public static final int grey_c=945;
        public static final int grey_c3=946;
        public static final int grey_e5=947;
        public static final int grey_f6=948;
        public static final int grey_f7=949;
        public static final int hidden_password_text_color=950;
        public static final int highlighted_text_material_dark=951;
        public static final int highlighted_text_material_light=952;
        public static final int home_scene_activity_item_bg=953;
        public static final int image_default_cover_color=954;
        public static final int important_info=955;
        public static final int important_info_1=956;
        public static final int important_info_2=957;
        public static final int important_info_3=958;
        public static final int important_info_4=959;
        public static final int important_info_5=960;
        public static final int important_info_6=961;
        public static final int important_info_7=962;
        public static final int important_info_8=963;
        public static final int important_info_9=964;
        public static final int intro_camera_btn_color=965;
        public static final int intro_plug_btn_color=966;
        public static final int irv2_divider_line_color=967;
        public static final int irv2_text_color_gray=968;
        public static final int irv2_text_color_gray_light=969;
        public static final int irv2_text_color_selected=970;
        public static final int item_bg_focus=971;
        public static final int land_timeline_bg=972;
        public static final int lb_action_text_color=973;
        public static final int lb_background_protection=974;
        public static final int lb_basic_card_bg_color=975;
        public static final int lb_basic_card_content_text_color=976;
        public static final int lb_basic_card_info_bg_color=977;
        public static final int lb_basic_card_title_text_color=978;
        public static final int lb_browse_header_color=979;
        public static final int lb_browse_header_description_color=980;
        public static final int lb_browse_title_color=981;
        public static final int lb_control_button_color=982;
        public static final int lb_control_button_text=983;
        public static final int lb_default_brand_color=984;
        public static final int lb_default_brand_color_dark=985;
        public static final int lb_default_search_color=986;
        public static final int lb_default_search_icon_color=987;
        public static final int lb_details_description_body_color=988;
        public static final int lb_details_description_color=989;
        public static final int lb_details_overview_bg_color=990;
        public static final int lb_error_background_color_opaque=991;
        public static final int lb_error_background_color_translucent=992;
        public static final int lb_error_message=993;
        public static final int lb_grey=994;
        public static final int lb_guidedactions_background=995;
        public static final int lb_guidedactions_background_dark=996;
        public static final int lb_guidedactions_item_unselected_text_color=997;
        public static final int lb_list_item_unselected_text_color=998;
        public static final int lb_media_background_color=999;
        public static final int lb_page_indicator_arrow_background=1000;
        public static final int lb_page_indicator_arrow_shadow=1001;
        public static final int lb_page_indicator_dot=1002;
        public static final int lb_playback_background_progress_color=1003;
        public static final int lb_playback_controls_background_dark=1004;
        public static final int lb_playback_controls_background_light=1005;
        public static final int lb_playback_controls_time_text_color=1006;
        public static final int lb_playback_icon_highlight_no_theme=1007;
        public static final int lb_playback_media_row_highlight_color=1008;
        public static final int lb_playback_media_row_separator_highlight_color=1009;
        public static final int lb_playback_now_playing_bar_color=1010;
        public static final int lb_playback_progress_color_no_theme=1011;
        public static final int lb_playback_progress_secondary_color_no_theme=1012;
        public static final int lb_playback_secondary_progress_color=1013;
        public static final int lb_search_bar_hint=1014;
        public static final int lb_search_bar_hint_speech_mode=1015;
        public static final int lb_search_bar_text=1016;
        public static final int lb_search_bar_text_speech_mode=1017;
        public static final int lb_search_plate_hint_text_color=1018;
        public static final int lb_speech_orb_not_recording=1019;
        public static final int lb_speech_orb_not_recording_icon=1020;
        public static final int lb_speech_orb_not_recording_pulsed=1021;
        public static final int lb_speech_orb_recording=1022;
        public static final int lb_tv_white=1023;
        public static final int lb_view_dim_mask_color=1024;
        public static final int light_blue_100_transparent=1025;
        public static final int light_green_100_transparent=1026;
        public static final int list_bg=1027;
        public static final int list_bg_color=1028;
        public static final int list_bg_line=1029;
        public static final int list_divider_line_color=1030;
        public static final int list_item_bg_press=1031;
        public static final int list_item_bg_press_v2=1032;
        public static final int list_item_line=1033;
        public static final int lite_device_name_close=1034;
        public static final int lite_device_name_open=1035;
        public static final int lite_scene_bg_color=1036;
        public static final int lite_scene_bg_normal=1037;
        public static final int lite_scene_inside_bg_color=1038;
        public static final int location_weather_100=1039;
        public static final int location_weather_100_2=1040;
        public static final int location_weather_150=1041;
        public static final int location_weather_150_2=1042;
        public static final int location_weather_200=1043;
        public static final int location_weather_200_2=1044;
        public static final int location_weather_300=1045;
        public static final int location_weather_300_2=1046;
        /**
         * location_weather_50 gets 1047, after location_weather_300_2 (1046), for the same
         * character-order reason: '5' sorts after '3'. material_grey_50 (1061) likewise follows
         * material_grey_300 (1060).
         */
        public static final int location_weather_50=1047;
        public static final int location_weather_50_2=1048;
        public static final int location_weather_x=1049;
        public static final int location_weather_x_2=1050;
        public static final int main_banner_text_color_1=1051;
        public static final int main_banner_text_color_2=1052;
        public static final int main_view_pager_bg=1053;
        public static final int material_blue_grey_800=1054;
        public static final int material_blue_grey_900=1055;
        public static final int material_blue_grey_950=1056;
        public static final int material_deep_teal_200=1057;
        public static final int material_deep_teal_500=1058;
        public static final int material_grey_100=1059;
        public static final int material_grey_300=1060;
        public static final int material_grey_50=1061;
        public static final int material_grey_600=1062;
        public static final int material_grey_800=1063;
        public static final int material_grey_850=1064;
        /**
         * This is the last color value. 1065 stays below the first dimen value, 2053, so within
         * this file a number belongs to only one kind and one name.
         */
        public static final int material_grey_900=1065;
    }

    /**
     * Dimen values follow the same layout as color. They run from 2053 to 2113 with no gaps, 2113
     * - 2053 + 1 = 61 fields, in character order of the names. Because the two ranges do not
     * overlap, one int compared against constants from both classes can match at most one field.
     */
    public static final class dimen {
        public static final int suggested_device_detail_name_size=2053;
        public static final int tag_line_margin_top=2054;
        public static final int tag_margin_left=2055;
        public static final int tag_margin_right=2056;
        public static final int tag_margin_top=2057;
        public static final int tag_text_margin_bottom=2058;
        public static final int tag_text_margin_left=2059;
        public static final int tag_text_margin_right=2060;
        public static final int tag_text_margin_top=2061;
        public static final int tag_text_padding_horz=2062;
        public static final int tag_text_padding_vert=2063;
        public static final int tag_title_height=2064;
        /**
         * title_bar_text_size (2065) and titlebar_1_height (2067) are distinct names. All
         * title_bar_* entries come before titlebar_* entries because '_' (95) sorts before 'b'
         * (98).
         */
        public static final int title_bar_text_size=2065;
        public static final int title_bar_top_padding=2066;
        public static final int titlebar_1_height=2067;
        public static final int titlebar_button_padding_horizontal=2068;
        public static final int titlebar_height=2069;
        public static final int titlebar_return_area_size=2070;
        public static final int toast_view_corner_radius=2071;
        public static final int toast_view_h=2072;
        public static final int toast_view_margin_bottom=2073;
        public static final int toast_view_padding_lf=2074;
        public static final int toggle_password_margin_horizontal=2075;
        public static final int tooltip_corner_radius=2076;
        public static final int tooltip_horizontal_padding=2077;
        public static final int tooltip_margin=2078;
        public static final int tooltip_precise_anchor_extra_offset=2079;
        public static final int tooltip_precise_anchor_threshold=2080;
        public static final int tooltip_vertical_padding=2081;
        public static final int tooltip_y_offset_non_touch=2082;
        public static final int tooltip_y_offset_touch=2083;
        /**
         * txt_padding_10 (2084) precedes txt_padding_3 (2085) and txt_padding_4 (2086). As with
         * the color names, the trailing number does not order the values.
         */
        public static final int txt_padding_10=2084;
        public static final int txt_padding_3=2085;
        public static final int txt_padding_4=2086;
        public static final int walking_pad_detail_text_size_title=2087;
        public static final int walking_pad_distance_desc_text_margin_top=2088;
        public static final int walking_pad_distance_desc_text_w=2089;
        public static final int walking_pad_distance_value_text_size=2090;
        public static final int walking_pad_frame_border_radius=2091;
        public static final int walking_pad_frame_border_width=2092;
        public static final int walking_pad_frame_height=2093;
        public static final int walking_pad_frame_margin=2094;
        /**
         * walking_pad_frame_margin_1 through walking_pad_frame_margin_7 take 2095 to 2101 in
         * suffix order. The suffixes are single digits here, so character order and numeric order
         * agree. A suffix of 10 or more would sort between _1 and _2.
         */
        public static final int walking_pad_frame_margin_1=2095;
        public static final int walking_pad_frame_margin_2=2096;
        public static final int walking_pad_frame_margin_3=2097;
        public static final int walking_pad_frame_margin_4=2098;
        public static final int walking_pad_frame_margin_5=2099;
        public static final int walking_pad_frame_margin_6=2100;
        public static final int walking_pad_frame_margin_7=2101;
        public static final int walking_pad_frame_text_size_1=2102;
        public static final int walking_pad_frame_text_size_3=2103;
        public static final int walking_pad_frame_text_size_4=2104;
        public static final int walking_pad_frame_text_size_5=2105;
        public static final int walking_pad_frame_text_size_content=2106;
        public static final int walking_pad_frame_text_size_title=2107;
        public static final int walking_pad_frame_width=2108;
        public static final int walking_pad_width_1=2109;
        public static final int widget_height=2110;
        public static final int widget_icon_width=2111;
        public static final int widget_left_width=2112;
        public static final int widget_width=2113;
    }

}
