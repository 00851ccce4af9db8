package com.brirarix.libs.ads.core.infrastructure.providers

/**
 * The adapters ProviderFactory tries when the delivery context names no list: one a network, by
 * provider id and class name. One whose class the app does not bundle is skipped.
 */
val providersResource = ProvidersResource(
    listOf(
        ProvidersData.ADCOLONY to "com.brirarix.libs.ads.adnets.adcolony.AdColonyProvider",
        ProvidersData.ADMOB to "com.brirarix.libs.ads.adnets.admob.AdmobProvider",
        ProvidersData.CHARTBOOST to "com.brirarix.libs.ads.adnets.chartboost.ChartboostProvider",
        ProvidersData.FACEBOOK to "com.brirarix.libs.ads.adnets.facebook.FacebookProvider",
        ProvidersData.FYBER to "com.brirarix.libs.ads.adnets.fyber.FyberProvider",
        ProvidersData.HYPRMX to "com.brirarix.libs.ads.adnets.hyprmx.HyprMXProvider",
        ProvidersData.INMOBI to "com.brirarix.libs.ads.adnets.inmobi.InmobiProvider",
        ProvidersData.IRONSOURCE to "com.brirarix.libs.ads.adnets.ironsource.IronsourceProvider",
        ProvidersData.MAIO to "com.brirarix.libs.ads.adnets.maio.MaioProvider",
        ProvidersData.MINTEGRAL to "com.brirarix.libs.ads.adnets.mintegral.MintegralProvider",
        ProvidersData.MOPUB to "com.brirarix.libs.ads.adnets.mopub.MopubProvider",
        ProvidersData.MYTARGET to "com.brirarix.libs.ads.adnets.mytarget.MyTargetProvider",
        ProvidersData.OGURY to "com.brirarix.libs.ads.adnets.ogury.OguryProvider",
        ProvidersData.SMAATO to "com.brirarix.libs.ads.adnets.smaato.SmaatoProvider",
        ProvidersData.VUNGLE to "com.brirarix.libs.ads.adnets.vungle.VungleProvider",
        ProvidersData.YANDEX to "com.brirarix.libs.ads.adnets.yandex.YandexProvider"
    ).map { (id, className) -> ProviderDescription(name = id, classname = className, shortId = id) }
)
