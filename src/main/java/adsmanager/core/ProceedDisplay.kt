package adsmanager.core

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.api.IAdsDelegate

/**
 * Runs the async display evaluator; on denial reports the denial's ad error through
 * [internalOnAdDisplayed], otherwise presents the ad. Always runs [releasePending],
 * even if evaluation or presentation throws.
 */
internal suspend inline fun proceedDisplay(
    delegate: IAdsDelegate,
    placementAdType: AdType,
    placementId: String,
    internalOnAdDisplayed: (Any, AdOpportunityParams) -> Unit,
    adOpportunity: AdOpportunityParams,
    presentAd: () -> Unit,
    releasePending: () -> Unit,
) {
    try {
        // This suspends; a cancellation or evaluator exception skips presentAd but still reaches
        // finally.
        val reason = delegate.evaluateDisplayAttempt(placementAdType, placementId)
        // Null allows display; any non-null reason blocks it and is reported as an ad error.
        if (reason != null) {
            internalOnAdDisplayed(reason.toAdError(), adOpportunity)
        } else {
            presentAd()
        }
    } finally {
        releasePending()
    }
}
