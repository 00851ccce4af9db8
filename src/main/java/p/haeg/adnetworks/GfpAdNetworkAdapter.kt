/*
 * Reports the GFP ad SDK's identity, its version and whether its classes can be found. A version
 * lookup that throws is logged and reported as "0.0.0". Availability requires both the SDK class
 * and its properties class.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.naver.gfpsdk.GfpSdk

class GfpAdNetworkAdapter : AdNetworkAdapter2() {
    override val adSdk = AdSdk.GFP

    override val sdkVersion: String
        get() = try {
            GfpSdk.getSdkProperties().sdkVersion
        } catch (e: Exception) {
            ErrorLogger.log(e)
            "0.0.0"
        }

    override fun isAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.naver.gfpsdk.GfpSdk") &&
            ClassAvailability.isClassAvailable("com.naver.gfpsdk.properties.SdkProperties")
    }
}
