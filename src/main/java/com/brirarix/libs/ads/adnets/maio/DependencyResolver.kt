/*
 * Lets the caller supply the Maio init and display listeners through an interface instead of
 * building them directly. The display listener's reward handler defaults to null, which turns off
 * reward events.
 */
package com.brirarix.libs.ads.adnets.maio

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

interface DependencyResolver {
    fun createDisplayListener(
            emitter: ObservableEmitter<AdShowEvent>,
            logger: Logger,
            rewardHandler: RewardHandler? = null
    ): MaioDisplayListener

    fun createInitListener(emitter: SingleEmitter<InitializationResult>): InitListener
}
