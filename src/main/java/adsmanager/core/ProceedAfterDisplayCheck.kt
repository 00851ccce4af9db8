package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.api.DenialReason
import adsmanager.core.api.IAdsDelegate

/**
 * Asks the delegate whether the display may go ahead, then presents the ad or reports the
 * denial against the already-recorded opportunity. The pending show is released whichever
 * way the check goes.
 */
internal class ProceedAfterDisplayCheck(
    @JvmField
    val delegate: IAdsDelegate,
    @JvmField
    val placementAdType: AdType,
    @JvmField
    val placementId: String,
    @JvmField
    val internalOnAdDisplayed: Function2<AdError?, AdOpportunityParams, Unit>,
    @JvmField
    val adOpportunity: AdOpportunityParams,
    @JvmField
    val presentAd: Function0<Unit>,
    @JvmField
    val releasePending: Function0<Unit>,
) {
    suspend operator fun invoke() {
        try {
            // A null reason means the display may go ahead. Anything else is a denial.
            val reason: DenialReason? = delegate.evaluateDisplayAttempt(placementAdType, placementId)
            if (reason != null) {
                // A denial is reported against the already-recorded opportunity, and the ad is not
                // presented.
                internalOnAdDisplayed(reason.toAdError(), adOpportunity)
            } else {
                presentAd()
            }
        } finally {
            // This also covers the delegate throwing or the suspended check being cancelled.
            releasePending()
        }
    }
}
