/*
 * Holds the session state behind banner floors: the previous-session ECPM is read from the store
 * once, at construction; recordImpression updates the session ECPM and the store;
 * onFlooredUnitFilled flips the base for good. Callers invoke calculate on each load retry,
 * passing the retry count.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType
import adsmanager.core.configuration.BannerBidFloorConfig
import adsmanager.core.mediation.WildAdInfo
import kotlin.math.pow

/**
 * Session-scoped source of the banner load-time floor.
 *
 * Until a floored unit has filled, the floor is based on the previous session's ECPM
 * ([previousSessionEcpm]) scaled by the configured multiplier; afterwards, or when there is
 * no previous session value, it is based on the ECPM of the last banner impression this session.
 */
internal class BannerBidFloorCalculator(
    private val store: LastSessionEcpmStore = InMemoryLastSessionEcpmStore(),
) {
    /**
     * A missing or non-positive stored value becomes 0.0, which always forces the LAST_IMPRESSION
     * base.
     */
    val previousSessionEcpm: Double =
        store.loadShown(AdType.BANNER)?.takeIf { it > 0.0 } ?: 0.0

    /**
     * Stays 0.0 until a meaningful impression arrives, so a LAST_IMPRESSION floor before then is 0
     * and calculate returns null.
     */
    @Volatile var sessionEcpm: Double = 0.0
        private set

    /**
     * A one-way latch that nothing resets.
     */
    @Volatile private var flooredUnitFilled: Boolean = false

    /**
     * Returns the floor for the given retry, decayed once per retry, or null once [retryCount]
     * reaches the configured maximum or no positive finite floor results.
     */
    fun calculate(config: BannerBidFloorConfig, retryCount: Int): BannerBidFloor? {
        if (retryCount >= config.maxRetries) return null

        val previousSessionBase = config.previousSessionMultiplier * previousSessionEcpm
        val (baseEcpm, base) = if (!flooredUnitFilled && previousSessionBase > 0.0) {
            previousSessionBase to BannerFloorBase.PREVIOUS_SESSION
        } else {
            sessionEcpm to BannerFloorBase.LAST_IMPRESSION
        }

        val failedMarkup = config.gain * baseEcpm
        // Example: gain 1.2, base 5.0, decay 0.8, retryCount 2 gives 6.0 × 0.64 = 3.84.
        val exhaustMarkup = config.decay.pow(retryCount) * failedMarkup

        return if (!exhaustMarkup.isFinite() || exhaustMarkup <= 0.0) null
        else BannerBidFloor(
            bidFloor = exhaustMarkup,
            baseEcpm = baseEcpm,
            base = base,
        )
    }

    fun onFlooredUnitFilled() {
        flooredUnitFilled = true
    }

    /** Records the ECPM of a shown banner as the session ECPM and persists it. */
    fun recordImpression(adInfo: WildAdInfo) {
        val ecpm = adInfo.ecpm
        if (adInfo.adNetworkName.isBlank() || ecpm <= 0.0) return // Not really a meaningful impression in calculation
        sessionEcpm = ecpm
        // A calculator constructed later with this store reads this value as previousSessionEcpm.
        store.saveShown(AdType.BANNER, ecpm)
    }
}
