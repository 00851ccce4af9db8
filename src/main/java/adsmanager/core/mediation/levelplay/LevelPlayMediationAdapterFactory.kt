/*
 * Registers LevelPlay with the mediation layer: this factory answers to MediationId.LEVEL_PLAY and
 * builds an adapter from the shared dependencies on each create call.
 */
package adsmanager.core.mediation.levelplay

import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.IWildMediationAdapterFactory
import adsmanager.core.mediation.MediationAdapterDeps

internal class LevelPlayMediationAdapterFactory : IWildMediationAdapterFactory {
    /**
     * Ties this factory to LevelPlay, the mediation whose adapter create builds.
     */
    override val id = MediationId.LEVEL_PLAY
    /**
     * Maps the shared dependencies onto a LevelPlayMediationAdapter, a new one on each call.
     */
    override fun create(deps: MediationAdapterDeps): IWildMediationAdapter = LevelPlayMediationAdapter(
        adsConfig = deps.adsConfig,
        memoryMonitor = deps.memoryMonitor,
        activity = deps.activity,
        adsAnalytics = deps.adsAnalytics,
        platformWrapper = deps.platformWrapper,
    )
}
