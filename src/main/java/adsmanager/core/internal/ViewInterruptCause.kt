/*
 * Possible causes in a ViewInterruptVerdict, each with a lowercase string form.
 */
package adsmanager.core.internal

internal enum class ViewInterruptCause(val stringValue: String) {
    PLAYER_ACTION("player_action"),
    TECHNICAL("technical"),
    UNKNOWN("unknown"),
}
