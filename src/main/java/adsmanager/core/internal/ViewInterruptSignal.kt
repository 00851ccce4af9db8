/*
 * Evidence behind a ViewInterruptVerdict, each value with a lowercase string form.
 */
package adsmanager.core.internal

internal enum class ViewInterruptSignal(val stringValue: String) {
    BACKGROUNDED("backgrounded"),
    FOREGROUND_DEATH("foreground_death"),
    NO_LIFECYCLE_RECORD("no_lifecycle_record"),
}
