package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/** What the SDK knows of one ad network it inspects: whether its SDK is present and its version. Written from its callers. */
abstract class AdNetworkAdapter2 {
    abstract val adSdk: AdSdk

    abstract val sdkVersion: String

    abstract fun isAvailable(): Boolean
}
