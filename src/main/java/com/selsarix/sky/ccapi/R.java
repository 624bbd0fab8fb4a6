package com.selsarix.sky.ccapi;

public final class R {
    public static final class anim {
        public static final int alpha_10_100=0x7f040000;
        public static final int in_leftright=0x7f040001;
        public static final int in_rightleft=0x7f040002;
        public static final int out_leftright=0x7f040003;
        public static final int out_rightleft=0x7f040004;
    }
    public static final class attr {
        public static final int border_color=0x7f010001;
        public static final int border_overlay=0x7f010002;
        public static final int border_width=0x7f010000;
        public static final int radiu=0x7f010003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int ten_dp=0x7f050002;
    }
    public static final class drawable {
        public static final int add_address=0x7f020000;
        public static final int choose=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int item_shape=0x7f020004;
        public static final int kj=0x7f020005;
        public static final int kjbg=0x7f020006;
        public static final int kjbgs=0x7f020007;
        public static final int left=0x7f020008;
        public static final int local_position=0x7f020009;
        public static final int order_form_page_dot=0x7f02000a;
        public static final int order_form_sure_layout_bg=0x7f02000b;
        public static final int right=0x7f02000c;
        public static final int spe_choose=0x7f02000d;
        public static final int spe_choose_title_line=0x7f02000e;
        public static final int ui_sdk_app_bg=0x7f02000f;
        public static final int ui_sdk_app_new_bg=0x7f020010;
        public static final int ui_sdk_arrow_left=0x7f020011;
        public static final int ui_sdk_arrow_right=0x7f020012;
        public static final int ui_sdk_btn_focuse=0x7f020013;
        public static final int ui_sdk_btn_focuse_no_bg=0x7f020014;
        public static final int ui_sdk_btn_unfocuse=0x7f020015;
        public static final int ui_sdk_dialog_bg=0x7f020016;
        public static final int ui_sdk_ellipse_item_focus=0x7f020017;
        public static final int ui_sdk_ellipse_item_focus_no_bg=0x7f020018;
        public static final int ui_sdk_loading_bg=0x7f020019;
        public static final int ui_sdk_menu_bg=0x7f02001a;
        public static final int ui_sdk_menu_title_line=0x7f02001b;
        public static final int ui_sdk_minitoast_bg=0x7f02001c;
        public static final int ui_sdk_second_focus=0x7f02001d;
        public static final int ui_sdk_second_unfocus=0x7f02001e;
    }
    public static final class id {
        public static final int layout=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060004;
        public static final int dialog_btn_1=0x7f060001;
        public static final int dialog_btn_2=0x7f060002;
        public static final int hello=0x7f060003;
        public static final int menu_title=0x7f060000;
        public static final int no_data=0x7f06000d;
        public static final int no_datas=0x7f06000e;
        public static final int order_btn_ok=0x7f06000c;
        public static final int order_sure=0x7f06000b;
        public static final int order_title=0x7f06000a;
        public static final int spe_choose=0x7f060008;
        public static final int spe_count=0x7f060006;
        public static final int spe_next=0x7f060009;
        public static final int spe_price=0x7f060007;
        public static final int spe_title=0x7f060005;
    }
    public static final class style {
        public static final int AppTheme=0x7f070005;
        public static final int AppThemes=0x7f070006;
        public static final int LgxAppBaseTheme=0x7f070000;
        public static final int LgxAppTheme=0x7f070001;
        public static final int Lgxdialog=0x7f070002;
        public static final int Lgxdialog_tran=0x7f070003;
        public static final int Lgxdialog_untran=0x7f070004;
    }
    public static final class styleable {
        public static final int[] CircleImageView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_radiu = 3;
    }
}
