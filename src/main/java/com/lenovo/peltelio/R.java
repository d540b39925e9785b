package com.lenovo.peltelio;

public final class R {
    public static final class anim {
        public static final int cycle_3=0x7f040000;
        public static final int disappear=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int grow_from_bottom=0x7f040004;
        public static final int grow_from_bottomleft_to_topright=0x7f040005;
        public static final int grow_from_bottomright_to_topleft=0x7f040006;
        public static final int grow_from_top=0x7f040007;
        public static final int grow_from_topleft_to_bottomright=0x7f040008;
        public static final int grow_from_topright_to_bottomleft=0x7f040009;
        public static final int in_from_left=0x7f04000a;
        public static final int in_from_right=0x7f04000b;
        public static final int interpolator_cycle=0x7f04000c;
        public static final int keep_unchanage=0x7f04000d;
        public static final int out_to_right=0x7f04000e;
        public static final int pump_bottom=0x7f04000f;
        public static final int pump_top=0x7f040010;
        public static final int shake=0x7f040011;
        public static final int shake_x=0x7f040012;
        public static final int shake_y=0x7f040013;
        public static final int shrink_from_bottom=0x7f040014;
        public static final int shrink_from_bottomleft_to_topright=0x7f040015;
        public static final int shrink_from_bottomright_to_topleft=0x7f040016;
        public static final int shrink_from_top=0x7f040017;
        public static final int shrink_from_topleft_to_bottomright=0x7f040018;
        public static final int shrink_from_topright_to_bottomleft=0x7f040019;
    }
    public static final class array {
        public static final int allnote_longdialog_array=0x7f0b0008;
        public static final int box_type_titles=0x7f0b0001;
        public static final int default_audio_int_array=0x7f0b0019;
        public static final int default_audio_string_array=0x7f0b0018;
        public static final int default_category_flag=0x7f0b0005;
        public static final int default_category_name=0x7f0b0004;
        public static final int emails=0x7f0b0000;
        public static final int flash_icons=0x7f0b000f;
        public static final int flash_values=0x7f0b0010;
        public static final int introduction_contents1=0x7f0b0015;
        public static final int introduction_contents2=0x7f0b0016;
        public static final int introduction_titles=0x7f0b0014;
        public static final int introdution_large_text=0x7f0b001a;
        public static final int introdution_small_text=0x7f0b001b;
        public static final int introdution_titles=0x7f0b001d;
        public static final int list_note_type=0x7f0b0013;
        public static final int live_notify_messages=0x7f0b000e;
        public static final int note_browse_more=0x7f0b0012;
        public static final int note_detail_title=0x7f0b0002;
        public static final int note_time_title=0x7f0b0003;
        public static final int note_type=0x7f0b0011;
        public static final int notebrowse_more_array=0x7f0b000a;
        public static final int notepad_longdialog_array=0x7f0b0007;
        public static final int other_feedback_way=0x7f0b0017;
        public static final int search_notes_array=0x7f0b001c;
        public static final int settingsynctimeinterval_item_array=0x7f0b0006;
        public static final int template_audio_longdialog_array=0x7f0b000b;
        public static final int template_photo_longdialog_array=0x7f0b000c;
        public static final int trash_longdialog_array=0x7f0b0009;
        public static final int weather_dialog_name=0x7f0b000d;
    }
    public static final class attr {
        public static final int arrowGreenUp=0x7f010055;
        public static final int arrowRedUp=0x7f010056;
        public static final int aspect=0x7f01004e;
        public static final int btnNormal=0x7f010050;
        public static final int btnTouched=0x7f010051;
        public static final int circleGreen=0x7f010053;
        public static final int circleNormal=0x7f010052;
        public static final int circleRed=0x7f010054;
        public static final int click_remove_id=0x7f010045;
        public static final int collapsed_height=0x7f010035;
        public static final int drag_enabled=0x7f01003f;
        public static final int drag_handle_id=0x7f010043;
        public static final int drag_scroll_start=0x7f010036;
        public static final int drag_start_mode=0x7f010042;
        public static final int drop_animation_duration=0x7f01003e;
        public static final int fling_handle_id=0x7f010044;
        public static final int float_alpha=0x7f01003b;
        public static final int float_background_color=0x7f010038;
        public static final int hasStickyHeaders=0x7f010027;
        public static final int indicatorBgColor=0x7f01004b;
        public static final int indicatorDrawable=0x7f01004a;
        public static final int indicatorMargin=0x7f01004d;
        public static final int internalLayout=0x7f010009;
        public static final int internalMaxHeight=0x7f010006;
        public static final int internalMaxWidth=0x7f010008;
        public static final int internalMinHeight=0x7f010005;
        public static final int internalMinWidth=0x7f010007;
        public static final int isDrawingListUnderStickyHeader=0x7f010028;
        public static final int leftText=0x7f010048;
        public static final int line=0x7f01004f;
        public static final int max_drag_scroll_speed=0x7f010037;
        public static final int numberPickerStyle=0x7f010000;
        public static final int ptrHeaderBackground=0x7f01000d;
        public static final int ptrHeaderHeight=0x7f01000e;
        public static final int ptrHeaderStyle=0x7f01000c;
        public static final int ptrHeaderTitleTextAppearance=0x7f01000f;
        public static final int ptrProgressBarColor=0x7f010010;
        public static final int ptrProgressBarHeight=0x7f010012;
        public static final int ptrProgressBarStyle=0x7f010011;
        public static final int ptrPullText=0x7f010013;
        public static final int ptrRefreshingText=0x7f010014;
        public static final int ptrReleaseText=0x7f010015;
        public static final int ptrSmoothProgressBarStyle=0x7f010016;
        public static final int ptrViewDelegateClass=0x7f01000b;
        public static final int remove_animation_duration=0x7f01003d;
        public static final int remove_enabled=0x7f010041;
        public static final int remove_mode=0x7f010039;
        public static final int rightText=0x7f010049;
        public static final int selectionDivider=0x7f010002;
        public static final int selectionDividerHeight=0x7f010003;
        public static final int selectionDividersDistance=0x7f010004;
        public static final int slide_shuffle_speed=0x7f01003c;
        public static final int solidColor=0x7f010001;
        public static final int sort_enabled=0x7f010040;
        public static final int spbStyle=0x7f010017;
        public static final int spb_background=0x7f010024;
        public static final int spb_color=0x7f010018;
        public static final int spb_colors=0x7f010022;
        public static final int spb_generate_background_with_colors=0x7f010025;
        public static final int spb_gradients=0x7f010026;
        public static final int spb_interpolator=0x7f01001f;
        public static final int spb_mirror_mode=0x7f010021;
        public static final int spb_progressiveStart_activated=0x7f010023;
        public static final int spb_progressiveStart_speed=0x7f01001d;
        public static final int spb_progressiveStop_speed=0x7f01001e;
        public static final int spb_reversed=0x7f010020;
        public static final int spb_sections_count=0x7f01001b;
        public static final int spb_speed=0x7f01001c;
        public static final int spb_stroke_separator_length=0x7f01001a;
        public static final int spb_stroke_width=0x7f010019;
        public static final int stepCount=0x7f01004c;
        public static final int swipeActionLeft=0x7f010031;
        public static final int swipeActionRight=0x7f010032;
        public static final int swipeAnimationTime=0x7f01002a;
        public static final int swipeBackView=0x7f01002f;
        public static final int swipeCloseAllItemsWhenMoveList=0x7f01002d;
        public static final int swipeDrawableChecked=0x7f010033;
        public static final int swipeDrawableUnchecked=0x7f010034;
        public static final int swipeFrontView=0x7f01002e;
        public static final int swipeMode=0x7f010030;
        public static final int swipeOffsetLeft=0x7f01002b;
        public static final int swipeOffsetRight=0x7f01002c;
        public static final int swipeOpenOnLongPress=0x7f010029;
        public static final int track_drag_sort=0x7f01003a;
        public static final int useHabit=0x7f010047;
        public static final int use_default_controller=0x7f010046;
        public static final int virtualButtonPressedDrawable=0x7f01000a;
    }
    public static final class bool {
        public static final int spb_default_mirror_mode=0x7f0d0001;
        public static final int spb_default_progressiveStart_activated=0x7f0d0002;
        public static final int spb_default_reversed=0x7f0d0000;
    }
    public static final class color {
		public static final int editor_strip_bg = 0x7f090089;
		public static final int editor_text = 0x7f09008a;
		public static final int setting_gesture_bg_color = 0x7f090088;
        public static final int action_bar_bg_color=0x7f09005d;
        public static final int apk_install_progress=0x7f090054;
        public static final int attach_nor_bg_color=0x7f090041;
        public static final int attach_pres_bg_color=0x7f090042;
        public static final int audio_pattern_text_color=0x7f090027;
        public static final int background_list_back=0x7f09004b;
        public static final int black=0x7f090040;
        public static final int bottom_layout_login_btn_active_color=0x7f09003b;
        public static final int bottom_layout_onkey_btn_active_color=0x7f09003a;
        public static final int bottom_layout_text_normal_color=0x7f09003c;
        public static final int bottom_layout_top_line_color=0x7f09003d;
        public static final int bottom_txt_click_color=0x7f090032;
        public static final int bottom_view_bg=0x7f090051;
        public static final int bottom_view_btn_color_activity=0x7f090038;
        public static final int bottom_view_btn_color_normal=0x7f090039;
        public static final int bottom_view_text_selector=0x7f090081;
        public static final int box_list_bg_color=0x7f09004a;
        public static final int box_text_selector=0x7f090082;
        public static final int brush_blue_color=0x7f09005b;
        public static final int brush_brown_color=0x7f09005c;
        public static final int brush_green_color=0x7f090058;
        public static final int brush_pink_color=0x7f090059;
        public static final int brush_yellow_color=0x7f09005a;
        public static final int button_bar_bg_color=0x7f090076;
        public static final int camera_used_active_color=0x7f090057;
        public static final int chose_tag_category_active_color=0x7f090079;
        public static final int color_black=0x7f090037;
        public static final int color_bright_red=0x7f090035;
        public static final int color_hei_8=0x7f09007e;
        public static final int color_red=0x7f090036;
        public static final int color_text_black=0x7f090009;
        public static final int color_text_gray=0x7f090010;
        public static final int color_text_register=0x7f09000d;
        public static final int com_lenovo_lsf_account_setting_item_function_description_font_color=0x7f09001d;
        public static final int com_lenovo_lsf_account_setting_subtitle_font_color=0x7f09001c;
        public static final int com_lenovo_lsf_appcolor=0x7f090002;
        public static final int com_lenovo_lsf_change_account_function_description_font_color=0x7f09001b;
        public static final int com_lenovo_lsf_content_background=0x7f090014;
        public static final int com_lenovo_lsf_content_text_font_color=0x7f090016;
        public static final int com_lenovo_lsf_devider_between_title_and_content=0x7f090021;
        public static final int com_lenovo_lsf_divider_color=0x7f090015;
        public static final int com_lenovo_lsf_edittext_hint_font_color=0x7f090017;
        public static final int com_lenovo_lsf_error_tip_font_color=0x7f09001e;
        public static final int com_lenovo_lsf_find_pwd_captcha_font_color=0x7f09001f;
        public static final int com_lenovo_lsf_list_item_gray=0x7f090023;
        public static final int com_lenovo_lsf_list_item_white=0x7f090022;
        public static final int com_lenovo_lsf_loginTabColorDark=0x7f090004;
        public static final int com_lenovo_lsf_loginTabColorLight=0x7f090003;
        public static final int com_lenovo_lsf_my_account_content_account_description_font_color=0x7f090019;
        public static final int com_lenovo_lsf_my_account_set_item_tip_font_color=0x7f09001a;
        public static final int com_lenovo_lsf_sdk_title_background=0x7f090012;
        public static final int com_lenovo_lsf_set_safemail_confirm_email_account_font_color=0x7f090018;
        public static final int com_lenovo_lsf_textclick=0x7f090007;
        public static final int com_lenovo_lsf_textedit=0x7f090006;
        public static final int com_lenovo_lsf_tile_font_color=0x7f090013;
        public static final int com_lenovo_lsf_title_bg=0x7f090005;
        public static final int com_lenovo_lsf_transparent=0x7f090001;
        public static final int com_lenovo_lsf_transparent_color=0x7f090020;
        public static final int content_line_color=0x7f090064;
        public static final int create_note_text_normal_color=0x7f090034;
        public static final int default_listview_item_pressed_color=0x7f09000f;
        public static final int default_progress_bar_color=0x7f090024;
        public static final int dialog_button_active_color=0x7f09002c;
        public static final int dialog_button_text_color=0x7f090083;
        public static final int dialog_list_press=0x7f09004f;
        public static final int dialog_title_color=0x7f090008;
        public static final int dialog_verify_code_btn_disable=0x7f09000b;
        public static final int dialog_verify_code_btn_enable=0x7f09000c;
        public static final int edittext_after_click_color=0x7f090072;
        public static final int edittext_befor_click_color=0x7f090071;
        public static final int feedback_contact_text_active_color=0x7f090078;
        public static final int feedback_contact_text_normal_color=0x7f090077;
        public static final int feedback_contact_textview_selector=0x7f090084;
        public static final int filemanager_divide_color=0x7f09002f;
        public static final int gesture_background=0x7f09007d;
        public static final int gesture_line_gray=0x7f090080;
        public static final int gesture_line_normal=0x7f09007f;
        public static final int image_selected_color=0x7f09006e;
        public static final int light_gray=0x7f09003e;
        public static final int light_gray2=0x7f09003f;
        public static final int line=0x7f09004e;
        public static final int line_color=0x7f090070;
        public static final int list_selector_active=0x7f090074;
        public static final int list_text_color=0x7f090085;
        public static final int listview_bg_selector=0x7f090086;
        public static final int login_bottom_text_background=0x7f090050;
        public static final int main_bg_color=0x7f090049;
        public static final int mainmenu_bg_color=0x7f090031;
        public static final int mainmenu_press_txt_color=0x7f090033;
        public static final int new_note_actionbar_color_normal=0x7f090061;
        public static final int new_note_cata_color=0x7f090060;
        public static final int new_note_edit_tag_active=0x7f090062;
        public static final int new_note_edit_tag_bg=0x7f090063;
        public static final int new_note_title_color=0x7f09005e;
        public static final int new_note_title_hint_color=0x7f09005f;
        public static final int newnote_edit_tag_selector=0x7f090087;
        public static final int onrefrush_color=0x7f090030;
        public static final int other_login_bg_color=0x7f090067;
        public static final int photo_note_bg_nor_color=0x7f090045;
        public static final int photo_note_bg_pre_color=0x7f090046;
        public static final int progress_background_color=0x7f090065;
        public static final int progress_bg_color=0x7f090055;
        public static final int progress_progress_color=0x7f090056;
        public static final int rank_listview_divider_color=0x7f09000e;
        public static final int save_btn_active_color=0x7f09006b;
        public static final int save_btn_normal_color=0x7f09006a;
        public static final int save_tag_category_btn_active_color=0x7f09006d;
        public static final int save_tag_category_btn_normal_color=0x7f09006c;
        public static final int setting_bg_color=0x7f090066;
        public static final int sharedialog_blue=0x7f090011;
        public static final int sound_note_bg_nor_color=0x7f090047;
        public static final int sound_note_bg_pre_color=0x7f090048;
        public static final int spb_default_color=0x7f090025;
        public static final int sticked_note_bg_color=0x7f09007a;
        public static final int tag_bg_color=0x7f09006f;
        public static final int text_active_color=0x7f09002b;
        public static final int text_color_category=0x7f090073;
        public static final int text_color_todo_done=0x7f090075;
        public static final int text_copyright_color=0x7f090069;
        public static final int text_description=0x7f09004d;
        public static final int text_garsavia_color=0x7f090068;
        public static final int text_menu_list_color=0x7f090029;
        public static final int text_menu_tag_count_color=0x7f09002a;
        public static final int text_normal_color=0x7f090028;
        public static final int text_title=0x7f09004c;
        public static final int timer_text_color=0x7f090026;
        public static final int titlebar_apkinstall_cancel_normal_color=0x7f09002e;
        public static final int titlebar_right_bg_pre_color=0x7f09002d;
        public static final int top_note_bg=0x7f090052;
        public static final int translucent=0x7f090053;
        public static final int transparent=0x7f090000;
        public static final int white=0x7f09000a;
        public static final int widget_record_time_color=0x7f09007b;
        public static final int widget_write_something_color=0x7f09007c;
        public static final int word_note_bg_nor_color=0x7f090043;
        public static final int word_note_bg_pre_color=0x7f090044;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin= 0x7f080000;
        public static final int activity_vertical_margin= 0x7f080001;

        public static final int middle_text_size= 0x7f080002;
        public static final int com_lenovo_lsf_title_font_size= 0x7f080003;
        public static final int com_lenovo_lsf_title_margin_left= 0x7f080004;
        public static final int com_lenovo_lsf_title_text_margin_left= 0x7f080005;

        public static final int com_lenovo_lsf_content_padding_left_right= 0x7f080006;
        public static final int com_lenovo_lsf_divider_height= 0x7f080007;
        public static final int com_lenovo_lsf_content_margin_top= 0x7f080008;
        public static final int com_lenovo_lsf_content_text_font_size= 0x7f080009;
        public static final int com_lenovo_lsf_content_margin_between_text_and_edittext= 0x7f08000a;
        public static final int com_lenovo_lsf_content_margin_between_edittext_and_button= 0x7f08000b;
        public static final int com_lenovo_lsf_content_edittext_width= 0x7f08000c;
        public static final int com_lenovo_lsf_content_edittext_height= 0x7f08000d;
        public static final int com_lenovo_lsf_content_password_icon_width_or_height= 0x7f08000e;
        public static final int com_lenovo_lsf_password_icon_margin_left= 0x7f08000f;
        public static final int com_lenovo_lsf_edittext_hint_font_size= 0x7f080010;
        public static final int com_lenovo_lsf_button_height= 0x7f080011;
        public static final int com_lenovo_lsf_horizon_margin_between_editext_and_button= 0x7f080012;
        public static final int com_lenovo_lsf_findpwd_margin_top_of_reget_captcha= 0x7f080013;
        public static final int com_lenovo_lsf_findpwd_margin_between_reget_captcha_and_new_password= 0x7f080014;
        public static final int com_lenovo_lsf_set_safemail_margin_top_between_top_and_content= 0x7f080015;
        public static final int com_lenovo_lsf_set_safemail_margin_top_button= 0x7f080016;
        public static final int com_lenovo_lsf_set_safemail_confirm_email_account_font_size= 0x7f080017;
        public static final int com_lenovo_lsf_my_account_content_account_description_font_size= 0x7f080018;
        public static final int com_lenovo_lsf_my_account_content_margin_left_right= 0x7f080019;
        public static final int com_lenovo_lsf_my_account_setting_item_height= 0x7f08001a;
        public static final int com_lenovo_lsf_change_account_content_margin_top= 0x7f08001b;
        public static final int com_lenovo_lsf_change_account_margin_top_between_function_description_and_current_account= 0x7f08001c;
        public static final int com_lenovo_lsf_change_account_margin_top_to_button= 0x7f08001d;
        public static final int com_lenovo_lsf_account_change_margin_top_reget_captcha= 0x7f08001e;
        public static final int com_lenovo_lsf_account_change_last_step_font_size= 0x7f08001f;
        public static final int com_lenovo_lsf_account_change_last_step_content_margin_top= 0x7f080020;
        public static final int com_lenovo_lsf_account_setting_content_padding_left_right= 0x7f080021;
        public static final int com_lenovo_lsf_account_setting_subtitle_font_size= 0x7f080022;
        public static final int com_lenvo_lsf_account_setting_subtitle_height= 0x7f080023;
        public static final int com_lenovo_lsf_account_setting_subtitle_margin_top= 0x7f080024;
        public static final int com_lenovo_lsf_account_setting_setting_item_margin_left= 0x7f080025;
        public static final int com_lenovo_lsf_account_setting_item_font_size= 0x7f080026;
        public static final int com_lenovo_lsf_account_setting_item_font_size_left= 0x7f080027;
        public static final int com_lenovo_lsf_account_setting_item_function_description_font_size= 0x7f080028;

        public static final int com_lenovo_lsf_colon_horizon_margin= 0x7f08002f;

        public static final int com_lenovo_lsf_error_tip_font_size= 0x7f080029;
        public static final int com_lenovo_lsf_eror_tip_margin_bottom= 0x7f08002a;

        public static final int com_lenovo_lsf_findpwd_captcha_tip_font_size= 0x7f08002b;
        public static final int com_lenovo_lsf_findpwd_captcha_margin= 0x7f08002c;
        public static final int com_lenovo_lsf_findpwd_button_margin_top= 0x7f08002d;
        public static final int com_lenovo_lsf_error_tip_margin_top= 0x7f08002e;

        public static final int spb_default_stroke_separator_length= 0x7f080030;
        public static final int spb_default_stroke_width= 0x7f080031;
        public static final int ptr_progress_bar_stroke_width= 0x7f080032;
        public static final int padding_small= 0x7f080033;
        public static final int padding_medium= 0x7f080034;
        public static final int padding_large= 0x7f080035;
        public static final int text_size_9= 0x7f080036;
        public static final int text_size_11= 0x7f080037;
        public static final int text_size_12= 0x7f080038;
        public static final int text_size_13= 0x7f080039;
        public static final int text_size_14= 0x7f08003a;
        public static final int text_size_15= 0x7f08003b;
        public static final int text_size_16= 0x7f08003c;
        public static final int text_size_17= 0x7f08003d;
        public static final int text_size_18= 0x7f08003e;
        public static final int text_size_19= 0x7f08003f;
        public static final int text_size_20= 0x7f080040;
        public static final int text_size_21= 0x7f080041;
        public static final int text_size_22= 0x7f080042;
        public static final int text_size_23= 0x7f080043;
        public static final int text_size_24= 0x7f080044;
        public static final int text_size_28= 0x7f080045;
        public static final int text_size_30= 0x7f080046;
        public static final int text_size_33= 0x7f080047;
        public static final int timer_vertical_margin= 0x7f080048;
        public static final int timer_text_size= 0x7f08004a;
        public static final int pattern_vertical_margin= 0x7f080049;
        public static final int pattern_text_size= 0x7f08004b;
        public static final int timer_text_paddingleft= 0x7f08004c;
        public static final int wheel_vertical_margin= 0x7f08004d;
        public static final int line_between_vertical_margin= 0x7f08004f;
        public static final int line_between_height= 0x7f08004e;
        public static final int text_normal_size= 0x7f080050;
        public static final int dialog_title_text_size= 0x7f080051;
        public static final int dialog_text_margin= 0x7f080052;
        public static final int linearlayout_height= 0x7f080053;
        public static final int choose_icon_view_height= 0x7f080054;
        public static final int choose_icon_relativelayout_height= 0x7f080055;
        public static final int choose_icon_gridview_margin= 0x7f080056;
        public static final int choose_icon_gridview_marginTop= 0x7f080057;
        public static final int notepad_relative_margin= 0x7f080058;
        public static final int notepad_relative_height= 0x7f080059;
        public static final int radius_default= 0x7f08005a;
        public static final int padding_default= 0x7f08005b;
        public static final int margin_default= 0x7f08005c;
        public static final int line_default= 0x7f08005d;
        public static final int height_list= 0x7f08005e;
        public static final int size_list_image= 0x7f08005f;

        public static final int list_divide_height = 0x7f080063;
        public static final int margin_setting = 0x7f080062;
        public static final int font_size_title= 0x7f080060;
        public static final int font_size_description= 0x7f080061;
        public static final int menu_away_from_right= 0x7f080064;

        public static final int cameramix_bottom_image_top_padding= 0x7f080065;
        public static final int cameramix_bottom_image_top_padding_negative= 0x7f080066;
        public static final int cameramix_light_tblr_margin= 0x7f080067;
        public static final int cameramix_preview_image_width_height= 0x7f080068;
        public static final int note_browse_bottom_height= 0x7f080069;
        public static final int main_menu_bottom_height= 0x7f08006a;

        public static final int attachment_textview_title_height= 0x7f08006b;
        public static final int attachment_header_item_marginTop= 0x7f08006d;

        public static final int note_attachments_activity_marginLeftRigt= 0x7f08006c;

        public static final int gesture_password_line_width= 0x7f08006e;

        public static final int indicator_right_padding= 0x7f08006f;
        public static final int indicator_corner_radius= 0x7f080070;
        public static final int indicator_internal_padding= 0x7f080071;
        public static final int header_footer_left_right_padding= 0x7f080072;
        public static final int header_footer_top_bottom_padding= 0x7f080073;

    }
    public static final class drawable {
		public static final int sroll_line = 0x7f020287;
		public static final int sroll_point = 0x7f020288;
		public static final int tagview_more_tag = 0x7f020289;
		public static final int titlebar_bg1 = 0x7f02028a;
		public static final int top_note_click_selector = 0x7f02028b;
		public static final int tag_create_normal = 0x7f020286;
        public static final int abc_list_selector=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int actionbar_button_bg=0x7f020002;
        public static final int actionbar_create_category=0x7f020003;
        public static final int actionbar_home_up=0x7f020004;
        public static final int actionbar_search=0x7f020005;
        public static final int actionbar_search_close_icon=0x7f020006;
        public static final int actionbar_spinner_bg=0x7f020007;
        public static final int alert_add_star=0x7f020008;
        public static final int alert_del_star=0x7f020009;
        public static final int alert_recycle=0x7f02000a;
        public static final int allnote_introbg_starred=0x7f02000b;
        public static final int allnote_introbg_sync=0x7f02000c;
        public static final int allnote_media_sound=0x7f02000d;
        public static final int allnote_popwindow_bg=0x7f02000e;
        public static final int ancor_left_disable=0x7f02000f;
        public static final int ancor_left_normal=0x7f020010;
        public static final int ancor_right_active=0x7f020011;
        public static final int ancor_right_normal=0x7f020012;
        public static final int ancor_showmenu_normal=0x7f020013;
        public static final int application_bg_welcome=0x7f020014;
        public static final int arrow_down=0x7f020015;
        public static final int arrow_up=0x7f020016;
        public static final int attachment_download_active=0x7f020017;
        public static final int attachment_download_normal=0x7f020018;
        public static final int attachment_line_y=0x7f020019;
        public static final int audio_ing_bg=0x7f02001a;
        public static final int audio_pause_selector=0x7f02001b;
        public static final int audio_play_icon_bg=0x7f02001c;
        public static final int audio_play_selector=0x7f02001d;
        public static final int audio_player_bg=0x7f02001e;
        public static final int audio_player_normal=0x7f02001f;
        public static final int audio_progressbar_style=0x7f020020;
        public static final int audio_stop_selector=0x7f020021;
        public static final int block_note_bg_part02=0x7f020022;
        public static final int block_photo=0x7f020023;
        public static final int block_sound=0x7f020024;
        public static final int block_sounding=0x7f020025;
        public static final int block_words=0x7f020026;
        public static final int book_active=0x7f020027;
        public static final int book_normal=0x7f020028;
        public static final int bottom_view_btn_bg=0x7f020029;
        public static final int bottom_view_click=0x7f02002a;
        public static final int btn_arrow_active=0x7f02002b;
        public static final int btn_arrow_normal=0x7f02002c;
        public static final int btn_audio_play=0x7f02002d;
        public static final int btn_audio_red_active=0x7f02002e;
        public static final int btn_audio_red_normal=0x7f02002f;
        public static final int btn_audio_small_normal=0x7f020030;
        public static final int btn_audio_stop=0x7f020031;
        public static final int btn_calendar_more_active=0x7f020032;
        public static final int btn_calendar_more_normal=0x7f020033;
        public static final int btn_cancel_active=0x7f020034;
        public static final int btn_cancel_category_tags=0x7f020035;
        public static final int btn_cancel_normal=0x7f020036;
        public static final int btn_chose_category_tags=0x7f020037;
        public static final int btn_image_browse_cancel=0x7f020038;
        public static final int btn_image_browse_confirm=0x7f020039;
        public static final int btn_info_active=0x7f02003a;
        public static final int btn_info_normal=0x7f02003b;
        public static final int btn_more_normal=0x7f02003c;
        public static final int btn_more_pressed=0x7f02003d;
        public static final int btn_new01=0x7f02003e;
        public static final int btn_new02=0x7f02003f;
        public static final int btn_newbook_activel=0x7f020040;
        public static final int btn_newbook_normal=0x7f020041;
        public static final int btn_newpic_active=0x7f020042;
        public static final int btn_newpic_normal=0x7f020043;
        public static final int btn_newpic_selector=0x7f020044;
        public static final int btn_ok_active=0x7f020045;
        public static final int btn_ok_normal=0x7f020046;
        public static final int btn_save_drawable=0x7f020047;
        public static final int btn_save_pictures=0x7f020048;
        public static final int button_bar_bg=0x7f020049;
        public static final int button_push_message_bg=0x7f02004a;
        public static final int button_push_message_selector=0x7f02004b;
        public static final int button_selector_red=0x7f02004c;
        public static final int calendar_drawable=0x7f02004d;
        public static final int calender_more_drawable=0x7f02004e;
        public static final int camera_flash_auto=0x7f02004f;
        public static final int camera_flash_off=0x7f020050;
        public static final int camera_flash_on=0x7f020051;
        public static final int cameramix_capture=0x7f020052;
        public static final int cameramix_capture_active=0x7f020053;
        public static final int cameramix_capture_normal=0x7f020054;
        public static final int cameramix_checkphoto_bg=0x7f020055;
        public static final int cameramix_close_round=0x7f020056;
        public static final int cameramix_close_round_active=0x7f020057;
        public static final int cameramix_close_round_normal=0x7f020058;
        public static final int cameramix_edit=0x7f020059;
        public static final int cameramix_edit_active=0x7f02005a;
        public static final int cameramix_edit_hasword_active=0x7f02005b;
        public static final int cameramix_edit_hasword_normal=0x7f02005c;
        public static final int cameramix_edit_normal=0x7f02005d;
        public static final int cameramix_flash_auto=0x7f02005e;
        public static final int cameramix_flash_off=0x7f02005f;
        public static final int cameramix_flash_onl=0x7f020060;
        public static final int cameramix_hasword_edit=0x7f020061;
        public static final int cameramix_photo_number=0x7f020062;
        public static final int cameramix_progressbar_drawable=0x7f020063;
        public static final int cameramix_switch=0x7f020064;
        public static final int cameramix_switch_active=0x7f020065;
        public static final int cameramix_switch_normal=0x7f020066;
        public static final int cameramix_take_gallery=0x7f020067;
        public static final int category_grid_item_drawable=0x7f020068;
        public static final int category_info_drawable=0x7f020069;
        public static final int checkbox_active=0x7f02006a;
        public static final int checkbox_normal=0x7f02006b;
        public static final int choice_selected=0x7f02006c;
        public static final int choice_unselected=0x7f02006d;
        public static final int choose_icon_selector=0x7f02006e;
        public static final int chosephoto_bg=0x7f02006f;
        public static final int close_notic=0x7f020070;
        public static final int color_black_active=0x7f020071;
        public static final int color_black_normal=0x7f020072;
        public static final int color_blue_active=0x7f020073;
        public static final int color_blue_normal=0x7f020074;
        public static final int color_brown_active=0x7f020075;
        public static final int color_brown_normal=0x7f020076;
        public static final int color_green_active=0x7f020077;
        public static final int color_green_normal=0x7f020078;
        public static final int color_pink_active=0x7f020079;
        public static final int color_pink_normal=0x7f02007a;
        public static final int color_white_active=0x7f02007b;
        public static final int color_white_normal=0x7f02007c;
        public static final int color_yellow_active=0x7f02007d;
        public static final int color_yellow_normal=0x7f02007e;
        public static final int com_lenovo_lsf_account_manager=0x7f02007f;
        public static final int com_lenovo_lsf_account_setting_about=0x7f020080;
        public static final int com_lenovo_lsf_account_setting_account_icon=0x7f020081;
        public static final int com_lenovo_lsf_account_setting_all_normal=0x7f020082;
        public static final int com_lenovo_lsf_account_setting_all_pressed=0x7f020083;
        public static final int com_lenovo_lsf_account_setting_bottom_normal=0x7f020084;
        public static final int com_lenovo_lsf_account_setting_bottom_pressed=0x7f020085;
        public static final int com_lenovo_lsf_account_setting_item_right_icon=0x7f020086;
        public static final int com_lenovo_lsf_account_setting_net_info_bg=0x7f020087;
        public static final int com_lenovo_lsf_account_setting_top_normal=0x7f020088;
        public static final int com_lenovo_lsf_account_setting_top_pressed=0x7f020089;
        public static final int com_lenovo_lsf_associated_phone_background=0x7f02008a;
        public static final int com_lenovo_lsf_associated_phone_confirm_background=0x7f02008b;
        public static final int com_lenovo_lsf_autolist=0x7f02008c;
        public static final int com_lenovo_lsf_bind_qq=0x7f02008d;
        public static final int com_lenovo_lsf_bind_sina=0x7f02008e;
        public static final int com_lenovo_lsf_btn_inter_onekey_selector=0x7f02008f;
        public static final int com_lenovo_lsf_btn_inter_onekey_selector_up=0x7f020090;
        public static final int com_lenovo_lsf_button_font_style_white=0x7f020091;
        public static final int com_lenovo_lsf_clear_edittext=0x7f020092;
        public static final int com_lenovo_lsf_common_button_default=0x7f020093;
        public static final int com_lenovo_lsf_common_button_disable=0x7f020094;
        public static final int com_lenovo_lsf_common_button_focused=0x7f020095;
        public static final int com_lenovo_lsf_common_button_pressed=0x7f020096;
        public static final int com_lenovo_lsf_common_button_selector=0x7f020097;
        public static final int com_lenovo_lsf_country_background_focus=0x7f020098;
        public static final int com_lenovo_lsf_country_background_normal=0x7f020099;
        public static final int com_lenovo_lsf_country_background_pressed=0x7f02009a;
        public static final int com_lenovo_lsf_country_background_selector=0x7f02009b;
        public static final int com_lenovo_lsf_default_listview_item_selector=0x7f02009c;
        public static final int com_lenovo_lsf_deputy_email_icon=0x7f02009d;
        public static final int com_lenovo_lsf_deputy_password_icon=0x7f02009e;
        public static final int com_lenovo_lsf_deputy_phone_icon=0x7f02009f;
        public static final int com_lenovo_lsf_dialog_bottom_holo_light=0x7f0200a0;
        public static final int com_lenovo_lsf_dialog_button_text_field_selector=0x7f0200a1;
        public static final int com_lenovo_lsf_dialog_full_holo_light=0x7f0200a2;
        public static final int com_lenovo_lsf_dialog_middle_holo_light=0x7f0200a3;
        public static final int com_lenovo_lsf_dialog_style_xml_color=0x7f0200a4;
        public static final int com_lenovo_lsf_dialog_top_holo_light=0x7f0200a5;
        public static final int com_lenovo_lsf_divideline=0x7f0200a6;
        public static final int com_lenovo_lsf_divideline_land=0x7f0200a7;
        public static final int com_lenovo_lsf_edite_background=0x7f0200a8;
        public static final int com_lenovo_lsf_edite_background_error=0x7f0200a9;
        public static final int com_lenovo_lsf_edite_background_focus=0x7f0200aa;
        public static final int com_lenovo_lsf_edite_background_pressed=0x7f0200ab;
        public static final int com_lenovo_lsf_edittext_background_selector=0x7f0200ac;
        public static final int com_lenovo_lsf_find_pwd_normal=0x7f0200ad;
        public static final int com_lenovo_lsf_get_captcha_button_default=0x7f0200ae;
        public static final int com_lenovo_lsf_get_captcha_button_disable=0x7f0200af;
        public static final int com_lenovo_lsf_get_captcha_button_focused=0x7f0200b0;
        public static final int com_lenovo_lsf_get_captcha_button_pressed=0x7f0200b1;
        public static final int com_lenovo_lsf_get_captcha_button_selector=0x7f0200b2;
        public static final int com_lenovo_lsf_input_area=0x7f0200b3;
        public static final int com_lenovo_lsf_lenovo_account_icon=0x7f0200b4;
        public static final int com_lenovo_lsf_lenovo_dialog_selector=0x7f0200b5;
        public static final int com_lenovo_lsf_lenovo_id_logo=0x7f0200b6;
        public static final int com_lenovo_lsf_line=0x7f0200b7;
        public static final int com_lenovo_lsf_list_item_selector=0x7f0200b8;
        public static final int com_lenovo_lsf_list_item_text_field_selector=0x7f0200b9;
        public static final int com_lenovo_lsf_list_item_text_field_selector1=0x7f0200ba;
        public static final int com_lenovo_lsf_list_item_text_field_selector2=0x7f0200bb;
        public static final int com_lenovo_lsf_loading=0x7f0200bc;
        public static final int com_lenovo_lsf_loading_style_pb_big=0x7f0200bd;
        public static final int com_lenovo_lsf_location_normal_bg=0x7f0200be;
        public static final int com_lenovo_lsf_location_selected_bg=0x7f0200bf;
        public static final int com_lenovo_lsf_login_phonelogin_button_gray=0x7f0200c0;
        public static final int com_lenovo_lsf_my_account_set_item_arrow=0x7f0200c1;
        public static final int com_lenovo_lsf_onekey_disabled=0x7f0200c2;
        public static final int com_lenovo_lsf_onekey_focused=0x7f0200c3;
        public static final int com_lenovo_lsf_onekey_focused1=0x7f0200c4;
        public static final int com_lenovo_lsf_onekey_normal=0x7f0200c5;
        public static final int com_lenovo_lsf_onekey_normal2=0x7f0200c6;
        public static final int com_lenovo_lsf_onekey_pic=0x7f0200c7;
        public static final int com_lenovo_lsf_onekey_pressed=0x7f0200c8;
        public static final int com_lenovo_lsf_onekey_pressed1=0x7f0200c9;
        public static final int com_lenovo_lsf_otherlogin_email=0x7f0200ca;
        public static final int com_lenovo_lsf_otherlogin_phone=0x7f0200cb;
        public static final int com_lenovo_lsf_otherlogin_qq=0x7f0200cc;
        public static final int com_lenovo_lsf_otherlogin_sina=0x7f0200cd;
        public static final int com_lenovo_lsf_password_icon=0x7f0200ce;
        public static final int com_lenovo_lsf_password_icon_pressed=0x7f0200cf;
        public static final int com_lenovo_lsf_password_invisible_icon=0x7f0200d0;
        public static final int com_lenovo_lsf_password_visible_icon=0x7f0200d1;
        public static final int com_lenovo_lsf_password_visible_icon2=0x7f0200d2;
        public static final int com_lenovo_lsf_password_visible_icon_pressed=0x7f0200d3;
        public static final int com_lenovo_lsf_photo_qq=0x7f0200d4;
        public static final int com_lenovo_lsf_photo_sina=0x7f0200d5;
        public static final int com_lenovo_lsf_qq_icon_bind=0x7f0200d6;
        public static final int com_lenovo_lsf_qq_icon_unbind=0x7f0200d7;
        public static final int com_lenovo_lsf_resent_text_field_selector=0x7f0200d8;
        public static final int com_lenovo_lsf_set_safemail_confirm_content_background=0x7f0200d9;
        public static final int com_lenovo_lsf_set_safemail_content_background=0x7f0200da;
        public static final int com_lenovo_lsf_show_password=0x7f0200db;
        public static final int com_lenovo_lsf_sina_icon_bind=0x7f0200dc;
        public static final int com_lenovo_lsf_sina_icon_unbind=0x7f0200dd;
        public static final int com_lenovo_lsf_text_field_disabled=0x7f0200de;
        public static final int com_lenovo_lsf_text_field_focused=0x7f0200df;
        public static final int com_lenovo_lsf_text_field_icon_accountname=0x7f0200e0;
        public static final int com_lenovo_lsf_text_field_icon_accountname_email=0x7f0200e1;
        public static final int com_lenovo_lsf_text_field_icon_accountname_email_error=0x7f0200e2;
        public static final int com_lenovo_lsf_text_field_icon_accountname_email_pressed=0x7f0200e3;
        public static final int com_lenovo_lsf_text_field_icon_accountname_error=0x7f0200e4;
        public static final int com_lenovo_lsf_text_field_icon_accountname_phone=0x7f0200e5;

        public static final int ic_close_red=0x7f02013b;
		public static final int com_lenovo_lsf_text_field_icon_accountname_phone_error=0x7f0200e6;
		public static final int com_lenovo_lsf_text_field_icon_accountname_phone_pressed=0x7f0200e7;
		public static final int com_lenovo_lsf_text_field_icon_accountname_pressed=0x7f0200e8;
		public static final int com_lenovo_lsf_text_field_icon_password=0x7f0200e9;
		public static final int com_lenovo_lsf_text_field_icon_password_error=0x7f0200ea;
		public static final int com_lenovo_lsf_text_field_normal=0x7f0200eb;
		public static final int com_lenovo_lsf_text_field_selector=0x7f0200ec;
		public static final int com_lenovo_lsf_text_field_selector1=0x7f0200ed;
		public static final int com_lenovo_lsf_text_field_selector_register=0x7f0200ee;
		public static final int com_lenovo_lsf_thridline=0x7f0200ef;
		public static final int com_lenovo_lsf_title_back=0x7f0200f0;
		public static final int com_lenovo_lsf_title_back2=0x7f0200f1;
		public static final int com_lenovo_lsf_title_back_selector=0x7f0200f2;
		public static final int com_lenovo_lsf_webview_error=0x7f0200f3;
		public static final int content_icon_flush_left_active=0x7f0200f4;
		public static final int content_icon_flush_left_normal=0x7f0200f5;
		public static final int content_icon_flush_right_active=0x7f0200f6;
		public static final int content_icon_flush_right_normal=0x7f0200f7;
		public static final int content_icon_number_active=0x7f0200f8;
		public static final int content_icon_number_normal=0x7f0200f9;
		public static final int content_icon_point_active=0x7f0200fa;
		public static final int content_icon_point_normal=0x7f0200fb;
		public static final int continue_add_todo=0x7f0200fc;
		public static final int corner_bg_toast=0x7f0200fd;
		public static final int delete_todo_btn_drawable=0x7f0200fe;
		public static final int delete_todo_drawable=0x7f0200ff;
		public static final int dialog_button_selector=0x7f020100;
		public static final int dialog_login_delete=0x7f020101;
		public static final int dialog_shape=0x7f020102;
		public static final int drop_menu_bg=0x7f020103;
		public static final int edit_black_drawable=0x7f020104;
		public static final int edit_dotted_line_bg=0x7f020105;
		public static final int edit_drawable=0x7f020106;
		public static final int edit_toolbar_camera=0x7f020107;
		public static final int edit_toolbar_content=0x7f020108;
		public static final int edit_toolbar_content_flushleft=0x7f020109;
		public static final int edit_toolbar_content_flushright=0x7f02010a;
		public static final int edit_toolbar_content_number=0x7f02010b;
		public static final int edit_toolbar_content_point=0x7f02010c;
		public static final int edit_toolbar_pic=0x7f02010d;
		public static final int edit_toolbar_text=0x7f02010e;
		public static final int edit_toolbar_text_alincenter=0x7f02010f;
		public static final int edit_toolbar_text_alinleft=0x7f020110;
		public static final int edit_toolbar_text_alinright=0x7f020111;
		public static final int edit_toolbar_text_bold=0x7f020112;
		public static final int edit_toolbar_text_italic=0x7f020113;
		public static final int edit_toolbar_text_underline=0x7f020114;
		public static final int empty=0x7f020115;
		public static final int enter_drawable=0x7f020116;
		public static final int feedback_botton_hide=0x7f020117;
		public static final int feedback_botton_open=0x7f020118;
		public static final int filemanager_back_folder=0x7f020119;
		public static final int flash_auto_active=0x7f02011a;
		public static final int flash_auto_normal=0x7f02011b;
		public static final int flash_off_active=0x7f02011c;
		public static final int flash_off_normal=0x7f02011d;
		public static final int flash_on_active=0x7f02011e;
		public static final int flash_on_normal=0x7f02011f;
		public static final int footbar_bg=0x7f020120;
		public static final int gesture_cancel_button_selector=0x7f020121;
		public static final int gesture_create_grid_bg=0x7f020122;
		public static final int gesture_create_grid_selected=0x7f020123;
		public static final int gesture_guide_pic=0x7f020124;
		public static final int gesture_password_btn_green=0x7f020125;
		public static final int gesture_password_btn_red=0x7f020126;
		public static final int gesture_password_color_button=0x7f020127;
		public static final int gesture_password_create_button_selector=0x7f020128;
		public static final int gesture_password_left_button_selector=0x7f020129;
		public static final int gesture_password_login_bkg=0x7f02012a;
		public static final int gesture_password_welcome_bg=0x7f02012b;
		public static final int gesture_pattern_item_bg=0x7f02012c;
		public static final int gesture_pattern_selected=0x7f02012d;
		public static final int gesture_pattern_selected_wrong=0x7f02012e;
		public static final int guesture_password_btn_green_disable=0x7f02012f;
		public static final int guesture_password_btn_green_normal=0x7f020130;
		public static final int guesture_password_btn_green_pressed=0x7f020131;
		public static final int guesture_password_btn_red_disabled=0x7f020132;
		public static final int guesture_password_btn_red_pressed=0x7f020133;
		public static final int guesture_password_btn_red_unpressed=0x7f020134;
		public static final int guesture_password_card_avatar=0x7f020135;
		public static final int guesture_password_login_default_avatar=0x7f020136;
		public static final int guesture_password_scrollbar_handle_vertical=0x7f020137;
		public static final int ic_close_black=0x7f020138;
		public static final int ic_close_deep_red=0x7f020139;
		public static final int ic_close_one=0x7f02013a;
		public static final int ic_close_white=0x7f02013d;
		public static final int ic_close_two=0x7f02013c;
		public static final int ic_launcher=0x7f02013e;
		public static final int ic_select_active=0x7f02013f;
		public static final int ic_select_black=0x7f020140;
		public static final int ic_select_green=0x7f020141;
		public static final int ic_select_normal=0x7f020142;
		public static final int ic_select_one=0x7f020143;
		public static final int ic_select_red=0x7f020144;
		public static final int ic_select_two=0x7f020145;
		public static final int ic_take_gallery_acitve=0x7f020146;
		public static final int ic_take_gallery_normal=0x7f020147;
		public static final int icon_album=0x7f020148;
		public static final int icon_all_note_active=0x7f020149;
		public static final int icon_all_note_normal=0x7f02014a;
		public static final int icon_apk_large=0x7f02014b;
		public static final int icon_arrow=0x7f02014c;
		public static final int icon_arrow_active=0x7f02014d;
		public static final int icon_audio_large=0x7f02014e;
		public static final int icon_back_active=0x7f02014f;
		public static final int icon_back_normal=0x7f020150;
		public static final int icon_bg=0x7f020151;
		public static final int icon_book=0x7f020152;
		public static final int icon_book_active=0x7f020153;
		public static final int icon_book_normal=0x7f020154;
		public static final int icon_camera_active=0x7f020155;
		public static final int icon_camera_normal=0x7f020156;
		public static final int icon_card_active=0x7f020157;
		public static final int icon_clock_active=0x7f020158;
		public static final int icon_clock_noraml=0x7f020159;
		public static final int icon_clock_noraml_black=0x7f02015a;
		public static final int icon_close_active=0x7f02015b;
		public static final int icon_close_normal=0x7f02015c;
		public static final int icon_delete_active=0x7f02015d;
		public static final int icon_delete_normal=0x7f02015e;
		public static final int icon_diary_normal=0x7f02015f;
		public static final int icon_display=0x7f020160;
		public static final int icon_docx_large=0x7f020161;
		public static final int icon_folder_large=0x7f020162;
		public static final int icon_hide=0x7f020163;
		public static final int icon_list_position=0x7f020164;
		public static final int icon_list_tag=0x7f020165;
		public static final int icon_logo=0x7f020166;
		public static final int icon_magic=0x7f020167;
		public static final int icon_media_large=0x7f020168;
		public static final int icon_menu=0x7f020169;
		public static final int icon_more_delete=0x7f02016a;
		public static final int icon_more_line=0x7f02016b;
		public static final int icon_more_normal=0x7f02016c;
		public static final int icon_more_share=0x7f02016d;
		public static final int icon_more_star=0x7f02016e;
		public static final int icon_notes=0x7f02016f;
		public static final int icon_other_large=0x7f020170;
		public static final int icon_paint_active=0x7f020171;
		public static final int icon_paint_normal=0x7f020172;
		public static final int icon_paragraph_active=0x7f020173;
		public static final int icon_paragraph_normal=0x7f020174;
		public static final int icon_pdf_large=0x7f020175;
		public static final int icon_pen_active=0x7f020176;
		public static final int icon_pen_normal=0x7f020177;
		public static final int icon_photo_large=0x7f020178;
		public static final int icon_ppt_large=0x7f020179;
		public static final int icon_qq=0x7f02017a;
		public static final int icon_rar_large=0x7f02017b;
		public static final int icon_return=0x7f02017c;
		public static final int icon_return_active=0x7f02017d;
		public static final int icon_save=0x7f02017e;
		public static final int icon_search_active=0x7f02017f;
		public static final int icon_search_normal=0x7f020180;
		public static final int icon_setting_active=0x7f020181;
		public static final int icon_setting_normal=0x7f020182;
		public static final int icon_sort_handle=0x7f020183;
		public static final int icon_star=0x7f020184;
		public static final int icon_star_active=0x7f020185;
		public static final int icon_star_disable=0x7f020186;
		public static final int icon_star_normal=0x7f020187;
		public static final int icon_tag=0x7f020188;
		public static final int icon_tag_active=0x7f020189;
		public static final int icon_tag_normal=0x7f02018a;
		public static final int icon_top_disable=0x7f02018b;
		public static final int icon_trashbin_active=0x7f02018c;
		public static final int icon_trashbin_normal=0x7f02018d;
		public static final int icon_travel_normal=0x7f02018e;
		public static final int icon_txt_large=0x7f02018f;
		public static final int icon_video_large=0x7f020190;
		public static final int icon_weibo=0x7f020191;
		public static final int icon_weixin=0x7f020192;
		public static final int icon_xls_large=0x7f020193;
		public static final int icon_zip_large=0x7f020194;
		public static final int iconc_add_active=0x7f020195;
		public static final int iconc_add_normal=0x7f020196;
		public static final int iconc_bell_active=0x7f020197;
		public static final int iconc_bell_normal=0x7f020198;
		public static final int iconc_calendar_active=0x7f020199;
		public static final int iconc_calendar_normal=0x7f02019a;
		public static final int iconc_checkbox2_active=0x7f02019b;
		public static final int iconc_checkbox2_normal=0x7f02019c;
		public static final int iconc_newcheckbox_normal=0x7f02019d;
		public static final int iconc_pic_active=0x7f02019e;
		public static final int iconc_pic_normal=0x7f02019f;
		public static final int image_chose_selector=0x7f0201a0;
		public static final int index_message_active=0x7f0201a1;
		public static final int index_message_normal=0x7f0201a2;
		public static final int indicator_bg_bottom=0x7f0201a3;
		public static final int indicator_bg_top=0x7f0201a4;
		public static final int input=0x7f0201a5;
		public static final int intro_line=0x7f0201a6;
		public static final int intro_new_01=0x7f0201a7;
		public static final int intro_new_02=0x7f0201a8;
		public static final int intro_new_03=0x7f0201a9;
		public static final int item_background_holo_dark=0x7f0201aa;
		public static final int item_background_holo_light=0x7f0201ab;
		public static final int keylogin_login=0x7f0201ac;
		public static final int keylogin_nologin=0x7f0201ad;
		public static final int keylogin_topview=0x7f0201ae;
		public static final int lenovo_dialog_normal=0x7f0201af;
		public static final int lenovo_dialog_pressed=0x7f0201b0;
		public static final int line_creataglin=0x7f0201b1;
		public static final int line_y_btn=0x7f0201b2;
		public static final int list_focused_holo=0x7f0201b3;
		public static final int list_item_header_drawable=0x7f0201b4;
		public static final int list_longpressed_holo=0x7f0201b5;
		public static final int list_pressed_holo_dark=0x7f0201b6;
		public static final int list_pressed_holo_light=0x7f0201b7;
		public static final int list_selector=0x7f0201b8;
		public static final int list_selector_background_transition_holo_dark=0x7f0201b9;
		public static final int list_selector_background_transition_holo_light=0x7f0201ba;
		public static final int list_selector_disabled_holo_dark=0x7f0201bb;
		public static final int list_selector_disabled_holo_light=0x7f0201bc;
		public static final int login_btn_drawable=0x7f0201bd;
		public static final int login_btn_text_selector=0x7f0201be;
		public static final int login_edit_bg=0x7f0201bf;
		public static final int long_dialog_selector=0x7f0201c0;
		public static final int main_note_sort_btn_black_selector=0x7f0201c1;
		public static final int main_note_sort_btn_selector=0x7f0201c2;
		public static final int mainmenu_listitem_bg_selector=0x7f0201c3;
		public static final int mainmenu_recyle_selector=0x7f0201c4;
		public static final int mainview_ic_box_books=0x7f0201c5;
		public static final int mainview_ic_box_notes=0x7f0201c6;
		public static final int mainview_ic_box_star=0x7f0201c7;
		public static final int mainview_ic_box_tag=0x7f0201c8;
		public static final int mainview_ic_starred_list=0x7f0201c9;
		public static final int mainview_note_header_bg=0x7f0201ca;
		public static final int mainview_sync_number_bg=0x7f0201cb;
		public static final int menu_ancor_type=0x7f0201cc;
		public static final int menu_ancor_type01=0x7f0201cd;
		public static final int menu_ancor_type_transplate=0x7f0201ce;
		public static final int menu_delete_active=0x7f0201cf;
		public static final int menu_delete_normal=0x7f0201d0;
		public static final int menu_pop_bg=0x7f0201d1;
		public static final int menu_star_active=0x7f0201d2;
		public static final int menu_star_normal=0x7f0201d3;
		public static final int muti_chose_selector=0x7f0201d4;
		public static final int new_todo_button_bg=0x7f0201d5;
		public static final int newnote_edit_tag_selector=0x7f0201d6;
		public static final int no_media=0x7f0201d7;
		public static final int normal_note_click_selector=0x7f0201d8;
		public static final int note_browse_attachment_active=0x7f0201d9;
		public static final int note_browse_attachment_normal=0x7f0201da;
		public static final int note_browse_delete_active=0x7f0201db;
		public static final int note_browse_delete_normal=0x7f0201dc;
		public static final int note_browse_delete_selector=0x7f0201dd;
		public static final int note_browse_edit_normal=0x7f0201de;
		public static final int note_browse_noteinfo_active=0x7f0201df;
		public static final int note_browse_noteinfo_normal=0x7f0201e0;
		public static final int note_browse_share_active=0x7f0201e1;
		public static final int note_browse_share_normal=0x7f0201e2;
		public static final int note_browse_share_selector=0x7f0201e3;
		public static final int note_browse_tag_arrow=0x7f0201e4;
		public static final int note_edit_chose_category_item_bg=0x7f0201e5;
		public static final int note_number_bg=0x7f0201e6;
		public static final int note_paint_normal=0x7f0201e7;
		public static final int note_tag_normal=0x7f0201e8;
		public static final int note_task_active=0x7f0201e9;
		public static final int note_task_normal=0x7f0201ea;
		public static final int note_wether_normal=0x7f0201eb;
		public static final int notebrowse_more_attachment_selector=0x7f0201ec;
		public static final int notebrowse_more_noteinfo_selector=0x7f0201ed;
		public static final int notedetail_ic_list_author=0x7f0201ee;
		public static final int notedetail_ic_list_creat=0x7f0201ef;
		public static final int notedetail_ic_list_location=0x7f0201f0;
		public static final int notedetail_ic_list_lock=0x7f0201f1;
		public static final int notedetail_ic_list_space=0x7f0201f2;
		public static final int notedetail_ic_list_sync=0x7f0201f3;
		public static final int notedetail_ic_list_update=0x7f0201f4;
		public static final int notelist_bg=0x7f0201f5;
		public static final int notelist_icon_cancel_top_active=0x7f0201f6;
		public static final int notelist_icon_cancel_top_normal=0x7f0201f7;
		public static final int notelist_soundalerticon=0x7f0201f8;
		public static final int notelist_star_active=0x7f0201f9;
		public static final int notelist_star_normal=0x7f0201fa;
		public static final int notelist_star_true_active=0x7f0201fb;
		public static final int notelist_star_true_normal=0x7f0201fc;
		public static final int notelist_top_active=0x7f0201fd;
		public static final int notelist_top_cancel=0x7f0201fe;
		public static final int notelist_top_normal=0x7f0201ff;
		public static final int notelist_trashbin_active=0x7f020200;
		public static final int notelist_trashbin_normal=0x7f020201;
		public static final int notepad_icon_move=0x7f020202;
		public static final int notepad_list_bg_normal=0x7f020203;
		public static final int notepad_list_delete=0x7f020204;
		public static final int notepad_list_delete_active=0x7f020205;
		public static final int notepad_list_delete_normal=0x7f020206;
		public static final int notepad_list_edit=0x7f020207;
		public static final int notepad_list_edit_active=0x7f020208;
		public static final int notepad_list_edit_normal=0x7f020209;
		public static final int notepad_list_info=0x7f02020a;
		public static final int notepad_list_info_active=0x7f02020b;
		public static final int notepad_list_info_normal=0x7f02020c;
		public static final int notice_new=0x7f02020d;
		public static final int notice_photo=0x7f02020e;
		public static final int notification_progress_drawable=0x7f02020f;
		public static final int notify_ic_launcher=0x7f020210;
		public static final int notlist_backview_btn_cancel_top=0x7f020211;
		public static final int notlist_backview_btn_correct=0x7f020212;
		public static final int notlist_backview_btn_delete=0x7f020213;
		public static final int notlist_backview_btn_ok_star=0x7f020214;
		public static final int notlist_backview_btn_top=0x7f020215;
		public static final int notlist_recyle_cancel_btn=0x7f020216;
		public static final int np_numberpicker_selection_divider=0x7f020217;
		public static final int number_bg=0x7f020218;
		public static final int numberbg=0x7f020219;
		public static final int on_focus_checkbox=0x7f02021a;
		public static final int onekey_btn_drawable=0x7f02021b;
		public static final int open_ancor=0x7f02021c;
		public static final int open_left_bg=0x7f02021d;
		public static final int other_attachment_bg=0x7f02021e;
		public static final int paint_icon_rubber_active=0x7f02021f;
		public static final int paint_icon_rubber_normal=0x7f020220;
		public static final int paint_icon_size_active=0x7f020221;
		public static final int paint_icon_size_normal=0x7f020222;
		public static final int palette_back_selector=0x7f020223;
		public static final int palette_brush_black=0x7f020224;
		public static final int palette_brush_black_selector=0x7f020225;
		public static final int palette_brush_blue=0x7f020226;
		public static final int palette_brush_blue_selector=0x7f020227;
		public static final int palette_brush_brown=0x7f020228;
		public static final int palette_brush_brown_selector=0x7f020229;
		public static final int palette_brush_green=0x7f02022a;
		public static final int palette_brush_green_selector=0x7f02022b;
		public static final int palette_brush_pink=0x7f02022c;
		public static final int palette_brush_pink_selector=0x7f02022d;
		public static final int palette_brush_selector=0x7f02022e;
		public static final int palette_brush_yellow=0x7f02022f;
		public static final int palette_brush_yellow_selector=0x7f020230;
		public static final int palette_close_selector=0x7f020231;
		public static final int palette_delete_selector=0x7f020232;
		public static final int palette_erase_selector=0x7f020233;
		public static final int palette_line_five_normal=0x7f020234;
		public static final int palette_line_five_selected=0x7f020235;
		public static final int palette_line_four_normal=0x7f020236;
		public static final int palette_line_four_selected=0x7f020237;
		public static final int palette_line_one_normal=0x7f020238;
		public static final int palette_line_one_selected=0x7f020239;
		public static final int palette_line_selector=0x7f02023a;
		public static final int palette_line_six_normal=0x7f02023b;
		public static final int palette_line_six_selected=0x7f02023c;
		public static final int palette_line_three_normal=0x7f02023d;
		public static final int palette_line_three_selected=0x7f02023e;
		public static final int palette_line_two_normal=0x7f02023f;
		public static final int palette_line_two_selected=0x7f020240;
		public static final int palette_save_selector=0x7f020241;
		public static final int photo_bottom_bg1=0x7f020242;
		public static final int photo_note_bg_selector=0x7f020243;
		public static final int pic_error=0x7f020244;
		public static final int pink_bg=0x7f020245;
		public static final int pop_paint_bg=0x7f020246;
		public static final int popup=0x7f020247;
		public static final int progress_color=0x7f020248;
		public static final int push_back_def=0x7f020249;
		public static final int push_back_press=0x7f02024a;
		public static final int push_back_selector=0x7f02024b;
		public static final int push_bg_main=0x7f02024c;
		public static final int push_bg_main1=0x7f02024d;
		public static final int push_bg_msg_desc=0x7f02024e;
		public static final int push_bg_title=0x7f02024f;
		public static final int push_download_def=0x7f020250;
		public static final int push_download_press=0x7f020251;
		public static final int push_download_selector=0x7f020252;
		public static final int push_expand=0x7f020253;
		public static final int push_img_def=0x7f020254;
		public static final int push_indicator_selector=0x7f020255;
		public static final int push_lenovo=0x7f020256;
		public static final int push_point_def=0x7f020257;
		public static final int push_point_selected=0x7f020258;
		public static final int push_retract=0x7f020259;
		public static final int push_sys_notify=0x7f02025a;
		public static final int push_sys_notify_game=0x7f02025b;
		public static final int push_sys_notify_mailer=0x7f02025c;
		public static final int push_sys_notify_msg=0x7f02025d;
		public static final int push_sys_notify_offcial=0x7f02025e;
		public static final int push_sys_notify_software=0x7f02025f;
		public static final int push_trans_bg=0x7f020260;
		public static final int record_btn_drawable=0x7f020261;
		public static final int record_tip_arrow=0x7f020262;
		public static final int record_tip_bg=0x7f020263;
		public static final int recyle_cancel_active=0x7f020264;
		public static final int recyle_cancel_normal=0x7f020265;
		public static final int red=0x7f020266;
		public static final int red_rectangle=0x7f020267;
		public static final int reducetimer_active=0x7f020268;
		public static final int reducetimer_normal=0x7f020269;
		public static final int right_menu_background=0x7f02026a;
		public static final int right_menu_delete=0x7f02026b;
		public static final int right_menu_star=0x7f02026c;
		public static final int save_btn_bg=0x7f02026d;
		public static final int save_icon_active=0x7f02026e;
		public static final int save_icon_disable=0x7f02026f;
		public static final int save_icon_normal=0x7f020270;
		public static final int search_bg=0x7f020271;
		public static final int searchview_array_creat_normal=0x7f020272;
		public static final int searchview_arry_list_selected=0x7f020273;
		public static final int searchview_popmenu_bg=0x7f020274;
		public static final int seekbar_style=0x7f020275;
		public static final int selected_xline=0x7f020276;
		public static final int setting_checkbox_selector=0x7f020277;
		public static final int setting_feedback_input=0x7f020278;
		public static final int setting_line=0x7f020279;
		public static final int setting_next_page=0x7f02027a;
		public static final int setting_space_pop=0x7f02027b;
		public static final int setting_space_progress=0x7f02027c;
		public static final int shadow=0x7f02027d;
		public static final int slid_menu_all_note_selector=0x7f02027e;
		public static final int slid_menu_category_selector=0x7f02027f;
		public static final int slid_menu_setting_note_selector=0x7f020280;
		public static final int slid_menu_start_note_selector=0x7f020281;
		public static final int slid_menu_tag_selector=0x7f020282;
		public static final int sliding_menu_list_item_text_color=0x7f020283;
		public static final int sound_note_bg_selector=0x7f020284;
		public static final int soundalert_bg=0x7f020285;
    }
	public static final class id {
		public static final int apv_note_browse = 0x7f0a02db;
		public static final int tv_set_safemail_back = 0x7f0a02da;
		public static final int ll_noteimage_bar = 0x7f0a02d9;
		public static final int back_view = 0x7f0a02d8;
		public static final int bgbtn_delete_note = 0x7f0a02b2;
		public static final int bgbtn_share_note = 0x7f0a02b3;
		public static final int bgbtn_star_note = 0x7f0a02b4;
		public static final int bottom_tv_message = 0x7f0a02b5;
		public static final int bottom_view_btn_layout = 0x7f0a02b6;
		public static final int bottom_view_second_layout = 0x7f0a02b7;
		public static final int bottombar_logon_btn = 0x7f0a02b8;
		public static final int bottombar_register_btn = 0x7f0a02b9;
		public static final int cb_done = 0x7f0a02ba;
		public static final int chooseicon_view_item = 0x7f0a02bb;
		public static final int datepicker_btn_cancel = 0x7f0a02bc;
		public static final int datepicker_btn_save = 0x7f0a02bd;
		public static final int dialog_message_tv = 0x7f0a02be;
		public static final int dialog_progressBar = 0x7f0a02bf;
		public static final int dialog_progress_tv = 0x7f0a02c0;
		public static final int dialog_textview_cancel = 0x7f0a02c1;
		public static final int dialog_textview_message = 0x7f0a02c2;
		public static final int dialog_textview_ok = 0x7f0a02c3;
		public static final int dialog_textview_title = 0x7f0a02c4;
		public static final int dialog_title_tv = 0x7f0a02c5;
		public static final int fast_login_text = 0x7f0a02c6;
		public static final int file_manager_linearlayout = 0x7f0a02c7;
		public static final int front_view = 0x7f0a02c8;
		public static final int hlv_mood = 0x7f0a02c9;
		public static final int hlv_weather = 0x7f0a02ca;
		public static final int imageview_choose_icon_item = 0x7f0a02cb;
		public static final int imageview_file_manager_choose = 0x7f0a02cc;
		public static final int imageview_file_manager_file_icon = 0x7f0a02cd;
		public static final int img_introdution_contentimage = 0x7f0a02ce;
		public static final int iv_audio_play = 0x7f0a02cf;
		public static final int iv_mood_items = 0x7f0a02d0;
		public static final int iv_note_thumbnal = 0x7f0a02d1;
		public static final int iv_sort_handle = 0x7f0a02d2;
		public static final int iv_toast_icon = 0x7f0a02d3;
		public static final int iv_weather_image = 0x7f0a02d4;
		public static final int iv_weather_selected = 0x7f0a02d5;
		public static final int left_ball = 0x7f0a02d6;
		public static final int longdialog_listview = 0x7f0a02d7;
		public static final int arrow_up = 0x7f0a02b0;
		public static final int arrow_down = 0x7f0a02b1;
		public static final int et_category_name = 0x7f0a02a1;
		public static final int et_edit_tag = 0x7f0a02a2;
		public static final int lv_feedback_contact = 0x7f0a02a3;
		public static final int et_feedback_content = 0x7f0a02a4;
		public static final int gesturepwd_guide_btn = 0x7f0a02a5;
		public static final int gesturepwd_create_lockview = 0x7f0a02a6;
		public static final int gesturepwd_create_text = 0x7f0a02a7;
		public static final int cameramix_framelayout = 0x7f0a02a8;
		public static final int gv_pick_images = 0x7f0a02a9;
		public static final int iv_image_grid_item = 0x7f0a02aa;
		public static final int cb_image_grid_item = 0x7f0a02ab;
		public static final int category_select_framelayout = 0x7f0a02ac;
		public static final int tag_select_framelayout = 0x7f0a02ad;
		public static final int btn_category_tags_ok = 0x7f0a02ae;
		public static final int btn_category_tags_cancel = 0x7f0a02af;
		public static final int notelist_framelayout = 0x7f0a02a0;
		public static final int drawer_layout = 0x7f0a029d;
		public static final int main_content_frame = 0x7f0a029e;
		public static final int main_menu_frame = 0x7f0a029f;
		public static final int ListView_notelist = 0x7f0a0279;
		public static final int account = 0x7f0a027a;
		public static final int all_tags = 0x7f0a027b;
		public static final int bb_note_list = 0x7f0a027c;
		public static final int btn_noteimage_delete = 0x7f0a027d;
		public static final int btn_noteimage_select = 0x7f0a027e;
		public static final int btn_pick_photo = 0x7f0a027f;
		public static final int btn_push_do = 0x7f0a0280;
		public static final int btn_take_photo = 0x7f0a0281;
		public static final int cancel = 0x7f0a0282;
		public static final int cb_tag_select = 0x7f0a0283;
		public static final int checkbox_setting_local_password = 0x7f0a0284;
		public static final int checkbox_setting_recognition = 0x7f0a0285;
		public static final int checkbox_setting_sync_auto = 0x7f0a0286;
		public static final int confirm = 0x7f0a0287;
		public static final int editnote_open_camera = 0x7f0a0288;
		public static final int et_add_tag = 0x7f0a0289;
		public static final int et_editnote_content = 0x7f0a028a;
		public static final int fl_push_message = 0x7f0a028b;
		public static final int fl_surface_cameramix = 0x7f0a028c;
		public static final int gesturepwd_unlock_forget = 0x7f0a028d;
		public static final int gesturepwd_unlock_lockview = 0x7f0a028e;
		public static final int gesturepwd_unlock_text = 0x7f0a028f;
		public static final int gv_category = 0x7f0a0290;
		public static final int iBtn_cameramix_flash = 0x7f0a0291;
		public static final int iBtn_cameramix_switch = 0x7f0a0292;
		public static final int iv_cameramix_close = 0x7f0a0293;
		public static final int iv_cameramix_take_picture = 0x7f0a0294;
		public static final int iv_note_tag = 0x7f0a0295;
		public static final int iv_noteimage_pic = 0x7f0a0296;
		public static final int iv_save_tag = 0x7f0a0297;
		public static final int layout_setting_sync_start = 0x7f0a0298;
		public static final int ll_edit_note = 0x7f0a0299;
		public static final int lv_mainmenu_box = 0x7f0a029a;
		public static final int lv_tag_select = 0x7f0a029b;
		public static final int modify_local_guesture_password = 0x7f0a029c;
		public static final int iv_create_note = 0x7f0a0276;
		public static final int iv_create_photo_note = 0x7f0a0277;
		public static final int iv_icon = 0x7f0a0278;
		public static final int none = 2131361811;
        public static final int right = 2131361812;
        public static final int square = 2131361825;
        public static final int reveal = 2131361815;
        public static final int outside = 2131361804;
        public static final int rightHand = 2131361822;

        public static final int qq_number_text = 2131361831;
        public static final int rights_text = 2131361832;
        public static final int version_number_text = 2131361830;

        public static final int viewPagerIndicator = 2131361857;
        public static final int viewpager = 2131361862;
        public static final int viewpager_introdution = 2131361858;
        public static final int tracks = 2131362324;

        public static final int no_phone_btn = 2131362071;
        public static final int regist_btn = 2131362069;
        public static final int regist_phone_clearAccountName = 2131362068;
        public static final int service_protocol = 2131362070;

        public static final int np__increment = 2131361792;
        public static final int np__decrement = 2131361793;
        public static final int np_year = 2131362181;
        public static final int tv_year_unit = 2131362182;
        public static final int np_month = 2131362183;
        public static final int tv_month_unit = 2131362184;
        public static final int np_day = 2131362185;
        public static final int tv_day_unit = 2131362186;
        public static final int tv_time_split = 2131362188;
        public static final int np_hour = 2131362187;
        public static final int np_minute = 2131362189;

        public static final int name_layout = 2131361863;
        public static final int textview_newnote_notename = 2131361864;
        public static final int tv_stag_name = 2131361840;
        public static final int tv_chose_time = 2131361845;
        public static final int tv_delete_tips = 2131361843;
        public static final int right_ball = 2131361800;
        public static final int touch_hold_view = 2131361801;
        public static final int touch_action_button = 2131361802;
        public static final int viewstub_tag = 2131362236;

        public static final int my_id_layout = 2131362350;

        public static final int spb_interpolator_accelerate = 2131361805;
        public static final int spb_interpolator_decelerate = 2131361807;
        public static final int spb_interpolator_linear = 2131361808;
        public static final int spb_interpolator_acceleratedecelerate = 2131361806;

        public static final int title_layout = 2131362020;
        public static final int title_back = 2131362021;
        public static final int title_text = 2131362022;

        public static final int pb_notify_progress = 2131362300;
        public static final int tv_notify_title = 2131362299;
        public static final int tv_notify_message = 2131362301;

        public static final int tv_login_register = 2131362023;
        public static final int tv_login_up_title1 = 2131362026;
        public static final int re_login_up = 2131362024;
        public static final int re_login_down = 2131362025;
        public static final int tv_login_up_title3 = 2131362028;
        public static final int tv_login_up_title2 = 2131362027;
        public static final int tv_onekeylogin_error = 2131362029;
        public static final int tv_login_innerThr = 2131362033;
        public static final int tv_band_account_error_tip = 2131362101;

        public static final int wv_myself_information = 2131362019;
        public static final int tv_preview_image = 2131361901;

        public static final int toolbar_imageview_item = 2131362272;

        public static final int tv_header = 2131362389;

        public static final int re_accountname = 2131362039;
        public static final int verifyCode = 2131362058;
        public static final int password = 2131362255;

        public static final int neworeditnote_noterelativelayout = 2131362231;
        public static final int wb_template = 2131362226;

        public static final int tag_framelayout = 2131361903;
        public static final int tv_audio_palying_time = 2131361907;

        public static final int tv_title_text = 2131361918;
        public static final int tv_title_action = 2131361919;

        public static final int rl_my_account_change_account = 2131361983;
        public static final int tv_my_account_info = 2131361960;

        public static final int tv_my_account_password_next_arrow = 2131361980;
        public static final int tv_account_binding = 2131361965;

        public static final int tv_tag_name = 2131362385;

        public static final int tv_note_title = 2131362282;
        public static final int tv_new_password = 2131362013;
        public static final int tv_associated_phone_number = 2131362110;

        public static final int rl_top = 2131361887;

        public static final int touch_image_view = 2131362209;

        public static final int tag_listview_tag = 2131362221;

        public static final int new_account_etext = 2131362118;
        public static final int new_account_tip_tview = 2131362117;
        public static final int new_account_tview = 2131362121;
        public static final int new_note_edit_tag = 2131362288;
        public static final int next_btn = 2131362119;
        public static final int notebrowse_more_item_tv = 2131362289;
        public static final int notelist_bg_info = 2131362190;
        public static final int np__numberpicker_input = 2131362302;
        public static final int onDown = 2131361818;
        public static final int onLongPress = 2131361819;
        public static final int onMove = 2131361820;
        public static final int other_login_text = 2131362193;
        public static final int pass_word_state_tview = 2131361981;
        public static final int passwordLayout = 2131361988;
        public static final int password_etext = 2131362124;
        public static final int pb_audio = 2131361904;
        public static final int pb_loading = 2131362147;
        public static final int phone_etext = 2131362067;
        public static final int phone_send = 2131362072;
        public static final int photo = 2131361938;
        public static final int photo_frame = 2131362258;
        public static final int play_pause_iv = 2131361908;
        public static final int play_sb = 2131361910;
        public static final int play_time_tv = 2131361909;
        public static final int progressBar = 2131362158;
        public static final int progressBar_layout = 2131362157;
        public static final int progressbar = 2131362076;
        public static final int progressdialog_imageview = 2131362327;
        public static final int progressdialog_textview = 2131362328;
        public static final int ptr_content = 2131361794;
        public static final int ptr_progress = 2131361796;
        public static final int ptr_text = 2131361795;
        public static final int qq_account_state = 2131361968;
        public static final int re_binding_accountname = 2131361948;
        public static final int re_binding_password = 2131361952;
        public static final int re_errorlayout = 2131362047;
        public static final int re_findandreg = 2131362050;
        public static final int re_password = 2131362043;
        public static final int record_info_default = 2131362279;
        public static final int record_play = 2131362278;
        public static final int regist_email_accountimage = 2131362053;
        public static final int regist_email_clearAccountName = 2131362055;
        public static final int register_button = 2131362063;
        public static final int register_by_phone = 2131362065;
        public static final int register_term = 2131362064;
        public static final int relative_account = 2131362251;
        public static final int relative_cameramix_full = 2131362200;
        public static final int relative_noteimage_bottom = 2131361884;
        public static final int resend_btn = 2131362074;
        public static final int reset_btn = 2131362243;
        public static final int right_btn = 2131362244;
        public static final int rl_account_setting_logout = 2131361977;
        public static final int rl_account_setting_other = 2131361974;
        public static final int rl_account_setting_password = 2131361970;
        public static final int rl_associated_phone = 2131362092;
        public static final int rl_browse_top = 2131361871;
        public static final int rl_button_bar = 2131362175;
        public static final int rl_info = 2131361927;
        public static final int rl_local_guesture_password = 2131362352;
        public static final int rl_my_account_of_password = 2131361979;
        public static final int rl_my_account_personal_information = 2131361982;
        public static final int rl_note_browse_tag = 2131361877;
        public static final int rl_tag_more = 2131362285;
        public static final int rlt_setting_about_note = 2131362343;
        public static final int rlt_setting_feedback = 2131362339;
        public static final int rlt_setting_recognition = 2131362344;
        public static final int rlt_setting_syncauto = 2131362347;
        public static final int rlt_setting_upgrade = 2131362340;
        public static final int scroller = 2131362323;
        public static final int selected_view = 2131361797;
        public static final int send_state_tview = 2131362120;
        public static final int setothername_clearAccountName = 2131362088;
        public static final int setting_sync_item_interval_textview_item = 2131362381;
        public static final int setting_sync_time_interval_listview = 2131361902;
        public static final int setting_sync_time_interval_view_item = 2131362380;
        public static final int show_password = 2131362125;
        public static final int sina_account_state = 2131361966;
        public static final int space_textview = 2131362358;
        public static final int space_use_info = 2131362356;
        public static final int star_iv = 2131362281;
        public static final int stop_play_iv = 2131361912;
        public static final int sv_note_content = 2131362232;
        public static final int sv_scrawl = 2131361891;
        public static final int swipe_container = 2131362213;
        public static final int sync_rightnow = 2131362360;
        public static final int tag_iv_delete = 2131362382;
        public static final int tag_iv_editor = 2131362383;
        public static final int tag_textview_count = 2131362384;
        public static final int text = 2131362149;
        public static final int text_error = 2131361957;
        public static final int text_local_guesture_password = 2131362353;
        public static final int text_setting_version = 2131362342;
        public static final int textview_account = 2131362252;
        public static final int textview_file_manager_file_build_time = 2131362198;
        public static final int textview_file_manager_file_name = 2131362196;
        public static final int textview_file_manager_file_size = 2131362197;
        public static final int textview_my_id_show = 2131362341;
        public static final int textview_psw = 2131362253;
        public static final int textview_setting_last_sync_time = 2131362361;
        public static final int textview_setting_user_name = 2131362351;
        public static final int textview_yyonte_time = 2131362233;
        public static final int toolbar = 2131362386;
        public static final int toolbar_choosepic_tv = 2131362398;
        public static final int toolbar_contentcomposition_tv = 2131362397;
        public static final int toolbar_imageview_show_item = 2131362273;
        public static final int toolbar_keyboard_tv = 2131362400;
        public static final int toolbar_takephoto_tv = 2131362399;
        public static final int toolbar_wordcomposition_tv = 2131362396;
        public static final int top_line = 2131362176;
        public static final int total_time_tv = 2131361911;
        public static final int tv_account_setting_about_arrow = 2131361971;
        public static final int tv_account_setting_about_arrow2 = 2131361975;
        public static final int tv_account_setting_account_arrow = 2131361962;
        public static final int tv_account_setting_associated_phone_number_arrow = 2131361964;
        public static final int tv_account_setting_other = 2131361973;
        public static final int tv_account_setting_qq_arrow = 2131361969;
        public static final int tv_account_setting_sina_arrow = 2131361967;
        public static final int tv_action_btn_tips = 2131361870;
        public static final int tv_associate_phone_icon = 2131362093;
        public static final int tv_associated_phone_error_tip = 2131362095;
        public static final int tv_associated_phone_number_confirm_error_tip = 2131362113;
        public static final int tv_audio_info = 2131361906;
        public static final int tv_boxes_type_title = 2131362212;
        public static final int tv_category_info = 2131361928;
        public static final int tv_category_name = 2131361926;
        public static final int tv_change_password_complete_error_tip = 2131361992;
        public static final int tv_change_password_firststep_error_tip = 2131361998;
        public static final int tv_change_pwd_findPW = 2131362000;
        public static final int tv_changpwd_first_account = 2131361994;
        public static final int tv_commonError = 2131362048;
        public static final int tv_date = 2131362180;
        public static final int tv_drawable_tip = 2131362098;
        public static final int tv_find_pwd_confirm_error_tip = 2131362017;
        public static final int tv_find_pwd_error_tip = 2131362007;
        public static final int tv_findpwd_account = 2131362001;
        public static final int tv_findpwd_confirm_account = 2131362010;
        public static final int tv_findpwd_confirm_account_type = 2131362009;
        public static final int tv_findpwd_confirm_icon_user = 2131362014;
        public static final int tv_findpwd_confirm_reget_code = 2131362012;
        public static final int tv_has_band__tip = 2131362099;
        public static final int tv_has_band_current_account = 2131362100;
        public static final int tv_info = 2131362305;
        public static final int tv_intro_content1 = 2131362264;
        public static final int tv_intro_content2 = 2131362265;
        public static final int tv_intro_title = 2131362263;
        public static final int tv_message = 2131362296;
        public static final int tv_new_todo = 2131362390;
        public static final int lv_todo = 2131362391;
        public static final int et_todo_content = 2131362394;
        public static final int tv_node_detail_info = 2131362293;
        public static final int tv_node_detail_space = 2131362290;
        public static final int tv_node_detail_title = 2131362292;
        public static final int tv_note_browse_category = 2131361875;
        public static final int tv_note_browse_more = 2131361876;
        public static final int tv_note_browse_title = 2131361873;
        public static final int tv_note_category = 2131362235;
        public static final int tv_note_content = 2131362284;
        public static final int tv_note_create_time = 2131361882;
        public static final int tv_password_about_divider = 2131361972;
        public static final int tv_push_title = 2131362217;
        public static final int tv_record_time = 2131362280;
        public static final int tv_set_password_account = 2131362079;
        public static final int tv_set_password_error_tip = 2131362083;
        public static final int tv_set_safemail_account = 2131362104;
        public static final int tv_set_safemail_confirm_error_tip = 2131362107;
        public static final int tv_set_safemail_error_tip = 2131362089;
        public static final int tv_set_safemail_icon = 2131362086;
        public static final int tv_setting_recognition = 2131362345;
        public static final int tv_setting_sync_auto = 2131362348;
        public static final int tv_share_category = 2131361867;
        public static final int tv_time = 2131362179;
        public static final int tv_time_countdown = 2131362155;
        public static final int tv_title = 2131362304;
        public static final int tv_toast_msg = 2131362388;
        public static final int tv_todo_content = 2131362392;
        public static final int tv_todo_time = 2131362393;
        public static final int tv_weather_text = 2131362405;
        public static final int tv_year_month = 2131362274;
        public static final int use_space_progress = 2131362357;
        public static final int user_name_text = 2131362191;
        public static final int usersettings_newverprompt_checkbox = 2131362379;
        public static final int v_account_setting_diverd_other = 2131361976;
        public static final int v_devider = 2131362395;
        public static final int v_selected_frame = 2131362260;
        public static final int v_separate = 2131362167;
        public static final int verify_code_btn = 2131362122;
        public static final int verify_code_etext = 2131362073;
        public static final int view_line = 2131362164;
        public static final int view_line1 = 2131362162;
        public static final int vp_images = 2131361852;
        public static final int wb_notebrowse_fl = 2131361881;
        public static final int webview = 2131362077;
        public static final int widget_audio_but = 2131362408;
        public static final int widget_audio_time_text = 2131362409;
        public static final int widget_camera_imagebut = 2131362407;
        public static final int widget_dialog_cancelbut = 2131362420;
        public static final int widget_dialog_edittext = 2131362421;
        public static final int widget_dialog_savebut = 2131362419;
        public static final int widget_edit = 2131362406;
        public static final int widget_lock_image = 2131362417;
        public static final int widget_note_image = 2131362415;
        public static final int widget_note_name_text = 2131362410;
        public static final int widget_note_next_but = 2131362412;
        public static final int widget_note_previous_but = 2131362411;
        public static final int widget_note_soundimage = 2131362414;
        public static final int widget_note_text = 2131362413;
        public static final int widget_translation_text = 2131362416;
        public static final int wv_push_message = 2131362219;
    }
	public static final class integer {

        public static final int spb_default_sections_count = 0x7f0c0000;

        public static final int spb_default_interpolator = 0x7f0c0001;
    }
public static final class layout {
	
	public static final int com_lenovo_lsf_uilayout_okb = 0x7f03003b;
	public static final int com_lenovo_lsf_webview = 0x7f03003c;
	public static final int com_lenovo_lsf_activity_base_layout = 0x7f030020;

    public static final int com_lenovo_lsf_account_binding = 0x7f03001d;
    public static final int com_lenovo_lsf_activity_account_info = 0x7f03001e;
    public static final int com_lenovo_lsf_activity_account_settings = 0x7f03001f;
    public static final int com_lenovo_lsf_activity_bind_third = 0x7f030021;
    public static final int com_lenovo_lsf_activity_change_password_complete = 0x7f030022;
    public static final int com_lenovo_lsf_activity_change_password_firststep = 0x7f030023;
    public static final int com_lenovo_lsf_activity_find_password = 0x7f030024;
    public static final int com_lenovo_lsf_activity_findpwd_confirm = 0x7f030025;
    public static final int com_lenovo_lsf_activity_myself_information = 0x7f030026;
    public static final int com_lenovo_lsf_activity_ps_login = 0x7f030027;
    public static final int com_lenovo_lsf_activity_ps_login_common = 0x7f030028;
    public static final int com_lenovo_lsf_activity_regist_by_email = 0x7f030029;
    public static final int com_lenovo_lsf_activity_regist_by_phone_step1 = 0x7f03002a;
    public static final int com_lenovo_lsf_activity_regist_by_phone_step2 = 0x7f03002b;
    public static final int com_lenovo_lsf_activity_serviceprotocol = 0x7f03002c;
    public static final int com_lenovo_lsf_activity_set_password = 0x7f03002d;
    public static final int com_lenovo_lsf_activity_set_safemail_and_associate_phone = 0x7f03002e;
    public static final int com_lenovo_lsf_activity_set_safemail_and_associate_phone_confirm = 0x7f03002f;
    public static final int com_lenovo_lsf_activity_update_account_name_step1 = 0x7f030030;
    public static final int com_lenovo_lsf_activity_update_account_name_step2 = 0x7f030031;
    public static final int com_lenovo_lsf_activity_update_account_name_step3 = 0x7f030032;
    public static final int com_lenovo_lsf_alert_dialog_doing = 0x7f030033;
    public static final int com_lenovo_lsf_alert_dialog_onekey_doing = 0x7f030034;
    public static final int com_lenovo_lsf_autocomplete_item = 0x7f030035;
    public static final int com_lenovo_lsf_base_title = 0x7f030036;
    public static final int com_lenovo_lsf_dialog_lenovo = 0x7f030037;
    public static final int com_lenovo_lsf_list_otherlogin_item = 0x7f030038;
    public static final int com_lenovo_lsf_loading_dialog = 0x7f030039;
    public static final int com_lenovo_lsf_location_list_item = 0x7f03003a;

				
	public static final int activity_main = 0x7f03000a;
	public static final int empty_view = 0x7f030042;
	public static final int activity_tag = 0x7f030013;
	public static final int note_tag = 0x7f030063;
	public static final int fast_login_layout = 0x7f030043;
	public static final int dropdown_list_item_layout = 0x7f030041;
	public static final int progressdialog_layout = 0x7f03006d;
	public static final int mainmenu_list_item = 0x7f03005c;
	
	public static final int activity_image_browse = 0x7f030008;

    public static final int activity_file_manager = 0x7f030007;

    public static final int default_header = 0x7f030040;

    public static final int gesture_pattern_user_login = 0x7f030057;

    public static final int gesture_password_unlock = 0x7f030056;

    public static final int activity_welcome = 0x7f030015;
    public static final int audio_player_view = 0x7f030017;
	public static final int introduction_item01 = 0x7f030059;
	public static final int action_item = 0x7f030000;
	public static final int activity_introduction = 0x7f030009;
	public static final int camera_menu = 0x7f03001a;

	public static final int custom_progress_dialog = 0x7f03003e;

	public static final int gesture_password_create = 0x7f030054;
	public static final int gesture_password_guide = 0x7f030055;

	public static final int image_grid_item = 0x7f030058;

	public static final int activity_edit_tag = 0x7f030004;
    public static final int activity_note_list_layout = 0x7f03000f;
    public static final int activity_template_layout = 0x7f030014;

    public static final int activity_category_tags = 0x7f030003;
    public static final int activity_new_note = 0x7f03000b;

    public static final int fragment_push_message_dialog = 0x7f03004d;
    public static final int fragment_setting = 0x7f03004e;

	public static final int activity_new_or_edit_category = 0x7f03000c;
	public static final int activity_note_browse = 0x7f03000d;

    public static final int notedetail_list_item = 0x7f030065;
    public static final int fragment_note_list = 0x7f03004c;

    public static final int other_attachment_view = 0x7f030069;

    public static final int activity_palette = 0x7f030010;
    public static final int fragment_tag = 0x7f03004f;

	public static final int sus_updateinfo_dialog = 0x7f030078;

    public static final int activity_feedback = 0x7f030006;
    public static final int feedback_listview_item = 0x7f030044;

    public static final int setting_about = 0x7f030071;

    public static final int category_grid_item = 0x7f03001b;

    public static final int thoughts_actionbar_layout = 0x7f03007b;

    public static final int file_manager_list_item = 0x7f030046;
	
	public static final int toast_layout = 0x7f03007c;

	public static final int activity_camera_mix = 0x7f030002;
	public static final int sus_customdef_notification_dialog = 0x7f030074;

    public static final int note_list_header_simple = 0x7f030060;
    public static final int widget_windowmanager_dialog = 0x7f030084;
    public static final int fragment_thoughts = 0x7f030052;

    public static final int note_list_item_gener = 0x7f030062;

    public static final int note_list_item_audio = 0x7f030061;

    public static final int choose_icon_item = 0x7f03001c;

    public static final int fragment_main_menu = 0x7f03004b;

    public static final int activity_pick_images = 0x7f030011;

	public static final int notebrowse_more_item = 0x7f030064;

    public static final int activity_about = 0x7f030001;
    public static final int activity_edit_todo = 0x7f030005;
    public static final int activity_note_image = 0x7f03000e;
    public static final int activity_sync_time_interval = 0x7f030012;
    public static final int audio_play_layout = 0x7f030016;
    public static final int bottom_view = 0x7f030018;
    public static final int browse_bottom_layout = 0x7f030019;
    public static final int confirm_dialog_layout = 0x7f03003d;
    public static final int date_time_picker_layout = 0x7f03003f;
    public static final int file_manager_back_item = 0x7f030045;
    public static final int fragment_camera_mix = 0x7f030047;
    public static final int fragment_category_grid = 0x7f030048;
    public static final int fragment_image_browser = 0x7f030049;
    public static final int fragment_image_grid_layout = 0x7f03004a;
    public static final int fragment_tag_select = 0x7f030050;
    public static final int fragment_template = 0x7f030051;
    public static final int fragment_todo = 0x7f030053;
    public static final int long_dialog_item = 0x7f03005a;
    public static final int long_dialog_layout = 0x7f03005b;
    public static final int mood_dialog = 0x7f03005d;
    public static final int mood_dialog_item = 0x7f03005e;
    public static final int newtoolbar_item = 0x7f03005f;
    public static final int notification_for_shortcut = 0x7f030066;
    public static final int notification_with_progress = 0x7f030067;
    public static final int number_picker_with_selector_wheel = 0x7f030068;
    public static final int palette_brush_popuwindow = 0x7f03006a;
    public static final int palette_line_popuwindow = 0x7f03006b;
    public static final int popup = 0x7f03006c;
    public static final int push_msg_dialog = 0x7f03006e;
    public static final int push_msg_img_item = 0x7f03006f;
    public static final int select_tag_list_item = 0x7f030070;
    public static final int setting_net_setting = 0x7f030072;
    public static final int setting_use_info = 0x7f030073;
    public static final int sus_download_notification = 0x7f030075;
    public static final int sus_installapk_notification = 0x7f030076;
    public static final int sus_notification_dialog = 0x7f030077;
    public static final int sync_time_interval_item = 0x7f030079;
    public static final int tag_item = 0x7f03007a;
    public static final int todo_list_done_section = 0x7f03007d;
    public static final int todo_list_header = 0x7f03007e;
    public static final int todo_list_item = 0x7f03007f;
    public static final int toolbar_view = 0x7f030080;
    public static final int weather_dialog = 0x7f030081;
    public static final int weather_dialog_item = 0x7f030082;
    public static final int widget_lewidget_layout = 0x7f030083;
}
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class string {
		public static final int feedback_sent = 0x7f0604e0;
		public static final int feedback_send_failed = 0x7f0604e1;
		public static final int sus_no_update = 0x7f0604e2;
		public static final int sus_new_version = 0x7f0604e3;
		public static final int sus_update_now = 0x7f0604e4;
		public static final int sus_later = 0x7f0604e5;
		public static final int widget_previous = 0x7f0604cb;
		public static final int widget_next = 0x7f0604cc;
		public static final int widget_camera = 0x7f0604cd;
		public static final int widget_no_note = 0x7f0604ce;
		public static final int signin_show_password = 0x7f0604c9;
		public static final int signin_clear = 0x7f0604ca;
		public static final int cameramix_close_label = 0x7f0604c3;
		public static final int cameramix_flash_label = 0x7f0604c4;
		public static final int cameramix_switch_label = 0x7f0604c5;
		public static final int cameramix_take_label = 0x7f0604c6;
		public static final int noteimage_retake = 0x7f0604c7;
		public static final int noteimage_use = 0x7f0604c8;
		public static final int no_tags = 0x7f0604c1;
		public static final int tag_delete = 0x7f0604c2;
		public static final int setting_about = 0x7f0604c0;
		public static final int editor_gallery = 0x7f0604b9;
		public static final int editor_paragraph = 0x7f0604ba;
		public static final int editor_take_photo = 0x7f0604bb;
		public static final int editor_pick_photo = 0x7f0604bc;
		public static final int editor_new_tag_hint = 0x7f0604bd;
		public static final int editor_ok = 0x7f0604be;
		public static final int editor_cancel = 0x7f0604bf;
		public static final int setting_my_id = 0x7f0604a5;
		public static final int setting_sync_now = 0x7f0604a6;
		public static final int setting_sync_auto = 0x7f0604a7;
		public static final int setting_recognition = 0x7f0604a8;
		public static final int setting_local_password = 0x7f0604a9;
		public static final int setting_modify_password = 0x7f0604aa;
		public static final int setting_feedback = 0x7f0604ab;
		public static final int setting_upgrade = 0x7f0604ac;
		public static final int about_qq_group = 0x7f0604ad;
		public static final int about_rights = 0x7f0604ae;
		public static final int feedback_hint = 0x7f0604af;
		public static final int feedback_other_ways = 0x7f0604b0;
		public static final int gesture_password_guide_text = 0x7f0604b1;
		public static final int gesture_password_guide_start = 0x7f0604b2;
		public static final int gesture_password_forget = 0x7f0604b3;
		public static final int gesture_password_login_title = 0x7f0604b4;
		public static final int gesture_password_login_hint = 0x7f0604b5;
		public static final int gesture_password_cancel = 0x7f0604b6;
		public static final int gesture_password_confirm = 0x7f0604b7;
		public static final int sync_time_interval = 0x7f0604b8;
		public static final int notify_new_note = 0x7f0604a3;
		public static final int notify_take_photo = 0x7f0604a4;
		public static final int create_thoughts_write_something = 0x7f06049a;
		public static final int load_fail = 0x7f06049b;
		public static final int long_record = 0x7f06049c;
		public static final int press_record = 0x7f06049d;
		public static final int record_busy_tips = 0x7f06049e;
		public static final int record_change_tip = 0x7f06049f;
		public static final int record_change_tip_cancel = 0x7f0604a0;
		public static final int short_record = 0x7f0604a1;
		public static final int stop_record = 0x7f0604a2;
		public static final int category_name_empty = 0x7f060491;
		public static final int category_name_exist = 0x7f060492;
		public static final int delete_category = 0x7f060493;
		public static final int delete_category_confirm = 0x7f060494;
		public static final int feedback_send = 0x7f060495;
		public static final int feedback_content_empty = 0x7f060496;
		public static final int gesture_password_draw_again = 0x7f060497;
		public static final int gesture_password_not_match = 0x7f060498;
		public static final int gesture_password_create_succeed = 0x7f060499;
		public static final int db_busy_tips = 0x7f060457;
		public static final int del_trash_note = 0x7f060458;
		public static final int disconnect_network = 0x7f060459;
		public static final int empty_wastebasket = 0x7f06045a;
		public static final int empty_wastebasket_confirm_message = 0x7f06045b;
		public static final int fails_to_record = 0x7f06045c;
		public static final int fails_to_save_take_picture = 0x7f06045d;
		public static final int file_not_exist_format = 0x7f06045e;
		public static final int gesture_password = 0x7f06045f;
		public static final int gesture_password_account_login_failed = 0x7f060460;
		public static final int gesture_password_count = 0x7f060461;
		public static final int gesture_password_draw_please = 0x7f060462;
		public static final int gesture_password_empty = 0x7f060463;
		public static final int gesture_password_error_three_times = 0x7f060464;
		public static final int gesture_password_length_short = 0x7f060465;
		public static final int gesture_password_net_unable = 0x7f060466;
		public static final int gesture_password_please_login = 0x7f060467;
		public static final int gesture_password_residue_counts = 0x7f060468;
		public static final int gesture_password_unlock_succeed = 0x7f060469;
		public static final int gesture_password_wait_confirm = 0x7f06046a;
		public static final int i_know = 0x7f06046b;
		public static final int illegal_position_tip = 0x7f06046c;
		public static final int import_data_tip_message = 0x7f06046d;
		public static final int import_data_tip_title = 0x7f06046e;
		public static final int label = 0x7f06046f;
		public static final int manager_deling = 0x7f060470;
		public static final int manager_restore = 0x7f060471;
		public static final int memory_overflow = 0x7f060472;
		public static final int name_contain_illegal_character = 0x7f060473;
		public static final int note_book = 0x7f060474;
		public static final int note_not_support_image_tips = 0x7f060475;
		public static final int note_save = 0x7f060476;
		public static final int note_saving = 0x7f060477;
		public static final int note_title_toast = 0x7f060478;
		public static final int notepad_edit = 0x7f060479;
		public static final int please_check_sdcard = 0x7f06047a;
		public static final int please_choose_pic = 0x7f06047b;
		public static final int record_can_not_play = 0x7f06047c;
		public static final int record_confirm_message = 0x7f06047d;
		public static final int record_confirm_title = 0x7f06047e;
		public static final int reminder = 0x7f06047f;
		public static final int resources_is_saving = 0x7f060480;
		public static final int save_recog_result = 0x7f060481;
		public static final int save_record_tips = 0x7f060482;
		public static final int search = 0x7f060483;
		public static final int setting = 0x7f060484;
		public static final int setting_no_logon = 0x7f060485;
		public static final int setting_usespace_info = 0x7f060486;
		public static final int setting_usespace_m = 0x7f060487;
		public static final int setting_usetotal_m = 0x7f060488;
		public static final int star_note = 0x7f060489;
		public static final int syncing_holdon = 0x7f06048a;
		public static final int tag_content_toast = 0x7f06048b;
		public static final int tag_has_been_exist = 0x7f06048c;
		public static final int tag_title_toast = 0x7f06048d;
		public static final int totle_space = 0x7f06048e;
		public static final int trash = 0x7f06048f;
		public static final int v = 0x7f060490;
		public static final int copy = 0x7f060436;
		public static final int diary_note = 0x7f060437;
		public static final int document_name_ = 0x7f060438;
		public static final int done_todo_count = 0x7f060439;
		public static final int file_name_ = 0x7f06043a;
		public static final int generate_share_url_failed_tip = 0x7f06043b;
		public static final int generate_share_url_tip = 0x7f06043c;
		public static final int login_failure = 0x7f06043d;
		public static final int login_invalid = 0x7f06043e;
		public static final int mainmenu_sync_waiting = 0x7f06043f;
		public static final int network_disable = 0x7f060440;
		public static final int network_error = 0x7f060441;
		public static final int neworeditnote_title_hint = 0x7f060442;
		public static final int notify_photo_text = 0x7f060443;
		public static final int other_name_ = 0x7f060444;
		public static final int photo_name_ = 0x7f060445;
		public static final int recog_result_null = 0x7f060446;
		public static final int resource_not_support = 0x7f060447;
		public static final int sdcard_freespace = 0x7f060448;
		public static final int service_error = 0x7f060449;
		public static final int share = 0x7f06044a;
		public static final int super_alarm = 0x7f06044b;
		public static final int sync_fail = 0x7f06044c;
		public static final int sync_part_fail = 0x7f06044d;
		public static final int sync_true = 0x7f06044e;
		public static final int todo = 0x7f06044f;
		public static final int todo_name_ = 0x7f060450;
		public static final int travel_note = 0x7f060451;
		public static final int upgrade_comfirm = 0x7f060452;
		public static final int upgrade_info = 0x7f060453;
		public static final int upgrade_later = 0x7f060454;
		public static final int upgrade_title = 0x7f060455;
		public static final int video_name_ = 0x7f060456;
        public static final int SUS_CANCEL = 2131100714;
        public static final int SUS_CANCELBUTTON = 2131100716;
        public static final int SUS_MSG_DOWNLOADCOMPLETE = 2131100703;
        public static final int SUS_DOWNLOAD_TITLE = 2131100715;
        public static final int SUS_MSG_INSUFFICIENTSTORAGESPACE = 2131100707;
        public static final int SUS_MSG_LATESTVERSION = 2131100699;
        public static final int SUS_MSG_FAIL_NETWORKUNAVAILABLE = 2131100701;
        public static final int SUS_SETTINGS_NEVERPROMPT = 2131100705;
        public static final int SUS_SETTINGS_NEWVERPROMPT = 2131100706;
        public static final int SUS_MSG_NOTFOUND = 2131100700;
        public static final int SUS_MSG_FAIL_NOWLANCONNECTED = 2131100698;
        public static final int SUS_NOTIFICATION_ABORTUPDATE_BUTTONTEXT = 2131100721;
        public static final int SUS_NOTIFICATION_AUTOHIDPROMPTINFO_1 = 2131100722;
        public static final int SUS_NOTIFICATION_AUTOHIDPROMPTINFO_2 = 2131100723;
        public static final int SUS_NOTIFICATION_HIDE_BUTTONTEXT = 2131100720;
        public static final int SUS_NOTIFICATION_INSTALLAPK = 2131100725;
        public static final int SUS_NOTIFICATION_INSTALLAPK_TITLE = 2131100724;
        public static final int SUS_NOTIFICATION_TIMEOUTPROMPT = 2131100719;
        public static final int SUS_NOTIFICATION_TITLE = 2131100717;
        public static final int SUS_NOTIFICATION_UPDATINGPROMPT = 2131100718;
        public static final int SUS_MSG_UPDATE_EXCEPTION = 2131100704;
        public static final int SUS_UPDATE = 2131100713;
        public static final int SUS_UPDATEDESC = 2131100709;
        public static final int SUS_UPDATESIZEPROMPT_WLAN = 2131100712;
        public static final int SUS_UPDATEVERPROMPT_VERNAME = 2131100710;
        public static final int SUS_UPDATEVERPROMPT_VERSIZE = 2131100711;
        public static final int SUS_VERSIONUPDATE = 2131100708;
        public static final int SUS_MSG_WARNING_PENDING = 2131100702;
        public static final int aac_extension = 2131100412;
        public static final int account_id_status_label = 2131100060;
        public static final int account_manager = 2131100014;
        public static final int account_name_edit_hint = 2131100074;
        public static final int account_status_label = 2131100059;
        public static final int account_status_not_login = 2131100061;
        public static final int action_settings = 2131099649;
        public static final int add_error = 2131100544;
        public static final int add_image_error = 2131100545;
        public static final int add_todo = 2131100621;
        public static final int add_todo1 = 2131100626;
        public static final int todo_delete = 2131100622;
        public static final int todo_content_empty = 2131100623;
        public static final int todo_remove_reminder = 2131100624;
        public static final int aes_audio = 2131100418;
        public static final int aes_title = 2131100417;
        public static final int alarm_content_format = 2131100519;
        public static final int alarm_time_format = 2131100518;
        public static final int all_notes = 2131100229;
        public static final int allnote_login_presess = 2131100431;
        public static final int am = 2131100230;
        public static final int apk_extension = 2131100411;
        public static final int app_name = 2131099648;
        public static final int attach_all_guide = 2131100426;
        public static final int attach_audio_guide = 2131100427;
        public static final int attach_document_guide = 2131100429;
        public static final int attach_file_guide = 2131100430;
        public static final int attach_image_guide = 2131100428;
        public static final int attachment_menu_all = 2131100342;
        public static final int attachment_menu_file = 2131100345;
        public static final int attachment_menu_image = 2131100344;
        public static final int attachment_menu_media = 2131100343;
        public static final int attachment_menu_more = 2131100346;
        public static final int attachment_title = 2131100341;
        public static final int attachments_not_download = 2131100640;
        public static final int audio_colon_text = 2131100274;
        public static final int audio_default_body = 2131100614;
        public static final int audio_name_ = 2131100539;
        public static final int audio_normal_patter = 2131100201;
        public static final int audio_normal_tts = 2131100202;
        public static final int audio_note = 2131100232;
        public static final int audio_play_fail = 2131100082;
        public static final int audio_start = 2131100204;
        public static final int audio_stop = 2131100203;
        public static final int audio_stoping = 2131100461;
        public static final int auto_onekey_login_time_out_time = 2131100078;
        public static final int beanConfig_erro = 2131100529;
        public static final int boot_registed = 2131100076;
        public static final int bottombar_goto_use = 2131100595;
        public static final int bottombar_goto_use_test = 2131100596;
        public static final int bottombar_info = 2131100593;
        public static final int bottombar_info_gouse = 2131100594;
        public static final int bottombar_title = 2131100592;
        public static final int browse_more_addStar = 2131100604;
        public static final int browse_more_delStar = 2131100605;
        public static final int browser_more = 2131100615;
        public static final int calling_can_not_record = 2131100490;
        public static final int camera = 2131100206;
        public static final int camera_failed_one = 2131100571;
        public static final int camera_failed_three = 2131100573;
        public static final int camera_failed_two = 2131100572;
        public static final int camera_not_found = 2131100226;
        public static final int camera_note = 2131100233;
        public static final int cameramix_input_text_hint = 2131100477;
        public static final int cannt_edit = 2131100242;
        public static final int card_app_name = 2131100260;
        public static final int card_download_fail = 2131100256;
        public static final int card_downloading = 2131100253;
        public static final int card_is_already_downloading = 2131100259;
        public static final int card_note_default_title = 2131100257;
        public static final int card_note_image_title = 2131100258;
        public static final int card_recognize = 2131100252;
        public static final int category_info_text = 2131100584;
        public static final int category_is_deleting = 2131100463;
        public static final int choose_icon = 2131100356;
        public static final int chooseicon_head_title = 2131100339;
        public static final int clear_screen = 2131100579;
        public static final int com_lenovo_lsf_about = 2131099732;
        public static final int com_lenovo_lsf_account_binding_description = 2131099723;
        public static final int com_lenovo_lsf_account_binding_error = 2131099728;
        public static final int com_lenovo_lsf_account_binding_exists_account_description = 2131099724;
        public static final int com_lenovo_lsf_account_binding_input_description = 2131099725;
        public static final int com_lenovo_lsf_account_binding_password = 2131099872;
        public static final int com_lenovo_lsf_account_binding_progress_description = 2131099726;
        public static final int com_lenovo_lsf_account_binding_welcome = 2131099722;
        public static final int com_lenovo_lsf_account_has_binding_antheor = 2131099729;
        public static final int com_lenovo_lsf_account_link_third_accout_timeout = 2131099727;
        public static final int com_lenovo_lsf_account_manager = 2131099760;
        public static final int com_lenovo_lsf_account_settings = 2131099718;
        public static final int com_lenovo_lsf_app_copyright = 2131099735;
        public static final int com_lenovo_lsf_app_copyright_bottom = 2131099736;
        public static final int com_lenovo_lsf_app_web_url = 2131099734;
        public static final int com_lenovo_lsf_auto_oneKeyLogin_application_no_permissions = 2131099745;
        public static final int com_lenovo_lsf_auto_oneKeyLogin_times_more_than_limit = 2131099744;
        public static final int com_lenovo_lsf_bind_email = 2131099887;
        public static final int com_lenovo_lsf_bind_phone = 2131099886;
        public static final int com_lenovo_lsf_bind_third = 2131099753;
        public static final int com_lenovo_lsf_binding_account_name_qq = 2131099740;
        public static final int com_lenovo_lsf_binding_account_name_sina = 2131099739;
        public static final int com_lenovo_lsf_binding_account_phone_num = 2131099738;
        public static final int com_lenovo_lsf_binding_another_account = 2131099721;
        public static final int com_lenovo_lsf_binding_string_account = 2131099720;
        public static final int com_lenovo_lsf_change_string_changepassword = 2131099705;
        public static final int com_lenovo_lsf_change_string_confirm = 2131099708;
        public static final int com_lenovo_lsf_change_string_newpassword = 2131099707;
        public static final int com_lenovo_lsf_change_string_oldpassword = 2131099706;
        public static final int com_lenovo_lsf_change_string_setpassword = 2131099709;
        public static final int com_lenovo_lsf_choose_location_title = 2131099752;
        public static final int com_lenovo_lsf_commit_login = 2131099765;
        public static final int com_lenovo_lsf_country_area = 2131100016;
        public static final int com_lenovo_lsf_country_area_text = 2131100017;
        public static final int com_lenovo_lsf_country_select_title = 2131100025;
        public static final int com_lenovo_lsf_deputy_unset = 2131099888;
        public static final int com_lenovo_lsf_dialog_title_tip = 2131099894;
        public static final int com_lenovo_lsf_email_send_prefix = 2131099895;
        public static final int com_lenovo_lsf_email_send_suffix = 2131099896;
        public static final int com_lenovo_lsf_error_empty_phone = 2131099838;
        public static final int com_lenovo_lsf_error_empty_verycode = 2131099840;
        public static final int com_lenovo_lsf_error_net_exception = 2131099968;
        public static final int com_lenovo_lsf_error_regist_default = 2131099970;
        public static final int com_lenovo_lsf_error_update_account_name_default = 2131099971;
        public static final int com_lenovo_lsf_error_uss_0100 = 2131099900;
        public static final int com_lenovo_lsf_error_uss_0101 = 2131099901;
        public static final int com_lenovo_lsf_error_uss_0103 = 2131099902;
        public static final int com_lenovo_lsf_error_uss_0104 = 2131099903;
        public static final int com_lenovo_lsf_error_uss_0105 = 2131099904;
        public static final int com_lenovo_lsf_error_uss_0106 = 2131099905;
        public static final int com_lenovo_lsf_error_uss_0107 = 2131099906;
        public static final int com_lenovo_lsf_error_uss_0108 = 2131099907;
        public static final int com_lenovo_lsf_error_uss_0110 = 2131099908;
        public static final int com_lenovo_lsf_error_uss_0111 = 2131099909;
        public static final int com_lenovo_lsf_error_uss_0112 = 2131099910;
        public static final int com_lenovo_lsf_error_uss_0113 = 2131099911;
        public static final int com_lenovo_lsf_error_uss_0120 = 2131099912;
        public static final int com_lenovo_lsf_error_uss_0121 = 2131099913;
        public static final int com_lenovo_lsf_error_uss_0122 = 2131099914;
        public static final int com_lenovo_lsf_error_uss_0123 = 2131099915;
        public static final int com_lenovo_lsf_error_uss_0124 = 2131099916;
        public static final int com_lenovo_lsf_error_uss_0125 = 2131099917;
        public static final int com_lenovo_lsf_error_uss_0126 = 2131099918;
        public static final int com_lenovo_lsf_error_uss_0127 = 2131099919;
        public static final int com_lenovo_lsf_error_uss_0131 = 2131099920;
        public static final int com_lenovo_lsf_error_uss_0135 = 2131099921;
        public static final int com_lenovo_lsf_error_uss_0140 = 2131099922;
        public static final int com_lenovo_lsf_error_uss_0141 = 2131099923;
        public static final int com_lenovo_lsf_error_uss_0150 = 2131099924;
        public static final int com_lenovo_lsf_error_uss_0151 = 2131099925;
        public static final int com_lenovo_lsf_error_uss_0160 = 2131099926;
        public static final int com_lenovo_lsf_error_uss_0161 = 2131099927;
        public static final int com_lenovo_lsf_error_uss_0162 = 2131099928;
        public static final int com_lenovo_lsf_error_uss_0163 = 2131099929;
        public static final int com_lenovo_lsf_error_uss_0164 = 2131099930;
        public static final int com_lenovo_lsf_error_uss_0170 = 2131099931;
        public static final int com_lenovo_lsf_error_uss_0180 = 2131099932;
        public static final int com_lenovo_lsf_error_uss_0181 = 2131099933;
        public static final int com_lenovo_lsf_error_uss_0190 = 2131099934;
        public static final int com_lenovo_lsf_error_uss_0191 = 2131099935;
        public static final int com_lenovo_lsf_error_uss_0193 = 2131099936;
        public static final int com_lenovo_lsf_error_uss_0194 = 2131099937;
        public static final int com_lenovo_lsf_error_uss_0195 = 2131099938;
        public static final int com_lenovo_lsf_error_uss_0200 = 2131099939;
        public static final int com_lenovo_lsf_error_uss_0201 = 2131099940;
        public static final int com_lenovo_lsf_error_uss_0210 = 2131099941;
        public static final int com_lenovo_lsf_error_uss_0211 = 2131099942;
        public static final int com_lenovo_lsf_error_uss_0212 = 2131099943;
        public static final int com_lenovo_lsf_error_uss_0213 = 2131099944;
        public static final int com_lenovo_lsf_error_uss_0214 = 2131099945;
        public static final int com_lenovo_lsf_error_uss_0215 = 2131099946;
        public static final int com_lenovo_lsf_error_uss_0220 = 2131099947;
        public static final int com_lenovo_lsf_error_uss_0221 = 2131099948;
        public static final int com_lenovo_lsf_error_uss_0222 = 2131099949;
        public static final int com_lenovo_lsf_error_uss_0230 = 2131099950;
        public static final int com_lenovo_lsf_error_uss_0231 = 2131099951;
        public static final int com_lenovo_lsf_error_uss_0404 = 2131099952;
        public static final int com_lenovo_lsf_error_uss_0530 = 2131099953;
        public static final int com_lenovo_lsf_error_uss_0531 = 2131099954;
        public static final int com_lenovo_lsf_error_uss_0532 = 2131099955;
        public static final int com_lenovo_lsf_error_uss_0540 = 2131099956;
        public static final int com_lenovo_lsf_error_uss_0542 = 2131099957;
        public static final int com_lenovo_lsf_error_uss_0550 = 2131099958;
        public static final int com_lenovo_lsf_error_uss_0551 = 2131099959;
        public static final int com_lenovo_lsf_error_uss_0560 = 2131099960;
        public static final int com_lenovo_lsf_error_uss_0605 = 2131099961;
        public static final int com_lenovo_lsf_error_uss_0606 = 2131099962;
        public static final int com_lenovo_lsf_error_uss_0607 = 2131099963;
        public static final int com_lenovo_lsf_error_uss_0608 = 2131099964;
        public static final int com_lenovo_lsf_error_uss_0700 = 2131099965;
        public static final int com_lenovo_lsf_error_uss_0701 = 2131099966;
        public static final int com_lenovo_lsf_error_uss_0801 = 2131099967;
        public static final int com_lenovo_lsf_error_verifycode_exception = 2131099969;
        public static final int com_lenovo_lsf_error_wrong_phone = 2131099839;
        public static final int com_lenovo_lsf_forgetfail_string_empty_verify_code = 2131099713;
        public static final int com_lenovo_lsf_forgetsuccess_string_login = 2131099712;
        public static final int com_lenovo_lsf_get_appkey_error = 2131099750;
        public static final int com_lenovo_lsf_get_appkey_progress = 2131099749;
        public static final int com_lenovo_lsf_get_third_token_fail = 2131100028;
        public static final int com_lenovo_lsf_i_know = 2131099897;
        public static final int com_lenovo_lsf_input_email = 2131099891;
        public static final int com_lenovo_lsf_input_password = 2131099892;
        public static final int com_lenovo_lsf_input_verify_code = 2131099893;
        public static final int com_lenovo_lsf_keylogin_loading = 2131100037;
        public static final int com_lenovo_lsf_lenovo_name = 2131100019;
        public static final int com_lenovo_lsf_lenovouser_app_name = 2131099651;
        public static final int com_lenovo_lsf_lenovouser_btn_cancel = 2131099653;
        public static final int com_lenovo_lsf_lenovouser_btn_ok = 2131099652;
        public static final int com_lenovo_lsf_lenovouser_btn_retry = 2131099654;
        public static final int com_lenovo_lsf_lenovouser_login_error1 = 2131099661;
        public static final int com_lenovo_lsf_lenovouser_login_error10 = 2131099669;
        public static final int com_lenovo_lsf_lenovouser_login_error11 = 2131099670;
        public static final int com_lenovo_lsf_lenovouser_login_error12 = 2131099671;
        public static final int com_lenovo_lsf_lenovouser_login_error13 = 2131099672;
        public static final int com_lenovo_lsf_lenovouser_login_error2 = 2131099662;
        public static final int com_lenovo_lsf_lenovouser_login_error20 = 2131099673;
        public static final int com_lenovo_lsf_lenovouser_login_error21 = 2131099674;
        public static final int com_lenovo_lsf_lenovouser_login_error22 = 2131099675;
        public static final int com_lenovo_lsf_lenovouser_login_error23 = 2131099676;
        public static final int com_lenovo_lsf_lenovouser_login_error3 = 2131099663;
        public static final int com_lenovo_lsf_lenovouser_login_error4 = 2131099664;
        public static final int com_lenovo_lsf_lenovouser_login_error5 = 2131099665;
        public static final int com_lenovo_lsf_lenovouser_login_error6 = 2131099666;
        public static final int com_lenovo_lsf_lenovouser_login_error7 = 2131099667;
        public static final int com_lenovo_lsf_lenovouser_login_error8 = 2131099668;
        public static final int com_lenovo_lsf_lenovouser_login_failure = 2131099656;
        public static final int com_lenovo_lsf_lenovouser_login_networkfailure = 2131099657;
        public static final int com_lenovo_lsf_lenovouser_login_progess = 2131099655;
        public static final int com_lenovo_lsf_lenovouser_login_resends = 2131099659;
        public static final int com_lenovo_lsf_lenovouser_login_resendst = 2131099658;
        public static final int com_lenovo_lsf_lenovouser_login_resendst1 = 2131099660;
        public static final int com_lenovo_lsf_lenovouser_onekey_error_titlt = 2131099684;
        public static final int com_lenovo_lsf_lenovouser_onekey_imeiinvalid = 2131099685;
        public static final int com_lenovo_lsf_lenovouser_register_error1 = 2131099678;
        public static final int com_lenovo_lsf_lenovouser_register_error3 = 2131099679;
        public static final int com_lenovo_lsf_lenovouser_register_error5 = 2131099680;
        public static final int com_lenovo_lsf_lenovouser_register_error6 = 2131099681;
        public static final int com_lenovo_lsf_lenovouser_register_sendfailure = 2131099682;
        public static final int com_lenovo_lsf_lenovouser_userinfo_logouting = 2131099677;
        public static final int com_lenovo_lsf_lenovouser_userinfo_logouts = 2131100026;
        public static final int com_lenovo_lsf_lenovouser_userinfo_registerlegalt = 2131099683;
        public static final int com_lenovo_lsf_login = 2131100023;
        public static final int com_lenovo_lsf_login_common_at_hint_account = 2131099865;
        public static final int com_lenovo_lsf_login_common_button_login = 2131099868;
        public static final int com_lenovo_lsf_login_common_emaillogin = 2131099874;
        public static final int com_lenovo_lsf_login_common_et_hint_email = 2131099864;
        public static final int com_lenovo_lsf_login_common_et_hint_password = 2131099866;
        public static final int com_lenovo_lsf_login_common_et_hint_phone = 2131099863;
        public static final int com_lenovo_lsf_login_common_findpassword = 2131099867;
        public static final int com_lenovo_lsf_login_common_logining = 2131099869;
        public static final int com_lenovo_lsf_login_common_loginsuccess_toast = 2131099870;
        public static final int com_lenovo_lsf_login_common_phonelogin = 2131099873;
        public static final int com_lenovo_lsf_login_entrance_emaillogin_text = 2131099859;
        public static final int com_lenovo_lsf_login_entrance_loginsuccess_toast = 2131099862;
        public static final int com_lenovo_lsf_login_entrance_onekey_authentication_tips = 2131099853;
        public static final int com_lenovo_lsf_login_entrance_onekey_authentication_title = 2131099852;
        public static final int com_lenovo_lsf_login_entrance_onekey_logining_dialog_cancle = 2131099856;
        public static final int com_lenovo_lsf_login_entrance_onekey_logining_tips = 2131099855;
        public static final int com_lenovo_lsf_login_entrance_onekey_logining_title = 2131099854;
        public static final int com_lenovo_lsf_login_entrance_onekey_show1 = 2131099847;
        public static final int com_lenovo_lsf_login_entrance_onekey_show2 = 2131099848;
        public static final int com_lenovo_lsf_login_entrance_onekey_show3 = 2131099849;
        public static final int com_lenovo_lsf_login_entrance_onekey_text = 2131099846;
        public static final int com_lenovo_lsf_login_entrance_onekey_tips1 = 2131099850;
        public static final int com_lenovo_lsf_login_entrance_onekey_tips2 = 2131099851;
        public static final int com_lenovo_lsf_login_entrance_otherlogin_text = 2131099857;
        public static final int com_lenovo_lsf_login_entrance_phonelogin_text = 2131099858;
        public static final int com_lenovo_lsf_login_entrance_qqlogin_text = 2131099861;
        public static final int com_lenovo_lsf_login_entrance_sinalogin_text = 2131099860;
        public static final int com_lenovo_lsf_login_password_error = 2131099719;
        public static final int com_lenovo_lsf_login_string_forgetpwd = 2131099699;
        public static final int com_lenovo_lsf_login_string_registration = 2131099698;
        public static final int com_lenovo_lsf_login_string_sendrequest = 2131099700;
        public static final int com_lenovo_lsf_logout_are_you_sure_logout_lenovo_account = 2131099871;
        public static final int com_lenovo_lsf_myaccount_string_logout = 2131099711;
        public static final int com_lenovo_lsf_myaccount_string_myaccount = 2131099710;
        public static final int com_lenovo_lsf_normal_login = 2131099733;
        public static final int com_lenovo_lsf_notification = 2131099761;
        public static final int com_lenovo_lsf_notification_content = 2131100002;
        public static final int com_lenovo_lsf_notification_msg = 2131099837;
        public static final int com_lenovo_lsf_notification_set_pwd = 2131100001;
        public static final int com_lenovo_lsf_onekey_airplanemode = 2131099741;
        public static final int com_lenovo_lsf_onekey_authenticating = 2131099844;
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
		public static final int EditorToolbarButton = 0x7f07006f;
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
	public static final class raw {
		public static final int addresslist_en = 0x7f0f0000;
	}
}
