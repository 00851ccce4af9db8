package com.mibefen.sdk.engine.features.rbu

/**
 * The reason why the user is reporting an ad.
 *
 * @property id The numeric identifier for this reason.
 * @property wireValue The string value used in reports.
 * @property displayText The human-readable label.
 */
enum class ReportByUserReason(val id: Int, val wireValue: String, val displayText: String) {
    /**
     * Ids run 1 to 10, with OTHER set apart at 99. fromId relies on each id being unique, because
     * find returns the first match.
     */
    AUTO_PLAY(id = 1, "AUTO_PLAY", "Plays Sound or Video Automatically"),
    OFFENSIVE(id = 2, "OFFENSIVE", "Contains Offensive Content"),
    DECEPTIVE(id = 3, "DECEPTIVE", "Deceptive or Misleading"),
    POP_UP(id = 4, "POP_UP", "Initiated a Pop-up"),
    DISLIKE_AD(id = 5, "DISLIKE_AD", "I Don't Like the Ad Content"),
    REGULATION_VIOLATION(id = 6, "REGULATION_VIOLATION", "Regulation Violation"),
    CONTENT_COVERED(id = 7, "CONTENT_COVERED", "Covers the Site Content"),
    FLICKER_AD(id = 8, "FLICKER_AD", "Flickering Ad"),
    IRRELEVANT(id = 9, "IRRELEVANT", "Not Relevant to Me"),
    BROKEN_AD(id = 10, "BROKEN_AD", "Broken Ad"),
    OTHER(id = 99, "OTHER", "Other");

    /**
     * Any unlisted id, including 0 or a negative, maps to OTHER. For example, fromId(11) returns
     * OTHER, so this never returns null.
     */
    companion object {
        /**
         * Returns the [ReportByUserReason] whose [id] matches [id], or [OTHER] as a safe fallback.
         */
        fun fromId(id: Int): ReportByUserReason = entries.find { it.id == id } ?: OTHER
    }
}
