/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

class RewardedAds internal constructor() : PlaceholderFullscreenAds<RewardedAds.Listener>(AdType.REWARDED) {
    interface Listener : PlaceholderFullscreenAds.Listener {
        fun onEarnedReward(placementId: String)
    }

    override fun completed(listener: Listener, placementId: String) = listener.onEarnedReward(placementId)
}
