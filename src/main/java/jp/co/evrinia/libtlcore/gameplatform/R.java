package jp.co.evrinia.libtlcore.gameplatform;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010028;
		public static final int adSizes = 0x7f010029;
		public static final int adUnitId = 0x7f01002a;
		public static final int circleCrop = 0x7f0100d7;
		public static final int imageAspectRatio = 0x7f0100d6;
		public static final int imageAspectRatioAdjust = 0x7f0100d5;
		public static final int buttonSize = 0x7f0100f8;
		public static final int colorScheme = 0x7f0100f9;
		public static final int scopeUris = 0x7f0100fa;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f090075;
		public static final int common_google_signin_btn_text_dark_default = 0x7f09002b;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f09002c;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f09002d;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f09002e;
		public static final int common_google_signin_btn_text_light = 0x7f090076;
		public static final int common_google_signin_btn_text_light_default = 0x7f09002f;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f090030;
		public static final int common_google_signin_btn_text_light_focused = 0x7f090031;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f090032;
		public static final int common_google_signin_btn_tint = 0x7f090077;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f02006f;
		public static final int common_google_signin_btn_icon_dark = 0x7f020070;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020071;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020072;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020073;
		public static final int common_google_signin_btn_icon_disabled = 0x7f020074;
		public static final int common_google_signin_btn_icon_light = 0x7f020075;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020076;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020077;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020078;
		public static final int common_google_signin_btn_text_dark = 0x7f020079;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02007a;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f02007b;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02007c;
		public static final int common_google_signin_btn_text_disabled = 0x7f02007d;
		public static final int common_google_signin_btn_text_light = 0x7f02007e;
		public static final int common_google_signin_btn_text_light_focused = 0x7f02007f;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020080;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f020081;
		public static final int googleg_disabled_color_18 = 0x7f020089;
		public static final int googleg_standard_color_18 = 0x7f02008a;
		public static final int ic_plusone_medium_off_client = 0x7f02008b;
		public static final int ic_plusone_small_off_client = 0x7f02008c;
		public static final int ic_plusone_standard_off_client = 0x7f02008d;
		public static final int ic_plusone_tall_off_client = 0x7f02008e;
	}
	public static final class id {
		public static final int dark = 0x7f0a0047;
		public static final int light = 0x7f0a0048;
		public static final int none = 0x7f0a0022;
		public static final int standard = 0x7f0a0044;
		public static final int wide = 0x7f0a0045;
		public static final int adjust_width = 0x7f0a003d;
		public static final int adjust_height = 0x7f0a003c;
		public static final int icon_only = 0x7f0a0043;
		public static final int auto = 0x7f0a0046;
	}
	public static final class integer {
		public static final int google_play_services_version = 2131427331;
	}
	public static final class string {
		public static final int s1 = 2131034178;
		public static final int s2 = 2131034179;
		public static final int s3 = 2131034180;
		public static final int s4 = 2131034181;
		public static final int s5 = 2131034182;
		public static final int s6 = 2131034183;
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
	}
	public static final class style {
		public static final int Theme_IAPTheme = 2131165493;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = { 0x7f010028, 0x7f010029, 0x7f01002a };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = { 0x7f0100d5, 0x7f0100d6, 0x7f0100d7 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = { 0x7f0100f8, 0x7f0100f9, 0x7f0100fa };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
