package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

/**
 * Tells whether an ad SDK is on the class path and which version it is.
 */
abstract class SdkInfoProvider {
    abstract val sdk: AdSdk
    abstract val isAvailable: Boolean
    abstract fun getVersion(): String
}
