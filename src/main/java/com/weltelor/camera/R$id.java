/*
 * Maps a flat set of names to fixed int values so that other code can refer to each value by name
 * instead of by number. Every value shares the upper half 0x7f09, so any two constants differ only
 * in their low 16 bits. The class has no state, no methods and no required call order. Each field
 * is static final with a constant initializer, which makes it a compile-time constant that javac
 * copies into every class that reads it. A changed number therefore reaches a caller only when
 * that caller is recompiled as well.
 */
package com.weltelor.camera;

/**
 * Marked final so it cannot be extended. Because every member is static, code uses it through the
 * class name and never needs an instance, although the implicit public constructor still permits
 * one.
 */
public final class R$id {
  /**
   * This is the smallest value in the table. 0x7f09002c is 2131296300 in decimal, which is the
   * form it takes when printed as a plain int. Its high byte 0x7f is below 0x80, so this constant,
   * like every other one here, is positive.
   */
  public static final int action0 = 0x7f09002c;

  public static final int action_bar = 0x7f09002e;

  public static final int action_bar_activity_content = 0x7f09002f;

  public static final int action_bar_container = 0x7f090030;

  public static final int action_bar_root = 0x7f090031;

  public static final int action_bar_spinner = 0x7f090032;

  public static final int action_bar_subtitle = 0x7f090033;

  public static final int action_bar_title = 0x7f090034;

  public static final int action_container = 0x7f090035;

  public static final int action_context_bar = 0x7f090036;

  public static final int action_divider = 0x7f090037;

  /**
   * The value jumps from 0x7f090037 on the line above to 0x7f09003b, leaving three numbers
   * unassigned. Values here are not contiguous, so code has to use each constant by name and
   * cannot step to it from a neighbour by adding one.
   */
  public static final int action_image = 0x7f09003b;

  public static final int action_menu_divider = 0x7f09003c;

  public static final int action_menu_presenter = 0x7f09003d;

  public static final int action_mode_bar = 0x7f09003e;

  public static final int action_mode_bar_stub = 0x7f09003f;

  public static final int action_mode_close_button = 0x7f090040;

  public static final int action_text = 0x7f090041;

  /**
   * The name sorts after every action_ entry because the underscore (0x5f) comes before the letter
   * s (0x73). Its value follows the same order, with 0x42 in the low byte after action_text's
   * 0x41.
   */
  public static final int actions = 0x7f090042;

  public static final int activity_chooser_view_content = 0x7f090044;

  /**
   * The value goes from 0x7f090044 to 0x7f090056 here, a difference of 0x12, so 17 numbers between
   * the two are unassigned.
   */
  public static final int add = 0x7f090056;

  public static final int alertTitle = 0x7f090057;

  public static final int alignBounds = 0x7f090058;

  public static final int alignMargins = 0x7f090059;

  public static final int always = 0x7f09005b;

  public static final int async = 0x7f09005c;

  public static final int bg_view = 0x7f090069;

  public static final int blocking = 0x7f09006a;

  public static final int bottom = 0x7f09006b;

  public static final int bottom_text = 0x7f09006d;

  public static final int bringt_add = 0x7f09006e;

  public static final int bringt_dec = 0x7f09006f;

  public static final int bringt_seek_bar = 0x7f090070;

  public static final int bringt_seek_indicate = 0x7f090071;

  public static final int button = 0x7f090084;

  /**
   * The names button1, button2, button3, buttonPanel and button_center take the consecutive low
   * bytes 0x85 through 0x89. The order follows ASCII: digits sort before capitals, and capitals
   * sort before the underscore.
   */
  public static final int button1 = 0x7f090085;

  public static final int button2 = 0x7f090086;

  public static final int button3 = 0x7f090087;

  public static final int buttonPanel = 0x7f090088;

  public static final int button_center = 0x7f090089;

  public static final int button_layout = 0x7f09008a;

  public static final int button_left = 0x7f09008b;

  public static final int button_name = 0x7f09008c;

  public static final int button_parent = 0x7f09008d;

  public static final int button_right = 0x7f09008e;

  public static final int button_scroll_parent = 0x7f09008f;

  public static final int camera_control_direction_tips_view = 0x7f090093;

  public static final int camera_desc_text = 0x7f090094;

  public static final int camera_float_icon = 0x7f090095;

  public static final int camera_float_info = 0x7f090096;

  /**
   * The ten digit entries camera_keyboard_bt_0 through camera_keyboard_bt_9 hold consecutive
   * values, 0x7f090097 through 0x7f0900a0. For the shown numbers, bt_0 plus n therefore equals
   * bt_n, for example 0x7f090097 + 9 = 0x7f0900a0. Any arithmetic over this run depends on that
   * contiguity staying as it is.
   */
  public static final int camera_keyboard_bt_0 = 0x7f090097;

  public static final int camera_keyboard_bt_1 = 0x7f090098;

  public static final int camera_keyboard_bt_2 = 0x7f090099;

  public static final int camera_keyboard_bt_3 = 0x7f09009a;

  public static final int camera_keyboard_bt_4 = 0x7f09009b;

  public static final int camera_keyboard_bt_5 = 0x7f09009c;

  public static final int camera_keyboard_bt_6 = 0x7f09009d;

  public static final int camera_keyboard_bt_7 = 0x7f09009e;

  public static final int camera_keyboard_bt_8 = 0x7f09009f;

  public static final int camera_keyboard_bt_9 = 0x7f0900a0;

  /**
   * This value is 0x7f0900a1, exactly one past camera_keyboard_bt_9. A range test written as bt_0
   * to bt_9 must stop at bt_9 inclusive, or it will also match this constant.
   */
  public static final int camera_keyboard_iv_del = 0x7f0900a1;

  public static final int camera_keyboard_iv_wipe = 0x7f0900a2;

  public static final int camera_keyboard_tv1 = 0x7f0900a3;

  public static final int camera_keyboard_tv2 = 0x7f0900a4;

  public static final int camera_keyboard_tv3 = 0x7f0900a5;

  public static final int camera_keyboard_tv4 = 0x7f0900a6;

  public static final int camera_loading = 0x7f0900a7;

  public static final int camera_logo = 0x7f0900a8;

  public static final int camera_picture_in_picture = 0x7f0900a9;

  public static final int camera_pip_left = 0x7f0900aa;

  public static final int camera_pip_right = 0x7f0900ab;

  public static final int camera_pip_status = 0x7f0900ac;

  public static final int cancel_action = 0x7f0900ad;

  public static final int cancel_btn = 0x7f0900ae;

  public static final int card_head = 0x7f0900af;

  public static final int card_item_divider = 0x7f0900b0;

  public static final int card_item_parent = 0x7f0900b1;

  public static final int card_mask = 0x7f0900b2;

  public static final int card_to_animate = 0x7f0900b3;

  public static final int checkbox = 0x7f0900b9;

  public static final int chronometer = 0x7f0900ba;

  public static final int circle_pad = 0x7f0900bb;

  public static final int clamp = 0x7f0900bc;

  public static final int close_content = 0x7f0900bf;

  public static final int container = 0x7f0900c2;

  public static final int content = 0x7f0900c5;

  public static final int contentPanel = 0x7f0900c6;

  public static final int content_wrapper = 0x7f0900cb;

  public static final int controlView = 0x7f0900cc;

  public static final int control_bright_indicate = 0x7f0900ce;

  public static final int control_button_container = 0x7f0900cf;

  public static final int control_button_top = 0x7f0900d0;

  public static final int control_colorpicker = 0x7f0900d1;

  public static final int control_colorpointer = 0x7f0900d2;

  public static final int control_guide_image = 0x7f0900d3;

  public static final int control_pip_direction = 0x7f0900d4;

  public static final int control_root = 0x7f0900d5;

  public static final int control_top_colorsunshine = 0x7f0900d6;

  public static final int control_top_flow = 0x7f0900d7;

  public static final int control_top_flow_layout = 0x7f0900d8;

  public static final int control_top_flow_pointer = 0x7f0900d9;

  public static final int control_top_flow_seekbar = 0x7f0900da;

  public static final int control_view = 0x7f0900db;

  public static final int custom = 0x7f0900e1;

  public static final int customPanel = 0x7f0900e2;

  public static final int decor_content_parent = 0x7f0900e3;

  public static final int default_activity_button = 0x7f0900e4;

  public static final int desc = 0x7f0900e5;

  public static final int description = 0x7f0900e6;

  /**
   * The value jumps from description's 0x7f0900e6 to 0x7f0900f9 at this entry, so 18 numbers in
   * between are unassigned.
   */
  public static final int deviceTitle = 0x7f0900f9;

  public static final int device_name = 0x7f0900fe;

  public static final int device_name_divider = 0x7f0900ff;

  public static final int device_status_info = 0x7f090102;

  public static final int device_update_info = 0x7f090105;

  /**
   * Field order in this class does not follow value order. This constant is 0x7f0900f8, yet it
   * appears after device_update_info at 0x7f090105 and is below deviceTitle's 0x7f0900f9. Code
   * that needs the values sorted has to sort them itself rather than rely on declaration order.
   */
  public static final int determinate_progress = 0x7f0900f8;

  public static final int dialog_container = 0x7f090107;

  public static final int divide_line = 0x7f09010c;

  public static final int divider = 0x7f09010d;

  public static final int download_progress = 0x7f09010f;

  public static final int dpb_enter_device = 0x7f090110;

  public static final int edit_query = 0x7f090112;

  public static final int empty_view = 0x7f090113;

  public static final int end = 0x7f090114;

  public static final int end_padder = 0x7f090115;

  public static final int enter_device_bt = 0x7f090117;

  public static final int enter_device_divider = 0x7f090118;

  public static final int enter_device_layout = 0x7f090119;

  public static final int error_info = 0x7f09011b;

  public static final int error_info_layout = 0x7f09011c;

  /**
   * The 22 entries sharing this prefix run without gaps from 0x7f09011d to 0x7f090132, a span of
   * 0x15. That makes this the longest unbroken run of values in the table.
   */
  public static final int exo_ad_overlay = 0x7f09011d;

  public static final int exo_artwork = 0x7f09011e;

  public static final int exo_buffering = 0x7f09011f;

  public static final int exo_content_frame = 0x7f090120;

  public static final int exo_controller = 0x7f090121;

  public static final int exo_controller_placeholder = 0x7f090122;

  public static final int exo_duration = 0x7f090123;

  public static final int exo_error_message = 0x7f090124;

  public static final int exo_ffwd = 0x7f090125;

  public static final int exo_next = 0x7f090126;

  public static final int exo_overlay = 0x7f090127;

  public static final int exo_pause = 0x7f090128;

  public static final int exo_play = 0x7f090129;

  public static final int exo_position = 0x7f09012a;

  public static final int exo_prev = 0x7f09012b;

  public static final int exo_progress = 0x7f09012c;

  public static final int exo_repeat_toggle = 0x7f09012d;

  public static final int exo_rew = 0x7f09012e;

  public static final int exo_shuffle = 0x7f09012f;

  public static final int exo_shutter = 0x7f090130;

  public static final int exo_subtitles = 0x7f090131;

  public static final int exo_track_selection_view = 0x7f090132;

  public static final int expand_activities_button = 0x7f090133;

  public static final int expanded_menu = 0x7f090134;

  public static final int fill = 0x7f090138;

  public static final int first = 0x7f09013b;

  public static final int fit = 0x7f09013c;

  public static final int fixed_height = 0x7f09013d;

  public static final int fixed_width = 0x7f09013e;

  public static final int fl_root = 0x7f090140;

  public static final int float_click_mask = 0x7f090141;

  public static final int focus_bg = 0x7f090142;

  public static final int forever = 0x7f090144;

  public static final int glide_custom_view_target_tag = 0x7f090145;

  public static final int group_divider = 0x7f090148;

  public static final int home = 0x7f090164;

  public static final int home_name = 0x7f090169;

  public static final int horizontal = 0x7f090172;

  public static final int icon = 0x7f090174;

  public static final int icon_container = 0x7f090175;

  public static final int icon_down = 0x7f090176;

  public static final int icon_group = 0x7f090177;

  public static final int icon_static = 0x7f090178;

  public static final int icon_top = 0x7f090179;

  public static final int icon_video = 0x7f09017a;

  /**
   * The unsuffixed entry takes 0x7f09017c, and image_1 through image_6 follow directly at
   * 0x7f09017d through 0x7f090182. As a result, image_n equals image plus n for these shown
   * values.
   */
  public static final int image = 0x7f09017c;

  public static final int image_1 = 0x7f09017d;

  public static final int image_2 = 0x7f09017e;

  public static final int image_3 = 0x7f09017f;

  public static final int image_4 = 0x7f090180;

  public static final int image_5 = 0x7f090181;

  public static final int image_6 = 0x7f090182;

  public static final int indeterminate_progress = 0x7f090184;

  public static final int info = 0x7f090185;

  public static final int input_text = 0x7f09018b;

  public static final int italic = 0x7f09018d;

  /**
   * The entries item_1 through item_6 are consecutive, 0x7f09018f through 0x7f090194. The next
   * entry, item_touch_helper_previous_elevation, is 0x7f09019c, which leaves seven numbers
   * unassigned after item_6.
   */
  public static final int item_1 = 0x7f09018f;

  public static final int item_2 = 0x7f090190;

  public static final int item_3 = 0x7f090191;

  public static final int item_4 = 0x7f090192;

  public static final int item_5 = 0x7f090193;

  public static final int item_6 = 0x7f090194;

  public static final int item_touch_helper_previous_elevation = 0x7f09019c;

  public static final int ivConnectRetry = 0x7f09019e;

  public static final int ivConnectRetryImageView = 0x7f09019f;

  public static final int iv_bar_bg = 0x7f0901a0;

  public static final int iv_close_report = 0x7f0901a1;

  public static final int iv_icon = 0x7f0901a2;

  public static final int iv_report = 0x7f0901a7;

  public static final int iv_robot_bg = 0x7f0901a8;

  public static final int iv_robot_circle = 0x7f0901a9;

  public static final int iv_scroll_icon = 0x7f0901aa;

  public static final int layout_bottom = 0x7f0901af;

  public static final int layout_content = 0x7f0901b0;

  public static final int layout_report = 0x7f0901b1;

  public static final int layout_title = 0x7f0901b2;

  public static final int led_warning = 0x7f0901d3;

  public static final int left = 0x7f0901d4;

  public static final int line = 0x7f0901d6;

  /**
   * The numeric suffix in a name does not give an offset. line1 is 0x7f0901d7 and line3 is
   * 0x7f0901d8, so they are adjacent even though the suffixes differ by two.
   */
  public static final int line1 = 0x7f0901d7;

  public static final int line3 = 0x7f0901d8;

  public static final int listMode = 0x7f0901d9;

  public static final int list_item = 0x7f0901da;

  public static final int ll_bottom = 0x7f0901dd;

  public static final int ll_container = 0x7f0901de;

  public static final int ll_content = 0x7f0901e0;

  public static final int ll_input = 0x7f0901e3;

  public static final int ll_key_board = 0x7f0901e4;

  /**
   * The seven ll_layout_ entries take consecutive values from 0x7f0901e5 to 0x7f0901eb, in ASCII
   * order of their suffixes. For example, bottom comes before bottomleft because the shorter
   * string is a prefix of the longer one.
   */
  public static final int ll_layout_bottom = 0x7f0901e5;

  public static final int ll_layout_bottomleft = 0x7f0901e6;

  public static final int ll_layout_bottomright = 0x7f0901e7;

  public static final int ll_layout_center = 0x7f0901e8;

  public static final int ll_layout_top = 0x7f0901e9;

  public static final int ll_layout_topleft = 0x7f0901ea;

  public static final int ll_layout_topright = 0x7f0901eb;

  public static final int ll_left = 0x7f0901ec;

  public static final int ll_loading = 0x7f0901ed;

  public static final int ll_no_controller = 0x7f0901ef;

  public static final int ll_particle = 0x7f0901f1;

  public static final int ll_right = 0x7f0901f2;

  public static final int ll_root = 0x7f0901f3;

  public static final int ll_scroll_desc = 0x7f0901f6;

  public static final int ll_title_content = 0x7f0901f7;

  public static final int ll_top = 0x7f0901f8;

  public static final int loading_anim = 0x7f0901f9;

  public static final int loading_progress = 0x7f0901fa;

  public static final int loading_title = 0x7f0901fb;

  public static final int main_root = 0x7f090202;

  public static final int media_actions = 0x7f09020d;

  /**
   * The five menu_quality_ entries run consecutively from 0x7f09020e to 0x7f090212, ordered by the
   * spelling of their suffixes. Comparing two of these values therefore compares names
   * alphabetically and carries no other ranking.
   */
  public static final int menu_quality_auto = 0x7f09020e;

  public static final int menu_quality_high = 0x7f09020f;

  public static final int menu_quality_low = 0x7f090210;

  public static final int menu_quality_normal = 0x7f090211;

  public static final int menu_quality_super_high = 0x7f090212;

  public static final int message = 0x7f090213;

  public static final int minus = 0x7f090215;

  public static final int mirror = 0x7f09021f;

  public static final int monitorLayout = 0x7f090223;

  public static final int msg = 0x7f090225;

  public static final int multiply = 0x7f09022c;

  public static final int never = 0x7f09022f;

  public static final int none = 0x7f090232;

  public static final int normal = 0x7f090233;

  public static final int not_support = 0x7f090234;

  public static final int notification_background = 0x7f090235;

  public static final int notification_main_column = 0x7f090236;

  public static final int notification_main_column_container = 0x7f090237;

  public static final int parentPanel = 0x7f090248;

  public static final int partical_content = 0x7f090249;

  public static final int pic_in_pic = 0x7f09024c;

  public static final int pincodeStub = 0x7f09024e;

  public static final int pincodeText = 0x7f09024f;

  public static final int pincodeView = 0x7f090250;

  public static final int play_button = 0x7f090251;

  public static final int plus = 0x7f090257;

  public static final int power_btn_wrapper = 0x7f09025a;

  public static final int progress = 0x7f09025c;

  public static final int progress_circular = 0x7f09025d;

  public static final int progress_enter_device = 0x7f09025e;

  public static final int progress_horizontal = 0x7f09025f;

  public static final int progress_message = 0x7f090260;

  public static final int progress_number = 0x7f090261;

  public static final int progress_percent = 0x7f090262;

  public static final int progress_progress = 0x7f090263;

  public static final int progress_text = 0x7f090264;

  public static final int radio = 0x7f090266;

  public static final int recycler_view = 0x7f090268;

  public static final int repeat = 0x7f090269;

  public static final int retry_btn = 0x7f09026a;

  public static final int right = 0x7f09026b;

  public static final int right_icon = 0x7f09026d;

  public static final int right_side = 0x7f09026e;

  public static final int rlRetry = 0x7f09026f;

  public static final int rl_item = 0x7f090270;

  public static final int rl_partical_parent = 0x7f090271;

  public static final int rl_root = 0x7f090272;

  public static final int rl_title_root = 0x7f090273;

  public static final int screen = 0x7f09027b;

  public static final int scrollIndicatorDown = 0x7f09027c;

  public static final int scrollIndicatorUp = 0x7f09027d;

  public static final int scrollView = 0x7f09027e;

  public static final int search_badge = 0x7f09027f;

  public static final int search_bar = 0x7f090280;

  public static final int search_button = 0x7f090281;

  public static final int search_close_btn = 0x7f090282;

  public static final int search_edit_frame = 0x7f090283;

  public static final int search_go_btn = 0x7f090284;

  public static final int search_mag_icon = 0x7f090285;

  public static final int search_plate = 0x7f090287;

  public static final int search_src_text = 0x7f090288;

  public static final int search_voice_btn = 0x7f090289;

  public static final int second = 0x7f09028a;

  public static final int seek_layout = 0x7f09028c;

  public static final int seekbar = 0x7f09028d;

  public static final int select_dialog_listview = 0x7f09028e;

  public static final int select_icon = 0x7f09028f;

  public static final int shift_chooser = 0x7f090293;

  public static final int shift_chooser_layout = 0x7f090294;

  public static final int shortcut = 0x7f090295;

  public static final int slide_btn = 0x7f090299;

  public static final int spacer = 0x7f09029a;

  public static final int spherical_view = 0x7f09029b;

  public static final int split_action_bar = 0x7f09029c;

  public static final int src_atop = 0x7f09029f;

  public static final int src_in = 0x7f0902a0;

  public static final int src_over = 0x7f0902a1;

  public static final int start = 0x7f0902a3;

  public static final int status_bar_latest_event_content = 0x7f0902a4;

  public static final int submenuarrow = 0x7f0902a7;

  public static final int submit_area = 0x7f0902a8;

  public static final int surface_view = 0x7f0902aa;

  public static final int tabMode = 0x7f0902ab;

  public static final int tag_transition_group = 0x7f0902b3;

  public static final int tag_unhandled_key_event_manager = 0x7f0902b4;

  public static final int tag_unhandled_key_listeners = 0x7f0902b5;

  public static final int text = 0x7f0902b6;

  /**
   * text1 and text2 are separate constants from text_1 and text_2. They hold 0x7f0902b7 and
   * 0x7f0902b8, against 0x7f0902bb and 0x7f0902bc, so mixing up the two spellings selects a
   * different value.
   */
  public static final int text1 = 0x7f0902b7;

  public static final int text2 = 0x7f0902b8;

  public static final int textSpacerNoButtons = 0x7f0902b9;

  public static final int textSpacerNoTitle = 0x7f0902ba;

  /**
   * The entries text_1 through text_6 are consecutive, 0x7f0902bb through 0x7f0902c0, and are
   * followed immediately by texture_view at 0x7f0902c1. Any range over this run must end at
   * text_6.
   */
  public static final int text_1 = 0x7f0902bb;

  public static final int text_2 = 0x7f0902bc;

  public static final int text_3 = 0x7f0902bd;

  public static final int text_4 = 0x7f0902be;

  public static final int text_5 = 0x7f0902bf;

  public static final int text_6 = 0x7f0902c0;

  public static final int texture_view = 0x7f0902c1;

  public static final int third = 0x7f0902c2;

  public static final int three_point_loading = 0x7f0902c3;

  public static final int time = 0x7f0902c5;

  public static final int title = 0x7f0902c6;

  public static final int titleDividerNoCustom = 0x7f0902c7;

  public static final int title_bar_return = 0x7f0902c9;

  public static final int title_bar_title = 0x7f0902ca;

  public static final int title_divider_line = 0x7f0902cb;

  public static final int title_divider_line_bottom = 0x7f0902cc;

  public static final int title_template = 0x7f0902ce;

  public static final int toggle = 0x7f0902d0;

  public static final int top = 0x7f0902d1;

  public static final int topPanel = 0x7f0902d2;

  public static final int tvConnectError = 0x7f0902d6;

  public static final int tv_device_name = 0x7f0902db;

  public static final int tv_error_tips = 0x7f0902dd;

  public static final int tv_offline = 0x7f0902df;

  public static final int tv_text_input = 0x7f0902e8;

  public static final int tv_title = 0x7f0902ec;

  public static final int uniform = 0x7f0902ee;

  public static final int unit = 0x7f0902ef;

  public static final int unsupport_text = 0x7f0902f0;

  public static final int up = 0x7f0902f1;

  public static final int value = 0x7f0902f3;

  public static final int vertical = 0x7f0902f4;

  public static final int video_frame = 0x7f0902f6;

  public static final int video_view_container = 0x7f0902f9;

  public static final int video_view_cover = 0x7f0902fa;

  public static final int view_bg = 0x7f0902fb;

  public static final int view_float_top = 0x7f0902fc;

  public static final int view_particle_bottom = 0x7f0902fd;

  public static final int view_particle_top = 0x7f0902fe;

  public static final int when_playing = 0x7f0902ff;

  /**
   * After when_playing at 0x7f0902ff, three numbers go unassigned before this entry at 0x7f090303.
   * The table's last entry follows one higher.
   */
  public static final int wrap_content = 0x7f090303;

  /**
   * This is the largest value in the table: 0x7f090304, or 2131297028 in decimal. The full span
   * from action0 covers 729 possible numbers, while the class declares 371 constants, so 358
   * numbers in that range are unassigned.
   */
  public static final int zoom = 0x7f090304;
}
