/*
 * Key for the paying-user rule map. As a data class, keys with equal fields are equal and hash
 * alike, so map lookups match.
 */
package com.eldatec.libs.wildlifeads.core

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class PayingUserRuleKey(
    private val userType: UserType,
    private val payingUserAdStatus: AdsStatus,
    private val adType: AdType,
    private val isFallbackWaterfall: Boolean,
    private val isRTBProvider: Boolean
)
