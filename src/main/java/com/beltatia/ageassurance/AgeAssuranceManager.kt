/*
 * Fetches age signals from the Google Play Age Signals API, stores the result and decides whether
 * the ad identifier swap should be on. requestAgeSignals clears the stored state and starts
 * background fetches of configuration and geolocation. It then calls the age signals API, and both
 * its success and failure handlers store a snapshot and call evaluateLimitAdIdTracking. That
 * method picks config and geolocation on an IO coroutine, enables or disables adIdSwapper, and
 * then runs a main-thread callback that sends the analytics event and calls the caller's callback.
 * The public age getters hide the stored values until the status is RESOLVED.
 */
package com.beltatia.ageassurance

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.net.toUri

import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Main constructor with every dependency injectable; the secondary constructors build a
 * ConfigurationManager from a player id and environment and pass it here.
 */
class AgeAssuranceManager internal constructor(
    private val ageSignalsManagerProvider: IAgeSignalsManagerProvider = DefaultAgeSignalsManagerProvider(),
    private val geoLocationClient: IGeoLocationClient = GeoLocationClient(),
    private val configurationManager: IConfigurationManager,
    analytics: IAnalytics? = null
) : IAgeAssuranceManager {

    /**
     * Public entry point that uses the default age signals provider and geolocation client.
     */
    constructor(
        playerId: String,
        environment: PlatformEnvironment = PlatformEnvironment.DEVELOPMENT,
        analytics: IAnalytics? = null
    ) : this(
        DefaultAgeSignalsManagerProvider(),
        GeoLocationClient(),
        ConfigurationManager(playerId, environment),
        analytics
    )

    // Constructor with a custom age signals provider
    internal constructor(
        playerId: String,
        environment: PlatformEnvironment = PlatformEnvironment.DEVELOPMENT,
        ageSignalsManagerProvider: IAgeSignalsManagerProvider,
        analytics: IAnalytics? = null
    ) : this(
        ageSignalsManagerProvider,
        GeoLocationClient(),
        ConfigurationManager(playerId, environment),
        analytics
    )

    /**
     * This constant represents the minimum age required to be considered an adult.
     */
    private val ADULT_MINIMUM_AGE = 18

    /**
     * This constant represents the minimum age required for behavioral ads.
     */
    private val CAN_SEE_BEHAVIORAL_ADS_MINIMUM_AGE = 13
    private val TAG = "AgeAssuranceManager"

    /**
     * Whether the age signals process has been resolved, rejected, or is still pending.
     * Set to [ResolutionStatus.PENDING] when age signals are requested and transitions based on the age signals request.
     */
    override var resolutionStatus: ResolutionStatus = ResolutionStatus.PENDING
        internal set

    /**
     * The lower bound of the age determined from the age signal.
     * Returns null if the resolution status is not [ResolutionStatus.RESOLVED] or if this value is not present from the age signal.
     */
    override val ageLower: Int?
        get() = if (resolutionStatus != ResolutionStatus.RESOLVED) null else rawAgeLower

    /**
     * The upper bound of the age determined from the age signal.
     * Returns null if the resolution status is not [ResolutionStatus.RESOLVED] or if this value is not present from the age signal.
     */
    override val ageUpper: Int?
        get() = if (resolutionStatus != ResolutionStatus.RESOLVED) null else rawAgeUpper

    /**
     * The verification status determined from the age signal.
     * Returns null if the resolution status is not [ResolutionStatus.RESOLVED].
     */
    override val verificationStatus: AgeVerificationStatus?
        get() = if (resolutionStatus != ResolutionStatus.RESOLVED) null else rawVerificationStatus

    /**
     * Reads the swapper's current state, so it reflects whatever last enabled or disabled the
     * swap, such as a run of evaluateLimitAdIdTracking.
     */
    override fun isLimitingAdIdentifier(): Boolean = adIdSwapper.isIdentifierSwapEnabled()

    override val ageAssuranceConfigurationCache: AgeAssuranceConfig?
        get() = configurationManager.getCachedConfig()

    override val geolocationCache: GeoLocationResponse?
        get() = geoLocationClient.cachedGeoLocation

    /**
     * The raw fields keep values whatever the status; requestAgeSignals nulls all three before
     * each request, so a failed request leaves both bounds null.
     */
    private var rawAgeLower: Int? = null
    private var rawAgeUpper: Int? = null
    private var rawVerificationStatus: AgeVerificationStatus? = null

    /**
     * Wrapped only when an IAnalytics is supplied; every analytics call uses a null-safe call, so
     * no events are sent without one.
     */
    private val analytics: AgeAssuranceAnalytics? = analytics?.let { AgeAssuranceAnalytics(it) }
    internal var adIdSwapper: AdIdSwapper = defaultAdIdSwapper

    /**
     * Built from the raw fields rather than the public getters, so unresolved values still reach
     * isChild, which checks the status itself.
     */
    private fun currentSignals(): AgeSignalsSnapshot = AgeSignalsSnapshot(
        resolutionStatus = resolutionStatus,
        verificationStatus = rawVerificationStatus,
        ageLower = rawAgeLower,
        ageUpper = rawAgeUpper,
    )

    /**
     * Counts as a child only when the status is RESOLVED, the verification status is known, and at
     * least one bound is present. For example, lower 13 and upper 15 give true with the default
     * minimum of 18 but false with 13.
     */
    private fun isChild(signals: AgeSignalsSnapshot, minimumAge: Int = ADULT_MINIMUM_AGE): Boolean {
        if (signals.resolutionStatus != ResolutionStatus.RESOLVED) {
            return false
        }

        val verificationStatus = signals.verificationStatus
        if (verificationStatus == null || verificationStatus == AgeVerificationStatus.UNKNOWN) {
            return false
        }

        val ageLower = signals.ageLower
        val ageUpper = signals.ageUpper
        if (ageLower == null && ageUpper == null) {
            return false
        }

        // When only the upper bound is present it counts as a child whatever its value: lower null
        // with upper 40 returns true, while lower 18 with upper null returns false.
        return ageLower == null || ageLower < minimumAge
    }

    /**
     * A location matches an entry when the country codes are equal and the entry's region is null,
     * empty or equal to regionCode. An entry with country "XX" and region "" matches every
     * location in XX, while region "YY" matches only regionCode "YY".
     */
    private fun isInAllowlistedRegion(
        geoLocation: GeoLocationResponse?,
        allowlist: List<Region>
    ): Boolean {
        if (geoLocation == null || allowlist.isEmpty()) {
            return false
        }
        // For each region in the allowlist, check if the region is in the geo location
        return allowlist.any { region ->
            region.country == geoLocation.countryCode && (region.region.isNullOrEmpty() || region.region == geoLocation.regionCode)
        }
    }

    /**
     * isChild is judged with the adult minimum of 18 here, not the ad threshold of 13. Because
     * this runs from the evaluation callback, isLimitingAdIdentifier already reflects the new
     * decision.
     */
    private fun sendResultEvent(
        signals: AgeSignalsSnapshot,
        isAgeVerificationAvailable: Boolean,
        error: AgeSignalsError? = null
    ) {
        analytics?.onResult(
            isAgeVerificationAvailable = isAgeVerificationAvailable,
            ageLower = signals.ageLower,
            ageUpper = signals.ageUpper,
            ageVerificationStatus = signals.verificationStatus,
            isChild = isChild(signals),
            resolutionStatus = signals.resolutionStatus,
            isLimitingAdIdentifier = isLimitingAdIdentifier(),
            configuration = configurationManager.getCachedConfig(),
            geoLocation = geoLocationClient.cachedGeoLocation,
            error = error
        )
    }

    /**
     * Checks in order: no config disables the swap, forceAdIdSwap enables it, then with a known
     * location it is enabled for skipAgeCheck or an under-13 user in an allowlisted region; every
     * other case disables it. Each path runs the callback exactly once on Main, after the swapper
     * has been set.
     */
    internal fun evaluateLimitAdIdTracking(
        signals: AgeSignalsSnapshot = currentSignals(),
        callback: (() -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The cached config is preferred and a fetch happens only when none is cached; a
            // ConfigurationException is logged and treated as no config.
            val config = configurationManager.getCachedConfig() ?: try {
                configurationManager.fetchConfiguration()
            } catch (e: ConfigurationException) {
                Log.e(TAG, "Configuration fetch failed: ${e.message}")
                null
            }

            if (config == null) {
                adIdSwapper.disableIdentifierSwap()
                withContext(Dispatchers.Main) { callback?.invoke() }
                return@launch
            }

            if (config.forceAdIdSwap) {
                adIdSwapper.enableIdentifierSwap()
                withContext(Dispatchers.Main) { callback?.invoke() }
                return@launch
            }

            // Same cache-then-fetch order as the config; a GeoLocationException leaves the
            // location null.
            val geoLocation = geoLocationClient.cachedGeoLocation ?: try {
                geoLocationClient.fetchGeoLocation()
            } catch (e: GeoLocationException) {
                Log.e(TAG, "Geo-location fetch failed: ${e.message}")
                null
            }

            // Without a location neither enabling branch can match, so control falls through to
            // disabling the swap.
            if (geoLocation != null) {
                // skipAgeCheck ignores the age signals entirely, so even a PENDING or FAILED
                // snapshot gets the swap in an allowlisted region.
                if (config.skipAgeCheck && isInAllowlistedRegion(geoLocation, config.regionAllowlist)) {
                    adIdSwapper.enableIdentifierSwap()
                    withContext(Dispatchers.Main) { callback?.invoke() }
                    return@launch
                }

                // Uses the ad threshold of 13: lower 10 and upper 12 count as a child, but lower
                // 13 does not.
                if (isChild(signals, CAN_SEE_BEHAVIORAL_ADS_MINIMUM_AGE) &&
                    isInAllowlistedRegion(geoLocation, config.regionAllowlist)
                ) {
                    adIdSwapper.enableIdentifierSwap()
                    withContext(Dispatchers.Main) { callback?.invoke() }
                    return@launch
                }
            }

            adIdSwapper.disableIdentifierSwap()
            withContext(Dispatchers.Main) { callback?.invoke() }
        }
    }

    override fun setPlayerId(playerId: String) { configurationManager.setPlayerId(playerId) }

    /**
     * Judges the stored snapshot against the adult minimum of 18.
     */
    override fun isChild(): Boolean = isChild(currentSignals())

    override fun requestAgeSignals(
        context: Context,
        onSuccess: ((Int?, Int?, AgeVerificationStatus?) -> Unit)?,
        onFailure: ((AgeSignalsError, Boolean) -> Unit)?
    ) {
        // Clearing first makes the getters return null while the request is pending, and keeps
        // values from an earlier request out of this one.
        resolutionStatus = ResolutionStatus.PENDING
        rawAgeLower = null
        rawAgeUpper = null
        rawVerificationStatus = null

        // Both fetches only warm the caches and are not awaited, so evaluateLimitAdIdTracking may
        // find them empty and fetch again.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                configurationManager.fetchConfiguration()
            } catch (e: ConfigurationException) {
                Log.e(TAG, "Configuration fetch failed during init: ${e.message}")
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                geoLocationClient.fetchGeoLocation()
            } catch (e: GeoLocationException) {
                Log.e(TAG, "Geo-location fetch failed during init: ${e.message}")
            }
        }

        // A new age signals manager is created from the given context on every request.
        val ageSignalsManager = ageSignalsManagerProvider.create(context)

        analytics?.onRequested()

        ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build()).addOnSuccessListener { ageSignalResponse ->
            val mapped = AgeSignalsSnapshot(
                resolutionStatus = ResolutionStatus.RESOLVED,
                verificationStatus = AgeVerificationStatus.fromInt(ageSignalResponse.userStatus()),
                ageLower = ageSignalResponse.ageLower(),
                ageUpper = ageSignalResponse.ageUpper(),
            )
            // The fields are stored before the ad decision, so the getters show the result before
            // onSuccess is called.
            resolutionStatus = mapped.resolutionStatus
            rawAgeLower = mapped.ageLower
            rawAgeUpper = mapped.ageUpper
            rawVerificationStatus = mapped.verificationStatus

            Log.d(
                TAG,
                "status: ${mapped.verificationStatus}, age lower: ${mapped.ageLower}, age upper: ${mapped.ageUpper}"
            )
            // onSuccess is invoked on Main only after the swap decision and the analytics event.
            evaluateLimitAdIdTracking(mapped) {
                sendResultEvent(mapped, true)
                onSuccess?.invoke(mapped.ageLower, mapped.ageUpper, mapped.verificationStatus)
            }
        }.addOnFailureListener { exception ->
            val mapped = AgeSignalsSnapshot(
                resolutionStatus = ResolutionStatus.FAILED,
                verificationStatus = AgeVerificationStatus.UNKNOWN,
                ageLower = null,
                ageUpper = null,
            )
            // Only the status and verification status change on failure; the bounds stay null from
            // the reset above.
            resolutionStatus = mapped.resolutionStatus
            rawVerificationStatus = mapped.verificationStatus

            // API exceptions are mapped from their error code, and any other exception becomes
            // UNKNOWN_ERROR.
            val error = when (exception) {
                is AgeSignalsException -> {
                    val errorCode = exception.errorCode
                    val ageSignalError = AgeSignalsError.fromCode(errorCode)
                    Log.e(
                        TAG,
                        "Age Signals API error: ${ageSignalError.description} " +
                                "(code: $errorCode, retryable: ${ageSignalError.isRetryable})"
                    )
                    ageSignalError
                }
                else -> {
                    Log.e(TAG, "Failed to get age signal: ${exception.message}")
                    AgeSignalsError.UNKNOWN_ERROR
                }
            }

            // With a FAILED snapshot isChild is false, so only forceAdIdSwap, or skipAgeCheck with
            // an allowlisted region, can enable the swap here.
            evaluateLimitAdIdTracking(mapped) {
                // Verification is reported as available unless the error is an availability error.
                sendResultEvent(mapped, !error.isAvailabilityError(), error)
                onFailure?.invoke(error, error.isRetryable)
            }
        }
    }

    /**
     * Opens the Family Link app when the package manager returns a launch intent for it, and
     * otherwise opens its Play Store listing through a market URI.
     */
    override fun openSettings(context: Context) {
        val familyLinkPackageName = "com.google.android.apps.kids.familylink"
        val packageManager = context.packageManager
        var intent = packageManager.getLaunchIntentForPackage(familyLinkPackageName)
        if (intent == null) {
            Log.d(TAG, "manager.getLaunchIntentForPackage returned null intent, opening Play Store")
            val uri =
                "market://details?id=$familyLinkPackageName".toUri()
            intent = Intent(Intent.ACTION_VIEW, uri)
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
