/*
 * Singleton callback that ignores its Unit argument and calls onSingularAttributionChanged on the
 * service it is given.
 */
package com.beltatia.platform.services.campaignattribution

internal object SingularAttributionChangedHandler : (CampaignAttributionImpl, Unit) -> Unit {
    override fun invoke(service: CampaignAttributionImpl, unit: Unit) {
        service.onSingularAttributionChanged()
    }
}
