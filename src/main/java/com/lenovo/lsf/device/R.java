package com.lenovo.lsf.device;

public final class R {
    public static final class drawable {
        public static final int push_back_def = 0x7f020249;
        public static final int push_back_press = 0x7f02024a;
        public static final int push_back_selector = 0x7f02024b;
        public static final int push_bg_main = 0x7f02024c;
        public static final int push_bg_main1 = 0x7f02024d;
        public static final int push_bg_msg_desc = 0x7f02024e;
        public static final int push_bg_title = 0x7f02024f;
        public static final int push_download_def = 0x7f020250;
        public static final int push_download_press = 0x7f020251;
        public static final int push_download_selector = 0x7f020252;
        public static final int push_expand = 0x7f020253;
        public static final int push_img_def = 0x7f020254;
        public static final int push_indicator_selector = 0x7f020255;
        public static final int push_lenovo = 0x7f020256;
        public static final int push_point_def = 0x7f020257;
        public static final int push_point_selected = 0x7f020258;
        public static final int push_retract = 0x7f020259;
        public static final int push_sys_notify = 0x7f02025a;
        public static final int push_sys_notify_game = 0x7f02025b;
        public static final int push_sys_notify_mailer = 0x7f02025c;
        public static final int push_sys_notify_msg = 0x7f02025d;
        public static final int push_sys_notify_offcial = 0x7f02025e;
        public static final int push_sys_notify_software = 0x7f02025f;
        public static final int push_trans_bg = 0x7f020260;
    }
    public static final class id {
        public static final int msg_back = 0x7f0a0219;
        public static final int msg_desc = 0x7f0a021d;
        public static final int msg_desc_more = 0x7f0a021e;
        public static final int msg_desc_root = 0x7f0a021c;
        public static final int msg_download = 0x7f0a0221;
        public static final int msg_icon = 0x7f0a021a;
        public static final int msg_imgs = 0x7f0a021f;
        public static final int msg_imgs_indicator = 0x7f0a0220;
        public static final int msg_title = 0x7f0a021b;
    }
    public static final class layout {
        public static final int push_msg_dialog = 0x7f03006e;
        public static final int push_msg_img_item = 0x7f03006f;
    }
    public static final class string {
        public static final int download_falied = 0x7f060188;
        public static final int push_app_name = 0x7f060187;
        public static final int text_set_later = 0x7f06018d;
        public static final int text_set_wifi = 0x7f06018c;
        public static final int text_setupnetwork = 0x7f06018e;
        public static final int text_start_task = 0x7f06018b;
        public static final int warring_network_mobile = 0x7f060189;
        public static final int warring_no_network = 0x7f06018a;
    }
}
