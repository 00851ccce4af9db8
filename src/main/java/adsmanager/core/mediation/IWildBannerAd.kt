package adsmanager.core.mediation

import adsmanager.core.api.BannerDimensions
import adsmanager.core.mediation.aps.ApsBidOutcome

import android.view.View
import android.view.ViewGroup

/**
 * Interface base para todos os tipos de anúncio banner.
 * Expõe a view principal, a view do floored (se houver) e o anúncio
 * atualmente exibido.
 */
interface IWildBannerAd {
    val adUnitId: String
    fun load()
    fun destroy()
    fun setListener(listener: IWildBannerAdListener)
    fun removeListener()

    /** View do banner. */
    val view: ViewGroup

    /** View exclusiva do main. Default: a própria view. */
    fun mainAdView(): View = view

    /** Anúncio atualmente em exibição, ou null. */
    fun displayedAd(): Any? = null

    /** Tamanho do criativo carregado. */
    val creativeSize: BannerDimensions?

    /** Tamanho fixo do slot; null por padrão. */
    val fixedSlotSize: BannerDimensions?
        get() = null

    /** Nome do formato reportado nos eventos de banner. */
    val bannerFormatName: String
        get() = "BANNER"

    /** Parâmetros extras de layout reportados nos eventos do banner. Vazio por padrão. */
    fun layoutAnalyticsParams(): Map<String, String> = emptyMap()

    /** Slot reservado pelo formato, em dp. */
    val formatSlotWidthDp: Double
        get() = 320.0
    /**
     * With the width default, this reserves a 320 × 50 dp slot under the default format name
     * "BANNER".
     */
    val formatSlotHeightDp: Double
        get() = 50.0

    /**
     * Defaults to false. The adaptive size getters then return null and setAdaptiveContentWidthDp
     * does nothing, so a fixed-size banner need not override any of them. Width goes in as dp and
     * sizes come out as px.
     */
    val isAdaptive: Boolean
        get() = false

    /** Altura em pixels do conteúdo adaptativo, ou null. */
    fun adaptiveContentHeightPx(): Int? = null

    /** Largura em pixels do conteúdo adaptativo, ou null. */
    fun adaptiveContentWidthPx(): Int? = null

    val isAutoRefreshActive: Boolean

    /** Largura disponível para o banner adaptativo, em dp. Default: no-op. */
    fun setAdaptiveContentWidthDp(widthDp: Int) {}

    fun startAutoRefresh()
    fun stopAutoRefresh()

    /**
     * The attach and detach hooks default to no-ops. Override them only when the view's attachment
     * matters.
     */
    fun onBannerAttached() {}
    fun onBannerDetached() {}

    /** Resultado do último bid APS, ou null. */
    val lastApsBidOutcome: ApsBidOutcome?
        get() = null

    /** Teto de bid; `null` remove o teto. Default: no-op. */
    fun setBidCeiling(bidCeiling: Double?) {}

    /** Descarta o floored unit; `resumeMainRefresh` religa o refresh do main. Default: no-op. */
    fun dropFlooredUnit(resumeMainRefresh: Boolean = true) {}

    // --- floored unit ---

    val hasFlooredUnit: Boolean
        get() = false

    /**
     * The defaults agree with each other: no floored unit, a null id and state NONE. An override
     * of one should keep the others consistent.
     */
    val flooredAdUnitId: String?
        get() = null

    /** Estado do slot floored — ver [FlooredUnitState]. NONE por padrão. */
    val flooredUnitState: FlooredUnitState
        get() = FlooredUnitState.NONE

    /** Carrega o floored unit com o bid floor informado. Default: no-op. */
    fun loadFlooredUnit(bidFloor: Double) {}

    /** Anúncio floored em exibição, ou null. */
    fun flooredDisplayedAd(): Any? = null

    /** View do floored, ou null. */
    fun flooredAdView(): View? = null
}
