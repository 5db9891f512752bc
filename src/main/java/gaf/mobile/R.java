package gaf.mobile;

public final class R {
    public static final class anim {
        public static final int disappear = 0x7f040000;
        public static final int grow_from_bottom = 0x7f040001;
        public static final int grow_from_bottomleft_to_topright = 0x7f040002;
        public static final int grow_from_bottomright_to_topleft = 0x7f040003;
        public static final int grow_from_top = 0x7f040004;
        public static final int grow_from_topleft_to_bottomright = 0x7f040005;
        public static final int grow_from_topright_to_bottomleft = 0x7f040006;
        public static final int pump_bottom = 0x7f040007;
        public static final int pump_top = 0x7f040008;
        public static final int rail = 0x7f040009;
        public static final int shrink_from_bottom = 0x7f04000a;
        public static final int shrink_from_bottomleft_to_topright = 0x7f04000b;
        public static final int shrink_from_bottomright_to_topleft = 0x7f04000c;
        public static final int shrink_from_top = 0x7f04000d;
        public static final int shrink_from_topleft_to_bottomright = 0x7f04000e;
        public static final int shrink_from_topright_to_bottomleft = 0x7f04000f;
    }

    public static final class color {
        public static final int black = 0x7f070007;
        public static final int black_overlay = 0x7f070006;
        public static final int blue = 0x7f07000a;
        public static final int red = 0x7f070009;
        public static final int white = 0x7f070008;
    }

    public static final class drawable {
        public static final int action_item_btn = 0x7f02008d;
        public static final int action_item_selected = 0x7f02008e;
        public static final int arrow_down = 0x7f02008f;
        public static final int arrow_up = 0x7f020090;
        public static final int back = 0x7f020094;
        public static final int back_btn = 0x7f020095;
        public static final int bg_buttombar = 0x7f020097;
        public static final int bg_titlebar_blue = 0x7f020098;
        public static final int bg_titlebar_dark = 0x7f020099;
        public static final int bg_titlebar_light = 0x7f02009a;
        public static final int btn_default_focused_holo_light = 0x7f02009d;
        public static final int btn_default_pressed_holo_light = 0x7f02009e;
        public static final int dot_focused = 0x7f0200a4;
        public static final int dot_normal = 0x7f0200a5;
        public static final int ic_launcher = 0x7f0200b2;
        public static final int image_item_default1 = 0x7f0200b3;
        public static final int popup = 0x7f02014d;
    }

    public static final class id {
        public static final int ItemImage = 0x7f0500aa;
        public static final int ItemText = 0x7f0500ab;
        public static final int arrow_down = 0x7f0500b6;
        public static final int arrow_up = 0x7f0500b5;
        public static final int back = 0x7f0500ac;
        public static final int cancel = 0x7f05008e;
        public static final int dot01 = 0x7f0500a6;
        public static final int dot02 = 0x7f0500a7;
        public static final int dot03 = 0x7f0500a8;
        public static final int dot04 = 0x7f0500a9;
        public static final int dotlist = 0x7f0500a5;
        public static final int inner_title = 0x7f0500ad;
        public static final int iv_icon = 0x7f050037;
        public static final int scroller = 0x7f0500b3;
        public static final int tracks = 0x7f0500b4;
        public static final int tv_title = 0x7f050038;
        public static final int viewpager = 0x7f05007f;
        public static final int webview = 0x7f05008b;
    }

    public static final class layout {
        public static final int action_item_horizontal = 0x7f030015;
        public static final int action_item_vertical = 0x7f030016;
        public static final int activity_web_view = 0x7f03002f;
        public static final int dummy = 0x7f030032;
        public static final int fragment_web_view = 0x7f030035;
        public static final int horiz_separator = 0x7f030037;
        public static final int layout_image_slide = 0x7f03003e;
        public static final int layout_image_slide_item = 0x7f03003f;
        public static final int layout_titlebar = 0x7f030040;
        public static final int popup_horizontal = 0x7f030044;
        public static final int popup_vertical = 0x7f030045;
    }

    public static final class string {
        public static final int app_name = 0x7f0a000d;
        public static final int back = 0x7f0a0010;
        public static final int cancel = 0x7f0a0013;
        public static final int ok = 0x7f0a0012;
        public static final int prompt = 0x7f0a0015;
        public static final int quit = 0x7f0a0016;
        public static final int quitconfirm = 0x7f0a0014;
        public static final int sms_sent = 0x7f0a0017;
        public static final int title = 0x7f0a0011;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0059;
        public static final int AppTheme = 0x7f0b005a;
        public static final int Animations = 0x7f0b005c;
        public static final int Animations_PopDownMenu = 0x7f0b005d;
        public static final int Animations_PopDownMenu_Center = 0x7f0b005e;
        public static final int Animations_PopDownMenu_Left = 0x7f0b005f;
        public static final int Animations_PopDownMenu_Reflect = 0x7f0b0061;
        public static final int Animations_PopDownMenu_Right = 0x7f0b0060;
        public static final int Animations_PopUpMenu = 0x7f0b0062;
        public static final int Animations_PopUpMenu_Center = 0x7f0b0063;
        public static final int Animations_PopUpMenu_Left = 0x7f0b0064;
        public static final int Animations_PopUpMenu_Reflect = 0x7f0b0066;
        public static final int Animations_PopUpMenu_Right = 0x7f0b0065;
        public static final int dot_style = 0x7f0b005b;
    }
}
