package com.xiaomi.smarthome.tv;

/**
 * Every field below is a static final int set from a literal, so it is a compile-time constant.
 * Java copies its value into each class that reads it, so changing a number here has no effect on
 * those classes until they are recompiled too.
 */
public final class R2 {
    /**
     * Fields are grouped by the text before the first underscore, such as ActionBar,
     * AppCompatTheme or ConstraintLayout_Layout. The whole table runs 4708 to 4994 without a gap
     * or a repeat. Keep the values distinct: as constants they can serve as switch case labels,
     * and two equal values in one switch will not compile.
     */
    public static final class styleable {
        /**
         * Numbering does not restart at zero for each group; it carries on from the last value
         * used. To get an entry's position in its group, subtract the group's first value. For
         * example, ActionBar_title is 4735 - 4708 = 27.
         */
        public static final int ActionBar_background = 4708;
        public static final int ActionBar_backgroundSplit = 4709;
        public static final int ActionBar_backgroundStacked = 4710;
        public static final int ActionBar_contentInsetEnd = 4711;
        public static final int ActionBar_contentInsetEndWithActions = 4712;
        public static final int ActionBar_contentInsetLeft = 4713;
        public static final int ActionBar_contentInsetRight = 4714;
        public static final int ActionBar_contentInsetStart = 4715;
        public static final int ActionBar_contentInsetStartWithNavigation = 4716;
        public static final int ActionBar_customNavigationLayout = 4717;
        public static final int ActionBar_displayOptions = 4718;
        public static final int ActionBar_divider = 4719;
        public static final int ActionBar_elevation = 4720;
        public static final int ActionBar_height = 4721;
        public static final int ActionBar_hideOnContentScroll = 4722;
        public static final int ActionBar_homeAsUpIndicator = 4723;
        public static final int ActionBar_homeLayout = 4724;
        public static final int ActionBar_icon = 4725;
        public static final int ActionBar_indeterminateProgressStyle = 4726;
        public static final int ActionBar_itemPadding = 4727;
        public static final int ActionBar_logo = 4728;
        public static final int ActionBar_navigationMode = 4729;
        public static final int ActionBar_popupTheme = 4730;
        public static final int ActionBar_progressBarPadding = 4731;
        public static final int ActionBar_progressBarStyle = 4732;
        public static final int ActionBar_subtitle = 4733;
        public static final int ActionBar_subtitleTextStyle = 4734;
        /**
         * The ActionBar group ends here at 4736, so it holds 4736 - 4708 + 1 = 29 entries. The
         * next group starts at the very next integer.
         */
        public static final int ActionBar_title = 4735;
        public static final int ActionBar_titleTextStyle = 4736;
        /**
         * A group can hold a single entry, as ActionBarLayout and ActionMenuItemView do. Each one
         * still takes its own number in the shared run.
         */
        public static final int ActionBarLayout_android_layout_gravity = 4737;
        public static final int ActionMenuItemView_android_minWidth = 4738;
        public static final int ActionMode_background = 4739;
        public static final int ActionMode_backgroundSplit = 4740;
        public static final int ActionMode_closeItemLayout = 4741;
        public static final int ActionMode_height = 4742;
        public static final int ActionMode_subtitleTextStyle = 4743;
        public static final int ActionMode_titleTextStyle = 4744;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 4745;
        public static final int ActivityChooserView_initialActivityCount = 4746;
        public static final int AlertDialog_android_layout = 4747;
        public static final int AlertDialog_buttonIconDimen = 4748;
        public static final int AlertDialog_buttonPanelSideLayout = 4749;
        public static final int AlertDialog_listItemLayout = 4750;
        public static final int AlertDialog_listLayout = 4751;
        public static final int AlertDialog_multiChoiceItemLayout = 4752;
        public static final int AlertDialog_showTitle = 4753;
        public static final int AlertDialog_singleChoiceItemLayout = 4754;
        /**
         * Within a group, entries prefixed android_ come first and are not in alphabetical order.
         * Here dither, visible and variablePadding precede constantSize. Do not sort this block,
         * because sorting would reassign the numbers.
         */
        public static final int AnimatedStateListDrawableCompat_android_dither = 4755;
        public static final int AnimatedStateListDrawableCompat_android_visible = 4756;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4757;
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 4758;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4759;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4760;
        public static final int AnimatedStateListDrawableItem_android_id = 4761;
        public static final int AnimatedStateListDrawableItem_android_drawable = 4762;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 4763;
        public static final int AnimatedStateListDrawableTransition_android_toId = 4764;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 4765;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 4766;
        public static final int AppCompatImageView_android_src = 4767;
        public static final int AppCompatImageView_srcCompat = 4768;
        public static final int AppCompatImageView_tint = 4769;
        public static final int AppCompatImageView_tintMode = 4770;
        public static final int AppCompatSeekBar_android_thumb = 4771;
        public static final int AppCompatSeekBar_tickMark = 4772;
        public static final int AppCompatSeekBar_tickMarkTint = 4773;
        public static final int AppCompatSeekBar_tickMarkTintMode = 4774;
        public static final int AppCompatTextHelper_android_textAppearance = 4775;
        public static final int AppCompatTextHelper_android_drawableTop = 4776;
        public static final int AppCompatTextHelper_android_drawableBottom = 4777;
        public static final int AppCompatTextHelper_android_drawableLeft = 4778;
        public static final int AppCompatTextHelper_android_drawableRight = 4779;
        public static final int AppCompatTextHelper_android_drawableStart = 4780;
        public static final int AppCompatTextHelper_android_drawableEnd = 4781;
        public static final int AppCompatTextView_android_textAppearance = 4782;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 4783;
        public static final int AppCompatTextView_autoSizeMinTextSize = 4784;
        public static final int AppCompatTextView_autoSizePresetSizes = 4785;
        public static final int AppCompatTextView_autoSizeStepGranularity = 4786;
        public static final int AppCompatTextView_autoSizeTextType = 4787;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 4788;
        public static final int AppCompatTextView_fontFamily = 4789;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 4790;
        public static final int AppCompatTextView_lineHeight = 4791;
        public static final int AppCompatTextView_textAllCaps = 4792;
        /**
         * The AppCompatTheme group runs from 4793 to 4913, which is 121 entries. Its two android_
         * entries lead, and the rest follow in alphabetical order.
         */
        public static final int AppCompatTheme_android_windowIsFloating = 4793;
        public static final int AppCompatTheme_android_windowAnimationStyle = 4794;
        /**
         * From here to the end of the group, entries follow name order. That means an entry added
         * in the middle would push every later value in the table up by one.
         */
        public static final int AppCompatTheme_actionBarDivider = 4795;
        public static final int AppCompatTheme_actionBarItemBackground = 4796;
        public static final int AppCompatTheme_actionBarPopupTheme = 4797;
        public static final int AppCompatTheme_actionBarSize = 4798;
        public static final int AppCompatTheme_actionBarSplitStyle = 4799;
        public static final int AppCompatTheme_actionBarStyle = 4800;
        public static final int AppCompatTheme_actionBarTabBarStyle = 4801;
        public static final int AppCompatTheme_actionBarTabStyle = 4802;
        public static final int AppCompatTheme_actionBarTabTextStyle = 4803;
        public static final int AppCompatTheme_actionBarTheme = 4804;
        public static final int AppCompatTheme_actionBarWidgetTheme = 4805;
        public static final int AppCompatTheme_actionButtonStyle = 4806;
        public static final int AppCompatTheme_actionDropDownStyle = 4807;
        public static final int AppCompatTheme_actionMenuTextAppearance = 4808;
        public static final int AppCompatTheme_actionMenuTextColor = 4809;
        public static final int AppCompatTheme_actionModeBackground = 4810;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 4811;
        public static final int AppCompatTheme_actionModeCloseDrawable = 4812;
        public static final int AppCompatTheme_actionModeCopyDrawable = 4813;
        public static final int AppCompatTheme_actionModeCutDrawable = 4814;
        public static final int AppCompatTheme_actionModeFindDrawable = 4815;
        public static final int AppCompatTheme_actionModePasteDrawable = 4816;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 4817;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 4818;
        public static final int AppCompatTheme_actionModeShareDrawable = 4819;
        public static final int AppCompatTheme_actionModeSplitBackground = 4820;
        public static final int AppCompatTheme_actionModeStyle = 4821;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 4822;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 4823;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 4824;
        public static final int AppCompatTheme_activityChooserViewStyle = 4825;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 4826;
        public static final int AppCompatTheme_alertDialogCenterButtons = 4827;
        public static final int AppCompatTheme_alertDialogStyle = 4828;
        public static final int AppCompatTheme_alertDialogTheme = 4829;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 4830;
        public static final int AppCompatTheme_borderlessButtonStyle = 4831;
        public static final int AppCompatTheme_buttonBarButtonStyle = 4832;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 4833;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 4834;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 4835;
        public static final int AppCompatTheme_buttonBarStyle = 4836;
        public static final int AppCompatTheme_buttonStyle = 4837;
        public static final int AppCompatTheme_buttonStyleSmall = 4838;
        public static final int AppCompatTheme_checkboxStyle = 4839;
        public static final int AppCompatTheme_checkedTextViewStyle = 4840;
        public static final int AppCompatTheme_colorAccent = 4841;
        public static final int AppCompatTheme_colorBackgroundFloating = 4842;
        public static final int AppCompatTheme_colorButtonNormal = 4843;
        public static final int AppCompatTheme_colorControlActivated = 4844;
        public static final int AppCompatTheme_colorControlHighlight = 4845;
        public static final int AppCompatTheme_colorControlNormal = 4846;
        public static final int AppCompatTheme_colorError = 4847;
        public static final int AppCompatTheme_colorPrimary = 4848;
        public static final int AppCompatTheme_colorPrimaryDark = 4849;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 4850;
        public static final int AppCompatTheme_controlBackground = 4851;
        public static final int AppCompatTheme_dialogCornerRadius = 4852;
        public static final int AppCompatTheme_dialogPreferredPadding = 4853;
        public static final int AppCompatTheme_dialogTheme = 4854;
        public static final int AppCompatTheme_dividerHorizontal = 4855;
        public static final int AppCompatTheme_dividerVertical = 4856;
        public static final int AppCompatTheme_dropDownListViewStyle = 4857;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 4858;
        public static final int AppCompatTheme_editTextBackground = 4859;
        public static final int AppCompatTheme_editTextColor = 4860;
        public static final int AppCompatTheme_editTextStyle = 4861;
        public static final int AppCompatTheme_homeAsUpIndicator = 4862;
        public static final int AppCompatTheme_imageButtonStyle = 4863;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 4864;
        public static final int AppCompatTheme_listDividerAlertDialog = 4865;
        public static final int AppCompatTheme_listMenuViewStyle = 4866;
        public static final int AppCompatTheme_listPopupWindowStyle = 4867;
        public static final int AppCompatTheme_listPreferredItemHeight = 4868;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 4869;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 4870;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 4871;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 4872;
        public static final int AppCompatTheme_panelBackground = 4873;
        public static final int AppCompatTheme_panelMenuListTheme = 4874;
        public static final int AppCompatTheme_panelMenuListWidth = 4875;
        public static final int AppCompatTheme_popupMenuStyle = 4876;
        public static final int AppCompatTheme_popupWindowStyle = 4877;
        public static final int AppCompatTheme_radioButtonStyle = 4878;
        public static final int AppCompatTheme_ratingBarStyle = 4879;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 4880;
        public static final int AppCompatTheme_ratingBarStyleSmall = 4881;
        public static final int AppCompatTheme_searchViewStyle = 4882;
        public static final int AppCompatTheme_seekBarStyle = 4883;
        public static final int AppCompatTheme_selectableItemBackground = 4884;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 4885;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 4886;
        public static final int AppCompatTheme_spinnerStyle = 4887;
        public static final int AppCompatTheme_switchStyle = 4888;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 4889;
        public static final int AppCompatTheme_textAppearanceListItem = 4890;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 4891;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 4892;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 4893;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 4894;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 4895;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 4896;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 4897;
        public static final int AppCompatTheme_textColorSearchUrl = 4898;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 4899;
        public static final int AppCompatTheme_toolbarStyle = 4900;
        public static final int AppCompatTheme_tooltipForegroundColor = 4901;
        public static final int AppCompatTheme_tooltipFrameBackground = 4902;
        public static final int AppCompatTheme_viewInflaterClass = 4903;
        public static final int AppCompatTheme_windowActionBar = 4904;
        public static final int AppCompatTheme_windowActionBarOverlay = 4905;
        public static final int AppCompatTheme_windowActionModeOverlay = 4906;
        public static final int AppCompatTheme_windowFixedHeightMajor = 4907;
        public static final int AppCompatTheme_windowFixedHeightMinor = 4908;
        public static final int AppCompatTheme_windowFixedWidthMajor = 4909;
        public static final int AppCompatTheme_windowFixedWidthMinor = 4910;
        public static final int AppCompatTheme_windowMinWidthMajor = 4911;
        public static final int AppCompatTheme_windowMinWidthMinor = 4912;
        public static final int AppCompatTheme_windowNoTitle = 4913;
        /**
         * The remaining groups are smaller, between one and nine entries each. The run of numbers
         * continues unbroken across them.
         */
        public static final int AspectRatioFrameLayout_resize_mode = 4914;
        public static final int AutofitTextViewNew_autoSize = 4915;
        public static final int AutofitTextViewNew_maxTextSize = 4916;
        public static final int AutofitTextViewNew_minTextSize = 4917;
        public static final int ButtonBarLayout_allowStacking = 4918;
        /**
         * The CardSlider group spans 4919 to 4927, which is 9 entries, listed in alphabetical
         * order.
         */
        public static final int CardSlider_activeCardLeftOffset = 4919;
        public static final int CardSlider_cardHeight = 4920;
        public static final int CardSlider_cardWidth = 4921;
        public static final int CardSlider_cardsGap = 4922;
        public static final int CardSlider_cardsGap1to2 = 4923;
        public static final int CardSlider_cardsGap2to3 = 4924;
        public static final int CardSlider_centerHorizontal = 4925;
        public static final int CardSlider_mode = 4926;
        public static final int CardSlider_viewUpdater = 4927;
        /**
         * ColorStateListItem has both android_alpha (4929) and a plain alpha (4930). They are
         * separate fields with separate numbers.
         */
        public static final int ColorStateListItem_android_color = 4928;
        public static final int ColorStateListItem_android_alpha = 4929;
        public static final int ColorStateListItem_alpha = 4930;
        public static final int CompoundButton_android_button = 4931;
        public static final int CompoundButton_buttonTint = 4932;
        public static final int CompoundButton_buttonTintMode = 4933;
        /**
         * The ConstraintLayout_Layout group spans 4934 to 4993, which is 60 entries. The five
         * android_ entries lead, and the rest follow in name order.
         */
        public static final int ConstraintLayout_Layout_android_orientation = 4934;
        public static final int ConstraintLayout_Layout_android_maxWidth = 4935;
        public static final int ConstraintLayout_Layout_android_maxHeight = 4936;
        public static final int ConstraintLayout_Layout_android_minWidth = 4937;
        public static final int ConstraintLayout_Layout_android_minHeight = 4938;
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 4939;
        public static final int ConstraintLayout_Layout_barrierDirection = 4940;
        public static final int ConstraintLayout_Layout_chainUseRtl = 4941;
        public static final int ConstraintLayout_Layout_constraintSet = 4942;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 4943;
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 4944;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 4945;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 4946;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 4947;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 4948;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 4949;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 4950;
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 4951;
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 4952;
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 4953;
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 4954;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 4955;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 4956;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 4957;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 4958;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 4959;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 4960;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 4961;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 4962;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 4963;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 4964;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 4965;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 4966;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 4967;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 4968;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 4969;
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 4970;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 4971;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 4972;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 4973;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 4974;
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 4975;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 4976;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 4977;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 4978;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 4979;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 4980;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 4981;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 4982;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 4983;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 4984;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 4985;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 4986;
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 4987;
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 4988;
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 4989;
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 4990;
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 4991;
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 4992;
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 4993;
        /**
         * This is the highest value in the table. ConstraintLayout_placeholder counts as its own
         * group because its prefix differs from ConstraintLayout_Layout.
         */
        public static final int ConstraintLayout_placeholder_content = 4994;
    }
}
