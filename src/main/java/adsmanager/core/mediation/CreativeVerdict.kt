/*
 * Outcome of checking a creative: clear to show, or blocked.
 */
package adsmanager.core.mediation

enum class CreativeVerdict {
    CLEAR,
    BLOCKED,
}
