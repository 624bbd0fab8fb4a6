package com.obbetia.commen.ui;

public final class R {

    public static final class attr {
        public static final int border_color = 2130771969;
        public static final int border_overlay = 2130771970;
        public static final int border_width = 2130771968;
        public static final int radiu = 2130771971;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
        public static final int ten_dp = 2131034114;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837506;
        public static final int ui_sdk_app_bg = 2130837519;
        public static final int ui_sdk_app_new_bg = 2130837520;
        public static final int ui_sdk_arrow_left = 2130837521;
        public static final int ui_sdk_arrow_right = 2130837522;
        public static final int ui_sdk_btn_focuse = 2130837523;
        public static final int ui_sdk_btn_focuse_no_bg = 2130837524;
        public static final int ui_sdk_btn_unfocuse = 2130837525;
        public static final int ui_sdk_dialog_bg = 2130837526;
        public static final int ui_sdk_ellipse_item_focus = 2130837527;
        public static final int ui_sdk_ellipse_item_focus_no_bg = 2130837528;
        public static final int ui_sdk_loading_bg = 2130837529;
        public static final int ui_sdk_menu_bg = 2130837530;
        public static final int ui_sdk_menu_title_line = 2130837531;
        public static final int ui_sdk_minitoast_bg = 2130837532;
        public static final int ui_sdk_second_focus = 2130837533;
        public static final int ui_sdk_second_unfocus = 2130837534;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class string {
        public static final int dialog_btn_1 = 2131099649;
        public static final int dialog_btn_2 = 2131099650;
        public static final int menu_title = 2131099648;
    }

    public static final class style {
        public static final int LgxAppBaseTheme = 2131165184;
        public static final int LgxAppTheme = 2131165185;
        public static final int Lgxdialog = 2131165186;
        public static final int Lgxdialog_tran = 2131165187;
        public static final int Lgxdialog_untran = 2131165188;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_radiu = 3;
        public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color, R.attr.border_overlay, R.attr.radiu};
    }
}
