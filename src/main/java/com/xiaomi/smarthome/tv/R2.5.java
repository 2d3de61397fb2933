package com.xiaomi.smarthome.tv;

/**
 * Every member is a static final int set from a literal, so each one is a compile-time constant.
 * The compiler copies the number into any class that reads it, so a changed value here only
 * reaches callers once they are recompiled. The same rule lets these fields serve as switch case
 * labels and annotation arguments. The class is final, so nothing can subclass it, and every
 * member is static, so no instance is needed to read them.
 */
public final class R2 {

	/**
	 * Entries run from 34 to 268 with no gaps and one value per field, so 268 - 34 + 1 gives 235
	 * names and 235 distinct values. Names are sorted by plain character code rather than
	 * dictionary order, and the numbers rise with that order. A name slotted into the middle under
	 * the same one-apart scheme would shift the value of every field after it.
	 */
	public static final class attr {
		/**
		 * Capital letters sort before lower case by character code. That is why the two
		 * ProgressButton entries take the lowest numbers, ahead of actionBarDivider at 36.
		 */
		public static final int ProgressButton_pbColor=34;
		public static final int ProgressButton_pbTextColor=35;
		public static final int actionBarDivider=36;
		public static final int actionBarItemBackground=37;
		public static final int actionBarPopupTheme=38;
		public static final int actionBarSize=39;
		public static final int actionBarSplitStyle=40;
		public static final int actionBarStyle=41;
		public static final int actionBarTabBarStyle=42;
		public static final int actionBarTabStyle=43;
		public static final int actionBarTabTextStyle=44;
		public static final int actionBarTheme=45;
		public static final int actionBarWidgetTheme=46;
		public static final int actionButtonStyle=47;
		public static final int actionDropDownStyle=48;
		public static final int actionLayout=49;
		public static final int actionMenuTextAppearance=50;
		public static final int actionMenuTextColor=51;
		public static final int actionModeBackground=52;
		public static final int actionModeCloseButtonStyle=53;
		public static final int actionModeCloseDrawable=54;
		public static final int actionModeCopyDrawable=55;
		public static final int actionModeCutDrawable=56;
		public static final int actionModeFindDrawable=57;
		public static final int actionModePasteDrawable=58;
		public static final int actionModePopupWindowStyle=59;
		public static final int actionModeSelectAllDrawable=60;
		public static final int actionModeShareDrawable=61;
		public static final int actionModeSplitBackground=62;
		public static final int actionModeStyle=63;
		public static final int actionModeWebSearchDrawable=64;
		public static final int actionOverflowButtonStyle=65;
		public static final int actionOverflowMenuStyle=66;
		public static final int actionProviderClass=67;
		public static final int actionViewClass=68;
		public static final int activatedAnimationDuration=69;
		public static final int activeCardLeftOffset=70;
		public static final int activityChooserViewStyle=71;
		public static final int ad_marker_color=72;
		public static final int ad_marker_width=73;
		public static final int alertDialogButtonGroupStyle=74;
		public static final int alertDialogCenterButtons=75;
		public static final int alertDialogStyle=76;
		public static final int alertDialogTheme=77;
		public static final int alignmentMode=78;
		public static final int allowStacking=79;
		public static final int alpha=80;
		public static final int alphabeticModifiers=81;
		public static final int arrowBgColor=82;
		public static final int arrowColor=83;
		public static final int arrowHeadLength=84;
		public static final int arrowRadius=85;
		public static final int arrowShaftLength=86;
		public static final int autoCompleteTextViewStyle=87;
		public static final int autoSize=88;
		public static final int autoSizeMaxTextSize=89;
		public static final int autoSizeMinTextSize=90;
		public static final int autoSizePresetSizes=91;
		public static final int autoSizeStepGranularity=92;
		public static final int autoSizeTextType=93;
		/**
		 * The underscore sorts after every capital letter. So auto_show at 94 follows
		 * autoSizeTextType at 93 instead of coming before the autoSize entries.
		 */
		public static final int auto_show=94;
		public static final int background=95;
		public static final int backgroundSplit=96;
		public static final int backgroundStacked=97;
		public static final int backgroundTint=98;
		public static final int backgroundTintMode=99;
		public static final int barLength=100;
		/**
		 * The underscore falls between the capitals and the lower-case letters. So bar_height
		 * (101) lands after barLength (100) but before barrierAllowsGoneWidgets (102).
		 */
		public static final int bar_height=101;
		public static final int barrierAllowsGoneWidgets=102;
		public static final int barrierDirection=103;
		public static final int baseCardViewStyle=104;
		public static final int bg_color=105;
		public static final int bg_color_my=106;
		public static final int borderlessButtonStyle=107;
		public static final int browsePaddingBottom=108;
		public static final int browsePaddingEnd=109;
		public static final int browsePaddingStart=110;
		public static final int browsePaddingTop=111;
		public static final int browseRowsFadingEdgeLength=112;
		public static final int browseRowsMarginStart=113;
		public static final int browseRowsMarginTop=114;
		public static final int browseTitleIconStyle=115;
		public static final int browseTitleTextStyle=116;
		public static final int browseTitleViewLayout=117;
		public static final int browseTitleViewStyle=118;
		public static final int buffered_color=119;
		public static final int buttonBarButtonStyle=120;
		public static final int buttonBarNegativeButtonStyle=121;
		public static final int buttonBarNeutralButtonStyle=122;
		public static final int buttonBarPositiveButtonStyle=123;
		public static final int buttonBarStyle=124;
		public static final int buttonGravity=125;
		public static final int buttonIconDimen=126;
		public static final int buttonPanelSideLayout=127;
		public static final int buttonStyle=128;
		public static final int buttonStyleSmall=129;
		public static final int buttonTint=130;
		public static final int buttonTintMode=131;
		public static final int cardBackground=132;
		public static final int cardForeground=133;
		public static final int cardHeight=134;
		public static final int cardType=135;
		public static final int cardWidth=136;
		/**
		 * A name sorts before any longer name it is a prefix of, so cardsGap (137) precedes
		 * cardsGap1to2 (138) and cardsGap2to3 (139).
		 */
		public static final int cardsGap=137;
		public static final int cardsGap1to2=138;
		public static final int cardsGap2to3=139;
		public static final int centerHorizontal=140;
		public static final int chainUseRtl=141;
		public static final int checkboxStyle=142;
		public static final int checkedTextViewStyle=143;
		public static final int closeIcon=144;
		public static final int closeItemLayout=145;
		public static final int closed_captioning=146;
		public static final int collapseContentDescription=147;
		public static final int collapseIcon=148;
		/**
		 * This field shares its name with the nested class color further down. Inside attr, the
		 * simple name color means this int, since a variable wins over a type of the same name.
		 * Code placed in here that wants the colour group must therefore write R2.color. From
		 * outside, R2.attr.color and R2.color stay distinct.
		 */
		public static final int color=149;
		public static final int colorAccent=150;
		public static final int colorBackgroundFloating=151;
		public static final int colorButtonNormal=152;
		public static final int colorControlActivated=153;
		public static final int colorControlHighlight=154;
		public static final int colorControlNormal=155;
		public static final int colorError=156;
		public static final int colorPrimary=157;
		public static final int colorPrimaryDark=158;
		public static final int colorSwitchThumbNormal=159;
		public static final int color_from=160;
		public static final int color_to=161;
		public static final int columnCount=162;
		public static final int columnOrderPreserved=163;
		public static final int columnWidth=164;
		public static final int commitIcon=165;
		public static final int constraintSet=166;
		public static final int constraint_referenced_ids=167;
		public static final int content=168;
		public static final int contentDescription=169;
		public static final int contentInsetEnd=170;
		public static final int contentInsetEndWithActions=171;
		public static final int contentInsetLeft=172;
		public static final int contentInsetRight=173;
		public static final int contentInsetStart=174;
		public static final int contentInsetStartWithNavigation=175;
		public static final int controlBackground=176;
		public static final int controller_layout_id=177;
		public static final int coordinatorLayoutStyle=178;
		public static final int customNavigationLayout=179;
		public static final int datePickerFormat=180;
		public static final int datePickerStyle=181;
		public static final int defaultBrandColor=182;
		public static final int defaultBrandColorDark=183;
		public static final int defaultQueryHint=184;
		public static final int defaultSearchBrightColor=185;
		public static final int defaultSearchColor=186;
		public static final int defaultSearchIcon=187;
		public static final int defaultSearchIconColor=188;
		public static final int defaultSectionHeaderColor=189;
		public static final int default_artwork=190;
		public static final int detailsActionButtonStyle=191;
		public static final int detailsDescriptionBodyStyle=192;
		public static final int detailsDescriptionSubtitleStyle=193;
		public static final int detailsDescriptionTitleStyle=194;
		public static final int dialogCornerRadius=195;
		public static final int dialogPreferredPadding=196;
		public static final int dialogTheme=197;
		public static final int displayOptions=198;
		public static final int divider=199;
		public static final int dividerHorizontal=200;
		public static final int dividerPadding=201;
		public static final int dividerVertical=202;
		public static final int dotBgColor=203;
		public static final int dotRadius=204;
		public static final int dotToArrowGap=205;
		public static final int dotToDotGap=206;
		public static final int drawableSize=207;
		public static final int drawerArrowStyle=208;
		public static final int dropDownListViewStyle=209;
		public static final int dropdownListPreferredItemHeight=210;
		public static final int editTextBackground=211;
		public static final int editTextColor=212;
		public static final int editTextStyle=213;
		public static final int elevation=214;
		public static final int emptyVisibility=215;
		public static final int errorMessageStyle=216;
		public static final int expandActivityOverflowButtonDrawable=217;
		public static final int extraVisibility=218;
		public static final int fastScrollEnabled=219;
		public static final int fastScrollHorizontalThumbDrawable=220;
		public static final int fastScrollHorizontalTrackDrawable=221;
		public static final int fastScrollVerticalThumbDrawable=222;
		public static final int fastScrollVerticalTrackDrawable=223;
		public static final int fast_forward=224;
		public static final int fastforward_increment=225;
		public static final int firstBaselineToTopHeight=226;
		public static final int focusOutEnd=227;
		public static final int focusOutFront=228;
		public static final int focusOutSideEnd=229;
		public static final int focusOutSideStart=230;
		public static final int font=231;
		public static final int fontFamily=232;
		public static final int fontProviderAuthority=233;
		public static final int fontProviderCerts=234;
		public static final int fontProviderFetchStrategy=235;
		public static final int fontProviderFetchTimeout=236;
		public static final int fontProviderPackage=237;
		public static final int fontProviderQuery=238;
		public static final int fontStyle=239;
		public static final int fontVariationSettings=240;
		public static final int fontWeight=241;
		public static final int gapBetweenBars=242;
		public static final int goIcon=243;
		public static final int guidanceBreadcrumbStyle=244;
		public static final int guidanceContainerStyle=245;
		public static final int guidanceDescriptionStyle=246;
		public static final int guidanceEntryAnimation=247;
		public static final int guidanceIconStyle=248;
		public static final int guidanceTitleStyle=249;
		public static final int guidedActionCheckedAnimation=250;
		public static final int guidedActionContentWidth=251;
		public static final int guidedActionContentWidthNoIcon=252;
		public static final int guidedActionContentWidthWeight=253;
		public static final int guidedActionContentWidthWeightTwoPanels=254;
		public static final int guidedActionDescriptionMinLines=255;
		public static final int guidedActionDisabledChevronAlpha=256;
		public static final int guidedActionEnabledChevronAlpha=257;
		public static final int guidedActionItemCheckmarkStyle=258;
		public static final int guidedActionItemChevronStyle=259;
		public static final int guidedActionItemContainerStyle=260;
		public static final int guidedActionItemContentStyle=261;
		public static final int guidedActionItemDescriptionStyle=262;
		public static final int guidedActionItemIconStyle=263;
		public static final int guidedActionItemTitleStyle=264;
		public static final int guidedActionPressedAnimation=265;
		public static final int guidedActionTitleMaxLines=266;
		public static final int guidedActionTitleMinLines=267;
		/**
		 * This is the highest attr value. No field in this class holds any number from 269 to 683.
		 */
		public static final int guidedActionUncheckedAnimation=268;
	}

	/**
	 * This group holds only three values, 684 to 686. They sit well apart from attr (34 to 268)
	 * and color (1066 to 1262), so no number is shared across the three groups. A single switch
	 * may therefore mix constants from all of them without hitting duplicate case labels.
	 */
	public static final class bool {
		public static final int abc_action_bar_embed_tabs=684;
		public static final int abc_allow_stacked_button_bar=685;
		public static final int abc_config_actionMenuItemAllCaps=686;
	}

	/**
	 * Values climb by one from 1066 to 1262, which gives 1262 - 1066 + 1 = 197 entries, in the
	 * same character-code order as attr. No value repeats within the group, and none falls between
	 * 687 and 1065.
	 */
	public static final class color {
		public static final int menu_item_bg_focus=1066;
		public static final int menu_item_bg_unfocus=1067;
		public static final int menu_title_focus=1068;
		public static final int message_icon_color_green=1069;
		public static final int message_icon_color_green_disable=1070;
		public static final int message_icon_color_orange=1071;
		public static final int mi_brain_circle_view_green=1072;
		public static final int mi_brain_executing_circle_view_green=1073;
		public static final int mi_brain_tip_text_color=1074;
		public static final int micro_calling_bg=1075;
		public static final int micro_calling_history_result_tv_color=1076;
		public static final int micro_calling_ring_bg=1077;
		public static final int miot_support_description_online=1078;
		public static final int miot_support_header_value_blue=1079;
		public static final int miot_support_header_value_green=1080;
		public static final int miot_support_header_value_red=1081;
		public static final int miot_support_header_value_yellow=1082;
		public static final int miot_support_name_online=1083;
		public static final int miot_support_room=1084;
		public static final int miot_support_room_bg=1085;
		public static final int mitv_card_bg_fos=1086;
		public static final int mitv_card_bg_nor=1087;
		public static final int mitv_card_name_text_fos=1088;
		public static final int mitv_card_name_text_nor=1089;
		public static final int mitv_card_name_text_off=1090;
		public static final int mitv_room_text_fos=1091;
		public static final int mitv_room_text_nor=1092;
		public static final int mitv_room_text_off=1093;
		public static final int mitv_status_offline=1094;
		public static final int mitv_status_online=1095;
		public static final int mitv_status_online_on=1096;
		public static final int mitv_support_header_name=1097;
		public static final int mitv_support_header_value=1098;
		public static final int miui_blue=1099;
		public static final int msp_dialog_tiltle_blue=1100;
		public static final int notification_action_color_filter=1101;
		public static final int notification_icon_bg_color=1102;
		public static final int notification_material_background_media_default_color=1103;
		public static final int outline_color=1104;
		public static final int p0_detail_btn_text_color=1105;
		public static final int plug_timer_marked=1106;
		public static final int plug_timer_subTitle=1107;
		public static final int possible_result_points=1108;
		public static final int primary_dark_material_dark=1109;
		public static final int primary_dark_material_light=1110;
		public static final int primary_material_dark=1111;
		public static final int primary_material_light=1112;
		public static final int primary_text_default_material_dark=1113;
		public static final int primary_text_default_material_light=1114;
		public static final int primary_text_disabled_material_dark=1115;
		public static final int primary_text_disabled_material_light=1116;
		public static final int privacy_btn_selector=1117;
		public static final int red_80_transparent=1118;
		public static final int regular_info=1119;
		public static final int result_points=1120;
		public static final int result_view=1121;
		public static final int rippleColor=1122;
		public static final int ripple_material_dark=1123;
		public static final int ripple_material_light=1124;
		public static final int room_name_color=1125;
		public static final int router_bg=1126;
		public static final int router_text_color=1127;
		public static final int scene_edit_btn=1128;
		public static final int scene_express_pressed=1129;
		public static final int secondary_text_default_material_dark=1130;
		public static final int secondary_text_default_material_light=1131;
		public static final int secondary_text_disabled_material_dark=1132;
		public static final int secondary_text_disabled_material_light=1133;
		public static final int seekbar_bg=1134;
		public static final int seekbar_bg_unable=1135;
		public static final int seekbar_progress_bg=1136;
		public static final int seekbar_progress_blue=1137;
		public static final int seekbar_progress_focus_bg=1138;
		public static final int seekbar_progress_focus_progress=1139;
		public static final int seekbar_progress_focus_text_color=1140;
		public static final int seekbar_progress_progress=1141;
		public static final int seekbar_progress_text_color=1142;
		public static final int seekbar_progress_text_color_unable=1143;
		public static final int seekbar_progress_unable=1144;
		public static final int setting_item_detail_text_color=1145;
		public static final int setting_item_title_text_color=1146;
		public static final int sh_main=1147;
		public static final int share_divider_line_color=1148;
		public static final int shift_chooser_bg_color=1149;
		public static final int shift_chooser_bg_focus_color=1150;
		public static final int shift_chooser_focus_text_color=1151;
		public static final int shift_chooser_shift_color=1152;
		public static final int shift_chooser_shift_focus_color=1153;
		public static final int shift_chooser_text_color=1154;
		public static final int shift_chooser_thumb_color=1155;
		public static final int shift_chooser_thumb_focus_color=1156;
		public static final int shiftbar_bar_text=1157;
		public static final int shiftbar_bg=1158;
		public static final int shiftbar_shift=1159;
		public static final int shiftbar_thumb_bg=1160;
		public static final int startup_page_bg=1161;
		public static final int std_bottom_bar_btn_text=1162;
		public static final int std_dialog_bg=1163;
		public static final int std_dialog_btn_bg_normal=1164;
		public static final int std_dialog_btn_bg_pressed=1165;
		public static final int std_dialog_button_green=1166;
		public static final int std_dialog_button_green_40=1167;
		public static final int std_dialog_button_highlight_black=1168;
		public static final int std_dialog_button_highlight_red=1169;
		public static final int std_dialog_button_normal=1170;
		public static final int std_dialog_button_red=1171;
		public static final int std_dialog_input_title=1172;
		public static final int std_dialog_list_item_title_normal=1173;
		public static final int std_dialog_list_item_title_selected=1174;
		public static final int std_dialog_list_item_txt_color=1175;
		public static final int std_dialog_msg=1176;
		public static final int std_dialog_progress_subtitle=1177;
		public static final int std_dialog_progress_subtitle_percent=1178;
		public static final int std_dialog_progress_title=1179;
		public static final int std_dialog_title=1180;
		public static final int std_list_divider_line=1181;
		public static final int std_list_group=1182;
		public static final int std_list_space_bg=1183;
		public static final int std_list_subtitle=1184;
		public static final int std_list_subtitle_right=1185;
		public static final int std_list_title=1186;
		public static final int std_list_title_v2=1187;
		public static final int std_main_bg=1188;
		public static final int std_page_content_bg=1189;
		public static final int std_titlebar_edit_mode_cancel=1190;
		public static final int std_titlebar_edit_mode_right=1191;
		public static final int std_titlebar_main_device_subtitle=1192;
		public static final int std_titlebar_main_device_subtitle_white=1193;
		public static final int std_titlebar_main_device_title=1194;
		public static final int std_titlebar_main_device_title_white=1195;
		/**
		 * The prefix rule and the digit order work together here. std_word_001 (1196) comes before
		 * std_word_001_white (1197), and both come before std_word_002 (1198), because the digit
		 * that differs is reached before the suffix is compared.
		 */
		public static final int std_word_001=1196;
		public static final int std_word_001_white=1197;
		public static final int std_word_002=1198;
		public static final int std_word_003=1199;
		public static final int std_word_004=1200;
		public static final int std_word_005=1201;
		public static final int std_word_006=1202;
		public static final int std_word_007=1203;
		public static final int std_word_008=1204;
		public static final int std_word_009=1205;
		public static final int std_word_010=1206;
		public static final int sub_title_bar_text_color=1207;
		public static final int sub_title_bar_text_color_white=1208;
		public static final int switch_thumb_disabled_material_dark=1209;
		public static final int switch_thumb_disabled_material_light=1210;
		public static final int switch_thumb_material_dark=1211;
		public static final int switch_thumb_material_light=1212;
		public static final int switch_thumb_normal_material_dark=1213;
		public static final int switch_thumb_normal_material_light=1214;
		public static final int tab_bg=1215;
		public static final int tab_state=1216;
		public static final int tab_state_bg_color=1217;
		public static final int tag_defalut_name_bg=1218;
		public static final int text_blue_bg_1=1219;
		public static final int text_color_7b=1220;
		public static final int text_color_orange=1221;
		public static final int tips_background_color=1222;
		public static final int tips_background_net_color=1223;
		public static final int tips_background_text_color=1224;
		public static final int title_bar_text_color=1225;
		public static final int title_bar_text_color_black=1226;
		public static final int title_bar_text_color_green=1227;
		public static final int title_bar_text_color_white=1228;
		public static final int tooltip_background_dark=1229;
		public static final int tooltip_background_light=1230;
		public static final int transparent=1231;
		public static final int tv_button_name_offline=1232;
		public static final int tv_card_focused_outline=1233;
		public static final int tv_card_text_normal=1234;
		public static final int tv_card_text_selected=1235;
		public static final int tv_card_title=1236;
		public static final int tv_card_title_offline=1237;
		public static final int viewfinder_laser=1238;
		public static final int viewfinder_mask=1239;
		public static final int voice_fab_bg=1240;
		public static final int walk_pad_inner_bg=1241;
		public static final int warnning_text_color_1=1242;
		public static final int wheel_selected_color=1243;
		public static final int wheel_unselected_color=1244;
		/**
		 * A bare name sorts before any longer name it prefixes, so white (1245) comes ahead of all
		 * the white_ entries.
		 */
		public static final int white=1245;
		/**
		 * Digits sort before the underscore, so white_100_transparent (1246) precedes
		 * white_10_transparent (1247). The numbers inside a name play no part in the order; only
		 * the character codes do.
		 */
		public static final int white_100_transparent=1246;
		public static final int white_10_transparent=1247;
		public static final int white_15_transparent=1248;
		public static final int white_20_transparent=1249;
		public static final int white_30_transparent=1250;
		public static final int white_40_transparent=1251;
		public static final int white_50_transparent=1252;
		public static final int white_60_transparent=1253;
		public static final int white_70_transparent=1254;
		public static final int white_75_transparent=1255;
		public static final int white_80_transparent=1256;
		public static final int white_90_transparent=1257;
		public static final int wifi_changed_bg_blue=1258;
		public static final int window_home_manage_nor=1259;
		public static final int window_home_manage_pre=1260;
		public static final int wx_push_1=1261;
		/**
		 * wx_push_2 holds 1262, the highest value in the class. Under the same one-apart scheme,
		 * any name that sorts after it would take 1263.
		 */
		public static final int wx_push_2=1262;
	}
}
