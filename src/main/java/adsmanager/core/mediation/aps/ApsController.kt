package adsmanager.core.mediation.aps

import adsmanager.core.api.AdType
import adsmanager.core.configuration.ApsConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.utils.ConsentManager
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import android.content.Context
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Orchestre les enchères APS côté SDK. Choisit le binding de médiation à partir de la mediation
 * active, ne laisse APS prendre la main que si la mediation a un binding APS, et toute exception
 * levée à l'init du loader est capturée.
 *
 * Les dépendances (loader, bindings, état de consentement, télémétrie) sont injectées.
 */
internal class ApsController(
    private val context: Context,
    /**
     * Fabrique le loader: retourne l'impl APS si le module APS est présent, sinon null.
     */
    private val loaderProvider: () -> IApsBidLoader? = { ApsSupport.createLoader() },
    private val bindings: List<IApsMediationBinding> =
        ServiceLoader.load(IApsMediationBinding::class.java, IApsMediationBinding::class.java.classLoader).toList(),
    private val consent: () -> Boolean = { ConsentManager.userConsent },
    /**
     * Télémétrie des erreurs APS.
     */
    private val telemetry: AdsTelemetry = NoOpAdsTelemetry,
    /**
     * Relais d'un throwable levé à l'init du loader. Par défaut, il est signalé à [telemetry]
     * comme `APS_INIT_FAILED`.
     */
    private val reportFatal: (Throwable) -> Unit = {
        telemetry.reportError(
            TelemetryErrorCode.APS_INIT_FAILED,
            it.message ?: "APS initialization failed",
            it,
        )
    },
) {
    @Volatile
    private var binding: IApsMediationBinding? = null

    @Volatile
    private var config: ApsConfig? = null

    // Null quand le module APS n'est pas présent ou que son init a échoué: preBid continue alors
    // sans enchère APS.
    @Volatile
    private var loader: IApsBidLoader? = null

    private val initialized = AtomicBoolean(false)

    /**
     * État APS de la session, calculé à l'init (config + état module/consentement/binding).
     * Vide avant l'init (aucun ApsConfig).
     */
    @Volatile
    var sessionAnalyticsParams: Map<String, String> = emptyMap()
        private set

    val isEnabled: Boolean get() = config?.enabled == true

    fun initialize(adsConfig: WildAdsConfig, mediation: MediationId) {
        // Without an ApsConfig, nothing changes. A config from an earlier call stays in place, and
        // the params stay empty if no call has set them.
        val apsConfig = adsConfig.apsConfig ?: return
        config = apsConfig
        if (!apsConfig.enabled) {
            sessionAnalyticsParams = apsConfig.sessionAnalyticsParams(ApsSessionState.DISABLED)
            return
        }
        if (!consent()) {
            // Aucune initialisation APS sans consentement; la session porte `aps_state=consent_denied`.
            sessionAnalyticsParams = apsConfig.sessionAnalyticsParams(ApsSessionState.CONSENT_DENIED)
            return
        }
        // When several bindings match, the first in ServiceLoader order wins. With no match,
        // binding stays null and preBid runs without a bid.
        val resolved = bindings.firstOrNull { it.mediation == mediation }
        if (resolved == null) {
            // Aucun binding APS ne couvre cette mediation: APS reste inactif.
            sessionAnalyticsParams = apsConfig.sessionAnalyticsParams(ApsSessionState.BINDING_MISSING)
            return
        }
        binding = resolved
        // Only the first call that gets this far builds the loader and sets the INITIALIZED,
        // MODULE_MISSING or INIT_FAILED state. A later call can still replace binding and config
        // above, but the loader stays as first built.
        if (!initialized.compareAndSet(false, true)) return
        try {
            // Avec le module APS absent, loaderProvider() retourne null et l'init est sautée.
            loader = loaderProvider()?.also { it.initialize(context, apsConfig) }
            sessionAnalyticsParams = apsConfig.sessionAnalyticsParams(
                if (loader != null) ApsSessionState.INITIALIZED else ApsSessionState.MODULE_MISSING,
            )
        } catch (e: Throwable) {
            // Le SDK APS n'a pas pu s'amorcer: le throwable est relayé et APS reste inactif.
            reportFatal(e)
            // A throw from initialize skips the assignment above. This still clears the field, so
            // preBid never uses a loader whose init threw.
            loader = null
            sessionAnalyticsParams = apsConfig.sessionAnalyticsParams(ApsSessionState.INIT_FAILED)
        }
    }

    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        // This only swaps the config. Consent, binding, loader and sessionAnalyticsParams are not
        // re-evaluated. A changed enabled flag or slot UUID takes effect through isEnabled,
        // activeLoader and slotFor.
        newConfig.apsConfig?.let { config = it }
    }

    /**
     * Lance l'enchère APS pour cet ad type quand APS est actif (loader, slot et réseau disponibles).
     * Sinon [onProceed] est appelé sans enchère, avec `NOT_ATTEMPTED` si APS est activé et `null`
     * sinon. [isTablet] permet de choisir le slot leaderboard pour la banner.
     */
    fun preBid(
        adType: AdType,
        isTablet: Boolean = false,
        deliver: (() -> Unit) -> Unit = ApsBidRunner.DeliverOnCallbackThread,
        onProceed: (ApsBid?, ApsBidOutcome?) -> Unit,
    ) {
        // Consent is checked again on every bid, so a later refusal stops bids without
        // re-initializing.
        val current = activeLoader()
        val slot = slotFor(adType, isTablet)
        val network = binding?.apsNetwork
        if (current == null || slot == null || network == null) {
            // The NOT_ATTEMPTED outcome only applies when the current config is enabled. A missing
            // config or a disabled one gives null.
            onProceed(null, if (isEnabled) ApsBidOutcome.NOT_ATTEMPTED else null)
            return
        }
        val request = ApsBidRequest(adType, slot.uuid, slot.width, slot.height, slot.isVideo, network)
        ApsBidRunner.run(current, request, deliver) { bid, outcome: ApsBidOutcome -> onProceed(bid, outcome) }
    }

    /**
     * Résout le slot APS pour cet ad type, null si non configuré. [isTablet] sélectionne le slot
     * leaderboard s'il est configuré.
     */
    fun slotFor(adType: AdType, isTablet: Boolean = false): ApsSlot? {
        val current = config ?: return null
        return when (adType) {
            AdType.BANNER -> {
                if (isTablet) {
                    // On a tablet with a blank or absent leader UUID, the banner slot at 320x50 is
                    // used.
                    val leader = current.leaderSlotUuid?.takeIf { it.isNotBlank() }
                    if (leader != null) ApsSlot(leader, LEADERBOARD_WIDTH, LEADERBOARD_HEIGHT, isVideo = false)
                    else toSlot(current.bannerSlotUuid, BANNER_WIDTH, BANNER_HEIGHT, isVideo = false)
                } else {
                    toSlot(current.bannerSlotUuid, BANNER_WIDTH, BANNER_HEIGHT, isVideo = false)
                }
            }
            AdType.INTERSTITIAL -> if (current.interstitialIsVideo) {
                toSlot(current.interstitialSlotUuid, VIDEO_WIDTH, VIDEO_HEIGHT, isVideo = true)
            } else {
                // A non-video interstitial carries a 0x0 size.
                toSlot(current.interstitialSlotUuid, 0, 0, isVideo = false)
            }
            AdType.REWARDED -> toSlot(current.rewardedSlotUuid, VIDEO_WIDTH, VIDEO_HEIGHT, isVideo = true)
        }
    }

    /** Le loader actif, seulement si APS est activé et le consentement accordé. */
    private fun activeLoader(): IApsBidLoader? =
        if (!consent()) null else config?.takeIf { it.enabled }?.let { loader }

    // A null or blank UUID gives no slot, so preBid goes ahead without a bid.
    private fun toSlot(uuid: String?, width: Int, height: Int, isVideo: Boolean): ApsSlot? =
        uuid?.takeIf { it.isNotBlank() }?.let { ApsSlot(it, width, height, isVideo) }

    /** Tailles publicitaires standard des slots APS. */
    private companion object {
        const val BANNER_WIDTH = 320
        const val BANNER_HEIGHT = 50
        const val LEADERBOARD_WIDTH = 728
        const val LEADERBOARD_HEIGHT = 90
        const val VIDEO_WIDTH = 320
        const val VIDEO_HEIGHT = 480
    }
}
