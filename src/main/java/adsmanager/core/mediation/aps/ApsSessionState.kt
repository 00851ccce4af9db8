package adsmanager.core.mediation.aps

import adsmanager.core.configuration.ApsConfig

/**
 * État APS de la session, exposé dans les paramètres analytics sous la clé `aps_state`.
 */
enum class ApsSessionState(val value: String) {
    /**
     * Analytics receives the value string under aps_state, not the constant name. Changing it
     * changes what is reported.
     */
    INITIALIZED("initialized"),
    MODULE_MISSING("module_missing"),
    BINDING_MISSING("binding_missing"),
    DISABLED("disabled"),
    CONSENT_DENIED("consent_denied"),
    INIT_FAILED("init_failed"),
}

/** Noms des slots APS renseignés, séparés par des virgules (jamais les UUID eux-mêmes). */
private fun ApsConfig.configuredSlots(): String {
    val parts = buildList {
        if (!bannerSlotUuid.isNullOrBlank()) add("banner")
        if (!leaderSlotUuid.isNullOrBlank()) add("leader")
        if (!interstitialSlotUuid.isNullOrBlank()) add("interstitial")
        if (!rewardedSlotUuid.isNullOrBlank()) add("rewarded")
    }
    // The order is fixed: banner, leader, interstitial, rewarded. For example, banner plus
    // rewarded gives "banner,rewarded", and no slot gives an empty string.
    return parts.joinToString(",")
}

/**
 * Paramètres analytics de la session APS: état, présence de la clé d'app, slots configurés et
 * mode test. Aucune valeur de clé ni d'UUID de slot.
 */
internal fun ApsConfig.sessionAnalyticsParams(state: ApsSessionState): Map<String, String> = mapOf(
    "aps_state" to state.value,
    "aps_app_key_present" to appKey.isNotBlank().toString(),
    "aps_slots_configured" to configuredSlots(),
    "aps_test_mode" to testMode.toString(),
)
