/*
 * Policy result for a blocked ad, carrying the DisplayFailedReason for the block.
 */
package com.eldatec.libs.ads.core.domain.policies

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason

class ShowAdPolicyReject(val displayFailedReason: DisplayFailedReason) : ShowAdPolicyResult
