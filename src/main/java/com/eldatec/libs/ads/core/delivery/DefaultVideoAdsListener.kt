/*
 * Implements VideoAdListener by logging each video ad event at debug level with the DISPLAY type:
 * click, view start, finish with or without reward, failure and readiness. It takes no other
 * action. The tag argument never reaches the log, so entries from different placements look
 * identical.
 */
package com.eldatec.libs.ads.core.delivery

import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

/**
 * Default video listener
 */
class DefaultVideoAdsListener : VideoAdListener {

    private val log = WildlifeLogging(this, LoggingPackage.CONTROLLER)

    override fun onVideoAdClick(tag: String?) {
        log.debug("onVideoAdClick", mapOf("type" to LogType.DISPLAY))
    }

    override fun onVideoAdViewStart(tag: String?) {
        log.debug("onVideoAdViewStart", mapOf("type" to LogType.DISPLAY))
    }

    override fun onVideoAdFinishWithNoReward(tag: String?) {
        log.debug("onVideoAdFinishWithNoReward", mapOf("type" to LogType.DISPLAY))
    }

    override fun onVideoAdFinishWithReward(tag: String?) {
        log.debug("onVideoAdFinishWithReward", mapOf("type" to LogType.DISPLAY))
    }

    override fun onVideoAdFail(tag: String?) {
        log.debug("onVideoAdFail", mapOf("type" to LogType.DISPLAY))
    }

    /**
     * Readiness is the only event here that receives no tag.
     */
    override fun onVideoReady() {
        log.debug("onVideoReady", mapOf("type" to LogType.DISPLAY))
    }

    companion object {
        private const val LOG_TAG = "DefaultVideoAdsListener"
    }
}
