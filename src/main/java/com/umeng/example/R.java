package com.umeng.example;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 0x7f04001b;
        public static final int umeng_fb_slide_in_from_right = 0x7f04001c;
        public static final int umeng_fb_slide_out_from_left = 0x7f04001d;
        public static final int umeng_fb_slide_out_from_right = 0x7f04001e;
    }
    public static final class color {
        public static final int umeng_fb_color_btn_pressed = 0x7f060021;
        public static final int umeng_fb_color_btn_normal = 0x7f060022;
    }
    public static final class drawable {
        public static final int btn_back = 0x7f02001a;
        public static final int umeng_common_gradient_green = 0x7f0201b6;
        public static final int umeng_common_gradient_orange = 0x7f0201b7;
        public static final int umeng_common_gradient_red = 0x7f0201b8;
        public static final int umeng_fb_arrow_right = 0x7f0201b9;
        public static final int umeng_fb_back_normal = 0x7f0201ba;
        public static final int umeng_fb_back_selected = 0x7f0201bb;
        public static final int umeng_fb_back_selector = 0x7f0201bc;
        public static final int umeng_fb_bar_bg = 0x7f0201bd;
        public static final int umeng_fb_btn_bg_selector = 0x7f0201be;
        public static final int umeng_fb_conversation_bg = 0x7f0201bf;
        public static final int umeng_fb_gradient_green = 0x7f0201c0;
        public static final int umeng_fb_gradient_orange = 0x7f0201c1;
        public static final int umeng_fb_gray_frame = 0x7f0201c2;
        public static final int umeng_fb_list_item = 0x7f0201c3;
        public static final int umeng_fb_list_item_pressed = 0x7f0201c4;
        public static final int umeng_fb_list_item_selector = 0x7f0201c5;
        public static final int umeng_fb_point_new = 0x7f0201c6;
        public static final int umeng_fb_point_normal = 0x7f0201c7;
        public static final int umeng_fb_reply_left_bg = 0x7f0201c8;
        public static final int umeng_fb_reply_right_bg = 0x7f0201c9;
        public static final int umeng_fb_see_list_normal = 0x7f0201ca;
        public static final int umeng_fb_see_list_pressed = 0x7f0201cb;
        public static final int umeng_fb_see_list_selector = 0x7f0201cc;
        public static final int umeng_fb_statusbar_icon = 0x7f0201cd;
        public static final int umeng_fb_submit_selector = 0x7f0201ce;
        public static final int umeng_fb_tick_normal = 0x7f0201cf;
        public static final int umeng_fb_tick_selected = 0x7f0201d0;
        public static final int umeng_fb_tick_selector = 0x7f0201d1;
        public static final int umeng_fb_top_banner = 0x7f0201d2;
        public static final int umeng_fb_user_bubble = 0x7f0201d3;
        public static final int umeng_fb_write_normal = 0x7f0201d4;
        public static final int umeng_fb_write_pressed = 0x7f0201d5;
        public static final int umeng_fb_write_selector = 0x7f0201d6;
    }
    public static final class id {
        public static final int btn_right = 0x7f080210;
        public static final int tv_navigate_title = 0x7f08020f;
        public static final int umeng_common_icon_view = 0x7f080419;
        public static final int umeng_common_notification = 0x7f08041d;
        public static final int umeng_common_notification_controller = 0x7f08041a;
        public static final int umeng_common_progress_bar = 0x7f080420;
        public static final int umeng_common_progress_text = 0x7f08041f;
        public static final int umeng_common_rich_notification_cancel = 0x7f08041c;
        public static final int umeng_common_rich_notification_continue = 0x7f08041b;
        public static final int umeng_common_title = 0x7f08041e;
        public static final int umeng_fb_back = 0x7f080422;
        public static final int umeng_fb_contact_header = 0x7f080421;
        public static final int umeng_fb_contact_info = 0x7f080424;
        public static final int umeng_fb_contact_update_at = 0x7f080425;
        public static final int umeng_fb_conversation_contact_entry = 0x7f080427;
        public static final int umeng_fb_conversation_header = 0x7f080426;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f080428;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f08042d;
        public static final int umeng_fb_list_reply_header = 0x7f08042e;
        public static final int umeng_fb_reply_content = 0x7f08042c;
        public static final int umeng_fb_reply_content_wrapper = 0x7f08042a;
        public static final int umeng_fb_reply_date = 0x7f08042f;
        public static final int umeng_fb_reply_list = 0x7f080429;
        public static final int umeng_fb_save = 0x7f080423;
        public static final int umeng_fb_send = 0x7f08042b;
    }
    public static final class layout {
        public static final int umeng_common_download_notification = 0x7f0300c0;
        public static final int umeng_fb_activity_contact = 0x7f0300c1;
        public static final int umeng_fb_activity_conversation = 0x7f0300c2;
        public static final int umeng_fb_list_header = 0x7f0300c3;
        public static final int umeng_fb_list_item = 0x7f0300c4;
        public static final int umeng_fb_new_reply_alert_dialog = 0x7f0300c5;
    }
    public static final class string {
        public static final int umeng_common_action_cancel = 0x7f0900d4;
        public static final int umeng_common_action_continue = 0x7f0900d3;
        public static final int umeng_common_action_info_exist = 0x7f0900d0;
        public static final int umeng_common_action_pause = 0x7f0900d2;
        public static final int umeng_common_download_failed = 0x7f0900da;
        public static final int umeng_common_download_finish = 0x7f0900db;
        public static final int umeng_common_download_notification_prefix = 0x7f0900d5;
        public static final int umeng_common_icon = 0x7f0900de;
        public static final int umeng_common_info_interrupt = 0x7f0900d1;
        public static final int umeng_common_network_break_alert = 0x7f0900d9;
        public static final int umeng_common_patch_finish = 0x7f0900dc;
        public static final int umeng_common_pause_notification_prefix = 0x7f0900d6;
        public static final int umeng_common_silent_download_finish = 0x7f0900dd;
        public static final int umeng_common_start_download_notification = 0x7f0900d7;
        public static final int umeng_common_start_patch_notification = 0x7f0900d8;
        public static final int umeng_fb_back = 0x7f0900ef;
        public static final int umeng_fb_contact_info = 0x7f0900f2;
        public static final int umeng_fb_contact_info_hint = 0x7f0900ed;
        public static final int umeng_fb_contact_title = 0x7f0900f1;
        public static final int umeng_fb_contact_update_at = 0x7f0900ee;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0900fa;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0900f9;
        public static final int umeng_fb_notification_ticker_text = 0x7f0900f8;
        public static final int umeng_fb_powered_by = 0x7f0900f7;
        public static final int umeng_fb_reply_content_default = 0x7f0900f5;
        public static final int umeng_fb_reply_content_hint = 0x7f0900f3;
        public static final int umeng_fb_reply_date_default = 0x7f0900f6;
        public static final int umeng_fb_send = 0x7f0900f4;
        public static final int umeng_fb_title = 0x7f0900f0;
    }
}
