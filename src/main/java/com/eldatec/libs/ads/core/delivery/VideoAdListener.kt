package com.eldatec.libs.ads.core.delivery

/**
 * Receives rewarded video events; the tag is the ad location.
 */
interface VideoAdListener {
    fun onVideoAdClick(tag: String?)
    fun onVideoAdViewStart(tag: String?)
    fun onVideoAdFinishWithNoReward(tag: String?)
    fun onVideoAdFinishWithReward(tag: String?)
    fun onVideoAdFail(tag: String?)
    fun onVideoReady()
}
