package com.lenovo.peltelio;

/** Application resource ID's. */
public final class R {

	public static final class integer {

        public static final int spb_default_sections_count = 0x7f0c0000;

        public static final int spb_default_interpolator = 0x7f0c0001;
    }
	
	public static final class id {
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

}
