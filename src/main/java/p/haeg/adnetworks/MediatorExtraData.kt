package p.haeg.adnetworks

import android.os.Bundle
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * What the mediation SDK tells of one ad it handed over: the mediator, the ad (or its view), its
 * format and unit, and what the inspectors learn of it on the way (the network that filled it, its
 * placement, creative and data). Written from its callers.
 */
class MediatorExtraData @JvmOverloads constructor(
    var mediatorSdk: AdSdk = AdSdk.NONE,
    var adView: Any? = null,
    var adFormat: AdFormat? = null,
    var adUnitId: String? = null,
) {
    /** The mediator the ad was handed with; a load retried through another mediator keeps it. */
    val originalSdk: AdSdk = mediatorSdk
    var adNetworkSdk: AdSdk = AdSdk.NONE
    var placementId: String? = null
    var location: String? = null
    var mediatorVersion: String? = null
    var creativeId: String? = null
    var adData: Any? = null
    var adMetadata: Any? = null
    /** The revenue the mediator reports for the ad. */
    var revenueData: Any? = null
    var extras: Bundle? = null

    fun getExtra(key: String): String? = extras?.getString(key)

    fun updateMediatorSdk(adSdk: AdSdk) {
        mediatorSdk = adSdk
    }

    /** The ad's format (the one given when none was handed) with its mediator. */
    fun getFormatDetails(adFormat: AdFormat): FormatDetails = FormatDetails(this.adFormat ?: adFormat, mediatorSdk)

    /** The ad goes: its view and what the inspectors read of it are let go of. */
    fun clear() {
        adView = null
        adData = null
        adMetadata = null
        revenueData = null
        extras = null
    }
}
