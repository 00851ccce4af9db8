package com.mibefen.sdk.adapter

import android.view.ViewGroup
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adnetworks.AdReference
import p.haeg.adnetworks.AdReferenceStore

/**
 * The SDK used as a direct mediation: the publisher's mediation hands its ads to this manager, which
 * keeps them apart from the SDK's own. Written from its callers.
 */
class AdQualityAdapterManager {
    @Volatile
    private var mediationIntegrated = false

    val directMediationAdReferences = AdReferenceStore<AdReference>()

    fun isMediationIntegrated(): Boolean = mediationIntegrated

    fun setMediationIntegrated(integrated: Boolean) {
        mediationIntegrated = integrated
    }

    fun removeAd(adFormat: AdFormat, ad: Any) = directMediationAdReferences.removeAd(adFormat, ad)

    fun removeBannerViews(views: List<ViewGroup>) = directMediationAdReferences.removeBannerViews(views)
}
