/*
 * Defines the SDK's error hierarchy as Exceptions that each carry a fixed string code alongside
 * the message. The base class also carries an optional waterfall parameter map and mediation code,
 * and each nested subclass pins one code value. Callers can branch on errorCode() or on the
 * subclass type.
 */
package adsmanager.core.api

/**
 * Base error for the ads SDK, identified by a string [code].
 */
open class AdError(
    message: String,
    val code: String,
    val waterfallParams: Map<String, String> = emptyMap(),
    val mediationCode: String? = null
) : Exception(message) {
    /**
     * Returns exactly the code property.
     */
    fun errorCode(): String = code

    /**
     * True for every code except "mediationNoFill", so MediationNoFill yields false while
     * FailedToLoad and rule-based errors such as DailyLimitReached or BreaksIntervalRule yield
     * true.
     */
    fun isConnectionError(): Boolean = code != "mediationNoFill"

    class IncompatibleConfig(errorMessage: String) : AdError(errorMessage, "incompatibleConfig")
    class FailedToInitializeSDK(errorMessage: String) : AdError(errorMessage, "failedToInitializeSDK")
    class FailedToInitializeMediation(errorMessage: String) : AdError(errorMessage, "failedToInitializeMediation")
    class MediationNotInitialized() : AdError("Mediation not initialized", "mediationNotInitialized")
    /**
     * FailedToLoad and MediationNoFill are the only subclasses that forward waterfallParams and
     * mediationCode; every other subclass keeps the empty map and a null mediation code.
     */
    class FailedToLoad(
        errorMessage: String,
        waterfallParams: Map<String, String> = emptyMap(),
        mediationCode: String? = null
    ) : AdError(errorMessage, "failedToLoad", waterfallParams, mediationCode)
    /**
     * The message is fixed, so only the waterfall map and mediation code distinguish one no-fill
     * from another.
     */
    class MediationNoFill(waterfallParams: Map<String, String> = emptyMap(), mediationCode: String? = null) : AdError("No fill for the ad unit", "mediationNoFill", waterfallParams, mediationCode)
    class DisabledPlacement : AdError("Placement is disabled", "disabledPlacement")
    class ConfigNotReady : AdError("Remote Config not loaded", "configNotReady")
    class AdNotReady : AdError("Ad is not ready", "adNotReady")
    /**
     * errorMessage is kept as a public property and also becomes the exception message.
     */
    class AdPresentationFailed(val errorMessage: String) : AdError(errorMessage, "adPresentationFailed")
    class DailyLimitReached : AdError("Daily limit reached for placement", "dailyLimitReached")
    class BreaksFirstSessionRule : AdError("User is in first session", "breaksFirstSessionRule")
    class BreaksIntervalRule : AdError("Showed another ad too recently", "breaksIntervalRule")
    class CacheLimitReached : AdError("Cached ads limit reached for the device memory", "cacheLimitReached")
    class MemoryLimitReached : AdError("Memory limit reached", "memoryLimitReached")
    class NotEnoughTimeInBackground : AdError("Not enough time in background", "notEnoughTimeInBackground")
    class AlreadyShowingAd : AdError("Ad already being shown", "alreadyShowingAd")
    /**
     * The caller's reason is appended to a fixed prefix, so the message always begins with the
     * same sentence.
     */
    class InitializationSkipped(reason: String) : AdError(
        "Ads SDK initialization was skipped for this session: $reason",
        "initializationSkipped"
    )
    class FirstResponsePending : AdError(
        "Awaiting the ad type's first load response",
        "firstResponsePending"
    )
    class LoadCanceled : AdError("Load canceled", "loadCanceled")
    /** Thrown when no mediation adapter for the given network is on the classpath. */
    class MediationNotAvailable(mediation: String) : AdError("No mediation adapter on classpath for '$mediation'. Add the matching mediation module to the build.", "mediationNotAvailable")
    class BreaksPayingUserRule : AdError("Is paying user", "breaksPayingUserRule")
    /**
     * The reason string becomes the message unchanged.
     */
    class OpportunityFailed(reason: String) : AdError(reason, "opportunityFailed")
    class InsightMissing : AdError("No Evrovel insight in time", "insightMissing")
    class AdWithheld : AdError(
        "Ad withheld: worth less than the banner it would displace",
        "adWithheld"
    )
    class EvaluateDisplayFailed(message: String) : AdError(message, "evaluateDisplayFailed")


}
