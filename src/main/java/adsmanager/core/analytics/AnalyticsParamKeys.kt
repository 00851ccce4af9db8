/*
 * Defines string constants for analytics event parameter names, grouped by the feature that
 * reports them. There is no logic or state: callers read these values when building event
 * parameters and compare against them. Each value is a Kotlin const, so the compiler copies the
 * literal into every call site. Code built against an old value keeps sending that old string
 * until it is recompiled.
 */
package adsmanager.core.analytics

/**
 * A stateless singleton with nothing to initialize, so the constants can be read from any thread
 * in any order. Adding a key only needs a unique constant name. The compiler does not reject two
 * constants that hold the same string.
 */
object AnalyticsParamKeys {
    // Basic parameters
    const val AD_NETWORK = "ad_network"
    /**
     * The counters below are separate keys from RETRY_COUNT, FLOOR_RETRY_COUNT, REQ_RETRY_COUNT
     * and CACHE_RETRY_COUNT. A report that reads "retry_count" sees none of the values sent under
     * the other three.
     */
    const val ERROR_DICT = "error_dict"
    const val RETRY_COUNT = "retry_count"
    const val N_FAILS = "n_fails"
    const val N_REQUESTS = "n_requests"

    // Bid ceiling parameters
    const val BID_CEILING = "bid_ceiling"
    /**
     * Every key in this group starts with "bid_ceiling", including BID_CEILING itself. A prefix
     * filter on that string therefore picks up all six ceiling keys, as well as REQ_BID_CEILING
     * only if it matches on "req_bid_ceiling".
     */
    const val BID_CEILING_ENABLED = "bid_ceiling_enabled"
    const val BID_CEILING_ALGORITHM = "bid_ceiling_algorithm"
    const val BID_CEILING_BASE_ECPM = "bid_ceiling_base_ecpm"
    const val BID_CEILING_MULTIPLIER = "bid_ceiling_multiplier"
    const val BID_CEILING_FIXED_VALUE = "bid_ceiling_fixed_value"

    // Bid floor parameters
    const val BID_FLOOR = "bid_floor"
    /**
     * A prefix filter on "bid_floor" catches the BID_FLOOR_* keys but misses FLOOR_SOURCE,
     * FLOOR_RETRY_COUNT, REQ_FLOOR_SOURCE and REQ_BID_FLOOR. Those values start with "floor_" or
     * "req_", even though they are listed in this group.
     */
    const val BID_FLOOR_ENABLED = "bid_floor_enabled"
    const val BID_FLOOR_ALGORITHM = "bid_floor_algorithm"
    const val BID_FLOOR_HISTORY = "bid_floor_history"
    const val FLOOR_SOURCE = "floor_source"
    const val FLOOR_RETRY_COUNT = "floor_retry_count"
    const val REQ_FLOOR_SOURCE = "req_floor_source"
    const val BID_FLOOR_BASE_ECPM_VALUE = "bid_floor_base_ecpm_value"
    const val BID_FLOOR_BASE_ECPM_CALCULATION = "bid_floor_base_ecpm_calculation"
    const val BID_FLOOR_ALLOW_ZERO = "bid_floor_allow_zero"
    const val BID_FLOOR_CORRIDOR_VALUES = "bid_floor_corridor_values"
    const val BID_FLOOR_CORRIDOR_OPTIMIZE_ENABLED = "bid_floor_corridor_optimize_enabled"
    const val BID_FLOOR_STATIC_FALLBACK_ENABLED = "bid_floor_static_fallback_enabled"
    const val BID_FLOOR_DYNAMIC_GAIN = "bid_floor_dynamic_gain"
    const val BID_FLOOR_DYNAMIC_DECAY = "bid_floor_dynamic_decay"
    const val BID_FLOOR_DYNAMIC_MAX_RETRIES = "bid_floor_dynamic_max_retries"
    const val BID_FLOOR_DEFAULT_FIRST_ATTEMPT_GAIN = "bid_floor_default_first_attempt_gain"
    const val BID_FLOOR_DEFAULT_PREVIOUS_SESSION_FALLBACK = "bid_floor_default_previous_session_fallback"
    const val BID_FLOOR_ECPM_USER_FLOOR_PERCENTILE = "bid_floor_ecpm_user_floor_percentile"
    const val BID_FLOOR_ECPM_USER_FLOOR_ENABLED = "bid_floor_ecpm_user_floor_enabled"
    const val BID_FLOOR_ECPM_USER_FLOOR_MIN_HISTORY = "bid_floor_ecpm_user_floor_min_history"
    const val BID_FLOOR_ECPM_USER_FLOOR_MIN_SHOW_PERCENTAGE = "bid_floor_ecpm_user_floor_min_show_percentage"
    const val BID_FLOOR_ECPM_USER_FLOOR_LIST_SIZE = "bid_floor_ecpm_user_floor_list_size"
    const val BID_FLOOR_AD_ID_MULTIPLIER = "bid_floor_ad_id_multiplier"
    const val BID_FLOOR_HAS_AD_ID = "bid_floor_has_ad_id"
    /**
     * ERROR_DESCRIPTION and IS_RTB sit under the bid floor heading but carry no "bid_floor"
     * prefix. IS_RTB is camelCase "isRTB". Kotlin string equality is case-sensitive, so "is_rtb"
     * would be a different key.
     */
    const val ERROR_DESCRIPTION = "error_description"
    const val IS_RTB = "isRTB"
    
    // General parameters
    const val AD_UNIT = "provider_placement_id"
    const val CONNECTOR = "connector"
    const val MEDIATION = "mediation"
    const val PLACEMENT = "placement"
    const val SHOW_BLOCKING_POPUP = "show_blocking_popup"
    const val SUCCESS = "success"
    /**
     * INTERRUPT_SIGNAL and INTERRUPT_CAUSE, further down, are two independent keys. Setting one
     * does not populate the other.
     */
    const val INTERRUPT_SIGNAL = "interrupt_signal"
    const val ECPM = "ecpm"
    const val TYPE = "type"
    
    // Debug parameters
    const val PREVIOUS_RUNTIME_ID = "previous_runtime_id"
    const val USER_CONSENT = "user_consent"
    const val CONSENT_CHANGED = "consent_changed"
    const val PROVIDER = "provider"
    
    // Timing parameters  
    const val INIT_DURATION = "initialization_duration"
    const val FETCH_DURATION = "fetch_duration"
    
    // Ad creation parameters
    const val CONFIG_SIZE = "config_size"

    /**
     * LEGACY_DECISION and DECISION are stored under different strings, so both can appear on the
     * same event side by side.
     */
    const val LEGACY_DECISION = "legacy_decision"
    const val DECISION = "decision"
    const val DECISION_REASON = "decision_reason"
    const val ADS_TO_BE_SHOWN = "ads_to_be_shown"
    /**
     * This key's name says seconds, while MILLISECONDS_SINCE_LAST_BANNER_IMPRESSION says
     * milliseconds. The same 2.5 second gap would therefore be reported as 2500 under the
     * millisecond key.
     */
    const val SECONDS_SINCE_LAST_BANNER = "seconds_since_last_banner"
    // UMP integration parameters
    const val IS_BYPASSING = "is_bypassing"
    const val BLOCKED_BY = "blocked_by"
    const val BLOCK_REASON_IDS = "block_reason_ids"
    const val BLOCK_STAGE = "block_stage"

    /**
     * Most keys in this block use the "lp_" prefix, but CURRENCY, REVENUE, PLATFORM and
     * DEVICE_TYPE do not. LP_REVENUE, further down, holds "lp_revenue", a different key from
     * REVENUE's "revenue".
     */
    const val CURRENCY = "currency"
    const val LP_AD_SIZE = "lp_ad_size"
    const val LP_PRECISION = "lp_precision"
    const val LP_AB = "lp_ab"
    const val LP_SEGMENT_NAME = "lp_segment_name"
    const val LP_AD_ID = "lp_ad_id"
    const val LP_CREATIVE_ID = "lp_creative_id"
    const val LP_COUNTRY = "lp_country"
    const val LP_INSTANCE_ID = "lp_instance_id"
    const val LP_INSTANCE_NAME = "lp_instance_name"
    const val REVENUE = "revenue"
    const val LP_AD_NETWORK = "lp_ad_network"
    const val PLATFORM = "platform"
    const val DEVICE_TYPE = "device_type"
    const val LP_ENCRYPTED_CPM = "lp_encrypted_cpm"
    const val LP_AUCTION_ID = "lp_auction_id"
    const val LP_CONVERSION_VALUE = "lp_conversion_value"
    const val FIU = "first_install_id"
    /**
     * These memory keys all end in "_mb", so their names put every value in megabytes.
     */
    const val USED_MEMORY_MB         = "used_memory_mb"
    const val TOTAL_MEMORY_MB        = "total_memory_mb"
    const val TOTAL_ROUNDED_MEMORY_MB = "total_rounded_memory_mb"
    const val FREE_MEMORY_MB         = "free_memory_mb"
    const val MEMORY_THRESHOLD_MB    = "memory_threshold_mb"
    const val NATIVE_HEAP_ALLOCATED_MB = "native_heap_allocated_mb"
    const val JAVA_HEAP_USED_MB      = "java_heap_used_mb"
    const val JAVA_HEAP_MAX_MB       = "java_heap_max_mb"

    // Network Initialization Parameters
    const val INTERNET_ONLY          = "internet_only"
    const val WIFI_ENABLED           = "wifi_enabled"
    const val MOBILE_DATA_ENABLED    = "mobile_data_enabled"
    const val AIRPLANE_MODE          = "airplane_mode"
    const val HAS_ACTIVE_NETWORK     = "has_active_network"
    const val WEBVIEW_VERSION        = "webview_version"

    // Ability to Init Reason
    const val EVROVEL_INIT_DURATION    = "evrovel_initialization_duration"
    const val MEDIATION_INIT_DURATION = "mediation_initialization_duration"
    const val START_MEDIATION        = "start_mediation"
    // id Parameters and Counters
    const val MAX_AD_UNIT_ID         = "max_ad_unit_id"
    const val MAX_CREATIVE_ID        = "max_creative_id"
    const val LP_AD_UNIT_NAME        = "lp_ad_unit_name"
    const val EVROVEL_NUID             = "evrovel_nuid"

    /**
     * These multiplier keys are separate from BID_FLOOR_AD_ID_MULTIPLIER and
     * BID_CEILING_MULTIPLIER, which carry their own prefixes.
     */
    const val ADNET_MULTIPLIER = "adnet_multiplier"
    const val CREATIVE_MULTIPLIER = "creative_multiplier"
    const val ECPM_BASE = "ecpm_base"
    const val ECPM_MULTIPLIER = "ecpm_multiplier"
    // Session Initialization Parameters
    const val STORE_REVIEW_GUARD_BACK_TO_BACK_ENABLED = "store_review_guard_back_to_back_enabled"
    const val STORE_REVIEW_GUARD_SWAP_INT_TO_RV_ENABLED = "store_review_guard_swap_int_to_rv_enabled"
    const val STORE_REVIEW_GUARD_SWAP_RV_TO_INT_ENABLED = "store_review_guard_swap_rv_to_int_enabled"
    const val WILD_ADS_SDK_VERSION = "wild_ads_sdk_version"

    // Ability to Init Reason
    const val BYPASS_TRIGGER = "bypass_trigger"
    // Evrovel Tracking Parameters
    const val EVROVEL_TRACK = "evrovel_track"
    // Session Counters
    const val TOTAL_AD_IMPRESSION_COUNT      = "total_ad_impression_count"
    const val LAST_AD_IMPRESSION_COUNT       = "last_ad_impression_count"

    /**
     * There is one session view counter per ad type. Each has its own key, so adding an ad type
     * means adding a constant here.
     */
    const val SESSION_INTERSTITIAL_VIEWS     = "session_interstitial_views"
    const val SESSION_VIDEO_VIEWS            = "session_video_views"
    const val SESSION_REWARDED_VIEWS         = "session_rewarded_views"
    const val SESSION_BANNER_VIEWS           = "session_banner_views"
    /**
     * A prefix filter on "milliseconds_since_" matches this whole run. It also matches the two
     * "in_app" and "concurrent" keys defined near the end of the object, because they share the
     * same prefix.
     */
    const val MILLISECONDS_SINCE_SESSION_LAST_IMPRESSION  = "milliseconds_since_session_last_impression"
    const val MILLISECONDS_SINCE_SESSION_LAST_VIDEO_IMPRESSION = "milliseconds_since_session_last_video_impression"
    const val MILLISECONDS_SINCE_LAST_BANNER_IMPRESSION = "milliseconds_since_last_banner_impression"
    const val MILLISECONDS_SINCE_INITIALIZATION_START = "milliseconds_since_initialization_start"
    const val MILLISECONDS_SINCE_INITIALIZATION_SUCCESS = "milliseconds_since_initialization_success"
    const val MILLISECONDS_SINCE_VIEW_START = "milliseconds_since_view_start"
    const val MILLISECONDS_SINCE_OPPORTUNITY_START = "milliseconds_since_opportunity_start"
    const val MILLISECONDS_SINCE_CACHE_FIRST_START = "milliseconds_since_cache_first_start"
    const val MILLISECONDS_SINCE_CACHE_LAST_START = "milliseconds_since_cache_last_start"
    const val PHASED_MODE = "phased_mode"
    const val ANALYTICS_STACK = "analytics_stack"
    const val IS_SKIP = "is_skip"

    const val OPPORTUNITY_ID = "opportunity_id"
    /**
     * CACHE_STRATEGY holds "cache_strategy". The constant named CACHE_STRATEGY_HYBRID, further
     * down, holds "HYBRID" in upper case, unlike the lowercase snake_case strings used for most
     * entries here.
     */
    const val CACHE_STRATEGY = "cache_strategy"
    const val RUNTIME_ID = "runtime_id"
    const val PLAYER_ID = "player_id"
    
    // MAX Waterfall parameters
    const val MAX_WATERFALL = "max_waterfall"
    /**
     * Only the latency key in this waterfall group states its unit, with the "_ms" suffix.
     */
    const val MAX_WATERFALL_LATENCY_MS = "max_waterfall_latency_ms"
    const val MAX_WATERFALL_TEST_NAME = "max_waterfall_test_name"
    const val MAX_WATERFALL_NAME = "max_waterfall_name"
    
    const val BANNER_WIDTH = "banner_width"
    const val BANNER_HEIGHT = "banner_height"
    const val PAUSE_AUTO_REFRESH_DURING_FULL_SCREEN_ADS = "pause_auto_refresh_during_full_screen_ads"
    /**
     * IMPRESSION_TRIGGER_DISPLAY_FALLBACK and IMPRESSION_TRIGGER_REVENUE hold "display_fallback"
     * and "revenue", which do not begin with "impression_trigger".
     */
    const val IMPRESSION_TRIGGER = "impression_trigger"
    const val IMPRESSION_TRIGGER_DISPLAY_FALLBACK = "display_fallback"
    /**
     * This string is identical to REVENUE's. The two constants compare equal, so a check against
     * "revenue" cannot tell which of them a caller used.
     */
    const val IMPRESSION_TRIGGER_REVENUE = "revenue"
    
    // ==================== GRANULAR KEYS FOR INTERSTITIAL SWAP ====================
    const val SWAP_BLOCKED_TERM = "swap_blocked_term"
    /**
     * The swap keys follow the pattern blocked term, blocked network, mode, weight and two
     * thresholds. The back-to-back group below repeats this pattern and adds ADS_AMOUNT.
     */
    const val SWAP_BLOCKED_NETWORK = "swap_blocked_network"
    const val SWAP_CONFIG_MODE = "swap_config_mode"
    const val SWAP_CONFIG_WEIGHT = "swap_config_weight"
    const val SWAP_CONFIG_PERCENTAGE_THRESHOLD = "swap_config_percentage_threshold"
    const val SWAP_CONFIG_FIXED_THRESHOLD = "swap_config_fixed_threshold"
    
    // ==================== GRANULAR KEYS FOR BACK-TO-BACK ====================
    const val BACK_TO_BACK_BLOCKED_TERM = "back_to_back_blocked_term"
    const val BACK_TO_BACK_BLOCKED_NETWORK = "back_to_back_blocked_network"
    const val BACK_TO_BACK_CONFIG_MODE = "back_to_back_config_mode"
    const val BACK_TO_BACK_CONFIG_WEIGHT = "back_to_back_config_weight"
    const val BACK_TO_BACK_CONFIG_ADS_AMOUNT = "back_to_back_config_ads_amount"
    const val BACK_TO_BACK_CONFIG_FIXED_THRESHOLD = "back_to_back_config_fixed_threshold"
    const val BACK_TO_BACK_CONFIG_PERCENTAGE_THRESHOLD = "back_to_back_config_percentage_threshold"

    // ==================== BANNER ADJUSTED REVENUE GRANULAR KEYS ====================
    const val BANNER_ADJUSTED_STATE = "banner_adjusted_state"
    /**
     * The swap and back-to-back gate results and multipliers here are separate keys from
     * SWAP_STATE and BACK_TO_BACK_STATE in the timeline group below.
     */
    const val BANNER_ADJUSTED_SWAP_GATE_RESULT = "banner_adjusted_swap_gate_result"
    const val BANNER_ADJUSTED_B2B_GATE_RESULT = "banner_adjusted_b2b_gate_result"
    const val BANNER_ADJUSTED_REORDER_INTERSTITIAL = "banner_adjusted_reorder_interstitial"
    const val BANNER_ADJUSTED_REORDER_REWARDED_VIDEO = "banner_adjusted_reorder_rewarded_video"
    const val BANNER_ADJUSTED_CHAMPION_INTERSTITIAL = "banner_adjusted_champion_interstitial"
    const val BANNER_ADJUSTED_CHAMPION_REWARDED_VIDEO = "banner_adjusted_champion_rewarded_video"
    const val BANNER_ADJUSTED_CONFIG_SWAP_MULTIPLIER = "banner_adjusted_config_swap_multiplier"
    const val BANNER_ADJUSTED_CONFIG_BACK_TO_BACK_MULTIPLIER = "banner_adjusted_config_back_to_back_multiplier"

    // ==================== SWAP TIMELINE GRANULAR KEYS ====================
    const val SWAP_STATE = "swap_state"
    const val SWAP_REVENUE = "swap_revenue"
    const val BACK_TO_BACK_STATE = "back_to_back_state"
    const val BACK_TO_BACK_REVENUE = "back_to_back_revenue"
    
    // ==================== DURATION-ADJUSTED GATE GRANULAR KEYS ====================
    const val DURATION_ADJUSTED_STATE = "duration_adjusted_state"
    /**
     * Keys with "_config_" in the name sit beside result keys such as champion slot and bundle
     * score. Both share the "duration_adjusted_" prefix, so that prefix alone does not separate
     * configuration from results.
     */
    const val DURATION_ADJUSTED_CHAMPION_SLOT = "duration_adjusted_champion_slot"
    const val DURATION_ADJUSTED_SERVED_SLOTS = "duration_adjusted_served_slots"
    const val DURATION_ADJUSTED_BUNDLE_SLOTS = "duration_adjusted_bundle_slots"
    const val DURATION_ADJUSTED_BUNDLE_SCORE = "duration_adjusted_bundle_score"
    const val DURATION_ADJUSTED_CHAINS_EVALUATED = "duration_adjusted_chains_evaluated"
    /**
     * The exponential and hyperbolic half-life settings are two separate keys. DECAY_SHAPE is a
     * key of its own and is not folded into either.
     */
    const val DURATION_ADJUSTED_CONFIG_BACK_TO_BACK_EXTRA_AD_TIME_PENALTY_SECONDS = "duration_adjusted_config_back_to_back_extra_ad_time_penalty_seconds"
    const val DURATION_ADJUSTED_CONFIG_EXPONENTIAL_HALF_LIFE_SECONDS = "duration_adjusted_config_exponential_half_life_seconds"
    const val DURATION_ADJUSTED_CONFIG_HYPERBOLIC_HALF_LIFE_SECONDS = "duration_adjusted_config_hyperbolic_half_life_seconds"
    const val DURATION_ADJUSTED_CONFIG_DECAY_SHAPE = "duration_adjusted_config_decay_shape"
    const val DURATION_ADJUSTED_CONFIG_CLAMP_PARAMETERS = "duration_adjusted_config_clamp_parameters"
    const val DURATION_ADJUSTED_BACK_TO_BACK_WITH_REWARDED_ENABLED = "duration_adjusted_back_to_back_with_rewarded_enabled"

    // ==================== COST-ADJUSTED PLACEMENT STRATEGY GRANULAR KEYS ====================
    const val COST_ADJUSTED_CONFIG_BANNER_DURATION_FLOOR_SECONDS = "cost_adjusted_config_banner_duration_floor_seconds"
    const val COST_ADJUSTED_CONFIG_DURATION_TABLE_VERSION = "cost_adjusted_config_duration_table_version"

    // ==================== PLACEMENT STRATEGY GRANULAR KEYS ====================
    const val PLACEMENT_STRATEGY_STATE = "placement_strategy_state"
    const val PLACEMENT_STRATEGY_REVENUE = "placement_strategy_revenue"
    const val BANNER_ESTIMATED_DURATION_SECONDS = "banner_estimated_duration_seconds"
    const val BANNER_ESTIMATED_REVENUE = "banner_estimated_revenue"
    const val BANNER_BUFFER_TOTAL_SIZE = "banner_buffer_total_size"
    const val BANNER_BUFFER_USED_SIZE = "banner_buffer_used_size"
    const val BANNER_BUFFER_AGES = "banner_buffer_ages"
    const val BANNER_BUFFER_ECPMS = "banner_buffer_ecpms"
    const val BANNER_ADAPTIVE = "banner_adaptive"
    const val BANNER_FORMAT = "banner_format"
    const val BANNER_SLOT_WIDTH_DP = "banner_slot_width_dp"
    const val BANNER_DISPLACEMENT_PERCENTAGE_THRESHOLD = "banner_displacement_percentage_threshold"

    // ==================== LAST IMPRESSION GRANULAR KEYS ====================
    const val LAST_IMPRESSION_SELECTED_STRATEGY = "last_impression_selected_strategy"
    const val LAST_IMPRESSION_AD_TYPE           = "last_impression_ad_type"

    /**
     * The three RV_PRIORITY_OVER_B2B keys follow the same mode, percentage threshold and fixed
     * threshold pattern used by the swap and back-to-back configs.
     */
    const val POPUP_ACTION = "popup_action"
    const val RV_PRIORITY_OVER_B2B_CONFIG_MODE = "rv_priority_over_b2b_config_mode"
    const val RV_PRIORITY_OVER_B2B_PERCENTAGE_THRESHOLD = "rv_priority_over_b2b_percentage_threshold"
    const val RV_PRIORITY_OVER_B2B_FIXED_THRESHOLD = "rv_priority_over_b2b_fixed_threshold"

    // Bid Floor Timeline Granular Keys
    const val REQ_START_MS = "req_start_ms"
    const val REQ_RESULT = "req_result"
    const val REQ_RETRY_COUNT = "req_retry_count"
    const val REQ_BID_FLOOR = "req_bid_floor"
    const val REQ_BID_CEILING = "req_bid_ceiling"
    const val REQ_LOAD_TRIGGER = "req_load_trigger"
    const val REQ_ERROR_IDX = "req_error_idx"
    const val REQ_DURATION_MS = "req_duration_ms"
    
    // MAX SDK Parameters
    const val MAX_NETWORK_PLACEMENT   = "max_network_placement"
    const val MAX_FORMAT              = "max_format"
    const val MAX_REVENUE             = "max_revenue"
    const val MAX_NETWORK_NAME        = "max_network_name"
    const val MAX_REVENUE_PRECISION   = "max_revenue_precision"
    const val MAX_DSP_NAME            = "max_dsp_name"
    const val SUB_NETWORK_NAME        = "sub_network_name"
    const val ERROR_CODE              = "error_code"
    const val ERROR_SOURCE            = "error_source"
    /**
     * This value is camelCase "sdkVersion". It is separate from WILD_ADS_SDK_VERSION,
     * MIBEFEN_SDK_VERSION and EVROVEL_SDK_VERSION, which are snake_case.
     */
    const val MEDIATION_SDK_VERSION   = "sdkVersion"

    const val INTERRUPT_CAUSE = "interrupt_cause"
    const val TIMESTAMP = "timestamp"
    
    // Config Source parameters
    const val CONFIG_SOURCE = "config_source"
    const val CONFIG_FIELD = "config_field"
    const val CONFIG_VALUE = "config_value"
    const val CONFIG_FETCH_TRIGGER = "config_fetch_trigger"

    // Session Loop multi-ad coordinator
    const val LOAD_TRIGGER = "load_trigger"
    const val LOAD_LATENCY_MS = "load_latency_ms"
    /**
     * ADS_CLEARED_COUNT sits with the load trigger and latency keys but has no shared prefix with
     * them.
     */
    const val ADS_CLEARED_COUNT = "ads_cleared_count"

    const val MAX_PLACEMENT = "max_placement"
    const val PLACEMENT_AD_TYPE   = "placement_ad_type"

    /**
     * FAILURE_REASON and DROP_REASON, further down, are independent keys.
     */
    const val FAILURE_REASON = "failure_reason"

    // Cache
    const val CACHE_STRATEGY_HYBRID = "HYBRID"

    // Pre-show Guard
    const val SHOULD_LOAD_NEW_AD = "should_load_new_ad"
    /**
     * Only BACKOFF_DELAY_MS and SHOW_WAIT_MAX_MS state a unit. The other two pre-show guard keys
     * have no suffix.
     */
    const val REPLACED_EXPIRED_AD = "replaced_expired_ad"
    const val BACKOFF_DELAY_MS = "backoff_delay_ms"
    const val SHOW_WAIT_MAX_MS = "show_wait_max_ms"

    // MibeFen Viewability
    const val VIEWABILITY_FLAGS = "viewability_flags"

    // MibeFen parameters
    const val MIBEFEN_AD_TYPES = "mibefen_ad_types"
    /**
     * The keys in this group are listed in alphabetical order of their names.
     */
    const val MIBEFEN_ANALYSIS = "mibefen_analysis"
    const val MIBEFEN_CLOSE_REASON = "mibefen_close_reason"
    const val MIBEFEN_DEBUG = "mibefen_debug"
    const val MIBEFEN_INIT_ERROR = "mibefen_init_error"
    const val MIBEFEN_INIT_MS = "mibefen_init_ms"
    const val MIBEFEN_SDK_VERSION = "mibefen_sdk_version"
    const val MIBEFEN_STATE = "mibefen_state"

    const val DO_NOT_SELL = "do_not_sell"
    
    // Cache Telemetry Parameters
    const val CACHE_RESULT_OUTCOME = "outcome"
    /**
     * CACHE_RESULT_OUTCOME's value is the bare word "outcome". It has no cache prefix, so
     * searching for the constant name will not find it among the analytics strings.
     */
    const val TTL_MS               = "ttl_ms"
    const val LP_REVENUE       = "lp_revenue"

    // APS Bid Result Parameters (APS State Debugger)
    const val APS_BID_RESULT = "aps_bid_result"
    /**
     * The bid result and bid error keys are separate from the init guard keys such as APS_STATE
     * further down.
     */
    const val APS_BID_ERROR = "aps_bid_error"

    // Session Analytics State
    const val LP_AD_FORMAT = "lp_ad_format"

    // Cache Telemetry Parameters
    const val CACHE_RETRY_COUNT    = "cache_retry_count"
    /**
     * EXPIRED_CACHE_ATTEMPT_ID and CACHE_ATTEMPT_ID are two keys. The one with the "expired_"
     * prefix does not overwrite the other when both are set.
     */
    const val EXPIRED_CACHE_ATTEMPT_ID  = "expired_cache_attempt_id"
    const val CACHE_ATTEMPT_ID     = "cache_attempt_id"
    const val CACHE_CHAIN_ID       = "cache_chain_id"
    const val UNIT_ATTEMPT_SEQ     = "unit_attempt_seq"

    // Ad State Parameters
    const val CHUNK_INDEX              = "chunk_index"
    /**
     * CHUNK_INDEX and LP_PLACEMENT_NAME sit under the ad state heading but share no prefix.
     */
    const val LP_PLACEMENT_NAME        = "lp_placement_name"

    // Bid Floor FSM + Watchdog Parameters
    const val DROP_REASON              = "drop_reason"
    /**
     * DROP_REASON_MISSING_NETWORK_NAME holds "missing_network_name", which does not start with
     * "drop_reason".
     */
    const val DROP_REASON_MISSING_NETWORK_NAME = "missing_network_name"

    // APS Init Guard
    const val APS_STATE                = "aps_state"
    /**
     * Apart from APS_STATE, these keys carry "aps_" plus a descriptive suffix, and only the
     * latency key ends in "_ms".
     */
    const val APS_TEST_MODE            = "aps_test_mode"
    const val APS_APP_KEY_PRESENT      = "aps_app_key_present"
    const val APS_SLOTS_CONFIGURED     = "aps_slots_configured"
    const val APS_BID_LATENCY_MS       = "aps_bid_latency_ms"

    const val CREATIVE_BLOCKED         = "creative_blocked"
    /**
     * CREATIVE_ID is separate from MAX_CREATIVE_ID and LP_CREATIVE_ID.
     */
    const val CREATIVE_ID              = "creative_id"

    // Force close parameters
    const val FORCE_CLOSE_CLICKED       = "force_close_clicked"
    /**
     * Only the delay key among the force close keys states its unit, which is seconds.
     */
    const val FORCE_CLOSE_DELAY_SECONDS = "force_close_delay_seconds"
    const val FORCE_CLOSE_SHOWN         = "force_close_shown"


    /**
     * These two keys share the "milliseconds_since_" prefix with the session timing keys above, so
     * a filter on that prefix matches them too.
     */
    const val MILLISECONDS_SINCE_LAST_IMPRESSION_IN_APP        = "milliseconds_since_last_impression_in_app"
    const val MILLISECONDS_SINCE_LAST_IMPRESSION_CONCURRENT    = "milliseconds_since_last_impression_concurrent"

    /**
     * SELECTED_STRATEGY and LAST_IMPRESSION_SELECTED_STRATEGY are separate keys.
     */
    const val SELECTED_STRATEGY= "selected_strategy"

    // Evrovel Session Optimization Telemetry
    const val EVROVEL_SESSION_OPTIMIZED  = "evrovel_session_optimized"
    /**
     * The optimization keys share the "evrovel_" prefix with EVROVEL_TRACK, EVROVEL_NUID and
     * EVROVEL_INIT_DURATION above.
     */
    const val EVROVEL_OPTIMIZATION_TYPE  = "evrovel_optimization_type"
    const val EVROVEL_SDK_VERSION        = "evrovel_sdk_version"

    // Evrovel Insight Request Telemetry
    const val EVROVEL_INSIGHT_RESULT     = "evrovel_insight_result"
    /**
     * The insight result and latency keys pair up, and only the latency key states its unit with
     * "_ms".
     */
    const val EVROVEL_INSIGHT_LATENCY_MS = "evrovel_insight_latency_ms"

}
