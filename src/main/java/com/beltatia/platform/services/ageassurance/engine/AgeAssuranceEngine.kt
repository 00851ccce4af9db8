/*
 * Stores the outcome of one age-signals request and combines it with remote configuration and
 * geolocation to decide whether the advertising identifier swap is turned on or off.
 * requestAgeSignals clears the stored state, starts configuration and geolocation fetches, and
 * asks the signals provider for a reading. The success or failure handler stores a snapshot in the
 * volatile fields and runs evaluateLimitAdIdTracking. Analytics and the caller's callback run on
 * the main thread only after the swap has been switched. The public getters and currentSignals
 * read the same volatile fields.
 */
package com.beltatia.platform.services.ageassurance.engine

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.services.ageassurance.AgeAssuranceLibrary
import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceLog
import com.beltatia.platform.services.ageassurance.adid.AdIdSwapper
import com.beltatia.platform.services.ageassurance.adid.defaultAdIdSwapper

internal class AgeAssuranceEngine internal constructor(
    private val ageSignals: AgeSignalsProvider,
    private val configuration: AgeAssuranceConfigurationSource,
    private val geolocation: AgeAssuranceGeolocationSource,
    private val analytics: AgeAssuranceAnalytics?,
    private val mainThread: AgeAssuranceMainThread,
    internal val adIdSwapper: AdIdSwapper = defaultAdIdSwapper,
) : AgeAssuranceLibrary {

    /**
     * These fields are written from provider callbacks and read by the getters. Each field is
     * volatile on its own, but the four are written in separate steps rather than as one unit.
     */
    @Volatile internal var resolution = AgeAssuranceResolutionStatus.PENDING
    @Volatile internal var lowerBound: Int? = null
    @Volatile internal var upperBound: Int? = null
    @Volatile internal var verification: AgeAssuranceVerificationStatus? = null

    override val resolutionStatus: Int get() = resolution.value

    /**
     * The bounds and status are hidden while the state is PENDING or FAILED. Callers therefore get
     * null until a successful reading has been stored.
     */
    override val ageLower: Int? get() = if (resolution == AgeAssuranceResolutionStatus.RESOLVED) lowerBound else null
    override val ageUpper: Int? get() = if (resolution == AgeAssuranceResolutionStatus.RESOLVED) upperBound else null
    override val verificationStatus: Int? get() = if (resolution == AgeAssuranceResolutionStatus.RESOLVED) verification?.value else null

    /**
     * Uses the default threshold ADULT_MINIMUM_AGE (18), not the lower threshold of 13 used for
     * the ad-identifier decision.
     */
    override val isChild: Boolean get() = isChild(currentSignals())
    val isLimitingAdIdentifier: Boolean get() = adIdSwapper.isIdentifierSwapEnabled

    override fun setPlayerId(playerId: String) {
        configuration.setPlayerId(playerId)
    }

    override fun openSettings(context: Context) {
        // getLaunchIntentForPackage returns null when the package is not installed. In that case
        // the code builds a market link to the same package instead.
        val intent = context.packageManager
            .getLaunchIntentForPackage(FAMILY_LINK_PACKAGE_NAME)
            ?: run {
                PlatformAgeAssuranceLog.d("manager.getLaunchIntentForPackage returned null intent, opening Play Store")
                Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=$FAMILY_LINK_PACKAGE_NAME"))
            }
        // NEW_TASK lets startActivity work when the given context is not an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun requestAgeSignals(
        context: Context,
        onSuccess: (ageLower: Int?, ageUpper: Int?, status: Int) -> Unit,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        // Clearing the state first makes the getters report PENDING and null values for as long as
        // this request is in flight.
        resolution = AgeAssuranceResolutionStatus.PENDING
        lowerBound = null
        upperBound = null
        verification = null

        // Both fetch results are only logged here. The later decision reads getCached, or fetches
        // again if nothing is cached.
        configuration.fetch { result ->
            if (result is Outcome.Failure) {
                PlatformAgeAssuranceLog.e("Configuration fetch failed during init: ${result.error.message}", result.error)
            }
        }

        geolocation.fetch { result ->
            if (result is Outcome.Failure) {
                PlatformAgeAssuranceLog.e("Geo-location fetch failed during init: ${result.error.message}", result.error)
            }
        }

        analytics?.onRequested()

        // The provider's answer is routed to onAgeSignals or onAgeSignalsFailure, and each of them
        // ends by calling the caller's matching callback.
        ageSignals.checkAgeSignals(
            context = context,
            onSuccess = { reading -> onAgeSignals(reading, onSuccess) },
            onFailure = { failure -> onAgeSignalsFailure(failure, onFailure) },
        )
    }

    /*
     *  Region Logic
     */

    internal fun isChild(signals: AgeSignalsSnapshot, minAge: Int = ADULT_MINIMUM_AGE): Boolean {
        // A user counts as a child only when the signals are RESOLVED and have a known status, and
        // either the lower bound is below minAge or only an upper bound exists. With minAge 18:
        // lower 13 and upper 15 gives true; lower null and upper 12 gives true; both bounds null
        // gives false; lower 18 gives false.
        return if (signals.resolutionStatus == AgeAssuranceResolutionStatus.RESOLVED &&
            signals.verificationStatus != null &&
            signals.verificationStatus != AgeAssuranceVerificationStatus.UNKNOWN
        ) {
            val ageLower = signals.ageLower
            val ageUpper = signals.ageUpper
            if (ageLower == null && ageUpper == null) {
                false
            } else {
                ageLower == null || ageLower < minAge
            }
        } else {
            false
        }
    }

    internal fun isInAllowlistedRegion(
        geolocation: AgeAssuranceGeolocation?,
        allowlist: List<Region>,
    ): Boolean {
        // The country must match exactly, and a null or empty region entry matches the whole
        // country. For example, an entry of US with no region matches US/CA, while an entry of
        // US/TX does not. A null geolocation or an empty allowlist always gives false.
        return geolocation != null && allowlist.isNotEmpty() &&
            allowlist.any { region ->
                region.country == geolocation.countryCode &&
                    (region.region.isNullOrEmpty() || region.region == geolocation.regionCode)
            }
    }

    /*
     *  Ad Id Swapping Logic
     */

    private fun onAgeSignals(
        reading: AgeSignalsReading,
        onSuccess: (ageLower: Int?, ageUpper: Int?, status: Int) -> Unit,
    ) {
        // A successful reading is always stored as RESOLVED, whatever verification status the
        // reading carries.
        val signals = AgeSignalsSnapshot(
            resolutionStatus = AgeAssuranceResolutionStatus.RESOLVED,
            verificationStatus = reading.verificationStatus,
            ageLower = reading.ageLower,
            ageUpper = reading.ageUpper,
        )
        resolution = signals.resolutionStatus
        lowerBound = signals.ageLower
        upperBound = signals.ageUpper
        verification = signals.verificationStatus

        val status = signals.verificationStatus
        val lower = signals.ageLower
        val upper = signals.ageUpper
        PlatformAgeAssuranceLog.d("status: $status, age lower: $lower, age upper: $upper")

        evaluateLimitAdIdTracking(signals) {
            sendResultEvent(signals, isAgeVerificationAvailable = true)
            // The caller gets the reading's own status value, which is not null, while
            // verificationStatus on the getter side stays null until the state is resolved.
            onSuccess(signals.ageLower, signals.ageUpper, reading.verificationStatus.value)
        }
    }

    private fun onAgeSignalsFailure(
        failure: AgeSignalsFailure,
        onFailure: (errorCode: Int, message: String) -> Unit,
    ) {
        // A failure is stored as FAILED with UNKNOWN status. The bounds are not written here, so
        // they keep the nulls set at the start of the request.
        val signals = AgeSignalsSnapshot(
            resolutionStatus = AgeAssuranceResolutionStatus.FAILED,
            verificationStatus = AgeAssuranceVerificationStatus.UNKNOWN,
            ageLower = null,
            ageUpper = null,
        )
        resolution = signals.resolutionStatus
        verification = signals.verificationStatus

        val error: AgeSignalsError
        val playErrorCode = failure.playErrorCode
        // A provider error code is mapped through AgeSignalsError.fromCode. A failure without a
        // code falls back to UNKNOWN_ERROR.
        if (playErrorCode != null) {
            error = AgeSignalsError.fromCode(playErrorCode)
            PlatformAgeAssuranceLog.e(
                "Age Signals API error: ${error.description} " +
                    "(code: $playErrorCode, retryable: ${error.isRetryable})",
            )
        } else {
            error = AgeSignalsError.UNKNOWN_ERROR
            PlatformAgeAssuranceLog.e("Failed to get age signal: ${failure.message}")
        }

        evaluateLimitAdIdTracking(signals) {
            // Verification is reported as available unless the mapped error is an availability
            // error.
            sendResultEvent(signals, isAgeVerificationAvailable = !error.isAvailabilityError, error = error)
            onFailure(error.code, error.description)
        }
    }

    /**
     * The checks run in this order. No configuration turns the swap off. forceAdIdSwap turns it on
     * without looking up geolocation. No geolocation turns it off. skipAgeCheck in an allowlisted
     * region turns it on whatever the age. A child under 13 in an allowlisted region turns it on.
     * Anything else turns it off.
     */
    internal fun evaluateLimitAdIdTracking(
        signals: AgeSignalsSnapshot = currentSignals(),
        callback: (() -> Unit)?,
    ) {
        withConfiguration { config ->
            if (config == null) {
                finish(status = false, callback)
                return@withConfiguration
            }
            if (config.forceAdIdSwap) {
                finish(status = true, callback)
                return@withConfiguration
            }

            withGeolocation { geo ->
                if (geo == null) {
                    finish(status = false, callback)
                    return@withGeolocation
                }
                if (config.skipAgeCheck && isInAllowlistedRegion(geo, config.regionAllowlist)) {
                    finish(status = true, callback)
                    return@withGeolocation
                }
                // With the threshold of 13, a lower bound of 12 counts as a child but a lower
                // bound of 13 does not. An allowlisted user with bounds 13 to 15 therefore has the
                // swap turned off.
                if (isChild(signals, CAN_SEE_BEHAVIORAL_ADS_MINIMUM_AGE) &&
                    isInAllowlistedRegion(geo, config.regionAllowlist)
                ) {
                    finish(status = true, callback)
                    return@withGeolocation
                }
                finish(status = false, callback)
            }
        }
    }

    /**
     * The swap state is changed before the callback is posted, so isLimitingAdIdentifier already
     * shows this decision when sendResultEvent reads it. With a null callback, only the swap state
     * changes.
     */
    internal fun finish(status: Boolean, callback: (() -> Unit)?) {
        if (status) {
            adIdSwapper.enableIdentifierSwap()
        } else {
            adIdSwapper.disableIdentifierSwap()
        }
        if (callback != null) mainThread.run(callback)
    }

    private fun withConfiguration(use: (AgeAssuranceConfiguration?) -> Unit) {
        // A cached configuration is used synchronously. Otherwise the fetch result is used, and on
        // failure null is passed, which the decision treats as turning the swap off.
        val cached = configuration.getCached()
        if (cached != null) {
            use(cached)
            return
        }
        configuration.fetch { result ->
            when (result) {
                is Outcome.Success -> use(result.value)
                is Outcome.Failure -> {
                    PlatformAgeAssuranceLog.e(
                        "Configuration fetch failed: ${result.error.message}",
                        result.error,
                    )
                    use(null)
                }
            }
        }
    }

    private fun withGeolocation(use: (AgeAssuranceGeolocation?) -> Unit) {
        // Works the same way as withConfiguration, so a failed geolocation fetch also leads to the
        // swap being turned off.
        val cached = geolocation.getCached()
        if (cached != null) {
            use(cached)
            return
        }
        geolocation.fetch { result ->
            when (result) {
                is Outcome.Success -> use(result.value)
                is Outcome.Failure -> {
                    PlatformAgeAssuranceLog.e(
                        "Geo-location fetch failed: ${result.error.message}",
                        result.error,
                    )
                    use(null)
                }
            }
        }
    }

    /*
     *  Analytics
     */

    private fun sendResultEvent(
        signals: AgeSignalsSnapshot,
        isAgeVerificationAvailable: Boolean,
        error: AgeSignalsError? = null,
    ) {
        // isChild here uses the adult threshold of 18. Configuration and geolocation are whatever
        // is cached at this moment, and either may be null.
        analytics?.onResult(
            isAgeVerificationAvailable = isAgeVerificationAvailable,
            ageLower = signals.ageLower,
            ageUpper = signals.ageUpper,
            ageVerificationStatus = signals.verificationStatus,
            isChild = isChild(signals),
            resolutionStatus = signals.resolutionStatus,
            isLimitingAdIdentifier = isLimitingAdIdentifier,
            configuration = configuration.getCached(),
            geolocation = geolocation.getCached(),
            error = error,
        )
    }

    /**
     * Builds a snapshot from the volatile fields so that isChild and evaluateLimitAdIdTracking can
     * run on the state stored from the last request.
     */
    private fun currentSignals(): AgeSignalsSnapshot =
        AgeSignalsSnapshot(
            resolutionStatus = resolution,
            verificationStatus = verification,
            ageLower = lowerBound,
            ageUpper = upperBound,
        )

    /**
     * Companion object for constants
     */
    private companion object {
        /** Minimum age for a user to be considered an adult */
        const val ADULT_MINIMUM_AGE = 18

        /** Minimum age for a user to see behavioral ads */
        const val CAN_SEE_BEHAVIORAL_ADS_MINIMUM_AGE = 13

        /** Google Play Kids Family Link package name */
        const val FAMILY_LINK_PACKAGE_NAME = "com.google.android.apps.kids.familylink"
    }
}
