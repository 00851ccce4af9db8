package adsmanager.core.mediation.mibefen

/**
 * Outcome of initializing the App Harbr SDK.
 */
internal sealed interface MibeFenInitResult {
    /** The SDK initialized. */
    object Success : MibeFenInitResult

    /**
     * The SDK init failed.
     *
     * @param reason Why the init failed.
     */
    data class Failure(val reason: String) : MibeFenInitResult
}
