package com.lenovo.superlistview;

public final class R {

    public static final class attr {
        public static final int hasStickyHeaders = 2130772007;
        public static final int isDrawingListUnderStickyHeader = 2130772008;
        public static final int ptrHeaderBackground = 2130771981;
        public static final int ptrHeaderHeight = 2130771982;
        public static final int ptrHeaderStyle = 2130771980;
        public static final int ptrHeaderTitleTextAppearance = 2130771983;
        public static final int ptrProgressBarColor = 2130771984;
        public static final int ptrProgressBarHeight = 2130771986;
        public static final int ptrProgressBarStyle = 2130771985;
        public static final int ptrPullText = 2130771987;
        public static final int ptrRefreshingText = 2130771988;
        public static final int ptrReleaseText = 2130771989;
        public static final int ptrSmoothProgressBarStyle = 2130771990;
        public static final int ptrViewDelegateClass = 2130771979;
        public static final int spbStyle = 2130771991;
        public static final int spb_background = 2130772004;
        public static final int spb_color = 2130771992;
        public static final int spb_colors = 2130772002;
        public static final int spb_generate_background_with_colors = 2130772005;
        public static final int spb_gradients = 2130772006;
        public static final int spb_interpolator = 2130771999;
        public static final int spb_mirror_mode = 2130772001;
        public static final int spb_progressiveStart_activated = 2130772003;
        public static final int spb_progressiveStart_speed = 2130771997;
        public static final int spb_progressiveStop_speed = 2130771998;
        public static final int spb_reversed = 2130772000;
        public static final int spb_sections_count = 2130771995;
        public static final int spb_speed = 2130771996;
        public static final int spb_stroke_separator_length = 2130771994;
        public static final int spb_stroke_width = 2130771993;
        public static final int swipeActionLeft = 2130772017;
        public static final int swipeActionRight = 2130772018;
        public static final int swipeAnimationTime = 2130772010;
        public static final int swipeBackView = 2130772015;
        public static final int swipeCloseAllItemsWhenMoveList = 2130772013;
        public static final int swipeDrawableChecked = 2130772019;
        public static final int swipeDrawableUnchecked = 2130772020;
        public static final int swipeFrontView = 2130772014;
        public static final int swipeMode = 2130772016;
        public static final int swipeOffsetLeft = 2130772011;
        public static final int swipeOffsetRight = 2130772012;
        public static final int swipeOpenOnLongPress = 2130772009;
    }

    public static final class bool {
        public static final int spb_default_mirror_mode = 2131558401;
        public static final int spb_default_progressiveStart_activated = 2131558402;
        public static final int spb_default_reversed = 2131558400;
    }

    public static final class color {
        public static final int default_progress_bar_color = 2131296292;
        public static final int spb_default_color = 2131296293;
    }

    public static final class dimen {
        public static final int ptr_progress_bar_stroke_width = 2131230770;
        public static final int spb_default_stroke_separator_length = 2131230768;
        public static final int spb_default_stroke_width = 2131230769;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837822;
    }

    public static final class id {
        public static final int both = 2131361809;
        public static final int choice = 2131361813;
        public static final int dismiss = 2131361814;
        public static final int inside = 2131361803;
        public static final int left = 2131361810;
        public static final int none = 2131361811;
        public static final int outside = 2131361804;
        public static final int ptr_content = 2131361794;
        public static final int ptr_progress = 2131361796;
        public static final int ptr_text = 2131361795;
        public static final int reveal = 2131361815;
        public static final int right = 2131361812;
        public static final int spb_interpolator_accelerate = 2131361805;
        public static final int spb_interpolator_acceleratedecelerate = 2131361806;
        public static final int spb_interpolator_decelerate = 2131361807;
        public static final int spb_interpolator_linear = 2131361808;
    }

    public static final class integer {
        public static final int spb_default_interpolator = 2131492865;
        public static final int spb_default_sections_count = 2131492864;
    }

    public static final class layout {
        public static final int default_header = 2130903104;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int pull_to_refresh_pull_label = 2131100048;
        public static final int pull_to_refresh_refreshing_label = 2131100050;
        public static final int pull_to_refresh_release_label = 2131100049;
        public static final int spb_default_speed = 2131100047;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int SmoothProgressBar = 2131165247;
        public static final int Theme_SmoothProgressBarDefaults = 2131165246;
    }

    public static final class styleable {
        public static final int[] PullToRefreshHeader = {R.attr.ptrHeaderBackground, R.attr.ptrHeaderHeight, R.attr.ptrHeaderTitleTextAppearance, R.attr.ptrProgressBarColor, R.attr.ptrProgressBarStyle, R.attr.ptrProgressBarHeight, R.attr.ptrPullText, R.attr.ptrRefreshingText, R.attr.ptrReleaseText, R.attr.ptrSmoothProgressBarStyle};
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
        public static final int[] PullToRefreshView = {R.attr.ptrViewDelegateClass};
        public static final int PullToRefreshView_ptrViewDelegateClass = 0;
        public static final int[] SmoothProgressBar = {R.attr.spbStyle, R.attr.spb_color, R.attr.spb_stroke_width, R.attr.spb_stroke_separator_length, R.attr.spb_sections_count, R.attr.spb_speed, R.attr.spb_progressiveStart_speed, R.attr.spb_progressiveStop_speed, R.attr.spb_interpolator, R.attr.spb_reversed, R.attr.spb_mirror_mode, R.attr.spb_colors, R.attr.spb_progressiveStart_activated, R.attr.spb_background, R.attr.spb_generate_background_with_colors, R.attr.spb_gradients};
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
        public static final int[] StickyListHeadersListView = {16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, R.attr.hasStickyHeaders, R.attr.isDrawingListUnderStickyHeader};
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
        public static final int[] SwipeListView = {R.attr.swipeOpenOnLongPress, R.attr.swipeAnimationTime, R.attr.swipeOffsetLeft, R.attr.swipeOffsetRight, R.attr.swipeCloseAllItemsWhenMoveList, R.attr.swipeFrontView, R.attr.swipeBackView, R.attr.swipeMode, R.attr.swipeActionLeft, R.attr.swipeActionRight, R.attr.swipeDrawableChecked, R.attr.swipeDrawableUnchecked};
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
    }
}
