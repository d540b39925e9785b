package com.lenovo.peltelio;

public final class R {
	public static final class string {
		public static final int widget_check_user_inconformity = 0x7f06036d;

		public static final int widget_edit = 0x7f06036b;

		public static final int widget_remind = 0x7f06036e;

		public static final int widget_remind_know = 0x7f060370;

		public static final int widget_remind_message = 0x7f06036f;

		public static final int will_do_item = 0x7f060232;

		public static final int word = 0x7f06022d;

		public static final int word_one = 0x7f06033e;

		public static final int xiaomi = 0x7f06036a;

		public static final int xls_extension = 0x7f060300;

		public static final int year = 0x7f0603dc;

		public static final int year_after_year = 0x7f06023d;

		public static final int yes = 0x7f0602c9;

		public static final int yynote_edit_hint = 0x7f0602b4;

		public static final int zip_extension = 0x7f0602fd;

	}

	public static final class style {
		public static final int Animations = 0x7f070062;

		public static final int Animations_PopDownMenu = 0x7f070063;

		public static final int Animations_PopDownMenu_Center = 0x7f070064;

		public static final int Animations_PopDownMenu_Left = 0x7f070065;

		public static final int Animations_PopDownMenu_Reflect = 0x7f070067;

		public static final int Animations_PopDownMenu_Right = 0x7f070066;

		public static final int Animations_PopUpMenu = 0x7f070068;

		public static final int Animations_PopUpMenu_Center = 0x7f070069;

		public static final int Animations_PopUpMenu_Left = 0x7f07006a;

		public static final int Animations_PopUpMenu_Reflect = 0x7f07006c;

		public static final int Animations_PopUpMenu_Right = 0x7f07006b;

		public static final int AppBaseTheme = 0x7f070000;

		public static final int AppTheme = 0x7f070001;

		public static final int BaseBlackText = 0x7f07004d;

		public static final int ButtonGreen = 0x7f07006d;

		public static final int ButtonRed = 0x7f07006e;

		public static final int CreateNoteText = 0x7f07004e;

		public static final int CustomProgressDialog = 0x7f070034;

		public static final int CustomWindowTitleBackground = 0x7f070050;

		public static final int DialogActivityTheme = 0x7f070049;

		public static final int LeActionBar = 0x7f070043;

		public static final int LeActionBarTitleText = 0x7f070046;

		public static final int LeActionButtonStyle = 0x7f070041;

		public static final int LeActionDropDownStyle = 0x7f070044;

		public static final int LeItemTextAppearance = 0x7f070040;

		public static final int LeMenutextAppearance = 0x7f070047;

		public static final int LeOverFlowButton = 0x7f070045;

		public static final int LePopMenu = 0x7f070042;

		public static final int LenovoSDKDialog = 0x7f07001e;

		public static final int ListButtonAction = 0x7f070055;

		public static final int ListDescription = 0x7f070054;

		public static final int ListFrontContent = 0x7f070051;

		public static final int ListImage = 0x7f070052;

		public static final int ListTitle = 0x7f070053;

		public static final int MoodDialogImage = 0x7f07005f;

		public static final int NPWidget = 0x7f070002;

		public static final int NPWidget_Holo_Light_NumberPicker = 0x7f070005;

		public static final int NPWidget_Holo_NumberPicker = 0x7f070004;

		public static final int NPWidget_NumberPicker = 0x7f070003;

		public static final int NoTitleActivityTheme = 0x7f070048;

		public static final int NoTitleDialog = 0x7f07004f;

		public static final int SmoothProgressBar = 0x7f07003f;

		public static final int TemplateDialog = 0x7f07005c;

		public static final int Theme_NoTitle_IntroTheme = 0x7f070057;

		public static final int Theme_NoTitle_Translucent = 0x7f070056;

		public static final int Theme_SmoothProgressBarDefaults = 0x7f07003e;

		public static final int VersionText = 0x7f07005a;

		public static final int WeatherDialogImage = 0x7f070060;

		public static final int WeatherText = 0x7f07005d;

		public static final int WeatherTopImage = 0x7f07005e;

		public static final int WidgetEdit = 0x7f07004a;

		public static final int WidgetNotNameText = 0x7f07004b;

		public static final int WidgetNotText = 0x7f07004c;

		public static final int cameramix_bottom_img_button = 0x7f070058;

		public static final int com_lenovo_lsf_account_setting_text2 = 0x7f070006;

		public static final int com_lenovo_lsf_account_setting_text_small2 = 0x7f070007;

		public static final int com_lenovo_lsf_bottom = 0x7f07001a;

		public static final int com_lenovo_lsf_button = 0x7f07002c;

		public static final int com_lenovo_lsf_button_commit = 0x7f07002d;

		public static final int com_lenovo_lsf_button_commit_blue = 0x7f07002e;

		public static final int com_lenovo_lsf_button_send = 0x7f07002f;

		public static final int com_lenovo_lsf_content = 0x7f070030;

		public static final int com_lenovo_lsf_detail_text = 0x7f070015;

		public static final int com_lenovo_lsf_dialogactivitytheme = 0x7f070008;

		public static final int com_lenovo_lsf_divider_content = 0x7f070033;

		public static final int com_lenovo_lsf_divider_title = 0x7f070032;

		public static final int com_lenovo_lsf_edit = 0x7f07002b;

		public static final int com_lenovo_lsf_head_text = 0x7f070014;

		public static final int com_lenovo_lsf_input_edit = 0x7f070012;

		public static final int com_lenovo_lsf_input_text = 0x7f070013;

		public static final int com_lenovo_lsf_layout_loc = 0x7f07000e;

		public static final int com_lenovo_lsf_layout_location = 0x7f07000d;

		public static final int com_lenovo_lsf_myaccount_relative = 0x7f070016;

		public static final int com_lenovo_lsf_regist_editext_hint_style = 0x7f07003d;

		public static final int com_lenovo_lsf_setting_arrow = 0x7f07003c;

		public static final int com_lenovo_lsf_setting_hint = 0x7f07003b;

		public static final int com_lenovo_lsf_setting_icon = 0x7f070037;

		public static final int com_lenovo_lsf_setting_item = 0x7f070035;

		public static final int com_lenovo_lsf_setting_item_title = 0x7f070036;

		public static final int com_lenovo_lsf_setting_summary = 0x7f07003a;

		public static final int com_lenovo_lsf_setting_title = 0x7f070038;

		public static final int com_lenovo_lsf_setting_titlegroup = 0x7f070039;

		public static final int com_lenovo_lsf_spinner = 0x7f07001b;

		public static final int com_lenovo_lsf_text = 0x7f070020;

		public static final int com_lenovo_lsf_text_edit = 0x7f070024;

		public static final int com_lenovo_lsf_text_error = 0x7f07002a;

		public static final int com_lenovo_lsf_text_hint = 0x7f070022;

		public static final int com_lenovo_lsf_text_large = 0x7f070019;

		public static final int com_lenovo_lsf_text_link = 0x7f070027;

		public static final int com_lenovo_lsf_text_link_multiline = 0x7f070028;

		public static final int com_lenovo_lsf_text_medium = 0x7f070029;

		public static final int com_lenovo_lsf_text_middle = 0x7f070017;

		public static final int com_lenovo_lsf_text_pre = 0x7f070023;

		public static final int com_lenovo_lsf_text_resend = 0x7f070025;

		public static final int com_lenovo_lsf_text_size_large = 0x7f07000f;

		public static final int com_lenovo_lsf_text_size_middle = 0x7f070010;

		public static final int com_lenovo_lsf_text_size_small = 0x7f070011;

		public static final int com_lenovo_lsf_text_small = 0x7f070018;

		public static final int com_lenovo_lsf_text_tip = 0x7f070026;

		public static final int com_lenovo_lsf_text_white = 0x7f070021;

		public static final int com_lenovo_lsf_ui = 0x7f07000a;

		public static final int com_lenovo_lsf_ui_dialog = 0x7f070031;

		public static final int com_lenovo_lsf_ui_no_title = 0x7f07000c;

		public static final int com_lenovo_lsf_ui_pslogin = 0x7f07000b;

		public static final int com_lenovo_lsf_uititlebackground = 0x7f070009;

		public static final int img_button = 0x7f070059;

		public static final int login_autocomplete_drop = 0x7f07001f;

		public static final int palette_icon = 0x7f070061;

		public static final int popup_menu_textview_style = 0x7f07005b;

		public static final int setting_item = 0x7f07001c;

		public static final int setting_item_major_text = 0x7f07001d;

	}

	public static final class styleable {
		public static final int DragSortListView_click_remove_id = 16;
		public static final int DragSortListView_collapsed_height = 0;
		public static final int DragSortListView_drag_enabled = 10;
		public static final int DragSortListView_drag_handle_id = 14;
		public static final int DragSortListView_drag_scroll_start = 1;
		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_float_background_color = 3;
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_remove_animation_duration = 8;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_use_default_controller = 17;
		public static final int[] DragSortListView = { 0x7f010035, 0x7f010036,
				0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
				0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
				0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
				0x7f010046 };
		public static final int LockPatternView_arrowGreenUp = 7;
		public static final int LockPatternView_arrowRedUp = 8;
		public static final int LockPatternView_aspect = 0;
		public static final int LockPatternView_btnNormal = 2;
		public static final int LockPatternView_btnTouched = 3;
		public static final int LockPatternView_circleGreen = 5;
		public static final int LockPatternView_circleNormal = 4;
		public static final int LockPatternView_circleRed = 6;
		public static final int LockPatternView_line = 1;
		public static final int[] LockPatternView = { 0x7f01004e, 0x7f01004f,
				0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
				0x7f010055, 0x7f010056 };
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		public static final int[] NumberPicker = { 0x7f010001, 0x7f010002,
				0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a };
		public static final int PullToRefreshHeader_ptrHeaderBackground = 0;
		public static final int PullToRefreshHeader_ptrHeaderHeight = 1;
		public static final int PullToRefreshHeader_ptrHeaderTitleTextAppearance = 2;
		public static final int PullToRefreshHeader_ptrProgressBarColor = 3;
		public static final int PullToRefreshHeader_ptrProgressBarHeight = 5;
		public static final int PullToRefreshHeader_ptrProgressBarStyle = 4;
		public static final int PullToRefreshHeader_ptrPullText = 6;
		public static final int PullToRefreshHeader_ptrRefreshingText = 7;
		public static final int PullToRefreshHeader_ptrReleaseText = 8;
		public static final int PullToRefreshHeader_ptrSmoothProgressBarStyle = 9;
		public static final int[] PullToRefreshHeader = { 0x7f01000d,
				0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int PullToRefreshView_ptrViewDelegateClass = 0;
		public static final int[] PullToRefreshView = { 0x7f01000b };
		public static final int SmoothProgressBar_spbStyle = 0;
		public static final int SmoothProgressBar_spb_background = 13;
		public static final int SmoothProgressBar_spb_color = 1;
		public static final int SmoothProgressBar_spb_colors = 11;
		public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
		public static final int SmoothProgressBar_spb_gradients = 15;
		public static final int SmoothProgressBar_spb_interpolator = 8;
		public static final int SmoothProgressBar_spb_mirror_mode = 10;
		public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
		public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
		public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
		public static final int SmoothProgressBar_spb_reversed = 9;
		public static final int SmoothProgressBar_spb_sections_count = 4;
		public static final int SmoothProgressBar_spb_speed = 5;
		public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
		public static final int SmoothProgressBar_spb_stroke_width = 2;
		public static final int[] SmoothProgressBar = { 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
				0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };
		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
		public static final int[] StickyListHeadersListView = {
				0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8,
				0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb,
				0x010100fc, 0x010100fe, 0x01010100, 0x01010101, 0x01010129,
				0x0101012a, 0x0101012b, 0x01010226, 0x010102c1, 0x01010335,
				0x010103a5, 0x7f010027, 0x7f010028 };
		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;
		public static final int SwipeListView_swipeBackView = 6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeDrawableChecked = 10;
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		public static final int[] SwipeListView = { 0x7f010029, 0x7f01002a,
				0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034 };
		public static final int TouchHoldView_leftText = 1;
		public static final int TouchHoldView_rightText = 2;
		public static final int TouchHoldView_useHabit = 0;
		public static final int[] TouchHoldView = { 0x7f010047, 0x7f010048,
				0x7f010049 };
		public static final int ViewPagerIndicator_indicatorBgColor = 1;
		public static final int ViewPagerIndicator_indicatorDrawable = 0;
		public static final int ViewPagerIndicator_indicatorMargin = 3;
		public static final int ViewPagerIndicator_stepCount = 2;
		public static final int[] ViewPagerIndicator = { 0x7f01004a,
				0x7f01004b, 0x7f01004c, 0x7f01004d };
	}

	public static final class xml {
		public static final int leappwidget_provider = 0x7f050000;
	}
}
