/*
 * An ad policy that answers, for each ad type, whether ads of that type are enabled.
 */
package com.brirarix.libs.ads.core.domain.policies

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.policies.AdPolicy
import com.eldatec.libs.ads.core.domain.policies.ShowAdPolicyResult

interface AdsEnablePolicy : AdPolicy {

    fun adsEnabled(adType: AdType): ShowAdPolicyResult
}
