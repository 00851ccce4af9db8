package p.haeg.adnetworks

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener

/**
 * One ad's analysis outcome as its analysis handler hears it: the ad, its format, network, unit and
 * creative, the publisher's listener, and why it was not analysed (none: it was). Written from its
 * callers.
 */
class AdBlockEvent @JvmOverloads constructor(
    private val adFormat: AdFormat?,
    private val unitId: String?,
    private val adView: Any?,
    private val adSdk: AdSdk?,
    private val creativeId: String?,
    private val listener: AHListener?,
    private val notVerifyReason: DirectMediationAdNotVerifyReason? = null,
) {
    fun getAdFormat(): AdFormat? = adFormat

    fun getUnitId(): String? = unitId

    fun getAdView(): Any? = adView

    fun getAdSdk(): AdSdk? = adSdk

    fun getCreativeId(): String? = creativeId

    fun getListener(): AHListener? = listener

    fun getNotVerifyReason(): DirectMediationAdNotVerifyReason? = notVerifyReason
}
