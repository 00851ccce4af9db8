/*
 * Implements BannerEventListener by writing a debug log entry, typed DISPLAY, for each banner
 * failure or completion. It takes no other action on these events, and the tag argument is not
 * included in either entry.
 */
package com.eldatec.libs.ads.core.delivery

import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

/**
 * Default banner listener
 */
class DefaultBannerAdsListener : BannerEventListener {

    /**
     * Logger scoped to this instance under the CONTROLLER package, while every entry it writes
     * here carries the DISPLAY type.
     */
    private val log = WildlifeLogging(this, LoggingPackage.CONTROLLER)

    override fun onBannerFail(tag: String?) {
        log.debug("onBannerFail", mapOf("type" to LogType.DISPLAY))
    }

    override fun onBannerCompleted(tag: String?) {
        log.debug("onBannerCompleted", mapOf("type" to LogType.DISPLAY))
    }

    companion object {
        private const val LOG_TAG = "DefaultBannerAdsListener"
    }
}
