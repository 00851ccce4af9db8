/*
 * Registers the Yandex app-open and adapter details under the Yandex SDK.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk

internal class YandexAdNetwork : AdNetworkSdkDetailsList(
    listOf(
        AppOpenAdYandex(),
        YandexAdapter()
    )
) {
    override fun getAdSdk(): AdSdk {
        return AdSdk.YANDEX
    }
}
