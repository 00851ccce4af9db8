/*
 * A policy verdict that blocks the ad, carrying the reason recorded for the failed display.
 */
package com.brirarix.libs.ads.core.domain.policies

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult

data class ShowAdPolicyReject(val displayFailedReason: DisplayFailedReason) : ShowAdPolicyResult
