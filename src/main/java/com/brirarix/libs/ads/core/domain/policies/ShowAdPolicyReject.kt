package com.brirarix.libs.ads.core.domain.policies

import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason

/**
 * Reject outcome whose reason is reported as the display failure.
 */
data class ShowAdPolicyReject(val displayFailedReason: DisplayFailedReason) : ShowAdPolicyResult
