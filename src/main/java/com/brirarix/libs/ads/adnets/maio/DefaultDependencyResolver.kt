/*
 * Builds the Maio init and display listeners by direct construction, passing the emitters, logger
 * and optional reward handler straight through to their constructors.
 */
package com.brirarix.libs.ads.adnets.maio

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class DefaultDependencyResolver : DependencyResolver {
    override fun createDisplayListener(
            emitter: ObservableEmitter<AdShowEvent>,
            logger: Logger,
            rewardHandler: RewardHandler?
    ): MaioDisplayListener {
        // When rewardHandler is null, the listener emits no reward event at all when a video
        // finishes.
        return MaioDisplayListener(emitter, logger, rewardHandler)
    }

    override fun createInitListener(emitter: SingleEmitter<InitializationResult>): InitListener {
        return InitListener(emitter)
    }
}
