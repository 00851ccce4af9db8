/*
 * Callbacks for a banner's outcome, each given a nullable tag.
 */
package com.brirarix.ads

interface BannerEventListener {
    fun onBannerCompleted(bannerTag: String?)

    fun onBannerFail(bannerTag: String?)
}
