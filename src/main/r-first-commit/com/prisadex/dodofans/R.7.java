package com.prisadex.dodofans;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=0x7f090002;
		public static final int AppTheme=0x7f090009;
		public static final int CustomCheckboxTheme=0x7f09000c;
		public static final int CustomCheckboxTheme02=0x7f09000d;
		public static final int CustomCheckboxTheme03=0x7f09000e;
		public static final int CustomCheckboxTheme04=0x7f09000f;
		public static final int CustomCheckboxTheme05=0x7f090010;
		public static final int CustomCheckboxTheme06=0x7f090011;
		/**
		 * Popup动画
		 */
		public static final int PopupAnimation=0x7f090015;
		/**
		 * Popup动画
		 */
		public static final int PopupAnimation1=0x7f090016;
		/**
		 * Dialog风格
		 */
		public static final int AlertDialogStyle = 0x7f090017;
		public static final int lift = 0x7f090018;
		public static final int lift2 = 0x7f090019;
		public static final int lift3 = 0x7f09001a;
		/**
		 * umeng
		 */
		public static final int Theme_UMDialog = 0x7f090023;
		public static final int Theme_UMDefault = 0x7f090024;
		public static final int chat_content_date_style = 0x7f090004;
		public static final int chat_text_date_style = 0x7f090006;
		public static final int chat_text_name_style = 0x7f090005;
		public static final int customProgressBar = 0x7f090012;
		public static final int devide_line_eee = 0x7f090003;
		public static final int dialog = 0x7f09000b;
		public static final int dialogAnimation = 0x7f09000a;
		public static final int grouplist_item_textview = 0x7f090013;
		public static final int grouplist_item_textview_yph = 0x7f090014;
		public static final int my_dialog = 0x7f090008;
		public static final int player_controller_divider = 0x7f090001;
		public static final int player_progressBarStyleHorizontal = 0x7f090007;
		public static final int umeng_socialize_action_bar_item_im = 0x7f09001c;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f09001d;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f09001b;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f090021;
		public static final int umeng_socialize_dialog_animations = 0x7f090020;
		public static final int umeng_socialize_divider = 0x7f090025;
		public static final int umeng_socialize_edit_padding = 0x7f090027;
		public static final int umeng_socialize_list_item = 0x7f090026;
		public static final int umeng_socialize_popup_dialog = 0x7f09001f;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f09001e;
		public static final int umeng_socialize_shareboard_animation = 0x7f090022;
		public static final int video_progressbar_style = 0x7f090000;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a TasksCompletedView.
		 */
		public static final int[] TasksCompletedView = {2130771982, 2130771983, 2130771984, 2130771985};
		public static final int TasksCompletedView_radius = 0;
		public static final int TasksCompletedView_circleColor = 2;
		public static final int TasksCompletedView_strokeWidth = 1;
		public static final int TasksCompletedView_ringColor = 3;
		public static final int[] SlidingMenu = new int[0];
		/**
		 * Attributes that can be used with a PagerSlidingTabStrip.
		 */
		public static final int[] PagerSlidingTabStrip = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
				2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		/**
		 * 多列的listview
		 */
		public static final int[] MultiColumnListView = {2130771986, 2130771987, 2130771988, 2130771989};
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
		public static final int MultiColumnListView_plaColumnPaddingRight = 3;
		/**
		 * Attributes that can be used with a PullToRefreshView.
		 */
		public static final int[] PullToRefreshView = {2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
		public static final int PullToRefreshView_ptrHeight = 0;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;
		public static final int PullToRefreshView_ptrArrowMarginRight = 2;
		public static final int PullToRefreshView_ptrTextSize = 3;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;
		/**
		 * Attributes that can be used with a StaggeredGridView.
		 */
		public static final int[] StaggeredGridView = {2130772085, 2130772086};
		public static final int StaggeredGridView_drawSelectorOnTop = 0;
		public static final int StaggeredGridView_numColumns = 1;
		/**
		 * Attributes that can be used with a HorizontalListView.
		 */
		public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130772087};
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		/**
		 * Attributes that can be used with a ListView.
		 */
		public static final int[] ListView = {2130772080, 2130772081, 2130772082, 2130772083, 2130772084};
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		/**
		 * Attributes that can be used with a View.
		 */
		public static final int[] View = {2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
				2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
				2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
				2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032,
				2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
				2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
				2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
				2130772057, 2130772058, 2130772059};
		public static final int View_id = 0;
		public static final int View_tag = 1;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_padding = 4;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingTop = 6;
		public static final int View_paddingRight = 7;
		public static final int View_paddingBottom = 8;
		public static final int View_focusable = 9;
		public static final int View_focusableInTouchMode = 10;
		public static final int View_visibility = 11;
		public static final int View_fitsSystemWindows = 12;
		public static final int View_scrollbars = 13;
		public static final int View_scrollbarStyle = 14;
		public static final int View_scrollbarFadeDuration = 17;
		public static final int View_scrollbarDefaultDelayBeforeFade = 18;
		public static final int View_scrollbarSize = 19;
		public static final int View_scrollbarThumbHorizontal = 20;
		public static final int View_scrollbarThumbVertical = 21;
		public static final int View_scrollbarTrackHorizontal = 22;
		public static final int View_scrollbarTrackVertical = 23;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 24;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 25;
		public static final int View_requiresFadingEdge = 27;
		public static final int View_nextFocusLeft = 29;
		public static final int View_nextFocusRight = 30;
		public static final int View_nextFocusUp = 31;
		public static final int View_nextFocusDown = 32;
		public static final int View_clickable = 34;
		public static final int View_saveEnabled = 36;
		public static final int View_drawingCacheQuality = 38;
		public static final int View_duplicateParentState = 40;
		public static final int View_soundEffectsEnabled = 43;
		public static final int View_hapticFeedbackEnabled = 44;
		public static final int View_contentDescription = 45;
		public static final int View_overScrollMode = 47;
		public static final int View_rotation = 53;
		public static final int View_verticalScrollbarPosition = 58;
		public static final int View_fadeScrollbars = 16;
		public static final int View_fadingEdge = 26;
		public static final int View_fadingEdgeLength = 28;
		public static final int View_nextFocusForward = 33;
		public static final int View_longClickable = 35;
		public static final int View_filterTouchesWhenObscured = 37;
		public static final int View_keepScreenOn = 39;
		public static final int View_minWidth = 42;
		public static final int View_minHeight = 41;
		public static final int View_onClick = 46;
		public static final int View_rotationX = 54;
		public static final int View_rotationY = 55;
		public static final int View_scaleX = 56;
		public static final int View_scaleY = 57;
		public static final int View_transformPivotX = 51;
		public static final int View_transformPivotY = 52;
		public static final int View_translationX = 49;
		public static final int View_translationY = 50;
		public static final int View_alpha = 48;
		public static final int View_accessibilityFocusable = 64;
		public static final int View_textDirection = 61;
		public static final int View_layoutDirection = 60;
		public static final int View_isScrollContainer = 15;
		public static final int View_layerType = 59;
		public static final int View_textAlignment = 62;
		public static final int View_importantForAccessibility = 63;
		/**
		 * Attributes that can be used with a ViewGroup.
		 */
		public static final int[] ViewGroup = {2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065,
				2130772066, 2130772067, 2130772068, 2130772069};
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		/**
		 * Attributes that can be used with a AbsListView.
		 */
		public static final int[] AbsListView = {2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075,
				2130772076, 2130772077, 2130772078, 2130772079};
		public static final int AbsListView_cacheColorHint = 5;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_scrollingCache = 2;
		public static final int AbsListView_fastScrollEnabled = 6;
		public static final int AbsListView_stackFromBottom = 1;
		public static final int AbsListView_textFilterEnabled = 3;
		public static final int AbsListView_transcriptMode = 4;
		public static final int AbsListView_choiceMode = 8;
		public static final int AbsListView_fastScrollAlwaysVisible = 9;
		public static final int AbsListView_smoothScrollbar = 7;
	}
}
