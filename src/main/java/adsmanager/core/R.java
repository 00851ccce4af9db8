package adsmanager.core;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int card_background = 2131231085;
        public static final int ic_analytics = 2131231263;
        public static final int ic_chevron_right = 2131231272;
        public static final int ic_close = 2131231275;
        public static final int ic_settings = 2131231296;
        public static final int levelplay_button_shape = 2131231310;
        public static final int primary_button_background = 2131231591;
        public static final int secondary_button_background = 2131231593;
        public static final int wild_ads_logo = 2131231706;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131951709;
        public static final int banner = 2131951724;
        public static final int close = 2131951802;
        public static final int destroy = 2131951862;
        public static final int initialize = 2131951969;
        public static final int initializing = 2131951970;
        public static final int interstitial = 2131951971;
        public static final int interstitialAvailable = 2131951972;
        public static final int isButtonState = 2131951973;
        public static final int levelplay_mediation = 2131951980;
        public static final int load = 2131951981;
        public static final int loading = 2131951982;
        public static final int mediation_selection = 2131952074;
        public static final int rewardAvailable = 2131952187;
        public static final int rewarded_dialog_header = 2131952188;
        public static final int rewarded_dialog_message = 2131952189;
        public static final int rewarded_video = 2131952190;
        public static final int rvButtonState = 2131952191;
        public static final int show = 2131952204;
        public static final int showBanner = 2131952205;
        public static final int showInterstitial = 2131952206;
        public static final int showReward = 2131952207;
        public static final int test_mediation = 2131952218;
        public static final int version = 2131952382;
        public static final int wild_ads_force_close_content_description = 2131952385;
    }

    public static final class style {
        private style() {
        }

        public static final int AdUnderlayTheme = 2132017152;
    }

    public static final class color {
        private color() {
        }

        public static final int md_theme_background = 2131100511;
        public static final int md_theme_error = 2131100512;
        public static final int md_theme_error_container = 2131100513;
        public static final int md_theme_on_background = 2131100514;
        public static final int md_theme_on_error = 2131100515;
        public static final int md_theme_on_error_container = 2131100516;
        public static final int md_theme_on_primary = 2131100517;
        public static final int md_theme_on_primary_container = 2131100518;
        public static final int md_theme_on_secondary = 2131100519;
        public static final int md_theme_on_secondary_container = 2131100520;
        public static final int md_theme_on_surface = 2131100521;
        public static final int md_theme_on_surface_variant = 2131100522;
        public static final int md_theme_on_tertiary = 2131100523;
        public static final int md_theme_on_tertiary_container = 2131100524;
        public static final int md_theme_outline = 2131100525;
        public static final int md_theme_outline_variant = 2131100526;
        public static final int md_theme_primary = 2131100527;
        public static final int md_theme_primary_container = 2131100528;
        public static final int md_theme_secondary = 2131100529;
        public static final int md_theme_secondary_container = 2131100530;
        public static final int md_theme_surface = 2131100531;
        public static final int md_theme_surface_variant = 2131100532;
        public static final int md_theme_tertiary = 2131100533;
        public static final int md_theme_tertiary_container = 2131100534;
        public static final int wild_ads_blue = 2131100653;
        public static final int wild_ads_green = 2131100654;
        public static final int wild_ads_orange = 2131100655;
        public static final int wild_ads_red = 2131100656;
        public static final int text_green = 2131100657;
    }

    public static final class array {
        private array() {
        }

        public static final int mediation_options = 2130903041;
    }
}
