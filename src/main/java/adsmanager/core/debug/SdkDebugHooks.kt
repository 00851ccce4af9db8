package adsmanager.core.debug

import adsmanager.core.api.AdError
import adsmanager.core.configuration.ConfigError
import java.io.IOException

/**
 * Switches the debug console sets to make the SDK fail on purpose, and the forced behavior armed for the
 * full-screen shows.
 */
internal object SdkDebugHooks {
    /** While set, every config fetch fails as a network error would. */
    @Volatile
    var forceConfigError = false

    /** When set, mediation initialization fails as a real failure would. */
    @Volatile
    var forceMediationError = false

    /** Forced behavior applied to each full-screen show while armed. */
    @Volatile
    var armedAdBehavior = ForcedAdBehavior.NONE

    /** What the last forced behavior did, for the console. */
    @Volatile
    var lastForcedAdBehaviorOutcome: String? = null

    fun maybeThrowForcedConfigError() {
        if (forceConfigError) throw ConfigError.NetworkError(IOException("Forced config error (debug)"))
    }

    fun maybeThrowForcedMediationError() {
        if (forceMediationError) throw AdError.FailedToInitializeMediation("Forced mediation error (debug)")
    }
}
