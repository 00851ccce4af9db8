package adsmanager.core.mediation

import adsmanager.core.api.AdError
import adsmanager.core.api.BannerFormat
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig

/**
 * Adaptador para o Wild que encapsula uma mediação do runtime.
 */
interface IWildMediationAdapter {
    val id: MediationId
    val version: String

    /**
     * This has no default and suspends. The config, event and consent hooks below default to
     * no-ops, so adapters override only what they use.
     */
    suspend fun initialize()
    fun onConfigurationChanged(newConfig: WildAdsConfig) {}
    fun trackAppEvent(eventName: String, params: Map<String, String>) {}
    fun onConsentChanged() {}

    /**
     * Ad units de banner embutido. Vazio por padrão.
     */
    val hostedBannerAdUnitIds: List<String> get() = emptyList()

    fun createInterstitialAds(): List<IWildFullScreenAd>
    fun createRewardedAds(): List<IWildFullScreenAd>
    /**
     * May return null. The per-ad-unit overload also defaults to null, so adapters that do not
     * override it provide no configured banner.
     */
    fun createBannerAd(): IWildBannerAd?

    /**
     * Banner por configuração (formato explícito + modo adaptive
     * por instância). Null por padrão.
     */
    fun createBannerAd(
        adUnitId: String,
        format: BannerFormat?,
        adaptive: Boolean,
    ): IWildBannerAd? = null

    /**
     * Cria um anúncio intersticial para um ad unit específico.
     */
    @Throws(AdError.IncompatibleConfig::class)
    fun createInterstitialAd(adUnitId: String): IWildFullScreenAd

    /**
     * Cria um anúncio premiado para um ad unit específico.
     */
    @Throws(AdError.IncompatibleConfig::class)
    fun createRewardedAd(adUnitId: String): IWildFullScreenAd
}
