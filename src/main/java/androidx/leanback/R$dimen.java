/*
 * Maps each leanback dimension name to a fixed int identifier, held as a public static final field
 * with no behaviour attached. Most fields take a literal initializer, which makes them constant
 * variables that javac copies into any class that reads them. A few are blank finals, set once in
 * the static initializer instead, so their values are read from this class at run time when it
 * initializes. Taken in declaration order, the values run contiguously from 2131099939 to
 * 2131100176 and then from 2131100276 to 2131100280, so no two fields share a value.
 */
package androidx.leanback;

/**
 * Final and made only of static fields, so it carries no instance state; callers read the ints
 * directly, as in R$dimen.lb_action_text_size.
 */
public final class R$dimen {
    /**
     * Values rise by one per declared field, counting the blank finals below as well, so a field's
     * value is 2131099939 plus its offset from here; lb_action_text_size, five fields on, is
     * 2131099944.
     */
    public static final int lb_action_1_line_height = 2131099939;
    public static final int lb_action_2_lines_height = 2131099940;
    public static final int lb_action_button_corner_radius = 2131099941;
    public static final int lb_action_icon_margin = 2131099942;
    public static final int lb_action_padding_horizontal = 2131099943;
    public static final int lb_action_text_size = 2131099944;
    public static final int lb_action_with_icon_padding_end = 2131099945;
    public static final int lb_action_with_icon_padding_start = 2131099946;
    /**
     * The basic_card group keeps the same step of one: 2131099947 here is
     * lb_action_with_icon_padding_start's 2131099946 plus one.
     */
    public static final int lb_basic_card_content_text_size = 2131099947;
    public static final int lb_basic_card_info_badge_margin = 2131099948;
    public static final int lb_basic_card_info_badge_size = 2131099949;
    public static final int lb_basic_card_info_height = 2131099950;
    public static final int lb_basic_card_info_height_no_content = 2131099951;
    public static final int lb_basic_card_info_padding_bottom = 2131099952;
    public static final int lb_basic_card_info_padding_horizontal = 2131099953;
    public static final int lb_basic_card_info_padding_top = 2131099954;
    public static final int lb_basic_card_info_text_margin = 2131099955;
    public static final int lb_basic_card_main_height = 2131099956;
    public static final int lb_basic_card_main_width = 2131099957;
    public static final int lb_basic_card_title_text_size = 2131099958;
    /**
     * The browse group runs from 2131099959 to 2131099988 with no break, thirty fields for thirty
     * values.
     */
    public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 2131099959;
    public static final int lb_browse_expanded_selected_row_top_padding = 2131099960;
    public static final int lb_browse_header_description_text_size = 2131099961;
    public static final int lb_browse_header_fading_length = 2131099962;
    public static final int lb_browse_header_height = 2131099963;
    public static final int lb_browse_header_padding_end = 2131099964;
    public static final int lb_browse_header_select_duration = 2131099965;
    public static final int lb_browse_header_select_scale = 2131099966;
    public static final int lb_browse_header_text_size = 2131099967;
    public static final int lb_browse_headers_vertical_spacing = 2131099968;
    public static final int lb_browse_headers_width = 2131099969;
    public static final int lb_browse_headers_z = 2131099970;
    public static final int lb_browse_item_horizontal_spacing = 2131099971;
    public static final int lb_browse_item_vertical_spacing = 2131099972;
    public static final int lb_browse_padding_bottom = 2131099973;
    public static final int lb_browse_padding_end = 2131099974;
    public static final int lb_browse_padding_start = 2131099975;
    public static final int lb_browse_padding_top = 2131099976;
    public static final int lb_browse_row_hovercard_description_font_size = 2131099977;
    public static final int lb_browse_row_hovercard_max_width = 2131099978;
    public static final int lb_browse_row_hovercard_title_font_size = 2131099979;
    public static final int lb_browse_rows_fading_edge = 2131099980;
    public static final int lb_browse_rows_margin_start = 2131099981;
    public static final int lb_browse_rows_margin_top = 2131099982;
    public static final int lb_browse_section_header_text_size = 2131099983;
    public static final int lb_browse_selected_row_top_padding = 2131099984;
    public static final int lb_browse_title_height = 2131099985;
    public static final int lb_browse_title_icon_height = 2131099986;
    public static final int lb_browse_title_icon_max_width = 2131099987;
    public static final int lb_browse_title_text_size = 2131099988;
    /**
     * The control group continues directly from the browse title size's 2131099988, starting at
     * 2131099989.
     */
    public static final int lb_control_button_diameter = 2131099989;
    public static final int lb_control_button_height = 2131099990;
    public static final int lb_control_button_secondary_diameter = 2131099991;
    public static final int lb_control_button_secondary_height = 2131099992;
    public static final int lb_control_button_text_size = 2131099993;
    public static final int lb_control_icon_height = 2131099994;
    public static final int lb_control_icon_width = 2131099995;
    /**
     * The details group, v2 names included, spans 2131099996 to 2131100038, still one per field in
     * declaration order.
     */
    public static final int lb_details_cover_drawable_parallax_movement = 2131099996;
    public static final int lb_details_description_body_line_spacing = 2131099997;
    public static final int lb_details_description_body_text_size = 2131099998;
    public static final int lb_details_description_subtitle_text_size = 2131099999;
    public static final int lb_details_description_title_baseline = 2131100000;
    public static final int lb_details_description_title_line_spacing = 2131100001;
    public static final int lb_details_description_title_padding_adjust_bottom = 2131100002;
    public static final int lb_details_description_title_padding_adjust_top = 2131100003;
    public static final int lb_details_description_title_resized_text_size = 2131100004;
    public static final int lb_details_description_title_text_size = 2131100005;
    public static final int lb_details_description_under_subtitle_baseline_margin = 2131100006;
    public static final int lb_details_description_under_title_baseline_margin = 2131100007;
    public static final int lb_details_overview_action_items_spacing = 2131100008;
    public static final int lb_details_overview_action_select_duration = 2131100009;
    public static final int lb_details_overview_actions_fade_size = 2131100010;
    public static final int lb_details_overview_actions_height = 2131100011;
    public static final int lb_details_overview_actions_padding_end = 2131100012;
    public static final int lb_details_overview_actions_padding_start = 2131100013;
    public static final int lb_details_overview_description_margin_bottom = 2131100014;
    public static final int lb_details_overview_description_margin_end = 2131100015;
    public static final int lb_details_overview_description_margin_start = 2131100016;
    public static final int lb_details_overview_description_margin_top = 2131100017;
    public static final int lb_details_overview_height_large = 2131100018;
    public static final int lb_details_overview_height_small = 2131100019;
    public static final int lb_details_overview_image_margin_horizontal = 2131100020;
    public static final int lb_details_overview_image_margin_vertical = 2131100021;
    public static final int lb_details_overview_margin_bottom = 2131100022;
    public static final int lb_details_overview_margin_end = 2131100023;
    public static final int lb_details_overview_margin_start = 2131100024;
    public static final int lb_details_overview_z = 2131100025;
    public static final int lb_details_rows_align_top = 2131100026;
    public static final int lb_details_v2_actions_height = 2131100027;
    public static final int lb_details_v2_align_pos_for_actions = 2131100028;
    public static final int lb_details_v2_align_pos_for_description = 2131100029;
    public static final int lb_details_v2_blank_height = 2131100030;
    public static final int lb_details_v2_card_height = 2131100031;
    public static final int lb_details_v2_description_margin_end = 2131100032;
    public static final int lb_details_v2_description_margin_start = 2131100033;
    public static final int lb_details_v2_description_margin_top = 2131100034;
    public static final int lb_details_v2_left = 2131100035;
    public static final int lb_details_v2_logo_margin_start = 2131100036;
    public static final int lb_details_v2_logo_max_height = 2131100037;
    public static final int lb_details_v2_logo_max_width = 2131100038;
    /**
     * The error group holds 2131100039 through 2131100043, directly after the last details_v2
     * value.
     */
    public static final int lb_error_image_max_height = 2131100039;
    public static final int lb_error_message_max_width = 2131100040;
    public static final int lb_error_message_text_size = 2131100041;
    public static final int lb_error_under_image_baseline_margin = 2131100042;
    public static final int lb_error_under_message_baseline_margin = 2131100043;
    /**
     * Names with alpha, weight or elevation in them are ints in the same sequence as the sizes;
     * nothing in this class separates them by type.
     */
    public static final int lb_guidedactions_elevation = 2131100044;
    public static final int lb_guidedactions_item_bottom_padding = 2131100045;
    public static final int lb_guidedactions_item_checkmark_diameter = 2131100046;
    public static final int lb_guidedactions_item_delimiter_padding = 2131100047;
    public static final int lb_guidedactions_item_description_font_size = 2131100048;
    public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131100049;
    public static final int lb_guidedactions_item_disabled_description_text_alpha = 2131100050;
    public static final int lb_guidedactions_item_disabled_text_alpha = 2131100051;
    public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131100052;
    public static final int lb_guidedactions_item_end_padding = 2131100053;
    public static final int lb_guidedactions_item_icon_height = 2131100054;
    public static final int lb_guidedactions_item_icon_width = 2131100055;
    public static final int lb_guidedactions_item_space_between_title_and_description = 2131100056;
    public static final int lb_guidedactions_item_start_padding = 2131100057;
    public static final int lb_guidedactions_item_text_width = 2131100058;
    public static final int lb_guidedactions_item_text_width_no_icon = 2131100059;
    public static final int lb_guidedactions_item_title_font_size = 2131100060;
    public static final int lb_guidedactions_item_top_padding = 2131100061;
    public static final int lb_guidedactions_item_unselected_description_text_alpha = 2131100062;
    public static final int lb_guidedactions_item_unselected_text_alpha = 2131100063;
    public static final int lb_guidedactions_list_padding_end = 2131100064;
    public static final int lb_guidedactions_list_padding_start = 2131100065;
    public static final int lb_guidedactions_list_vertical_spacing = 2131100066;
    public static final int lb_guidedactions_section_shadow_width = 2131100067;
    public static final int lb_guidedactions_sublist_bottom_margin = 2131100068;
    public static final int lb_guidedactions_sublist_padding_bottom = 2131100069;
    public static final int lb_guidedactions_sublist_padding_top = 2131100070;
    public static final int lb_guidedactions_vertical_padding = 2131100071;
    public static final int lb_guidedactions_width_weight = 2131100072;
    public static final int lb_guidedactions_width_weight_two_panels = 2131100073;
    public static final int lb_guidedbuttonactions_width_weight = 2131100074;
    /**
     * 2131100075 and 2131100076 keep the guidedstep height weights adjacent, as their declaration
     * order puts them.
     */
    public static final int lb_guidedstep_height_weight = 2131100075;
    public static final int lb_guidedstep_height_weight_translucent = 2131100076;
    public static final int lb_guidedstep_keyline = 2131100077;
    public static final int lb_guidedstep_slide_ime_distance = 2131100078;
    /**
     * lb_list_row_height is 2131100079, one above lb_guidedstep_slide_ime_distance's 2131100078.
     */
    public static final int lb_list_row_height = 2131100079;
    public static final int lb_material_shadow_details_z = 2131100080;
    public static final int lb_material_shadow_focused_z = 2131100081;
    public static final int lb_material_shadow_normal_z = 2131100082;
    /**
     * The onboarding group ends at 2131100091, so the next literal, 2131100098, leaves six values
     * for the blank finals declared between.
     */
    public static final int lb_onboarding_content_margin_bottom = 2131100083;
    public static final int lb_onboarding_content_margin_top = 2131100084;
    public static final int lb_onboarding_content_width = 2131100085;
    public static final int lb_onboarding_header_height = 2131100086;
    public static final int lb_onboarding_header_margin_top = 2131100087;
    public static final int lb_onboarding_navigation_height = 2131100088;
    public static final int lb_onboarding_start_button_height = 2131100089;
    public static final int lb_onboarding_start_button_margin_bottom = 2131100090;
    public static final int lb_onboarding_start_button_translation_offset = 2131100091;
    /**
     * These six blank finals are not constant variables: each gets exactly one assignment in the
     * static initializer, and javac rejects the class if any is left unassigned or assigned twice.
     * Their values, 2131100092 for arrow_gap up to 2131100097 for dot_radius, fill the six slots
     * in declaration order: arrow_gap 92, arrow_radius 93, arrow_shadow_offset 94,
     * arrow_shadow_radius 95, dot_gap 96, dot_radius 97.
     */
    public static final int lb_page_indicator_arrow_gap;
    public static final int lb_page_indicator_arrow_radius;
    public static final int lb_page_indicator_arrow_shadow_offset;
    public static final int lb_page_indicator_arrow_shadow_radius;
    public static final int lb_page_indicator_dot_gap;
    public static final int lb_page_indicator_dot_radius;
    /**
     * Literal values resume at 2131100098, right after lb_page_indicator_dot_radius's 2131100097.
     */
    public static final int lb_playback_controls_card_height = 2131100098;
    public static final int lb_playback_controls_child_margin_bigger = 2131100099;
    public static final int lb_playback_controls_child_margin_biggest = 2131100100;
    public static final int lb_playback_controls_child_margin_default = 2131100101;
    public static final int lb_playback_controls_margin_bottom = 2131100102;
    public static final int lb_playback_controls_margin_end = 2131100103;
    public static final int lb_playback_controls_margin_start = 2131100104;
    public static final int lb_playback_controls_padding_bottom = 2131100105;
    public static final int lb_playback_controls_time_text_size = 2131100106;
    public static final int lb_playback_controls_z = 2131100107;
    public static final int lb_playback_current_time_margin_start = 2131100108;
    public static final int lb_playback_description_margin_end = 2131100109;
    public static final int lb_playback_description_margin_start = 2131100110;
    public static final int lb_playback_description_margin_top = 2131100111;
    public static final int lb_playback_major_fade_translate_y = 2131100112;
    public static final int lb_playback_media_item_radio_icon_size = 2131100113;
    public static final int lb_playback_media_radio_width_with_padding = 2131100114;
    public static final int lb_playback_media_row_details_selector_width = 2131100115;
    public static final int lb_playback_media_row_horizontal_padding = 2131100116;
    public static final int lb_playback_media_row_radio_selector_width = 2131100117;
    public static final int lb_playback_media_row_selector_round_rect_radius = 2131100118;
    public static final int lb_playback_media_row_separator_height = 2131100119;
    public static final int lb_playback_minor_fade_translate_y = 2131100120;
    public static final int lb_playback_now_playing_bar_height = 2131100121;
    public static final int lb_playback_now_playing_bar_left_margin = 2131100122;
    public static final int lb_playback_now_playing_bar_margin = 2131100123;
    public static final int lb_playback_now_playing_bar_top_margin = 2131100124;
    public static final int lb_playback_now_playing_bar_width = 2131100125;
    public static final int lb_playback_now_playing_view_size = 2131100126;
    public static final int lb_playback_other_rows_center_to_bottom = 2131100127;
    public static final int lb_playback_play_icon_size = 2131100128;
    public static final int lb_playback_time_padding_top = 2131100129;
    public static final int lb_playback_total_time_margin_end = 2131100130;
    public static final int lb_playback_transport_control_info_margin_bottom = 2131100131;
    public static final int lb_playback_transport_control_row_padding_bottom = 2131100132;
    public static final int lb_playback_transport_controlbar_margin_start = 2131100133;
    /**
     * The hero thumbs height and width are set in the static initializer to 2131100134 and
     * 2131100135, between 2131100133 above and 2131100136 below.
     */
    public static final int lb_playback_transport_hero_thumbs_height;
    public static final int lb_playback_transport_hero_thumbs_width;
    public static final int lb_playback_transport_image_height = 2131100136;
    public static final int lb_playback_transport_image_margin_end = 2131100137;
    /**
     * The three progressbar blank finals take 2131100138, 2131100139 and 2131100140 in declaration
     * order, sitting between the image margin's 2131100137 and the progressbar height's literal
     * 2131100141.
     */
    public static final int lb_playback_transport_progressbar_active_bar_height;
    public static final int lb_playback_transport_progressbar_active_radius;
    public static final int lb_playback_transport_progressbar_bar_height;
    public static final int lb_playback_transport_progressbar_height = 2131100141;
    public static final int lb_playback_transport_thumbs_bottom_margin = 2131100142;
    /**
     * thumbs_height, thumbs_margin and thumbs_width get 2131100143, 2131100144 and 2131100145 in
     * the static initializer, after the bottom margin's literal 2131100142.
     */
    public static final int lb_playback_transport_thumbs_height;
    public static final int lb_playback_transport_thumbs_margin;
    public static final int lb_playback_transport_thumbs_width;
    public static final int lb_playback_transport_time_margin = 2131100146;
    public static final int lb_playback_transport_time_margin_top = 2131100147;
    public static final int lb_rounded_rect_corner_radius = 2131100148;
    public static final int lb_search_bar_edit_text_margin_start = 2131100149;
    /**
     * lb_search_bar_height is set to 2131100150 in the static initializer, the value between the
     * literals 2131100149 and 2131100151.
     */
    public static final int lb_search_bar_height;
    public static final int lb_search_bar_hint_margin_start = 2131100151;
    public static final int lb_search_bar_icon_height = 2131100152;
    public static final int lb_search_bar_icon_margin_start = 2131100153;
    public static final int lb_search_bar_icon_width = 2131100154;
    public static final int lb_search_bar_inner_margin_bottom = 2131100155;
    public static final int lb_search_bar_inner_margin_top = 2131100156;
    public static final int lb_search_bar_items_height = 2131100157;
    public static final int lb_search_bar_items_layout_margin_top = 2131100158;
    public static final int lb_search_bar_items_margin_start = 2131100159;
    public static final int lb_search_bar_items_width = 2131100160;
    public static final int lb_search_bar_padding_start = 2131100161;
    public static final int lb_search_bar_padding_top = 2131100162;
    public static final int lb_search_bar_speech_orb_margin_start = 2131100163;
    public static final int lb_search_bar_speech_orb_size = 2131100164;
    public static final int lb_search_bar_text_size = 2131100165;
    public static final int lb_search_bar_unfocused_text_size = 2131100166;
    public static final int lb_search_browse_row_padding_start = 2131100167;
    public static final int lb_search_browse_rows_align_top = 2131100168;
    /**
     * lb_search_orb_focused_z is 2131100169, after lb_search_browse_rows_align_top's 2131100168;
     * lb_search_orb_unfocused_z below takes 2131100175 in the same way.
     */
    public static final int lb_search_orb_focused_z;
    public static final int lb_search_orb_margin_bottom = 2131100170;
    public static final int lb_search_orb_margin_end = 2131100171;
    public static final int lb_search_orb_margin_start = 2131100172;
    public static final int lb_search_orb_margin_top = 2131100173;
    public static final int lb_search_orb_size = 2131100174;
    public static final int lb_search_orb_unfocused_z;
    /**
     * 2131100176 closes the lb_ run that began at 2131099939, 238 values for the 238 lb_ fields.
     */
    public static final int lb_vertical_grid_padding_bottom = 2131100176;
    /**
     * The picker fields jump by 100, from 2131100176 to 2131100276, so values are contiguous only
     * inside each of the two runs and not across the prefix change.
     */
    public static final int picker_column_horizontal_padding = 2131100276;
    /**
     * Another blank final; it is set to 2131100277 in the static initializer, between
     * picker_column_horizontal_padding's 2131100276 and picker_item_spacing's 2131100278.
     */
    public static final int picker_item_height;
    public static final int picker_item_spacing = 2131100278;
    public static final int picker_separator_horizontal_padding = 2131100279;
    public static final int pinpicker_text_size = 2131100280;

    static {
        // Runs once, when the class is initialized, and sets every blank final declared above. The
        // assignments do not follow declaration order, which is harmless because each field is
        // assigned exactly once and nothing here reads another field. Since these fields are not
        // inlined into callers, a reader sees the value set here, and reading any of them triggers
        // this initializer first.
        lb_search_bar_height = 2131100150;
        lb_search_orb_focused_z = 2131100169;
        lb_search_orb_unfocused_z = 2131100175;
        // Width is assigned before height here, but the values still follow declaration order:
        // height 2131100134, width 2131100135.
        lb_playback_transport_hero_thumbs_width = 2131100135;
        lb_playback_transport_hero_thumbs_height = 2131100134;
        lb_playback_transport_thumbs_margin = 2131100144;
        lb_playback_transport_thumbs_width = 2131100145;
        lb_playback_transport_thumbs_height = 2131100143;
        lb_playback_transport_progressbar_bar_height = 2131100140;
        lb_playback_transport_progressbar_active_bar_height = 2131100138;
        lb_playback_transport_progressbar_active_radius = 2131100139;
        // picker_item_height's assignment sits among the lb_ assignments; only the value given,
        // 2131100277, matters, not where it appears in the block.
        picker_item_height = 2131100277;
        // The six page_indicator assignments are split around the picker line and in no set order;
        // their values still fill 2131100092 to 2131100097.
        lb_page_indicator_arrow_shadow_offset = 2131100094;
        lb_page_indicator_arrow_shadow_radius = 2131100095;
        lb_page_indicator_arrow_gap = 2131100092;
        lb_page_indicator_dot_gap = 2131100096;
        lb_page_indicator_dot_radius = 2131100097;
        lb_page_indicator_arrow_radius = 2131100093;
    }
}
