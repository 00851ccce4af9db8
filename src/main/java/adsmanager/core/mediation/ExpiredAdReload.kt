package adsmanager.core.mediation

import adsmanager.core.api.AdError

/** Result of reloading an expired ad. */
sealed interface ExpiredAdReload {
    /** The ad that expired. */
    val expired: WildAdInfo

    /**
     * Carried by both outcomes, so it can be read without first matching on Filled or Failed.
     */
    val actedOn: Boolean

    /** The reload produced a fresh ad, [reloaded]. */
    data class Filled(
        override val expired: WildAdInfo,
        val reloaded: WildAdInfo,
        override val actedOn: Boolean
    ) : ExpiredAdReload

    /** The reload failed; [error] says why. */
    data class Failed(
        override val expired: WildAdInfo,
        val error: AdError,
        override val actedOn: Boolean
    ) : ExpiredAdReload
}
