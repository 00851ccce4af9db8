package com.beltatia.ageassurance

import android.content.Context

/**
 * Public interface for the age assurance manager.
 */
interface IAgeAssuranceManager {

    /**
     * Triggers an asynchronous age-signal request.
     *
     * @param onSuccess Optional callback invoked with the verification status and age band bounds.
     * @param onFailure Optional callback invoked when the request fails.
     */
    fun requestAgeSignals(
        context: Context,
        onSuccess: ((Int?, Int?, AgeVerificationStatus?) -> Unit)? = null,
        onFailure: ((AgeSignalsError, Boolean) -> Unit)? = null
    )

    /**
     * The [AgeVerificationStatus] of the user, or `null` if it is not available.
     */
    val verificationStatus: AgeVerificationStatus?

    /**
     * Current resolution status of the age signals.
     * See [com.beltatia.ageassurance.ResolutionStatus] for possible values.
     */
    val resolutionStatus: ResolutionStatus

    /**
     * Lower bound of the user's age band, or `null` if it is not available.
     */
    val ageLower: Int?

    /**
     * Upper bound of the user's age band, or `null` if it is not available.
     */
    val ageUpper: Int?

    /**
     * The cached age assurance configuration, or `null` before one was fetched.
     */
    val ageAssuranceConfigurationCache: AgeAssuranceConfig?

    /**
     * The cached geo-location, or `null` before one was fetched.
     */
    val geolocationCache: GeoLocationResponse?

    /**
     * Whether the ad identifier is limited on this device.
     */
    fun isLimitingAdIdentifier(): Boolean

    /**
     * Whether the age signals indicate that the player is a child.
     */
    fun isChild(): Boolean

    /**
     * Sets the player id.
     */
    fun setPlayerId(playerId: String)

    /**
     * Opens the settings.
     */
    fun openSettings(context: Context)
}
