package org.vv.menu.own;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int button_sel=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int loading=0x7f020003;
        public static final int mm_title_back=0x7f020004;
        public static final int mm_title_back_focused=0x7f020005;
        public static final int mm_title_back_normal=0x7f020006;
        public static final int mm_title_back_pressed=0x7f020007;
        public static final int mmtitle_bg=0x7f020008;
        public static final int toolbar=0x7f020009;
    }
    public static final class color {
        public static final int blue=0x7f050004;
        public static final int dark_blue=0x7f050009;
        public static final int dark_gray=0x7f05000e;
        public static final int dark_green=0x7f05000a;
        public static final int dark_orange=0x7f05000c;
        public static final int dark_purple=0x7f05000b;
        public static final int dark_red=0x7f05000d;
        public static final int green=0x7f050005;
        public static final int light_blue=0x7f050010;
        public static final int light_green=0x7f050000;
        public static final int light_orange=0x7f050002;
        public static final int light_purple=0x7f050001;
        public static final int light_red=0x7f050003;
        public static final int light_transparent=0x7f050012;
        public static final int orange=0x7f050007;
        public static final int purple=0x7f050006;
        public static final int red=0x7f050008;
        public static final int transparent=0x7f050011;
        public static final int white=0x7f05000f;
    }
    public static final class id {
        public static final int ad_layout=0x7f060000;
        public static final int btn_1=0x7f06000a;
        public static final int btn_2=0x7f06000b;
        public static final int btn_3=0x7f06000c;
        public static final int btn_4=0x7f06000d;
        public static final int btn_back=0x7f060005;
        public static final int iv_logo=0x7f060002;
        public static final int linearLayout1=0x7f060001;
        public static final int ll_ad=0x7f060007;
        public static final int ll_buttons=0x7f060009;
        public static final int lv_1=0x7f06000e;
        public static final int lv_details=0x7f060006;
        public static final int tv_app_title=0x7f060004;
        public static final int tv_name=0x7f060003;
        public static final int tv_sid=0x7f060008;
    }
    public static final class layout {
        public static final int ad=0x7f030000;
        public static final int catelog_list_item=0x7f030001;
        public static final int details=0x7f030002;
        public static final int details_list_item=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int tip0=0x7f040001;
        public static final int tip1=0x7f040002;
        public static final int tip2=0x7f040003;
        public static final int tip3=0x7f040004;
        public static final int dlg_exit_tip=0x7f040005;
        public static final int dlg_exit=0x7f040006;
        public static final int dlg_cancel=0x7f040007;
        public static final int dlg_support=0x7f040008;
    }
}
