/*
 * Holds, in one process-wide object, shared services and one event listener per ad format, all as
 * publicly assignable vars.
 */
package com.brirarix.libs.ads.core.infrastructure.context

import android.content.Context
import com.google.gson.Gson
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersResource

object DeliveryContext {
    /**
     * Unlike the rest, this starts as null, so readers must handle null.
     */
    var providersResource: ProvidersResource? = null
    /**
     * Reading any lateinit property before assignment throws UninitializedPropertyAccessException,
     * so each must be set first.
     */
    lateinit var context: Context
    lateinit var policyComplianceService: PolicyComplianceService
    lateinit var gson: Gson
    lateinit var bannerListener: BannerEventListener
    lateinit var interstitialEventListener: InterstitialEventListener
    lateinit var nativeEventListener: NativeEventListener
    lateinit var rewardedEventListener: RewardedEventListener
}
