/*
 * Groups the primary and secondary Yandex adapter versions into one version set that reports the
 * Yandex SDK.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.AdSdk

class YandexAdapter : AdapterVersionSet(
    listOf(
        YandexPrimaryAdapterVersion(),
        YandexSecondaryAdapterVersion(),
    )
) {
    @JvmField
    val adSdk: AdSdk = AdSdk.YANDEX

    override fun getSdk(): AdSdk = adSdk
}
