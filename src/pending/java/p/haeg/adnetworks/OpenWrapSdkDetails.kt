/*
 * Reports OpenWrap as present when its SDK class is on the classpath, and reads the version from
 * that SDK.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.pubmatic.sdk.common.OpenWrapSDK

internal class OpenWrapSdkDetails : AdNetworkSdkDetails() {

    override fun getAdSdk(): AdSdk = AdSdk.OPEN_WRAP_DFP

    override fun isSdkPresent(): Boolean = ClassAvailability.isClassPresent("com.pubmatic.sdk.common.OpenWrapSDK")

    /**
     * Calls into OpenWrapSDK directly, so it needs the class that isSdkPresent checks for.
     */
    override fun getSdkVersion(): String = OpenWrapSDK.getVersion()

}
