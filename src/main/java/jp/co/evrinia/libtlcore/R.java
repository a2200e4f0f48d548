package jp.co.evrinia.libtlcore;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772008;
        public static final int adSizes = 2130772009;
        public static final int adUnitId = 2130772010;
        public static final int buttonSize = 2130772216;
        public static final int circleCrop = 2130772183;
        public static final int colorScheme = 2130772217;
        public static final int imageAspectRatio = 2130772182;
        public static final int imageAspectRatioAdjust = 2130772181;
        public static final int scopeUris = 2130772218;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296373;
        public static final int common_google_signin_btn_text_dark_default = 2131296299;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296300;
        public static final int common_google_signin_btn_text_dark_focused = 2131296301;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296302;
        public static final int common_google_signin_btn_text_light = 2131296374;
        public static final int common_google_signin_btn_text_light_default = 2131296303;
        public static final int common_google_signin_btn_text_light_disabled = 2131296304;
        public static final int common_google_signin_btn_text_light_focused = 2131296305;
        public static final int common_google_signin_btn_text_light_pressed = 2131296306;
        public static final int common_google_signin_btn_tint = 2131296375;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837615;
        public static final int common_google_signin_btn_icon_dark = 2130837616;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837617;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837618;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837619;
        public static final int common_google_signin_btn_icon_disabled = 2130837620;
        public static final int common_google_signin_btn_icon_light = 2130837621;
        public static final int common_google_signin_btn_icon_light_focused = 2130837622;
        public static final int common_google_signin_btn_icon_light_normal = 2130837623;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837624;
        public static final int common_google_signin_btn_text_dark = 2130837625;
        public static final int common_google_signin_btn_text_dark_focused = 2130837626;
        public static final int common_google_signin_btn_text_dark_normal = 2130837627;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837628;
        public static final int common_google_signin_btn_text_disabled = 2130837629;
        public static final int common_google_signin_btn_text_light = 2130837630;
        public static final int common_google_signin_btn_text_light_focused = 2130837631;
        public static final int common_google_signin_btn_text_light_normal = 2130837632;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837633;
        public static final int googleg_disabled_color_18 = 2130837641;
        public static final int googleg_standard_color_18 = 2130837642;
    }

    public static final class id {
        public static final int adjust_height = 2131361852;
        public static final int adjust_width = 2131361853;
        public static final int auto = 2131361862;
        public static final int dark = 2131361863;
        public static final int icon_only = 2131361859;
        public static final int light = 2131361864;
        public static final int none = 2131361826;
        public static final int standard = 2131361860;
        public static final int wide = 2131361861;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427331;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131034154;
        public static final int common_google_play_services_enable_text = 2131034155;
        public static final int common_google_play_services_enable_title = 2131034156;
        public static final int common_google_play_services_install_button = 2131034157;
        public static final int common_google_play_services_install_text = 2131034158;
        public static final int common_google_play_services_install_title = 2131034159;
        public static final int common_google_play_services_notification_ticker = 2131034160;
        public static final int common_google_play_services_unknown_issue = 2131034161;
        public static final int common_google_play_services_unsupported_text = 2131034162;
        public static final int common_google_play_services_update_button = 2131034163;
        public static final int common_google_play_services_update_text = 2131034164;
        public static final int common_google_play_services_update_title = 2131034165;
        public static final int common_google_play_services_updating_text = 2131034166;
        public static final int common_google_play_services_wear_update_text = 2131034167;
        public static final int common_open_on_phone = 2131034168;
        public static final int common_signin_button_text = 2131034169;
        public static final int common_signin_button_text_long = 2131034170;
        public static final int s1 = 2131034178;
        public static final int s2 = 2131034179;
        public static final int s3 = 2131034180;
        public static final int s4 = 2131034181;
        public static final int s5 = 2131034182;
        public static final int s6 = 2131034183;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131165493;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772008, 2130772009, 2130772010};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130772181, 2130772182, 2130772183};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772216, 2130772217, 2130772218};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
