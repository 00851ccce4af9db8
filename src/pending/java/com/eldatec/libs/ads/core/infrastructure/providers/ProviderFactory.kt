/*
 * Builds the set of ad-network providers available at runtime by loading class names reflectively.
 * On first access, `providers` walks the registry, instantiates each class that can be loaded and
 * cast, and caches the result for the life of the process. `getProvider` looks up that cache, and
 * `realTimeBiddingProviders` is a filtered view over the same instances. Providers whose classes
 * are absent or fail to construct are simply missing from both maps.
 */
package com.eldatec.libs.ads.core.infrastructure.providers

import android.util.Log
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.providers.ProviderService

object ProviderFactory {
        /**
         * Keys are provider ids, mostly from ProvidersData plus two literal ids. Values are fully
         * qualified class names. Because they are plain strings, moving or renaming a provider
         * class breaks nothing at compile time; it only drops that provider at runtime.
         */
        private val REGISTRY = mapOf(
                ProvidersData.ADCOLONY to "com.eldatec.libs.ads.adnets.adcolony.AdColonyProvider",
                ProvidersData.ADMOB to "com.eldatec.libs.ads.adnets.admob.AdmobProvider",
                ProvidersData.APPLOVIN to "com.eldatec.libs.ads.adnets.applovin.AppLovinProvider",
                ProvidersData.APPLOVIN_MEDIATION to "com.eldatec.libs.ads.adnets.applovinmediation.AppLovinMediationProvider",
                ProvidersData.CHARTBOOST to "com.eldatec.libs.ads.adnets.chartboost.ChartboostProvider",
                ProvidersData.FACEBOOK to "com.eldatec.libs.ads.adnets.facebook.FacebookProvider",
                ProvidersData.FYBER to "com.eldatec.libs.ads.adnets.fyber.FyberProvider",
                ProvidersData.INMOBI to "com.eldatec.libs.ads.adnets.inmobi.InmobiProvider",
                ProvidersData.IRONSOURCE to "com.eldatec.libs.ads.adnets.ironsource.IronsourceProvider",
                ProvidersData.MINTEGRAL to "com.eldatec.libs.ads.adnets.mintegral.MintegralProvider",
                ProvidersData.MOPUB to "com.eldatec.libs.ads.adnets.mopub.MopubProvider",
                ProvidersData.MOPUB_MEDIATION to "com.eldatec.libs.ads.adnets.mopubmediation.MopubMediationProvider",
                ProvidersData.SMAATO to "com.eldatec.libs.ads.adnets.smaato.SmaatoProvider",
                ProvidersData.TFGADNET to "com.eldatec.libs.ads.adnets.tfgadnet.TFGAdNetProvider",
                ProvidersData.TIKTOK to "com.eldatec.libs.ads.adnets.tiktok.TiktokProvider",
                ProvidersData.UNITYADS to "com.eldatec.libs.ads.adnets.unityads.UnityAdsProvider",
                ProvidersData.VUNGLE to "com.eldatec.libs.ads.adnets.vungle.VungleProvider",
                ProvidersData.DUMMY to "com.eldatec.libs.ads.utils.DummyProvider",
                "tfgtestprovider" to "com.eldatec.libs.tfgtestprovider.TFGProvider",
                "tfgtestprovider2" to "com.eldatec.libs.tfgtestprovider2.TFGProvider2",
        )

    // Instantiates every registered provider found on the classpath, skipping the ones that fail.
    val providers: Map<String, ProviderService> by lazy {
        // A HashMap, so iteration order of the result does not follow the registry order.
        val instances = HashMap<String, ProviderService>()
        REGISTRY.forEach { (id, className) ->
            try {
                // Throws ClassNotFoundException when that network's module is not on the
                // classpath. The catch below turns this into a skipped provider.
                val clazz = Class.forName(className)
                // Requires an accessible no-argument constructor.
                val instance = clazz.newInstance()
                Log.i("ProviderFactory", "Provider $id created")
                // If the class does not implement ProviderService, the cast throws and the
                // provider is skipped like any other failure.
                instances[id] = instance as ProviderService
            } catch (e: Exception) {
                // Only Exception subclasses are caught. An Error raised while loading or
                // initializing a class propagates out of the lazy initializer.
                Log.w("ProviderFactory", "Could not initialize provider $id", e)
            }
        }

        return@lazy instances
    }

    /**
     * Returns null for an unknown id or a provider that failed to load. The first call triggers
     * instantiation of every registered provider.
     */
    fun getProvider(id: String): ProviderService? {
        return providers[id]
    }

    val realTimeBiddingProviders: Map<String, RealTimeBiddingProviderService> by lazy {
        // Reading this instantiates all providers through `providers`. The values are the same
        // instances returned by `getProvider`, not new ones.
        providers.filter { it.value is RealTimeBiddingProviderService }
                .mapValues { (_, rtbProvider: ProviderService) -> rtbProvider as RealTimeBiddingProviderService }
    }
}
