/*
 * Holds the integer identifiers of the style and theme resources named for leanback, so Java code
 * can hand them to Android calls that take a style resource ID, such as Context.setTheme or the
 * defStyleRes argument of obtainStyledAttributes. The class has only static final int fields and
 * no methods, so there is no shared mutable state and no call order to respect. Fields fall into
 * four groups by name prefix: text appearances, AppCompat-based themes, plain themes and widget
 * styles. Each group's values lie within one numeric block of its own.
 */
package androidx.leanback;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * Editing a number here does not reach callers that are already compiled; they keep the old value
 * until they are rebuilt against this class as well.
 */
public final class R$style {
    /**
     * Treat these values as opaque keys. Fields are declared in name order, not in numeric order,
     * so two fields next to each other in the source are not always numerically adjacent.
     */
    public static final int TextAppearance_Leanback = 2131755266;
    /**
     * Declared second but numerically last in its group: the text appearance block runs from
     * 2131755266 for TextAppearance_Leanback up to 2131755289 here. The twenty-four fields in
     * lines five to twenty-eight account for all twenty-four numbers in that span.
     */
    public static final int TextAppearance_LeanbackBase = 2131755289;
    public static final int TextAppearance_Leanback_DetailsActionButton = 2131755267;
    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 2131755268;
    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131755269;
    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 2131755270;
    public static final int TextAppearance_Leanback_ErrorMessage = 2131755271;
    public static final int TextAppearance_Leanback_Header = 2131755272;
    public static final int TextAppearance_Leanback_Header_Section = 2131755273;
    public static final int TextAppearance_Leanback_ImageCardView = 2131755274;
    public static final int TextAppearance_Leanback_ImageCardView_Content = 2131755275;
    public static final int TextAppearance_Leanback_ImageCardView_Title = 2131755276;
    public static final int TextAppearance_Leanback_PlaybackControlLabel = 2131755277;
    public static final int TextAppearance_Leanback_PlaybackControlsTime = 2131755278;
    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 2131755279;
    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 2131755280;
    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 2131755281;
    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2131755282;
    public static final int TextAppearance_Leanback_Row_Header = 2131755283;
    public static final int TextAppearance_Leanback_Row_Header_Description = 2131755284;
    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 2131755285;
    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 2131755286;
    public static final int TextAppearance_Leanback_SearchTextEdit = 2131755287;
    public static final int TextAppearance_Leanback_Title = 2131755288;
    /**
     * The AppCompat theme block runs from 2131755306 to 2131755316, which is eleven numbers for
     * the eleven fields through Theme_AppCompat_Leanback_VerticalGrid.
     */
    public static final int Theme_AppCompat_Leanback = 2131755306;
    /**
     * Holds 2131755316, the top of its block, although it is declared second; the themes named
     * after it start again at 2131755307.
     */
    public static final int Theme_AppCompat_LeanbackBase = 2131755316;
    public static final int Theme_AppCompat_Leanback_Browse = 2131755307;
    public static final int Theme_AppCompat_Leanback_Details = 2131755308;
    public static final int Theme_AppCompat_Leanback_Details_NoSharedElementTransition = 2131755309;
    public static final int Theme_AppCompat_Leanback_GuidedStep = 2131755310;
    /**
     * GuidedStepBase holds 2131755313, above GuidedStep_Half at 2131755311 and GuidedStep_HalfBase
     * at 2131755312, even though it is declared before both of them.
     */
    public static final int Theme_AppCompat_Leanback_GuidedStepBase = 2131755313;
    public static final int Theme_AppCompat_Leanback_GuidedStep_Half = 2131755311;
    public static final int Theme_AppCompat_Leanback_GuidedStep_HalfBase = 2131755312;
    public static final int Theme_AppCompat_Leanback_Onboarding = 2131755314;
    public static final int Theme_AppCompat_Leanback_VerticalGrid = 2131755315;
    /**
     * This set reuses the suffixes of the AppCompat set but not its values, so a field from one
     * set cannot stand in for its namesake in the other. For example, Theme_Leanback_Browse is
     * 2131755326 while Theme_AppCompat_Leanback_Browse is 2131755307. This block covers 2131755325
     * to 2131755335.
     */
    public static final int Theme_Leanback = 2131755325;
    /**
     * As with the AppCompat base theme, this field is declared second but holds the highest value
     * of its block.
     */
    public static final int Theme_LeanbackBase = 2131755335;
    public static final int Theme_Leanback_Browse = 2131755326;
    public static final int Theme_Leanback_Details = 2131755327;
    public static final int Theme_Leanback_Details_NoSharedElementTransition = 2131755328;
    public static final int Theme_Leanback_GuidedStep = 2131755329;
    public static final int Theme_Leanback_GuidedStepBase = 2131755332;
    public static final int Theme_Leanback_GuidedStep_Half = 2131755330;
    public static final int Theme_Leanback_GuidedStep_HalfBase = 2131755331;
    public static final int Theme_Leanback_Onboarding = 2131755333;
    public static final int Theme_Leanback_VerticalGrid = 2131755334;
    /**
     * The widget style block is the largest here: eighty fields spanning 2131755425 to 2131755504,
     * each number in that span used once by the declarations down to Widget_LeanbackBase.
     */
    public static final int Widget_Leanback = 2131755425;
    public static final int Widget_Leanback_BaseCardViewStyle = 2131755426;
    public static final int Widget_Leanback_DetailsActionButtonStyle = 2131755427;
    /**
     * The Base variant directly follows its non-Base namesake numerically, 2131755427 then
     * 2131755428, so this pair keeps the same order in source and in value.
     */
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 2131755428;
    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 2131755429;
    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131755430;
    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 2131755431;
    public static final int Widget_Leanback_ErrorMessageStyle = 2131755432;
    public static final int Widget_Leanback_GridItems = 2131755433;
    public static final int Widget_Leanback_GridItems_VerticalGridView = 2131755434;
    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 2131755435;
    public static final int Widget_Leanback_GuidanceContainerStyle = 2131755436;
    public static final int Widget_Leanback_GuidanceDescriptionStyle = 2131755437;
    public static final int Widget_Leanback_GuidanceIconStyle = 2131755438;
    public static final int Widget_Leanback_GuidanceTitleStyle = 2131755439;
    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131755440;
    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 2131755441;
    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 2131755442;
    public static final int Widget_Leanback_GuidedActionItemContentStyle = 2131755443;
    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131755444;
    public static final int Widget_Leanback_GuidedActionItemIconStyle = 2131755445;
    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 2131755446;
    public static final int Widget_Leanback_GuidedActionsContainerStyle = 2131755447;
    public static final int Widget_Leanback_GuidedActionsListStyle = 2131755448;
    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 2131755449;
    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 2131755450;
    public static final int Widget_Leanback_GuidedSubActionsListStyle = 2131755451;
    public static final int Widget_Leanback_Header = 2131755452;
    public static final int Widget_Leanback_Header_Section = 2131755453;
    public static final int Widget_Leanback_Headers = 2131755454;
    public static final int Widget_Leanback_Headers_VerticalGridView = 2131755455;
    public static final int Widget_Leanback_ImageCardView = 2131755456;
    /**
     * ImageCardViewStyle holds 2131755462, which is above all five ImageCardView_ fields that
     * follow it (2131755457 to 2131755461). This is another place where source order and numeric
     * order part ways.
     */
    public static final int Widget_Leanback_ImageCardViewStyle = 2131755462;
    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 2131755457;
    public static final int Widget_Leanback_ImageCardView_ContentStyle = 2131755458;
    public static final int Widget_Leanback_ImageCardView_ImageStyle = 2131755459;
    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 2131755460;
    public static final int Widget_Leanback_ImageCardView_TitleStyle = 2131755461;
    public static final int Widget_Leanback_OnboardingDescriptionStyle = 2131755463;
    public static final int Widget_Leanback_OnboardingHeaderStyle = 2131755464;
    public static final int Widget_Leanback_OnboardingLogoStyle = 2131755465;
    public static final int Widget_Leanback_OnboardingMainIconStyle = 2131755466;
    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 2131755467;
    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 2131755468;
    public static final int Widget_Leanback_OnboardingStartButtonStyle = 2131755469;
    /**
     * Like the DetailsActionButton pair, the Base start button style sits one above its namesake:
     * 2131755469 then 2131755470.
     */
    public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 2131755470;
    public static final int Widget_Leanback_OnboardingTitleStyle = 2131755471;
    public static final int Widget_Leanback_PickerStyle = 2131755472;
    /**
     * The three picker variants follow PickerStyle consecutively, from 2131755473 to 2131755475,
     * in the same order as their names.
     */
    public static final int Widget_Leanback_PickerStyle_DatePickerStyle = 2131755473;
    public static final int Widget_Leanback_PickerStyle_PinPickerStyle = 2131755474;
    public static final int Widget_Leanback_PickerStyle_TimePickerStyle = 2131755475;
    public static final int Widget_Leanback_PlaybackControlLabelStyle = 2131755476;
    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131755477;
    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 2131755478;
    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 2131755479;
    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2131755480;
    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 2131755481;
    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 2131755482;
    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 2131755483;
    public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2131755484;
    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 2131755485;
    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2131755486;
    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 2131755487;
    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2131755488;
    public static final int Widget_Leanback_PlaybackRow = 2131755489;
    public static final int Widget_Leanback_Row = 2131755490;
    public static final int Widget_Leanback_Row_Header = 2131755491;
    /**
     * Row_HeaderDock is 2131755493, one above Row_Header_Description at 2131755492, although it is
     * declared before that field.
     */
    public static final int Widget_Leanback_Row_HeaderDock = 2131755493;
    public static final int Widget_Leanback_Row_Header_Description = 2131755492;
    public static final int Widget_Leanback_Row_HorizontalGridView = 2131755494;
    public static final int Widget_Leanback_Row_HoverCardDescription = 2131755495;
    public static final int Widget_Leanback_Row_HoverCardTitle = 2131755496;
    public static final int Widget_Leanback_Rows = 2131755497;
    public static final int Widget_Leanback_Rows_VerticalGridView = 2131755498;
    public static final int Widget_Leanback_SearchOrbViewStyle = 2131755499;
    public static final int Widget_Leanback_Title = 2131755500;
    /**
     * TitleView holds 2131755503, after Title_Icon at 2131755501 and Title_Text at 2131755502, so
     * it is numerically the last of the title styles even though it is declared before two of
     * them.
     */
    public static final int Widget_Leanback_TitleView = 2131755503;
    public static final int Widget_Leanback_Title_Icon = 2131755501;
    public static final int Widget_Leanback_Title_Text = 2131755502;
    /**
     * Closes the widget block at 2131755504, just as TextAppearance_LeanbackBase closes the text
     * appearance block, so each Base-suffixed top-level name carries the highest value of its
     * group.
     */
    public static final int Widget_LeanbackBase = 2131755504;
}
