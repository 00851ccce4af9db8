/*
 * Describes the Prebid SDK: its AdSdk tag, its version read reflectively from Prebid's
 * BuildConfig.VERSION, and availability by class presence.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

internal class PrebidSdkInfo : SdkInfo() {

    private val sdk: AdSdk = AdSdk.PREBID

    override fun getAdSdk() = sdk

    override fun getVersion(): String {
        return StaticFieldReader.readStaticField(BuildConfig::class.java, "VERSION")
    }

    override fun isAvailable(): Boolean {
        return ClassChecker.isClassPresent("org.prebid.mobile.core.BuildConfig")
    }
}
