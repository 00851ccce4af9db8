package adsmanager.core.internal

import kotlinx.serialization.Serializable

/**
 * A content view that was interrupted: its parameters, the runtime it belonged to, when it
 * started, the [signal] naming the kind of interruption, and optionally how long the host
 * was out of the foreground.
 */
@Serializable
internal data class InterruptedView(
    val viewParams: Map<String, String>,
    val runtimeId: String,
    val viewStartMs: Long,
    val signal: String = SIGNAL_FOREGROUND,
    /**
     * How long the host was out of the foreground; null when not recorded.
     */
    val leftForegroundMs: Long? = null,
) {
    companion object {
        /**
         * Used as the default signal, so data decoded without a signal field reads as a foreground
         * interruption.
         */
        const val SIGNAL_FOREGROUND = "FOREGROUND"
    }
}
