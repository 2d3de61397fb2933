/*
 * Maps resource names to fixed int values. The names are grouped by resource kind in nested
 * classes such as layout, id, color, attr and styleable, and code reads them as
 * R2.layout.camera_closed or R2.id.tv_title. Every field is a public static final int set from a
 * literal, so each one is a compile-time constant. It can be used where Java demands a constant,
 * such as annotation arguments and switch case labels, and javac copies its value into every class
 * that reads it. No group's value range overlaps another's. Counting from attr upward, each group
 * starts one past where the previous group ends, and id and drawable are the only breaks.
 */
package com.xiaomi.smarthome.tv;

/**
 * Suppresses unused-member warnings from javac and IDE inspections for this class and everything
 * nested in it. It has no effect at run time. Hundreds of constants live here, and a caller may
 * read only a few of them, so without this annotation most fields would be flagged.
 */
@SuppressWarnings("unused")
public final class R2 {
    /**
     * Constants here follow an Owner_attribute naming pattern, for example ActionBar_title or
     * AppCompatImageView_tint. Values run from 4708 to 4994, one step at a time, with no gaps or
     * repeats. The order is not a plain text sort. Entries are grouped under each owner name
     * first, and within several owners the android_ entries come before the rest.
     */
    public static final class styleable {
        /**
         * First styleable value. Counting up by one from 4708 to
         * ConstraintLayout_placeholder_content at 4994 gives 4994 - 4708 + 1 = 287 constants in
         * this class.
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
        public static final int ActionBar_title = 4735;
        public static final int ActionBar_titleTextStyle = 4736;
        /**
         * Sits after every ActionBar_ entry even though a character-by-character sort would put it
         * first, since 'L' (76) is lower than '_' (95). That shows this block is ordered by owner
         * group, not by full name. A new entry placed by alphabetical position alone would not
         * match the existing layout.
         */
        public static final int ActionBarLayout_android_layout_gravity = 4737;
        /**
         * The only ActionMenuItemView entry. It uses the android_ prefix, which Android uses in
         * styleable names for attributes taken from the platform namespace.
         */
        public static final int ActionMenuItemView_android_minWidth = 4738;
        /**
         * ActionMode reuses attribute names that also appear under ActionBar (background,
         * backgroundSplit, height, subtitleTextStyle, titleTextStyle). Each owner still gets its
         * own value, so ActionMode_height (4742) and ActionBar_height (4721) are separate
         * constants and cannot be swapped.
         */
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
         * Within this owner the order is dither, visible, variablePadding, constantSize,
         * enterFadeDuration, exitFadeDuration. That is not alphabetical. Entries here keep their
         * position in the owner's own attribute list, so a sorted position cannot be used to work
         * out a value.
         */
        public static final int AnimatedStateListDrawableCompat_android_dither = 4755;
        public static final int AnimatedStateListDrawableCompat_android_visible = 4756;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 4757;
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 4758;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 4759;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 4760;
        /**
         * AnimatedStateListDrawableItem and AnimatedStateListDrawableTransition both expose a
         * drawable entry, at 4762 and 4763 respectively. Code reading one owner's attributes must
         * use that owner's constant.
         */
        public static final int AnimatedStateListDrawableItem_android_id = 4761;
        public static final int AnimatedStateListDrawableItem_android_drawable = 4762;
        public static final int AnimatedStateListDrawableTransition_android_drawable = 4763;
        public static final int AnimatedStateListDrawableTransition_android_toId = 4764;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 4765;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 4766;
        /**
         * AppCompatImageView_android_src (4767) and AppCompatImageView_srcCompat (4768) are
         * neighbouring but distinct constants. Picking the wrong one still compiles, because both
         * are plain ints.
         */
        public static final int AppCompatImageView_android_src = 4767;
        public static final int AppCompatImageView_srcCompat = 4768;
        public static final int AppCompatImageView_tint = 4769;
        public static final int AppCompatImageView_tintMode = 4770;
        public static final int AppCompatSeekBar_android_thumb = 4771;
        public static final int AppCompatSeekBar_tickMark = 4772;
        public static final int AppCompatSeekBar_tickMarkTint = 4773;
        public static final int AppCompatSeekBar_tickMarkTintMode = 4774;
        /**
         * The drawable entries for this owner run Top, Bottom, Left, Right, Start, End, that is,
         * in the owner's order and not alphabetically. For example, drawableBottom is 4777, which
         * is drawableTop's 4776 plus one.
         */
        public static final int AppCompatTextHelper_android_textAppearance = 4775;
        public static final int AppCompatTextHelper_android_drawableTop = 4776;
        public static final int AppCompatTextHelper_android_drawableBottom = 4777;
        public static final int AppCompatTextHelper_android_drawableLeft = 4778;
        public static final int AppCompatTextHelper_android_drawableRight = 4779;
        public static final int AppCompatTextHelper_android_drawableStart = 4780;
        public static final int AppCompatTextHelper_android_drawableEnd = 4781;
        /**
         * AppCompatTextView_android_textAppearance (4782) and
         * AppCompatTextHelper_android_textAppearance (4775) share an attribute name but belong to
         * different owners and hold different values.
         */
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
         * The two android_ entries open the AppCompatTheme block. The remaining theme entries,
         * from actionBarDivider at 4795 to windowNoTitle at 4913, follow in alphabetical order.
         */
        public static final int AppCompatTheme_android_windowIsFloating = 4793;
        public static final int AppCompatTheme_android_windowAnimationStyle = 4794;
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
        /**
         * AppCompatTheme_colorAccent (4841) is unrelated in value to attr.colorAccent (150) and
         * color.colorAccent (879). The same simple name appears in three nested classes, so each
         * use must name its class.
         */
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
         * A single-entry owner. Its value 4914 falls between AppCompatTheme_windowNoTitle (4913)
         * and AutofitTextViewNew_autoSize (4915), so the step of one holds across owner boundaries
         * as well as within them.
         */
        public static final int AspectRatioFrameLayout_resize_mode = 4914;
        /**
         * The attr class also has an autoSize constant, with the value 88. That one and this 4915
         * are independent. Using R2.attr.autoSize where this styleable entry is expected would
         * compile but carry a different number.
         */
        public static final int AutofitTextViewNew_autoSize = 4915;
        public static final int AutofitTextViewNew_maxTextSize = 4916;
        public static final int AutofitTextViewNew_minTextSize = 4917;
        public static final int ButtonBarLayout_allowStacking = 4918;
        /**
         * The CardSlider attribute names (activeCardLeftOffset, cardHeight, cardWidth, cardsGap,
         * cardsGap1to2, cardsGap2to3, centerHorizontal) also appear as fields of attr, at 70, 134,
         * 136, 137, 138, 139 and 140. The styleable values here are 4919 to 4925 and do not match
         * them.
         */
        public static final int CardSlider_activeCardLeftOffset = 4919;
        public static final int CardSlider_cardHeight = 4920;
        public static final int CardSlider_cardWidth = 4921;
        public static final int CardSlider_cardsGap = 4922;
        /**
         * cardsGap1to2 and cardsGap2to3 sit after cardsGap, at 4923 and 4924. The names are kept
         * exactly as declared.
         */
        public static final int CardSlider_cardsGap1to2 = 4923;
        public static final int CardSlider_cardsGap2to3 = 4924;
        public static final int CardSlider_centerHorizontal = 4925;
        public static final int CardSlider_mode = 4926;
        public static final int CardSlider_viewUpdater = 4927;
        /**
         * The ColorStateListItem owner has both android_alpha (4929) and alpha (4930). The two
         * names differ only by the android_ prefix, and their values differ by one, so a mix-up is
         * easy and the compiler will not catch it.
         */
        public static final int ColorStateListItem_android_color = 4928;
        public static final int ColorStateListItem_android_alpha = 4929;
        public static final int ColorStateListItem_alpha = 4930;
        /**
         * CompoundButton_android_button comes before buttonTint and buttonTintMode, following the
         * same android-first order seen in other owners.
         */
        public static final int CompoundButton_android_button = 4931;
        public static final int CompoundButton_buttonTint = 4932;
        public static final int CompoundButton_buttonTintMode = 4933;
        /**
         * The ConstraintLayout_Layout block runs from 4934 to 4993, which is 60 constants. Its
         * first five entries are android_ attributes in the order orientation, maxWidth,
         * maxHeight, minWidth, minHeight. The remaining entries are in alphabetical order.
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
        /**
         * Names such as layout_constraintBaseline_creator keep their inner underscores and mixed
         * case exactly as written. Code must reference them letter for letter, because Java field
         * names are case-sensitive.
         */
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
        /**
         * The layout_editor_absoluteX and layout_editor_absoluteY entries differ only in their
         * last letter, and their values differ by one (4985 and 4986).
         */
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
         * The last styleable constant, 4994, is the highest value in the file. A different owner,
         * ConstraintLayout_placeholder, follows the ConstraintLayout_Layout block directly,
         * without a gap.
         */
        public static final int ConstraintLayout_placeholder_content = 4994;
    }

    /**
     * Holds exactly one constant. Its value 3776 is one past layout's last value, 3775, so the
     * menu and layout numbering forms one unbroken run.
     */
    public static final class menu {
        public static final int fullscreen_camera = 3776;
    }


    /**
     * Values run from 3474 to 3775 in steps of one, which gives 3775 - 3474 + 1 = 302 constants.
     * Names are in plain character order. The block starts one past integer's last value (3473)
     * and ends one below menu's single value (3776).
     */
    public static final class layout {
        /**
         * Layout names keep lowercase snake_case throughout, so a character sort and a
         * natural-language sort agree for most entries. The exceptions are names with digits,
         * handled below.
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
        /**
         * The activity_ names run alphabetically from activity_bridge (3502) to
         * activity_walking_pad (3518). Each step adds one.
         */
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
         * activty_camera_players is spelled this way in the field name and must be referenced
         * exactly like that. It sorts after activity_walking_pad because at the sixth character
         * 't' comes after 'i'.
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
        /**
         * card_item_ir, card_item_ir_2 and card_item_ir_3 are three separate constants, 3532, 3533
         * and 3534. The numeric suffix is part of the name only. It does not encode an offset.
         */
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
        /**
         * The lb_ entries run contiguously from 3576 to 3635, which is 60 constants, between
         * item_country (3575) and menu_item_layout (3636).
         */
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
        /**
         * The miui10_ names run from 3645 to 3720. Entries with digit-bearing segments, such as
         * miui10_card_content_1_item and miui10_card_content_2_item_horizontal, are ordered by
         * character, so '1' items come before '2' items.
         */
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
        /**
         * p0_warning_view sorts before pic_in_pic_float_view because '0' comes before 'i'. Its
         * value is 3746.
         */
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
        /**
         * The same simple name appears in the id class with the value 3368. This layout constant
         * is 3757. The nested classes keep them apart, so three_point_loading alone is ambiguous
         * and must be qualified as layout or id.
         */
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
        /**
         * xq_progress_horizital_dialog is spelled as declared. Its value 3775 is the last in
         * layout, and menu's 3776 follows it.
         */
        public static final int xq_progress_horizital_dialog = 3775;
    }


    /**
     * Values run from 3434 to 3473, which is 40 constants. This block continues directly after
     * id's last value (3433) and ends one before layout's first value (3474).
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 3434;
        public static final int abc_config_activityShortDur = 3435;
        public static final int cancel_button_image_alpha = 3436;
        public static final int config_tooltipAnimTime = 3437;
        /**
         * The lb_ entries here run alphabetically from 3438 to 3470. The names ending in _ms and
         * _delay or _duration are kept verbatim. The class itself says nothing about their units.
         */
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
         * slideEdgeEnd and slideEdgeStart use camelCase among snake_case neighbours. In character
         * order they sit after lb_search_orb_scale_duration_ms and before
         * status_bar_notification_info_maxnum, at 3471 and 3472.
         */
        public static final int slideEdgeEnd = 3471;
        public static final int slideEdgeStart = 3472;
        public static final int status_bar_notification_info_maxnum = 3473;
    }


    /**
     * Values run from 2661 to 2691 and then resume at 3188, continuing to 3433. No constant in the
     * file holds a value between 2692 and 3187. Within each run the step is one, and names follow
     * character order, with uppercase before lowercase.
     */
    public static final class id {
        /**
         * Uppercase letters sort before lowercase in character order, so the fully uppercase and
         * capitalised names come first. CTRL (2662) precedes Content (2663) because 'T' (84) is
         * lower than 'o' (111).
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
        /**
         * accessibility_action_clickable_span (2672) precedes the custom-action series, because
         * "action_" and "custom_" differ at 'a' versus 'c'.
         */
        public static final int accessibility_action_clickable_span = 2672;
        /**
         * The custom-action constants are ordered as text, not as numbers: _0 is 2673, _1 is 2674,
         * _10 through _19 are 2675 to 2684, and _2 comes after them at 2685. So the number in a
         * name cannot be added to a base to get its value. For example, _2 is 2685, not 2673 + 2.
         */
        public static final int accessibility_custom_action_0 = 2673;
        public static final int accessibility_custom_action_1 = 2674;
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
        /**
         * accessibility_custom_action_2 follows _19 here, not _1. This is the text ordering
         * described above.
         */
        public static final int accessibility_custom_action_2 = 2685;
        public static final int accessibility_custom_action_20 = 2686;
        public static final int accessibility_custom_action_21 = 2687;
        public static final int accessibility_custom_action_22 = 2688;
        public static final int accessibility_custom_action_23 = 2689;
        public static final int accessibility_custom_action_24 = 2690;
        public static final int accessibility_custom_action_25 = 2691;
        /**
         * The numbering jumps here from 2691 to 3188. Neighbouring names therefore do not imply
         * neighbouring values, and a value cannot be computed from an entry's position in the
         * block.
         */
        public static final int menu_quality_high = 3188;
        public static final int menu_quality_low = 3189;
        public static final int menu_quality_normal = 3190;
        /**
         * menu_quality_super_high (3191) comes after menu_quality_normal (3190) because 's'
         * follows 'n'. This is character order, not the order of the quality levels.
         */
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
        /**
         * The p0_waring_ names are spelled as declared, from 3231 to 3240. They differ from the
         * layout constant p0_warning_view, so a lookup must use the exact spelling for each class.
         */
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
        /**
         * pincodeStub, pincodeText and pincodeView share a camelCase prefix and sit at 3251, 3252
         * and 3253, before play_button, since 'n' comes before 'l'... is false, so the order is by
         * the second letter after "p": 'i' before 'l'.
         */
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
         * rlRetry (3284) precedes rl_item (3285) because uppercase 'R' (82) is lower than '_'
         * (95).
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
         * text1 and text2 (3356 and 3357) sort before textSpacerNoButtons, and text_1 through
         * text_6 follow at 3360 to 3365. text1 and text_1 are different constants one underscore
         * apart.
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
        /**
         * Same simple name as the layout constant valued 3757. This id value is 3368. Code that
         * imports both classes must qualify the reference.
         */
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
        /**
         * tvConnectError (3387) precedes every tv_ entry because 'C' (67) is lower than '_' (95).
         */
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
         * zoom, at 3433, is the last id value. integer begins at 3434, directly after it.
         */
        public static final int zoom = 3433;
    }


    /**
     * Values run from 2114 to 2309, which is 196 constants. Names are in character order. The
     * first value is one past dimen's last (2113). The id class starts at 2661, so no constant in
     * the file holds a value from 2310 to 2660.
     */
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 2114;
        public static final int abc_action_bar_item_background_material = 2115;
        public static final int abc_btn_borderless_material = 2116;
        public static final int abc_btn_check_material = 2117;
        /**
         * The numeric tails such as _000 and _015 are part of the name. Their values are simply
         * the next in sequence, 2118 and 2119.
         */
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
        /**
         * button_unfucos_bg is spelled as declared and sits right after button_focus_bg, at 2233.
         */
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
        /**
         * The camera_state_sequencen suffixes skip numbers (01, 03, 05, 07, 08 ...), but the
         * values do not. _01 is 2260 and _03 is 2261, so a suffix cannot be used to compute a
         * value.
         */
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
        /**
         * camera_state_sequencen_fail (2279) comes after _26 because letters sort after digits. It
         * is the last of that series.
         */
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
         * common_menu_list_bg, at 2309, is the highest drawable value.
         */
        public static final int common_menu_list_bg = 2309;
    }

    /**
     * Values run from 687 to 1262, which is 576 constants. The first value is one past bool's last
     * (686). The declarations in this class have no spaces around '=', and some are indented with
     * tabs. That changes formatting only, not the values.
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
        /**
         * class_17_50_transparent (796) precedes class_A (797) because digits sort before
         * uppercase letters.
         */
        public static final int class_17_50_transparent=796;
        /**
         * The single-letter and letter-with-suffix names, such as class_A and class_A_10_trans,
         * are constants kept verbatim. The letters carry no meaning in this class beyond the name.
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
        /**
         * Text ordering again: class_text_1 is 839, class_text_10 is 840, and class_text_2 only
         * comes at 852, after class_text_19.
         */
        public static final int class_text_1=839;
        public static final int class_text_10=840;
        public static final int class_text_11=841;
        public static final int class_text_12=842;
        public static final int class_text_13=843;
        public static final int class_text_14=844;
        public static final int class_text_15=845;
        public static final int class_text_16=846;
        public static final int class_text_17=847;
        /**
         * class_text_17_30_transparent (848) and class_text_17_press (849) fall between
         * class_text_17 and class_text_18, because their names start with "class_text_17".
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
         * colorAccent (879) precedes color_black_tran_30 (880) because 'A' (65) is lower than '_'
         * (95). attr also has colorAccent, at 150, so the two must not be interchanged.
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
        /**
         * The location_weather_ entries are ordered as text: _100 (1039) comes before _50 (1047),
         * because '1' precedes '5'.
         */
        public static final int location_weather_100=1039;
        public static final int location_weather_100_2=1040;
        public static final int location_weather_150=1041;
        public static final int location_weather_150_2=1042;
        public static final int location_weather_200=1043;
        public static final int location_weather_200_2=1044;
        public static final int location_weather_300=1045;
        public static final int location_weather_300_2=1046;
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
        public static final int material_grey_900=1065;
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
		 * white, at 1245, is followed by white_100_transparent and then white_10_transparent.
		 * Compared as text, "100" comes before "10_" because '0' is lower than '_'.
		 */
		public static final int white=1245;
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
		 * wx_push_2, at 1262, is the last color value. No constant in the file holds a value from
		 * 1263 to 2052.
		 */
		public static final int wx_push_2=1262;
    }


    /**
     * Values run from 2053 to 2113, which is 61 constants. The last value is one below drawable's
     * first (2114). Names are in character order, starting with suggested_device_detail_name_size.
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
        public static final int title_bar_text_size=2065;
        /**
         * title_bar_top_padding (2066) precedes titlebar_1_height (2067) because '_' (95) is lower
         * than 'b' (98).
         */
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
         * txt_padding_10 (2084) precedes txt_padding_3 and txt_padding_4 because the names are
         * compared as text. The suffix does not match the value order.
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
         * walking_pad_frame_margin_1 to _7 are consecutive, 2095 to 2101, after
         * walking_pad_frame_margin at 2094.
         */
        public static final int walking_pad_frame_margin_1=2095;
        public static final int walking_pad_frame_margin_2=2096;
        public static final int walking_pad_frame_margin_3=2097;
        public static final int walking_pad_frame_margin_4=2098;
        public static final int walking_pad_frame_margin_5=2099;
        public static final int walking_pad_frame_margin_6=2100;
        public static final int walking_pad_frame_margin_7=2101;
        /**
         * walking_pad_frame_text_size_1, _3, _4 and _5 are consecutive values, 2102 to 2105, even
         * though the suffixes skip 2. The suffix is only part of the name.
         */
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


    /**
     * Values run from 34 to 268, which is 235 constants. These are the lowest values in the file.
     * Names are in character order with uppercase first. Several names also appear as the
     * attribute part of styleable entries, but the styleable values are separate numbers.
     */
    public static final class attr {
		/**
		 * ProgressButton_pbColor and ProgressButton_pbTextColor come first because 'P' sorts
		 * before every lowercase letter. They are attr constants even though their names follow
		 * the Owner_attribute pattern used in styleable.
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
		/**
		 * ad_marker_color (72) follows activityChooserViewStyle (71) because "act" sorts before
		 * "ad_" at the second letter ('c' before 'd').
		 */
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
		public static final int auto_show=94;
		public static final int background=95;
		public static final int backgroundSplit=96;
		public static final int backgroundStacked=97;
		public static final int backgroundTint=98;
		public static final int backgroundTintMode=99;
		public static final int barLength=100;
		/**
		 * bar_height (101) follows barLength (100) because 'L' (76) is lower than '_' (95).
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
		 * cardsGap (137) follows cardWidth (136) because 'W' (87) is lower than 's' (115). The
		 * CardSlider_ entries in styleable for these names hold 4922 and 4921.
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
		 * color (149) is followed by colorAccent through colorSwitchThumbNormal (150 to 159) and
		 * only then color_from and color_to (160 and 161), because uppercase letters sort before
		 * '_'.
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
		 * guidedActionUncheckedAnimation, at 268, is the highest attr value. No constant in the
		 * file holds a value from 269 to 683.
		 */
		public static final int guidedActionUncheckedAnimation=268;
    }


    /**
     * Holds three constants, 684 to 686. The color class continues the sequence at 687.
     */
    public static final class bool {
		public static final int abc_action_bar_embed_tabs=684;
		public static final int abc_allow_stacked_button_bar=685;
		public static final int abc_config_actionMenuItemAllCaps=686;
    }

}
