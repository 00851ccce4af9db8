/*
 * Holds the app's Android contexts, ad listeners, analytics providers and policy services as
 * lateinit properties of one singleton. Reading any of them before it is assigned throws
 * UninitializedPropertyAccessException. Assigning one again changes it for every reader.
 */
package com.eldatec.libs.ads.core.infrastructure.context

import android.content.Context
import com.eldatec.libs.ads.core.delivery.BannerEventListener
import com.eldatec.libs.ads.core.delivery.InterstitialListener
import com.eldatec.libs.ads.core.delivery.VideoAdListener
import com.eldatec.libs.ads.core.domain.Analytics
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.PolicyComplianceService

object DeliveryContext {
    lateinit var applicationContext: Context
    lateinit var context: Context
    lateinit var videoAdListener: VideoAdListener
    lateinit var interstitialListener: InterstitialListener
    lateinit var bannerListener: BannerEventListener
    lateinit var analytics: List<Analytics>
    lateinit var gdprManager: GDPRManager
    lateinit var policyComplianceService: PolicyComplianceService
}
