/*
 * Maps string resource names to the int ids that Android resource lookups take, so code can ask
 * for a localized string through a compile-time constant instead of its text. Every member is a
 * public static final int with a literal initializer, so there is no state to set up, no call
 * order and nothing to instantiate. The fields are listed in name order, and in that order the
 * values rise, mostly by one, from 2131689472 up to 2131689897. Callers pass a field to calls such
 * as Context.getString or Resources.getText, which resolve it against the packaged resource table
 * for the current locale and configuration.
 */
package com.weltelor.camera;

/**
 * Declared final, so it cannot be subclassed; it has only the implicit public no-argument
 * constructor, and an instance would hold no data because every field is static. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it: editing a
 * number here changes nothing in already compiled callers until they are rebuilt. A number that no
 * longer matches the packaged resource table makes the lookup fail or return a different string.
 */
public final class R$string {
    /**
     * Lowest value in the class. Each later field in this run is one higher:
     * abc_action_bar_up_description is 2131689473, and abc_toolbar_collapse_description, 38 fields
     * further on, is 2131689472 + 38 = 2131689510.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    /**
     * The abc_font_family_* names run body, button, caption, display, headline, menu, subhead,
     * title because the list is sorted by name. Neighbouring values such as 2131689480 and
     * 2131689481 leave no integer between them, so a new name placed here could not keep both the
     * name order and the rising values unless later numbers change too.
     */
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    /**
     * Like every other group, these shortcut labels are separate resources. Adjacency in value,
     * 2131689492 for alt and 2131689493 for ctrl, follows only from the name sort and says nothing
     * about how the labels relate.
     */
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    /**
     * abc_prepend_shortcut_label comes after the abc_menu_* labels rather than among them because
     * 'p' sorts after 'm'.
     */
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    /**
     * action_fail at 2131689511 and action_failed at 2131689512 are distinct resources whose names
     * differ only by a suffix; picking the wrong one still compiles and simply shows the other
     * string.
     */
    public static final int action_fail = 2131689511;
    public static final int action_failed = 2131689512;
    public static final int action_loading = 2131689513;
    public static final int action_success = 2131689514;
    public static final int action_useless = 2131689515;
    /**
     * 2131689516 is 2131689472 + 44, and app_name is the 45th field. The rule value = 2131689472 +
     * zero-based position holds from the first field through issue_and_privacy_policy, which at
     * position 199 is 2131689671.
     */
    public static final int app_name = 2131689516;
    public static final int area_content2 = 2131689517;
    public static final int auth_fail = 2131689518;
    public static final int available_retry_times = 2131689519;
    public static final int buildin_ir_name = 2131689520;
    public static final int buy_btn_sub_txt = 2131689521;
    public static final int buy_btn_txt = 2131689522;
    public static final int call_off_hint = 2131689523;
    public static final int call_on_hint = 2131689524;
    public static final int camera_click_input_pincode = 2131689525;
    public static final int camera_control_direction = 2131689526;
    public static final int camera_device_auth_failed = 2131689527;
    public static final int camera_group_title = 2131689528;
    public static final int camera_internet_poor = 2131689529;
    public static final int camera_opening = 2131689530;
    public static final int camera_other_device_connected = 2131689531;
    public static final int camera_picture_in_picture = 2131689532;
    public static final int camera_pip_close_status = 2131689533;
    public static final int camera_pip_no_popup_permission = 2131689534;
    public static final int camera_pip_open_status = 2131689535;
    /**
     * The digit in camera_play_error1 and camera_play_error2, like the one in camera_power_off2,
     * is part of the name, not an index. Here camera_play_error1 + 1 happens to equal
     * camera_play_error2 only because the two names sort next to each other.
     */
    public static final int camera_play_error1 = 2131689536;
    public static final int camera_play_error2 = 2131689537;
    public static final int camera_play_initial_0 = 2131689538;
    public static final int camera_play_initial_buffer = 2131689539;
    public static final int camera_power_off = 2131689540;
    public static final int camera_power_off2 = 2131689541;
    public static final int camera_unit = 2131689542;
    public static final int cancel = 2131689543;
    public static final int card_device_off_line = 2131689544;
    public static final int card_item_fail = 2131689545;
    public static final int card_more_operation = 2131689546;
    public static final int card_not_support = 2131689547;
    public static final int change_camera_direction = 2131689548;
    public static final int change_country_btn = 2131689549;
    public static final int change_country_content = 2131689550;
    public static final int change_country_title = 2131689551;
    public static final int check_network = 2131689552;
    public static final int click_input_pincode = 2131689553;
    public static final int close_desc = 2131689554;
    public static final int close_pip_for_protect_led = 2131689555;
    public static final int close_status = 2131689556;
    public static final int cloud_auth_dlg_desc_txt = 2131689557;
    public static final int common_net_error = 2131689558;
    public static final int connect_error = 2131689559;
    public static final int connect_loading = 2131689560;
    public static final int connect_step1 = 2131689561;
    public static final int connect_step2 = 2131689562;
    public static final int connect_step3 = 2131689563;
    public static final int connect_step4 = 2131689564;
    public static final int connect_step5 = 2131689565;
    public static final int connecting = 2131689566;
    /**
     * country0 sorts before country_de_1 because '0' (0x30) is lower than '_' (0x5F).
     */
    public static final int country0 = 2131689567;
    /**
     * Names are compared as text, so country_de_1 (2131689568) is followed by country_de_10
     * through country_de_18, and country_de_2 comes only afterwards at 2131689578. So country_de_1
     * + 1 yields country_de_10, not country_de_2; a loop that adds a counter to the first id picks
     * the wrong strings, and each index has to be mapped to its field by name.
     */
    public static final int country_de_1 = 2131689568;
    public static final int country_de_10 = 2131689569;
    public static final int country_de_11 = 2131689570;
    public static final int country_de_12 = 2131689571;
    public static final int country_de_13 = 2131689572;
    public static final int country_de_14 = 2131689573;
    public static final int country_de_15 = 2131689574;
    public static final int country_de_16 = 2131689575;
    public static final int country_de_17 = 2131689576;
    public static final int country_de_18 = 2131689577;
    public static final int country_de_2 = 2131689578;
    public static final int country_de_3 = 2131689579;
    public static final int country_de_4 = 2131689580;
    public static final int country_de_5 = 2131689581;
    public static final int country_de_6 = 2131689582;
    public static final int country_de_7 = 2131689583;
    public static final int country_de_8 = 2131689584;
    public static final int country_de_9 = 2131689585;
    /**
     * country_ru_1 is the only entry with its prefix and sits between the de and sg runs by name
     * order.
     */
    public static final int country_ru_1 = 2131689586;
    /**
     * The sg run repeats the text sort seen for de: country_sg_17 is 2131689595, while
     * country_sg_2, which follows it, is 2131689596.
     */
    public static final int country_sg_1 = 2131689587;
    public static final int country_sg_10 = 2131689588;
    public static final int country_sg_11 = 2131689589;
    public static final int country_sg_12 = 2131689590;
    public static final int country_sg_13 = 2131689591;
    public static final int country_sg_14 = 2131689592;
    public static final int country_sg_15 = 2131689593;
    public static final int country_sg_16 = 2131689594;
    public static final int country_sg_17 = 2131689595;
    public static final int country_sg_2 = 2131689596;
    public static final int country_sg_3 = 2131689597;
    public static final int country_sg_4 = 2131689598;
    public static final int country_sg_5 = 2131689599;
    public static final int country_sg_6 = 2131689600;
    public static final int country_sg_7 = 2131689601;
    public static final int country_sg_8 = 2131689602;
    public static final int country_sg_9 = 2131689603;
    /**
     * Two us entries, 2131689604 and 2131689605, and here the name and numeric orders agree
     * because both suffixes have one digit.
     */
    public static final int country_us_1 = 2131689604;
    public static final int country_us_2 = 2131689605;
    public static final int curve_coordinate_time_txt = 2131689606;
    public static final int default_home_name = 2131689607;
    public static final int default_room_name = 2131689608;
    public static final int define_roundedimageview = 2131689609;
    public static final int detail_page_lt_desc = 2131689610;
    public static final int devcie_on_calling = 2131689611;
    public static final int device_card_name_replace = 2131689612;
    /**
     * A name that is a prefix of others sorts before them, so device_more_verify_locked
     * (2131689613) precedes its _min and _second forms at 2131689614 and 2131689615.
     */
    public static final int device_more_verify_locked = 2131689613;
    public static final int device_more_verify_locked_min = 2131689614;
    public static final int device_more_verify_locked_second = 2131689615;
    public static final int device_num_desc = 2131689616;
    public static final int device_off = 2131689617;
    /**
     * device_off_line (2131689618) and device_offline (2131689619) differ only by an underscore,
     * as does device_on_line further down. They are separate resources, and nothing checks which
     * one a caller meant.
     */
    public static final int device_off_line = 2131689618;
    public static final int device_offline = 2131689619;
    public static final int device_offline_title = 2131689620;
    public static final int device_offline_title_data_getting = 2131689621;
    public static final int device_on = 2131689622;
    public static final int device_on_line = 2131689623;
    public static final int device_open = 2131689624;
    public static final int device_verify_failed = 2131689625;
    public static final int dialog_message = 2131689626;
    public static final int doorbell_internet_poor = 2131689627;
    public static final int doorbell_time_over = 2131689628;
    public static final int doorring_power_off = 2131689629;
    public static final int error_offline = 2131689630;
    public static final int error_processing = 2131689631;
    /**
     * The exo_* entries take the 32 consecutive values 2131689632 to 2131689663; the controls
     * descriptions come first because "controls" sorts before "download", "item" and "track".
     */
    public static final int exo_controls_fastforward_description = 2131689632;
    public static final int exo_controls_fullscreen_description = 2131689633;
    public static final int exo_controls_next_description = 2131689634;
    public static final int exo_controls_pause_description = 2131689635;
    public static final int exo_controls_play_description = 2131689636;
    public static final int exo_controls_previous_description = 2131689637;
    public static final int exo_controls_repeat_all_description = 2131689638;
    public static final int exo_controls_repeat_off_description = 2131689639;
    public static final int exo_controls_repeat_one_description = 2131689640;
    public static final int exo_controls_rewind_description = 2131689641;
    public static final int exo_controls_shuffle_description = 2131689642;
    public static final int exo_controls_stop_description = 2131689643;
    public static final int exo_download_completed = 2131689644;
    public static final int exo_download_description = 2131689645;
    public static final int exo_download_downloading = 2131689646;
    public static final int exo_download_failed = 2131689647;
    public static final int exo_download_notification_channel_name = 2131689648;
    public static final int exo_download_removing = 2131689649;
    public static final int exo_item_list = 2131689650;
    public static final int exo_track_bitrate = 2131689651;
    public static final int exo_track_mono = 2131689652;
    public static final int exo_track_resolution = 2131689653;
    public static final int exo_track_selection_auto = 2131689654;
    public static final int exo_track_selection_none = 2131689655;
    public static final int exo_track_selection_title_audio = 2131689656;
    public static final int exo_track_selection_title_text = 2131689657;
    public static final int exo_track_selection_title_video = 2131689658;
    public static final int exo_track_stereo = 2131689659;
    public static final int exo_track_surround = 2131689660;
    /**
     * Names with digits, such as exo_track_surround_5_point_1, still follow text order: "surround"
     * sorts before "surround_5_point_1", which sorts before "surround_7_point_1", giving
     * 2131689660, 2131689661 and 2131689662.
     */
    public static final int exo_track_surround_5_point_1 = 2131689661;
    public static final int exo_track_surround_7_point_1 = 2131689662;
    public static final int exo_track_unknown = 2131689663;
    public static final int get_login_qr_code_error = 2131689664;
    public static final int hint_input_pincode = 2131689665;
    public static final int home_no_device_tips = 2131689666;
    public static final int home_no_device_tips_2 = 2131689667;
    public static final int home_no_notice = 2131689668;
    public static final int ijkplayer_dummy = 2131689669;
    public static final int ir_card_item_add_controller = 2131689670;
    public static final int issue_and_privacy_policy = 2131689671;
    /**
     * From issue_and_privacy_policy at 2131689671 the value jumps by 39 to 2131689710, so no field
     * holds any of the 38 values in between. From this field on, value = 2131689472 + position +
     * 38; for example light, at position 209, is 2131689472 + 209 + 38 = 2131689719.
     */
    public static final int library_roundedimageview_author = 2131689710;
    public static final int library_roundedimageview_authorWebsite = 2131689711;
    public static final int library_roundedimageview_isOpenSource = 2131689712;
    public static final int library_roundedimageview_libraryDescription = 2131689713;
    public static final int library_roundedimageview_libraryName = 2131689714;
    public static final int library_roundedimageview_libraryVersion = 2131689715;
    public static final int library_roundedimageview_libraryWebsite = 2131689716;
    public static final int library_roundedimageview_licenseId = 2131689717;
    public static final int library_roundedimageview_repositoryLink = 2131689718;
    /**
     * Single-word name, 2131689719; it follows the library_roundedimageview_* run because "li" +
     * 'g' sorts after "li" + 'b'.
     */
    public static final int light = 2131689719;
    public static final int loading_camera = 2131689720;
    public static final int loading_camera_wait = 2131689721;
    public static final int login_btn = 2131689722;
    public static final int login_desc = 2131689723;
    public static final int lower_the_brightness_for_protect_led = 2131689724;
    public static final int main_humidity = 2131689725;
    public static final int main_pm25 = 2131689726;
    public static final int main_setting = 2131689727;
    public static final int main_temperature = 2131689728;
    public static final int max_client_3 = 2131689729;
    public static final int max_client_exceed = 2131689730;
    /**
     * The miot_* entries run from 2131689731 to 2131689752 with no breaks, so each is one above
     * the previous name in sort order.
     */
    public static final int miot_device_load_error = 2131689731;
    public static final int miot_home = 2131689732;
    public static final int miot_login_fail = 2131689733;
    public static final int miot_login_fail_and_retry = 2131689734;
    public static final int miot_network_settings = 2131689735;
    public static final int miot_no_network = 2131689736;
    public static final int miot_no_network_can_not_acquire_device_status = 2131689737;
    public static final int miot_room = 2131689738;
    public static final int miot_support_default_room = 2131689739;
    public static final int miot_support_environment_empty = 2131689740;
    public static final int miot_support_humidity = 2131689741;
    public static final int miot_support_offline = 2131689742;
    public static final int miot_support_online = 2131689743;
    public static final int miot_support_pm25 = 2131689744;
    /**
     * miot_support_powerOff (2131689745) comes before miot_support_powerOn (2131689746) because
     * 'f' sorts before 'n'. Case is kept as written, and resource names are matched
     * case-sensitively.
     */
    public static final int miot_support_powerOff = 2131689745;
    public static final int miot_support_powerOn = 2131689746;
    public static final int miot_support_share_room = 2131689747;
    public static final int miot_support_temperature = 2131689748;
    public static final int miot_time = 2131689749;
    public static final int miot_try_again = 2131689750;
    public static final int miot_without_device = 2131689751;
    public static final int miot_without_devices_goto_mi_market = 2131689752;
    public static final int mipush_reg_id = 2131689753;
    public static final int mistat_device_id = 2131689754;
    public static final int mitv_is_not_in_local = 2131689755;
    public static final int miui_warning_center = 2131689756;
    public static final int more_alarm_setting = 2131689757;
    /**
     * nas_recycle_3_months sorts before nas_recycle_day because a digit is lower than any
     * lowercase letter.
     */
    public static final int nas_recycle_3_months = 2131689758;
    public static final int nas_recycle_day = 2131689759;
    public static final int nas_recycle_month = 2131689760;
    public static final int nas_recycle_week = 2131689761;
    /**
     * The order 1_day, 1_hour, real_time is alphabetical, so the ids 2131689762, 2131689763 and
     * 2131689764 do not reflect any ordering of the intervals themselves.
     */
    public static final int nas_sync_interval_1_day = 2131689762;
    public static final int nas_sync_interval_1_hour = 2131689763;
    public static final int nas_sync_interval_real_time = 2131689764;
    public static final int no_devices_this_room = 2131689765;
    public static final int no_online_device = 2131689766;
    /**
     * no_retry_times_mins precedes no_retry_times_seconds only by name; the two are unrelated ids
     * one apart.
     */
    public static final int no_retry_times_mins = 2131689767;
    public static final int no_retry_times_seconds = 2131689768;
    public static final int no_rooms = 2131689769;
    public static final int not_available_on_lock = 2131689770;
    public static final int not_camera_voice = 2131689771;
    /**
     * not_onLine keeps its capital letter. It sorts after not_camera_voice and before
     * notifcation_click_open, since '_' (0x5F) is lower than 'i' (0x69).
     */
    public static final int not_onLine = 2131689772;
    public static final int notifcation_click_open = 2131689773;
    public static final int notification_click_dismiss = 2131689774;
    public static final int nowifi_pausing = 2131689775;
    public static final int ok_button = 2131689776;
    public static final int open_desc = 2131689777;
    public static final int open_device_first = 2131689778;
    public static final int open_status = 2131689779;
    /**
     * A second jump: open_status is 2131689779 and this field is 2131689781, so 2131689780 belongs
     * to no field here. From this point to the end, value = 2131689472 + position + 39.
     */
    public static final int permission_dialog_allow = 2131689781;
    public static final int permission_dialog_message = 2131689782;
    public static final int permission_dialog_refuse = 2131689783;
    public static final int permission_dialog_title = 2131689784;
    public static final int please_scan_qrcode = 2131689785;
    public static final int please_scan_qrcode_login_velvavio = 2131689786;
    public static final int plugin = 2131689787;
    public static final int plugin_downloading = 2131689788;
    /**
     * privace_dialog_* entries precede privacy_* entries because 'e' sorts before 'y'; the two
     * prefixes form separate runs.
     */
    public static final int privace_dialog_btn1 = 2131689789;
    public static final int privace_dialog_btn2 = 2131689790;
    public static final int privace_dialog_btn3 = 2131689791;
    public static final int privace_dialog_btn4 = 2131689792;
    public static final int privace_dialog_content1 = 2131689793;
    public static final int privace_dialog_content2 = 2131689794;
    public static final int privace_dialog_title2 = 2131689795;
    public static final int privace_dialog_title3 = 2131689796;
    /**
     * privacy_content, being a prefix of privacy_content_core1 to core4, sorts first at
     * 2131689797, and the core entries follow at 2131689798 to 2131689801.
     */
    public static final int privacy_content = 2131689797;
    public static final int privacy_content_core1 = 2131689798;
    public static final int privacy_content_core2 = 2131689799;
    public static final int privacy_content_core3 = 2131689800;
    public static final int privacy_content_core4 = 2131689801;
    public static final int reconnect_for_bad_net = 2131689802;
    public static final int refreshing = 2131689803;
    public static final int replacewp_btn_1 = 2131689804;
    public static final int replacewp_title = 2131689805;
    public static final int retry_button_text = 2131689806;
    public static final int retry_times_exhaust_desc = 2131689807;
    public static final int retry_tips = 2131689808;
    public static final int room_name_all = 2131689809;
    public static final int scroll_card = 2131689810;
    /**
     * Single-digit suffixes make name order match numeric order here: sd_card_status0 is
     * 2131689811 and sd_card_status5 is 2131689816, five higher. That holds only inside this run
     * of six.
     */
    public static final int sd_card_status0 = 2131689811;
    public static final int sd_card_status1 = 2131689812;
    public static final int sd_card_status2 = 2131689813;
    public static final int sd_card_status3 = 2131689814;
    public static final int sd_card_status4 = 2131689815;
    public static final int sd_card_status5 = 2131689816;
    public static final int search_menu_title = 2131689817;
    public static final int set_video_quality_failed = 2131689818;
    public static final int setting = 2131689819;
    public static final int settings_message_notification = 2131689820;
    /**
     * The names go tip1, tip2, tip4, tip5 while the values stay consecutive, so settings_tip4_name
     * is settings_tip2_name + 1 (2131689823 = 2131689822 + 1), and deriving an id from the digit
     * would be off.
     */
    public static final int settings_tip1_name = 2131689821;
    public static final int settings_tip2_name = 2131689822;
    public static final int settings_tip4_name = 2131689823;
    public static final int settings_tip5_name = 2131689824;
    public static final int settings_version = 2131689825;
    public static final int share_room = 2131689826;
    public static final int status_bar_notification_info_overflow = 2131689827;
    public static final int suggested_device_tip = 2131689828;
    public static final int support_pic_in_pic = 2131689829;
    /**
     * Alphabetical order puts time_before_yesterday, time_today and time_yesterday at 2131689830,
     * 2131689831 and 2131689832, which is not the order of the days they name.
     */
    public static final int time_before_yesterday = 2131689830;
    public static final int time_today = 2131689831;
    public static final int time_yesterday = 2131689832;
    public static final int toast_failed_retry = 2131689833;
    public static final int total_online_devices = 2131689834;
    /**
     * The treadmill_mode_* ids follow the alphabet (burn, hiit, lock, manual, program, standby,
     * walk), so any mode number used elsewhere cannot be turned into one of these ids by adding it
     * to 2131689835.
     */
    public static final int treadmill_mode_burn = 2131689835;
    public static final int treadmill_mode_hiit = 2131689836;
    public static final int treadmill_mode_lock = 2131689837;
    public static final int treadmill_mode_manual = 2131689838;
    public static final int treadmill_mode_program = 2131689839;
    public static final int treadmill_mode_standby = 2131689840;
    public static final int treadmill_mode_walk = 2131689841;
    public static final int try_to_say_close_pic_in_pic = 2131689842;
    public static final int try_to_say_open_pic_in_pic = 2131689843;
    public static final int unsupported_camera = 2131689844;
    public static final int update_ing = 2131689845;
    public static final int video_is_loading = 2131689846;
    public static final int video_quality = 2131689847;
    /**
     * Sorting by name makes video_quality_high (2131689849) lower than video_quality_low
     * (2131689850), so comparing these ids does not rank the quality levels they are named after.
     */
    public static final int video_quality_auto = 2131689848;
    public static final int video_quality_high = 2131689849;
    public static final int video_quality_low = 2131689850;
    public static final int video_quality_max = 2131689851;
    public static final int video_quality_normal = 2131689852;
    /**
     * The whole walking_pad_* run (2131689853 to 2131689886) comes before the walkingpad_* run
     * (2131689887 to 2131689897) because '_' (0x5F) sorts below 'p' (0x70).
     */
    public static final int walking_pad_detail_view_content_close = 2131689853;
    public static final int walking_pad_detail_view_content_mode_auto = 2131689854;
    /**
     * The capital S in walking_pad_detail_view_content_mode_handSet is part of the resource name,
     * and a lookup by that name has to match its case exactly.
     */
    public static final int walking_pad_detail_view_content_mode_handSet = 2131689855;
    public static final int walking_pad_detail_view_content_open = 2131689856;
    public static final int walking_pad_detail_view_content_speed = 2131689857;
    public static final int walking_pad_detail_view_content_status_running = 2131689858;
    public static final int walking_pad_detail_view_content_status_stop = 2131689859;
    public static final int walking_pad_detail_view_float = 2131689860;
    /**
     * The m1 entries follow walking_pad_detail_view_float because 'm' sorts after 'f'. Within
     * them, m1v1_content (2131689871) comes after m1_stop (2131689870) because '_' sorts below
     * 'v'.
     */
    public static final int walking_pad_detail_view_m1_content_close = 2131689861;
    public static final int walking_pad_detail_view_m1_content_open = 2131689862;
    public static final int walking_pad_detail_view_m1_content_speed = 2131689863;
    public static final int walking_pad_detail_view_m1_continue = 2131689864;
    public static final int walking_pad_detail_view_m1_mode = 2131689865;
    public static final int walking_pad_detail_view_m1_open = 2131689866;
    public static final int walking_pad_detail_view_m1_pause = 2131689867;
    public static final int walking_pad_detail_view_m1_speed = 2131689868;
    public static final int walking_pad_detail_view_m1_start = 2131689869;
    public static final int walking_pad_detail_view_m1_stop = 2131689870;
    public static final int walking_pad_detail_view_m1v1_content = 2131689871;
    /**
     * walking_pad_detail_view_mode sorts after the m1 entries, since '1' (0x31) is lower than 'o'.
     */
    public static final int walking_pad_detail_view_mode = 2131689872;
    public static final int walking_pad_detail_view_speed = 2131689873;
    public static final int walking_pad_detail_view_status = 2131689874;
    public static final int walking_pad_detail_view_switch = 2131689875;
    public static final int walking_pad_page_calories = 2131689876;
    public static final int walking_pad_page_dis_per = 2131689877;
    public static final int walking_pad_page_enable_fw_desc = 2131689878;
    public static final int walking_pad_page_enable_fw_title = 2131689879;
    public static final int walking_pad_page_mode = 2131689880;
    public static final int walking_pad_page_power_off = 2131689881;
    public static final int walking_pad_page_power_on = 2131689882;
    public static final int walking_pad_page_step = 2131689883;
    public static final int walking_pad_page_time = 2131689884;
    public static final int walking_pad_page_title = 2131689885;
    public static final int walking_pad_page_title2 = 2131689886;
    /**
     * walkingpad_mode_1 to walkingpad_mode_3 take 2131689887 to 2131689889; with single digits the
     * name order and the value order agree.
     */
    public static final int walkingpad_mode_1 = 2131689887;
    public static final int walkingpad_mode_2 = 2131689888;
    public static final int walkingpad_mode_3 = 2131689889;
    public static final int walkingpad_title_cal = 2131689890;
    public static final int walkingpad_title_distance = 2131689891;
    public static final int walkingpad_title_heart_rate = 2131689892;
    public static final int walkingpad_title_m1_distance = 2131689893;
    public static final int walkingpad_title_step = 2131689894;
    public static final int walkingpad_title_time = 2131689895;
    /**
     * walkingpad_v2_min_speed_tip, below at 2131689897, is the highest value in the class. Any
     * field whose name sorts after it would need a value above that to keep values rising in name
     * order.
     */
    public static final int walkingpad_v2_max_speed_tip = 2131689896;
    public static final int walkingpad_v2_min_speed_tip = 2131689897;
}
