/*
 * Reports the Yandex SDK by looking up its MobileAds class by name and calling getLibraryVersion
 * through reflection.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import java.lang.reflect.Method

class YandexAdapter : SdkInfoProvider() {

    override val sdk: AdSdk = AdSdk.YANDEX

    override val isAvailable: Boolean get() = ClassAvailability.isClassAvailable("com.yandex.mobile.ads.common.MobileAds")

    override fun getVersion(): String {
        // This throws when the class is absent, so check isAvailable first.
        val mobileAdsClass = Class.forName("com.yandex.mobile.ads.common.MobileAds")
        val getLibraryVersion: Method = mobileAdsClass.getMethod("getLibraryVersion")
        return getLibraryVersion.invoke(null) as String
    }
}
