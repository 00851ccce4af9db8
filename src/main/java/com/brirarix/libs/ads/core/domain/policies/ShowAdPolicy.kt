package com.brirarix.libs.ads.core.domain.policies

import com.brirarix.libs.ads.core.domain.AdType

interface ShowAdPolicy : AdPolicy {

    fun shouldShowAd(adType: AdType, isRTBProvider: Boolean): ShowAdPolicyResult
}
