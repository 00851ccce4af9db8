/*
 * Reports whether the Mintegral SDK is present by checking that its configuration class can be
 * loaded, and reads the SDK version reflectively from that class's SDK_VERSION field.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

internal class MintegralAdapter : AdNetworkAdapter2() {

    override val sdk: AdSdk = AdSdk.MINTEGRAL

    companion object {
        fun getSdkVersion(): String {
            return try {
                val sdkVersionStr = reflection.getStaticField(MBConfiguration::class.java,"SDK_VERSION")
                // When the value contains "_", only the part at index 1 is kept: "ab_1.2" gives
                // "1.2" and "a_1_2" gives "1". Any exception is logged and the version becomes
                // "0".
                if (sdkVersionStr.contains("_")) {
                    sdkVersionStr.split("_")[1]
                } else sdkVersionStr
            } catch (e: Exception) {
                ErrorLogger.log(e)
                "0"
            }
        }
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable(
            "com.mbridge.msdk.out.MBConfiguration"
        )
    }

    override fun sdkVersion(): String {
        return getSdkVersion()
    }
}
