package p.haeg.adnetworks

import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The SDK state the integration dashboard reads and its feature switches set. The engine core that keeps
 * the rest of this state (AdQualityManager2) waits in src/pending.
 */
internal object AdQualityManager {
    var isRemoteEnabled: Boolean = false
    var isPeriodicCheckDone: Boolean = false
    /** The publisher's debug setting, as the facade was initialized with it. */
    val isDebugEnabled: Boolean get() = MibeFen.configuration?.debug?.isDebug == true
    var sessionCounter = 0
    private val enabledFormats = mutableMapOf(AdFormat.INTERSTITIAL to false, AdFormat.REWARDED to false)
    /** The seconds each network's full-screen ads of a format may stay open; none is set yet. */
    val timeLimits: Map<AdFormat, TimeLimitConfig> =
        mapOf(AdFormat.INTERSTITIAL to TimeLimitConfig(AdFormat.INTERSTITIAL), AdFormat.REWARDED to TimeLimitConfig(AdFormat.REWARDED))
    val sessionTracker by lazy { SessionTracker() }

    /** Formats missing from the map count as disabled. */
    fun isFormatEnabled(adFormat: AdFormat): Boolean = enabledFormats[adFormat] ?: false

    fun setFormatEnabled(adFormat: AdFormat, enabled: Boolean) {
        enabledFormats[adFormat] = enabled
    }
}
