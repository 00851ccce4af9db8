package adsmanager.core.debug;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int wild_ads_ad_closer_description = 2131952384;
    }

    public static final class style {
        private style() {
        }

        public static final int AdsDebugActivityTheme = 2132017153;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_analytics_event_details = 2131558428;
        public static final int activity_debug = 2131558430;
        public static final int analytics_parameter_item = 2131558435;
        public static final int debug_item_analytics_event = 2131558641;
        public static final int debug_item_setting = 2131558642;
        public static final int debug_item_simple_spinner = 2131558643;
        public static final int debug_item_simple_text = 2131558644;
        public static final int debug_item_simple_toggle = 2131558645;
        public static final int test_interstitial_popup = 2131558862;
        public static final int test_rewarded_popup = 2131558863;
    }

    public static final class id {
        private id() {
        }

        public static final int ad_units_content = 2131361865;
        public static final int analytics_content = 2131361874;
        public static final int app_info_content = 2131361879;
        public static final int apply_changes_button = 2131361898;
        public static final int banner_hide_button = 2131361913;
        public static final int banner_load_button = 2131361915;
        public static final int banner_placement_text = 2131361916;
        public static final int banner_position_button = 2131361917;
        public static final int banner_progress_bar = 2131361918;
        public static final int banner_show_button = 2131361919;
        public static final int banner_size_button = 2131361920;
        public static final int button_mibefen_dashboard = 2131362024;
        public static final int button_mibefen_simulate_close = 2131362025;
        public static final int button_banner_placements = 2131362026;
        public static final int button_global_banner_config = 2131362031;
        public static final int button_global_interstitial_config = 2131362032;
        public static final int button_global_rewarded_config = 2131362033;
        public static final int button_interstitial_placements = 2131362034;
        public static final int button_launch_levelplay_debugger = 2131362035;
        public static final int button_launch_mediation_debugger = 2131362036;
        public static final int button_levelplay_banner_units = 2131362037;
        public static final int button_levelplay_interstitial_units = 2131362038;
        public static final int button_levelplay_rewarded_units = 2131362039;
        public static final int button_load_state_debug = 2131362040;
        public static final int button_max_banner_units = 2131362041;
        public static final int button_max_interstitial_units = 2131362042;
        public static final int button_max_rewarded_units = 2131362043;
        public static final int button_reinitialize_sdk = 2131362044;
        public static final int button_rewarded_placements = 2131362045;
        public static final int button_store_review_guard_rearm = 2131362046;
        public static final int button_test_banner_units = 2131362047;
        public static final int button_test_interstitial_units = 2131362048;
        public static final int button_test_rewarded_units = 2131362049;
        public static final int cache_attempt_id_row = 2131362050;
        public static final int cache_attempt_id_value = 2131362051;
        public static final int claim_reward_button = 2131362065;
        public static final int clear_events_button = 2131362066;
        public static final int close_button = 2131362075;
        public static final int content_container = 2131362100;
        public static final int edittext_analytics_blacklist = 2131362147;
        public static final int edittext_analytics_lib_suffix_list = 2131362148;
        public static final int edittext_app_key = 2131362149;
        public static final int edittext_aps_app_key = 2131362150;
        public static final int edittext_aps_banner_id = 2131362151;
        public static final int edittext_aps_interstitial_id = 2131362152;
        public static final int edittext_aps_leader_id = 2131362153;
        public static final int edittext_aps_rewarded_id = 2131362154;
        public static final int edittext_bid_floor_corridors_segment = 2131362155;
        public static final int edittext_bid_floor_corridors_values = 2131362156;
        public static final int edittext_bid_floor_dynamic_decay = 2131362157;
        public static final int edittext_bid_floor_dynamic_gain = 2131362158;
        public static final int edittext_bid_floor_dynamic_max_retries = 2131362159;
        public static final int edittext_ecpm_creative_ids_boost = 2131362160;
        public static final int edittext_ecpm_network_multipliers = 2131362161;
        public static final int edittext_ecpm_null_creative_ids_boost = 2131362162;
        public static final int edittext_max_sdk_key = 2131362163;
        public static final int edittext_memory_init_threshold = 2131362164;
        public static final int edittext_memory_init_total_threshold = 2131362165;
        public static final int edittext_memory_show_banner_threshold = 2131362166;
        public static final int edittext_memory_show_interstitial_threshold = 2131362167;
        public static final int edittext_memory_show_rewarded_threshold = 2131362168;
        public static final int edittext_test_mediation_init_delay = 2131362169;
        public static final int empty_state = 2131362173;
        public static final int eventAdType = 2131362182;
        public static final int eventDetails = 2131362183;
        public static final int eventName = 2131362184;
        public static final int eventParamsCount = 2131362185;
        public static final int eventTime = 2131362186;
        public static final int event_name_value = 2131362187;
        public static final int events_container = 2131362188;
        public static final int interstitial_ad_units_container = 2131362561;
        public static final int itemEditText = 2131362569;
        public static final int itemIcon = 2131362570;
        public static final int itemSpinner = 2131362571;
        public static final int itemSubtitle = 2131362572;
        public static final int itemSwitch = 2131362573;
        public static final int itemTitle = 2131362574;
        public static final int layout_cost_adjusted_config = 2131362589;
        public static final int manual_ad_type_spinner = 2131362606;
        public static final int manual_ad_unit_id_input = 2131362607;
        public static final int manual_load_ad_unit_button = 2131362608;
        public static final int memory_content = 2131362823;
        public static final int memory_debug_status = 2131362824;
        public static final int parameter_count_value = 2131362925;
        public static final int parameter_key = 2131362926;
        public static final int parameter_value = 2131362927;
        public static final int parameters_container = 2131362928;
        public static final int placement_states_content = 2131362939;
        public static final int placements_container = 2131362940;
        public static final int placements_empty_state = 2131362941;
        public static final int popup_text = 2131362993;
        public static final int random_number_button = 2131363005;
        public static final int refresh_ad_units_button = 2131363009;
        public static final int rewarded_ad_units_container = 2131363013;
        public static final int settingIcon = 2131363053;
        public static final int settingTitle = 2131363054;
        public static final int settingValue = 2131363055;
        public static final int spinner_bid_floor_algorithm = 2131363076;
        public static final int spinner_bid_floor_base_ecpm = 2131363077;
        public static final int spinner_log_level = 2131363078;
        public static final int spinner_mediation = 2131363079;
        public static final int switch_aps_enabled = 2131363108;
        public static final int switch_aps_interstitial_is_video = 2131363109;
        public static final int switch_aps_logging_mode = 2131363110;
        public static final int switch_aps_test_mode = 2131363111;
        public static final int switch_aps_use_geo_location = 2131363112;
        public static final int switch_auto_cache_banner = 2131363113;
        public static final int switch_auto_cache_video_ads = 2131363114;
        public static final int switch_bid_floor_corridors_optimize_start_index = 2131363115;
        public static final int switch_bid_floor_enabled = 2131363116;
        public static final int switch_debug_networks = 2131363117;
        public static final int switch_max_verbose_logging = 2131363118;
        public static final int switch_memory_config_enabled = 2131363119;
        public static final int switch_memory_limit_cache = 2131363120;
        public static final int switch_memory_limit_init = 2131363121;
        public static final int switch_memory_limit_show = 2131363122;
        public static final int switch_store_review_guard_back_to_back = 2131363123;
        public static final int switch_store_review_guard_enabled = 2131363124;
        public static final int switch_store_review_guard_int_to_rv = 2131363125;
        public static final int switch_store_review_guard_rv_to_int = 2131363126;
        public static final int switch_test_mediation_delay_init = 2131363127;
        public static final int switch_test_mediation_fail_init = 2131363128;
        public static final int switch_test_mode = 2131363129;
        public static final int tab_ad_units = 2131363132;
        public static final int tab_analytics = 2131363133;
        public static final int tab_app_info = 2131363134;
        public static final int tab_memory = 2131363138;
        public static final int tab_placement_states = 2131363139;
        public static final int text_bid_floor_override_notice = 2131363164;
        public static final int textview_store_review_guard_state = 2131363176;
        public static final int timestamp_value = 2131363179;
        public static final int toolbar = 2131363185;
    }

    public static final class xml {
        private xml() {
        }

        public static final int wild_ads_ad_closer = 2132148227;
    }

}
