/*
 * Groups user type, paying-user ad status, ad type, and the fallback-waterfall and RTB-provider
 * flags into a key compared by value.
 */
package com.eldatec.libs.tfgads

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

data class PayingUserRuleKey(
    private var userType: UserType,
    private var payingUserAdStatus: AdsStatus,
    private var adType: AdType,
    private var isFallbackWaterfall: Boolean,
    private var isRTBProvider: Boolean
)
