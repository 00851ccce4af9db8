package com.eldatec.libs.ads.core.delivery

/**
 * Receives banner events; the tag is the ad location.
 */
interface BannerEventListener {
    fun onBannerFail(tag: String?)
    fun onBannerCompleted(tag: String?)
}
