/*
 * Poll statuses, each carrying a fixed mixed-case label.
 */
package com.beltatia.platform.services.campaignattribution

internal enum class PollStatus(
    val label: String,
) {
    UPDATED("Updated"),
    NO_CONTENT("NoContent"),
    FAILED("Failed"),
}
