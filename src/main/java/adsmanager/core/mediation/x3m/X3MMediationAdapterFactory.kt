/*
 * Builds the X3M adapter for callers that hold a MediationAdapterDeps: create passes each
 * dependency field into a new X3MMediationAdapter, and id reports X3M, matching the adapter's own
 * id.
 */
package adsmanager.core.mediation.x3m

import adsmanager.core.configuration.MediationId
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.mediation.IWildMediationAdapterFactory
import adsmanager.core.mediation.MediationAdapterDeps

internal class X3MMediationAdapterFactory : IWildMediationAdapterFactory {
    override val id: MediationId = MediationId.X3M

    override fun create(deps: MediationAdapterDeps): IWildMediationAdapter {
        return X3MMediationAdapter(
            adsConfig = deps.adsConfig,
            memoryMonitor = deps.memoryMonitor,
            activity = deps.activity,
            adsAnalytics = deps.adsAnalytics,
            platformWrapper = deps.platformWrapper,
            metadata = deps.metadata
        )
    }
}
