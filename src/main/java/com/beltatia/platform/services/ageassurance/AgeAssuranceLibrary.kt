package com.beltatia.platform.services.ageassurance

import android.content.Context

/**
 * The age assurance library as the service sees it.
 *
 * The service builds one whenever it is initialized and drops it the moment it is disposed.
 */
public interface AgeAssuranceLibrary {

    public val isChild: Boolean

    /**
     * Not nullable, unlike verificationStatus; integers outside 0 to 2 read as UNKNOWN.
     */
    public val resolutionStatus: Int

    public val verificationStatus: Int?

    public val ageLower: Int?

    public val ageUpper: Int?

    public fun setPlayerId(playerId: String)

    /**
     * Receives the foreground Activity; the service skips the call when there is none.
     */
    public fun openSettings(context: Context)

    /** Requests the player's age signals; the answer arrives through [onSuccess] or [onFailure]. */
    public fun requestAgeSignals(
        context: Context,
        onSuccess: (ageLower: Int?, ageUpper: Int?, verificationStatus: Int) -> Unit,
        onFailure: (code: Int, reason: String) -> Unit,
    )
}
