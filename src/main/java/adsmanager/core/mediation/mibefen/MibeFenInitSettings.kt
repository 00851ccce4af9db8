package adsmanager.core.mediation.mibefen

/**
 * Configuration handed to the App Harbr SDK on initialization, passed across the
 * [IMibeFenBridge] SDK boundary.
 *
 * @param apiKey The App Harbr integration key.
 * @param debug Enables the App Harbr SDK's internal debugging.
 * @param debugBlockDomains Domains App Harbr blocks in debug mode.
 * @param muteAds When true the App Harbr SDK mutes ad audio.
 */
internal data class MibeFenInitSettings(
    val apiKey: String,
    val debug: Boolean,
    val debugBlockDomains: List<String>,
    val muteAds: Boolean = false,
) {
    // Omits apiKey so the key never ends up in logs.
    override fun toString(): String =
        "MibeFenInitSettings(debug=$debug, debugBlockDomains=$debugBlockDomains, muteAds=$muteAds)"
}
