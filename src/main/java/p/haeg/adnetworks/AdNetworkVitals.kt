package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Data class to hold the vital information of an ad network
 */
data class AdNetworkVitals(
    val adNetwork: AdSdk,
    val adFormat: AdFormat,
    val verificationTimeStamp: Long
)
