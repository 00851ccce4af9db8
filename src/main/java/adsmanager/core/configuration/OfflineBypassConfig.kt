/*
 * Holds serializable settings for an offline blocking popup, with a default for every field, plus
 * two helpers: one reports which popup texts are blank, and the other returns a copy with those
 * blanks replaced by the defaults.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class OfflineBypassConfig(
    val enabled: Boolean = false,
    val includePayingUsers: Boolean = false,
    val graceSeconds: Int = 5,
    val showBlockingPopup: Boolean = true,
    val popupTitle: String = "No internet connection",
    val popupMessage: String = "Turn on Wi-Fi or mobile data to keep playing.",
    val popupButton: String = "Open settings",
    val internetOnly: Boolean = false,
) {
    /**
     * Returns only the blank entries, keyed by property name. For example, a title of "  " yields
     * {popupTitle="  "}, and an empty map means all three texts are non-blank.
     */
    fun getBlankPopupWords(): Map<String, String> {
        return mapOf(
            "popupTitle" to popupTitle,
            "popupMessage" to popupMessage,
            "popupButton" to popupButton,
        ).filterValues { it.isBlank() }
    }

    fun withPopupWordsOrDefaults(): OfflineBypassConfig {
        // A default-constructed instance supplies the fallback texts, so changing a default above
        // also changes what blanks become. Non-text fields keep their current values through copy.
        val defaults = OfflineBypassConfig()
        return copy(
            popupTitle = popupTitle.ifBlank { defaults.popupTitle },
            popupMessage = popupMessage.ifBlank { defaults.popupMessage },
            popupButton = popupButton.ifBlank { defaults.popupButton },
        )
    }
}
