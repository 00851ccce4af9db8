package com.beltatia.platform_unity.services.ageassurance

import android.util.Log
import androidx.annotation.Keep
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.ageassurance.AgeAssurance
import com.beltatia.platform.api.ageassurance.AgeAssuranceRequestError
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.atomic.AtomicBoolean

// JNI bridge exposing the platform's Age Assurance APIs to Unity.
object PlatformAgeAssuranceUnityBridge {
    private const val TAG = "PlatformAgeAssuranceUnityBridge"
    /**
     * These are fixed request codes for failures that carry no library code. The two must stay
     * distinct so the consumer can tell not-initialized from replaced.
     */
    private const val NOT_INITIALIZED_REQUEST_CODE = -1
    private const val REPLACED_REQUEST_CODE = -1000
    private const val NOT_INITIALIZED_MESSAGE = "Bridge not initialized"
    private val serializer = GsonBridgingSerializer()
    
    // One callback guard shared by every pending request; trips when the engine releases its
    // pointers at application teardown, so a late answer cannot call into it. Injected by tests.
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // Set once the managed bridge that declares the native answer methods is alive, which is
    // after the engine has bound their method pointers.
    @Volatile
    internal var callbacksEnabled: Boolean = false

    // The JNI answer path a bridged method sends its serialized result through. Injectable so
    // the path can be exercised without the engine behind it.
    internal var availabilitySink: (Long, String) -> Unit = { token, resultJson ->
        nativeOnAvailabilityCompleted(token, resultJson)
    }

    /**
     * This sink serves age signals answers, paired with nativeOnAgeSignalsCompleted.
     */
    internal var ageSignalsSink: (Long, String) -> Unit = { token, resultJson ->
        nativeOnAgeSignalsCompleted(token, resultJson)
    }

    /// Called after the engine has bound every bridged method's pointer; answers are dropped
    /// until then.
    @Keep
    @JvmStatic
    fun enableCallbacks() {
        // Nothing here ever resets this, so once enabled it stays enabled.
        callbacksEnabled = true
    }

    // Reports whether the installed platform provides an Age Assurance service.
    @Keep
    @JvmStatic
    fun attach(): String {
        // A missing service is reported as an UNAVAILABLE failure result rather than thrown.
        if (ageAssurance == null) {
            val message = "The platform build made no Age Assurance service."
            Log.e(TAG, message)
            return failure("UNAVAILABLE", message)
        }
        return serializer.serialize(BridgeResult.succeeded())
    }

    // Reads the resolved lower age bound as raw int.
    @Keep
    @JvmStatic
    fun readAgeLower(): Int {
        // With no service this returns -1, which is also the unknown wire value.
        return ageAssurance?.ageLower ?: -1
    }

    // Reads the resolved upper age bound as raw int.
    @Keep
    @JvmStatic
    fun readAgeUpper(): Int {
        return ageAssurance?.ageUpper ?: -1
    }

    // Reads resolution state as raw integer code.
    @Keep
    @JvmStatic
    fun readResolutionStatus(): Int {
        // A missing service and an UNKNOWN status both give -1, so the consumer cannot tell them
        // apart.
        return ageAssurance?.resolutionStatus?.let(::wireValue) ?: -1
    }

    // Reads derived child status.
    @Keep
    @JvmStatic
    fun readIsChild(): Boolean {
        // With no service this is false, which looks the same as a non-child.
        return ageAssurance?.isChild ?: false
    }

    // Reads age verification status as raw integer code.
    @Keep
    @JvmStatic
    fun readVerificationStatus(): Int {
        return ageAssurance?.verificationStatus?.let(::wireValue) ?: -1
    }

    // Opens the platform's age assurance settings when available.
    @Keep
    @JvmStatic
    fun openSettings() {
        // This does nothing when no service is installed.
        ageAssurance?.openSettings()
    }

    // Requests age verification availability and delivers a serialized result through the Unity
    // callback. The answer carries back [token], the id the caller gave the request.
    @Keep
    @JvmStatic
    fun checkAgeVerificationAvailability(token: Long) {
        // The getter re-reads the platform on every access, so it is read once here to check and
        // call the same instance.
        val service = ageAssurance
        if (service == null) {
            // This answers synchronously on the calling thread, but still goes through answer so
            // the enable and guard checks apply.
            answer(
                availabilitySink,
                token,
                requestFailure("UNAVAILABLE", AgeAssuranceRequestError.NotInitialized)
            )
            return
        }

        // One answer or none: a second completion could only be a library defect, so the
        // first is delivered and the second dropped rather than granting two permits to one
        // id.
        val settled = AtomicBoolean(false)
        // The flag is created per call, so the one-answer rule holds per request, not across
        // requests.
        service.checkAgeVerificationAvailability { outcome ->
            if (!settled.compareAndSet(false, true)) {
                Log.e(TAG, "An availability check completed twice; dropping the second answer.")
                return@checkAgeVerificationAvailability
            }
            val json = when (outcome) {
                is Outcome.Success -> {
                    serializer.serialize(
                        BridgeResult.succeeded(
                            AvailabilityPayload(isAvailable = outcome.value)
                        )
                    )
                }
                is Outcome.Failure -> requestFailure("REQUEST_FAILED", outcome.error)
            }
            answer(availabilitySink, token, json)
        }
    }

    // Requests age signals and delivers a serialized result through the Unity callback. The
    // answer carries back [token], the id the caller gave the request.
    @Keep
    @JvmStatic
    fun requestAgeSignals(token: Long) {
        val service = ageAssurance
        if (service == null) {
            answer(
                ageSignalsSink,
                token,
                requestFailure("UNAVAILABLE", AgeAssuranceRequestError.NotInitialized)
            )
            return
        }

        // This follows the same one-answer rule as the availability check.
        val settled = AtomicBoolean(false)
        service.requestAgeSignals { outcome ->
            if (!settled.compareAndSet(false, true)) {
                Log.e(TAG, "An age signals request completed twice; dropping the second answer.")
                return@requestAgeSignals
            }
            val json = when (outcome) {
                is Outcome.Success -> {
                    serializer.serialize(
                        BridgeResult.succeeded(
                            AgeSignalsPayload.from(outcome.value)
                        )
                    )
                }
                is Outcome.Failure -> requestFailure("REQUEST_FAILED", outcome.error)
            }
            answer(ageSignalsSink, token, json)
        }
    }

    /**
     * The native side binds these by JNI symbol name, so renaming them makes the call fail with
     * UnsatisfiedLinkError.
     */
    @Keep
    @JvmName("nativeOnAvailabilityCompleted")
    private external fun nativeOnAvailabilityCompleted(token: Long, resultJson: String)

    @Keep
    @JvmName("nativeOnAgeSignalsCompleted")
    private external fun nativeOnAgeSignalsCompleted(token: Long, resultJson: String)

    // Delivers one answer, or drops it when no engine is left to receive it: before the
    // answer path is enabled that is a binding defect, and afterwards it is the callback
    // guard standing down at application teardown.
    private fun answer(sink: (Long, String) -> Unit, token: Long, json: String) {
        // The enable check runs before the guard, so early answers are never handed to the guard
        // at all.
        if (!callbacksEnabled) {
            Log.e(TAG, "An answer arrived before the engine bound the answer path; dropping it.")
            return
        }
        // A false return means the sink did not run, and the answer is lost rather than queued.
        if (!callbackGuard.runIfEngineAlive { sink(token, json) }) {
            Log.d(TAG, "An answer arrived after the player quit; dropping it.")
        }
    }

    // Maps a failure variant to the error payload the Unity consumer parses: a library
    // failure carries the library's numeric failure code, while not-initialized and replaced
    // requests carry fixed codes.
    private fun requestFailure(code: String, failure: AgeAssuranceRequestError): String {
        // There is no else branch, so a new error variant must get its own mapping here before
        // this compiles.
        val payload = when (failure) {
            is AgeAssuranceRequestError.NotInitialized -> {
                RequestErrorPayload(
                    code = code,
                    message = NOT_INITIALIZED_MESSAGE,
                    requestCode = NOT_INITIALIZED_REQUEST_CODE
                )
            }
            is AgeAssuranceRequestError.Replaced -> {
                RequestErrorPayload(
                    code = code,
                    message = failure.message,
                    requestCode = REPLACED_REQUEST_CODE
                )
            }
            is AgeAssuranceRequestError.LibraryFailure -> {
                RequestErrorPayload(
                    code = code,
                    message = failure.message,
                    requestCode = failure.libraryCode
                )
            }
        }
        // The outer code ("UNAVAILABLE" or "REQUEST_FAILED") is the caller's, while requestCode
        // depends only on the variant.
        return serializer.serialize(BridgeResult.failed<Nothing?, RequestErrorPayload>(payload))
    }

    // Serializes one bridge-level failure for returns of [attach] specifically.
    // Keeps transport fields exactly as supplied by callers.
    private fun failure(code: String, message: String): String {
        // The explicit Nothing? type marks that a failed attach carries no payload.
        return serializer.serialize(BridgeResult.failed<Nothing?>(code, message))
    }

    // Resolves the Age Assurance service through the installed platform, if any.
    private val ageAssurance: AgeAssurance?
        get() = WildlifePlatformUnityBridge.platform?.ageAssurance
}
