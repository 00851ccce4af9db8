/*
 * Logs every rewarded callback at debug level under its own name and takes no further action, so
 * no reward is granted or withheld here. The tag is ignored and may be null. A passed-in logger
 * replaces the one built for this class in the controller package.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.RewardedEventListener
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class DefaultRewardedListener(providedLogger: Logger? = null) : RewardedEventListener {

    private val log: Logger = providedLogger ?: Logger(DefaultRewardedListener::class, LoggingPackage.CONTROLLER)

    override fun onRewardedClick(tag: String?) {
        log.debug(
            "onRewardedClick",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onRewardedFail(tag: String?) {
        log.debug(
            "onRewardedFail",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    /**
     * This is the only callback tagged INITIALIZE_ERROR rather than DISPLAY, which sets load
     * failures apart from display events in the log.
     */
    override fun onRewardedFailedToLoad() {
        log.debug(
            "onRewardedFailedToLoad",
            mapOf(
                "type" to LogType.INITIALIZE_ERROR
            )
        )
    }

    /**
     * Finishing with and without a reward ends the same way here: one debug line each, differing
     * only in the message.
     */
    override fun onRewardedFinishWithNoReward(tag: String?) {
        log.debug(
            "onRewardedFinishWithNoReward",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onRewardedFinishWithReward(tag: String?) {
        log.debug(
            "onRewardedFinishWithReward",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onRewardedReady() {
        log.debug(
            "onRewardedReady",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }

    override fun onRewardedViewStart(tag: String?) {
        log.debug(
            "onRewardedViewStart",
            mapOf(
                "type" to LogType.DISPLAY
            )
        )
    }
}
