package adsmanager.core.mediation

import adsmanager.core.api.AdError
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.utils.AdResult

import android.app.Activity

interface IWildFullScreenAd {
    val adUnitConfig: AdUnitConfig
    val adType: AdType
    val revenue: Double
    val adInfo: WildAdInfo?
    val isLoading: Boolean
    val isReady: Boolean
    val isBeingShown: Boolean
    fun setListener(listener: IWildFullScreenAdListener)
    fun removeListener()
    /**
     * canLoad and isOnScreen both derive from this flag by default. If it is set to true and never
     * reset, canLoad stays false and the ad cannot load again.
     */
    fun setBeingShown(beingShown: Boolean)
    /**
     * The listener is passed per show call, in addition to the one given to setListener.
     */
    fun show(listener: IWildFullScreenAdListener, placementId: String, activity: Activity)
    /**
     * Suspends until the load finishes. The result is returned as an AdResult, not thrown.
     */
    suspend fun load(): AdResult<WildAdInfo>

    /** Anúncio atualmente em exibição, ou null. */
    fun displayedAd(): Any? = null

    /** Pode carregar quando não está carregando nem em exibição. */
    val canLoad: Boolean get() = !isLoading && !isBeingShown

    /** Em tela; por padrão equivale a [isBeingShown]. */
    val isOnScreen: Boolean get() = isBeingShown

    /** Bid floor do anúncio carregado, ou null. */
    val currentBidFloor: Double? get() = adInfo?.bidFloor

    /** Auto-retries desligados; default false. */
    val autoRetriesDisabled: Boolean get() = false

    /** Load b2b desligado; default false. */
    val b2bLoadDisabled: Boolean get() = false

    /** Erro do último load, ou null. */
    val lastLoadError: AdError? get() = null

    /** Resultado do último bid APS, ou null. */
    val lastApsBidOutcome: ApsBidOutcome? get() = null

    /** Última análise do criativo, ou null. */
    val lastCreativeAnalysis: String? get() = null

    /** Último bloqueio de criativo, ou null. */
    val lastCreativeBlock: CreativeBlock? get() = null

    /**
     * This has no default, so every implementation must handle it. Unlike the provider floor and
     * the ceiling, it cannot be cleared with null.
     */
    fun setBidFloor(ecpmBase: Double, bidFloor: Double)

    /** Bid floor do provedor; `null` remove. Default: no-op. */
    fun setProviderBidFloor(bidFloor: Double?) {}

    /** Teto de bid; `null` remove o teto. Default: no-op. */
    fun setBidCeiling(bidCeiling: Double?) {}

    /** Simula o reload de um anúncio expirado. `false` = sem suporte. */
    fun simulateExpiredReload(fails: Boolean = false): Boolean = false

    /** Agenda o fechamento do criativo após [afterMs]. `false` = sem suporte. */
    fun simulateCreativeClose(afterMs: Long, claim: () -> Boolean = { true }): Boolean = false
}
