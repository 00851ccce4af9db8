package adsmanager.core.mediation.levelplay

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.LevelPlayConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.ReliableExecutor
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter
import adsmanager.core.utils.safeFatalError

import android.app.Activity

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adaptador de mediación principal para IronSource LevelPlay.
 *
 * Esta clase actúa como el punto de entrada de la abstracción hacia el SDK específico
 * de LevelPlay ([LevelPlay.init]). Su principal responsabilidad es inicializar el
 * ecosistema de LevelPlay con la información correcta (App Key, consent, debugging)
 * y construir las instancias concretas de adaptadores especializados (Banner, Interstitial, Rewarded)
 * con sus respectivas configuraciones y dependencias inyectadas.
 *
 * @property adsConfig Configuración global de ads.
 * @property memoryMonitor Monitor para evitar inicializaciones bajo alta presión de memoria.
 * @property activity Contexto de actividad necesario para inicializar el SDK y los objetos de anuncio.
 * @property adsAnalytics Reportero para la fase de inicialización del mediador.
 * @property platformWrapper Abstracción para datos específicos de la plataforma (como el userId).
 */
@Suppress("SpellCheckingInspection")
internal class LevelPlayMediationAdapter(
    val adsConfig: WildAdsConfig,
    private val memoryMonitor: IMemoryMonitor,
    private val activity: Activity,
    internal val adsAnalytics: IAnalyticsReporter,
    private val platformWrapper: IPlatformWrapper
) : IWildMediationAdapter {

    /**
     * This field is read from adsConfig once, at construction, and is never reassigned in this
     * class.
     */
    private var levelPlayConfig: LevelPlayConfig? = adsConfig.levelPlayConfig

    override val id: MediationId = MediationId.LEVEL_PLAY

    override val version: String = "IronSource-${LevelPlay.getSdkVersion()}"

    /**
     * Valida la configuración y delega al método interno mediante [ReliableExecutor],
     * reintentando ante fallos de inicialización o de límite de memoria.
     *
     * @throws AdError Si falta la configuración de LevelPlay.
     */
    override suspend fun initialize() {
        // A missing LevelPlayConfig is reported to analytics and Crashlytics and thrown here,
        // before ReliableExecutor runs. So it is never retried.
        if (levelPlayConfig == null) {
            val error = AdError.MediationNotInitialized()
            adsAnalytics.mediationInitializationFail(id.toString(), version, System.currentTimeMillis(), error)
            safeFatalError(Firebase.crashlytics, AdError.IncompatibleConfig("LevelPlayConfig not found in WildAdsConfig"))
            throw error
        }

        // The retry predicate accepts only FailedToInitializeMediation and MemoryLimitReached. Any
        // other error thrown by internalInitialize fails that predicate and is not retried.
        ReliableExecutor.execute(
            block = {
                internalInitialize()
            }
        ) { error, _ ->
            error is AdError.FailedToInitializeMediation || error is AdError.MemoryLimitReached
        }
    }

    /**
     * Ejecuta la inicialización oficial del SDK de ironSource.
     *
     * Configura la privacidad (is_child_directed), el debugging (is_test_suite)
     * y registra el listener de éxito/fallo.
     */
    suspend fun internalInitialize() {
        // The memory check runs before any SDK call. Its MemoryLimitReached is one of the errors
        // the retry predicate in initialize accepts, so a later attempt may pass once memory
        // drops.
        if (memoryMonitor.isMemoryLimitInitReached()) {
            val error = AdError.MemoryLimitReached()
            adsAnalytics.mediationInitializationFail(id.toString(), version, System.currentTimeMillis(), error)
            throw error
        }

        // The coroutine stays suspended until InternalInitializeListener resumes or fails cont.
        // Metadata, adapter debug and consent are all set before LevelPlay.init is called.
        return suspendCancellableCoroutine { cont ->
            if (levelPlayConfig?.testMode == true || levelPlayConfig?.enabledDebugAdNetworks == true) {
                LevelPlay.setMetaData("is_test_suite", "enable")
            }

            LevelPlay.setAdaptersDebug(levelPlayConfig?.enabledDebugAdNetworks ?: false)

            LevelPlay.setConsent(ConsentManager.userConsent)

            LevelPlay.setMetaData("is_child_directed", "false")

            val levelPlayInitRequest: LevelPlayInitRequest = LevelPlayInitRequest.Builder(levelPlayConfig?.appKey ?: "")
                .withUserId(platformWrapper.firstInstallId)
                .build()

            adsAnalytics.mediationInitializationStart(id.toString(), version)
            // startTime is taken after the start event and right before LevelPlay.init. The
            // listener's duration therefore spans the SDK init call and its callback.
            val startTime = System.currentTimeMillis()

            LevelPlay.init(activity, levelPlayInitRequest,
                InternalInitializeListener(cont, this, startTime)
            )
        }
    }

    /**
     * Crea un adaptador de LevelPlay para anuncios de Banner.
     */
    override fun createBannerAd(): IWildBannerAd? {
        // Only the first banner entry is used. A null config, a null list or an empty list returns
        // null instead of an adapter.
        val adUnitId = levelPlayConfig?.bannerAdUnitsConfigs?.firstOrNull()?.adUnitId ?: return null
        return LevelPlayBannerAdapter(adUnitId, activity)
    }

    /**
     * Crea un adaptador de LevelPlay para un anuncio Interstitial específico.
     */
    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd {
        // The bare id is wrapped in a new AdUnitConfig, and no isEnabled check applies on this
        // path.
        return LevelPlayInterstitialAdapter(AdUnitConfig(adUnitId), LevelPlayInterstitialAd(adUnitId), activity)
    }

    /**
     * Crea adaptadores para todos los Interstitials habilitados.
     */
    override fun createInterstitialAds(): List<IWildFullScreenAd> {
        // Units with isEnabled false are skipped. A null config or list yields an empty list,
        // never null.
        return levelPlayConfig?.interstitialAdUnitsConfigs
            ?.filter { it.isEnabled }
            ?.map {
                LevelPlayInterstitialAdapter(it, LevelPlayInterstitialAd(it.adUnitId), activity)
            }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Crea un adaptador de LevelPlay para un anuncio de tipo Recompensa (Rewarded).
     */
    override fun createRewardedAd(adUnitId: String): IWildFullScreenAd {
        return LevelPlayRewardedAdapter(AdUnitConfig(adUnitId), LevelPlayRewardedAd(adUnitId), activity)
    }

    /**
     * Crea adaptadores para todos los Rewarded habilitados en la configuración.
     */
    override fun createRewardedAds(): List<IWildFullScreenAd> {
        return levelPlayConfig?.rewardedAdUnitsConfigs
            ?.filter { it.isEnabled }
            ?.map {
                LevelPlayRewardedAdapter(it, LevelPlayRewardedAd(it.adUnitId), activity)
            }?.toMutableList() ?: mutableListOf()
    }
}
