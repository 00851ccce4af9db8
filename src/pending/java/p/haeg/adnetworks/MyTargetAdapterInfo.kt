/*
 * Describes AdSdk.MYTARGET. The version comes from MyTargetVersion's VERSION constant, and
 * availability depends on finding that class by name.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

class MyTargetAdapterInfo: AdNetworkAdapter() {
    val sdk: AdSdk = AdSdk.MYTARGET

    override fun getAdSdk(): AdSdk = sdk

    override fun getVersion(): String =
        ClassConstantReader.getClassConstant(MyTargetVersion::class.java, "VERSION")

    override fun isAvailable(): Boolean =
        ClassChecker.isClassAvailable("com.my.target.common.MyTargetVersion")
}
