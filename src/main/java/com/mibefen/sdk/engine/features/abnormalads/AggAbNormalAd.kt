package com.mibefen.sdk.engine.features.abnormalads

/**
 * The count of one group of abnormal ads (same creative, unit, ad type, format and format class)
 * and when the group's ads were seen. Written from its caller (AbNormalAdStore).
 */
class AggAbNormalAd {
    var gUuid: String? = null
    var cid: String? = null
    var uid: String? = null
    var adt: Int = 0
    var adf: Int = 0
    var adfc: Int = 0
    var numberOfAds: Int = 0
    var lastSeen: Long = 0
    var previousSeen: Long = 0
}
