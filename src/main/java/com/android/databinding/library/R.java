package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130903335;
        public static final int fontProviderAuthority = 2130903337;
        public static final int fontProviderCerts = 2130903338;
        public static final int fontProviderFetchStrategy = 2130903339;
        public static final int fontProviderFetchTimeout = 2130903340;
        public static final int fontProviderPackage = 2130903341;
        public static final int fontProviderQuery = 2130903342;
        public static final int fontStyle = 2130903343;
        public static final int fontWeight = 2130903345;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131034243;
        public static final int notification_icon_bg_color = 2131034244;
        public static final int ripple_material_light = 2131034263;
        public static final int secondary_text_default_material_light = 2131034269;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131100230;
        public static final int notification_action_text_size = 2131100231;
        public static final int notification_big_circle_margin = 2131100232;
        public static final int notification_content_margin_start = 2131100233;
        public static final int notification_large_icon_height = 2131100234;
        public static final int notification_large_icon_width = 2131100235;
        public static final int notification_main_column_padding_top = 2131100236;
        public static final int notification_media_narrow_margin = 2131100237;
        public static final int notification_right_icon_size = 2131100238;
        public static final int notification_right_side_padding_top = 2131100239;
        public static final int notification_small_icon_background_padding = 2131100240;
        public static final int notification_small_icon_size_as_large = 2131100241;
        public static final int notification_subtext_size = 2131100242;
        public static final int notification_top_pad = 2131100243;
        public static final int notification_top_pad_large_text = 2131100244;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131165384;
        public static final int notification_bg = 2131165385;
        public static final int notification_bg_low = 2131165386;
        public static final int notification_bg_low_normal = 2131165387;
        public static final int notification_bg_low_pressed = 2131165388;
        public static final int notification_bg_normal = 2131165389;
        public static final int notification_bg_normal_pressed = 2131165390;
        public static final int notification_icon_background = 2131165391;
        public static final int notification_template_icon_bg = 2131165392;
        public static final int notification_template_icon_low_bg = 2131165393;
        public static final int notification_tile_bg = 2131165394;
        public static final int notify_panel_notification_icon_bg = 2131165395;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131230749;
        public static final int action_divider = 2131230751;
        public static final int action_image = 2131230753;
        public static final int action_text = 2131230759;
        public static final int actions = 2131230760;
        public static final int async = 2131230773;
        public static final int blocking = 2131230782;
        public static final int chronometer = 2131230808;
        public static final int dataBinding = 2131230823;
        public static final int forever = 2131230881;
        public static final int icon = 2131230894;
        public static final int icon_group = 2131230895;
        public static final int info = 2131230902;
        public static final int italic = 2131230906;
        public static final int line1 = 2131230980;
        public static final int line3 = 2131230981;
        public static final int normal = 2131231029;
        public static final int notification_background = 2131231030;
        public static final int notification_main_column = 2131231031;
        public static final int notification_main_column_container = 2131231032;
        public static final int right_icon = 2131231071;
        public static final int right_side = 2131231072;
        public static final int text = 2131231205;
        public static final int text2 = 2131231206;
        public static final int time = 2131231215;
        public static final int title = 2131231216;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131296270;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131427441;
        public static final int notification_action_tombstone = 2131427442;
        public static final int notification_template_custom_big = 2131427451;
        public static final int notification_template_icon_group = 2131427452;
        public static final int notification_template_part_chronometer = 2131427456;
        public static final int notification_template_part_time = 2131427457;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131624188;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131689761;
        public static final int TextAppearance_Compat_Notification_Info = 2131689762;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689764;
        public static final int TextAppearance_Compat_Notification_Time = 2131689767;
        public static final int TextAppearance_Compat_Notification_Title = 2131689769;
        public static final int Widget_Compat_NotificationActionContainer = 2131689939;
        public static final int Widget_Compat_NotificationActionText = 2131689940;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130903344, R.attr.fontWeight, 2130903829};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
