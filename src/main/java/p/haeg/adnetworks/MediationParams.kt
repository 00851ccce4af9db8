package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener

/**
 * What the facade hands an ad's analysis when the publisher adds an ad: the mediation SDK, the
 * format, the mediator's ad object, the publisher's listener, the bidding it came through and the
 * request it belongs to. Written from its callers.
 */
data class MediationParams @JvmOverloads constructor(
    val mediatorSdk: AdSdk,
    val adFormat: AdFormat,
    val adObject: Any?,
    val listener: AHListener?,
    val inAppBidding: InAppBidding? = null,
    val requestId: String? = null,
    val placementId: String? = null,
)
