/*
 * Maps an InterruptedView's raw signal string to a verdict. BACKGROUNDED gives a player-action
 * cause, FOREGROUND gives a technical cause with FOREGROUND_DEATH, and any other string, including
 * a different letter case, gives UNKNOWN with NO_LIFECYCLE_RECORD.
 */
package adsmanager.core.internal

internal object ViewInterruptClassifier {

    fun classify(view: InterruptedView): ViewInterruptVerdict = when (view.signal) {
        "BACKGROUNDED" -> ViewInterruptVerdict(
            cause = ViewInterruptCause.PLAYER_ACTION,
            signal = ViewInterruptSignal.BACKGROUNDED,
        )
        "FOREGROUND" -> ViewInterruptVerdict(
            cause = ViewInterruptCause.TECHNICAL,
            signal = ViewInterruptSignal.FOREGROUND_DEATH,
        )
        else -> ViewInterruptVerdict(
            cause = ViewInterruptCause.UNKNOWN,
            signal = ViewInterruptSignal.NO_LIFECYCLE_RECORD,
        )
    }
}
