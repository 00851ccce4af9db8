/*
 * Pairs a cause with the signal ViewInterruptClassifier reached it from.
 */
package adsmanager.core.internal

internal data class ViewInterruptVerdict(
    val cause: ViewInterruptCause,
    val signal: ViewInterruptSignal,
)
