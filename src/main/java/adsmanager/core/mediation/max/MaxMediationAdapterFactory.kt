/*
 * Registers MAX under `MediationId.MAX` and builds a `MaxMediationAdapter` by copying the needed
 * fields out of the shared dependency bundle.
 */
package adsmanager.core.mediation.max

import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.IWildMediationAdapterFactory
import adsmanager.core.mediation.MediationAdapterDeps

internal class MaxMediationAdapterFactory : IWildMediationAdapterFactory {
    override val id = MediationId.MAX
    /**
     * Every call builds a new adapter; nothing is cached here.
     */
    override fun create(deps: MediationAdapterDeps): IWildMediationAdapter = MaxMediationAdapter(
        adsConfig = deps.adsConfig,
        memoryMonitor = deps.memoryMonitor,
        activity = deps.activity,
        adsAnalytics = deps.adsAnalytics,
        platformWrapper = deps.platformWrapper,
        apsController = deps.apsController,
        telemetry = deps.telemetry,
        creativeGuard = deps.creativeGuard,
    )
}
