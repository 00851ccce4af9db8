package com.mibefen.sdk.engine.features.abnormalads

/**
 * One ad whose life the engine records because it behaved abnormally: ids, network, what the user
 * did with it and when. Written from its row mapper, AbNormalAdCursorMapper.
 */
class AbNormalAd {
    var pimp_id: String? = null
    var imp_id: String? = null
    var creative_id: String? = null
    var unit_id: String? = null
    var ad_type: Int = 0
    var ad_format: Int = 0
    var ad_format_class: Int = 0
    var ad_network: Int = 0
    var ad_network_ver: String? = null
    var clicked: Boolean = false
    var closed: Boolean = false
    var killed: Boolean = false
    var blocked: Boolean = false
    var clicks: Int = 0
    var video_duration: Long = 0
    var display_time: Long = 0
    var end_time: Long = 0
    var return_time: Long = 0
    var block_time: Long = 0
    var session_seconds: Int = 0
    var number_of_ads_in_session: Int = 0
    var blocked_triggers: Set<Int> = emptySet()
    var clicks_timestamp: List<Long> = emptyList()
    var number_of_seen: Int = 0
    var last_seen: Long = 0
}
