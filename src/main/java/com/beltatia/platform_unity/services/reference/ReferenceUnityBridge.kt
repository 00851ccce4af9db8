package com.beltatia.platform_unity.services.reference

import android.util.Log
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.services.reference.Reference
import com.beltatia.platform.services.reference.ReferenceDependencies
import com.beltatia.platform.services.reference.ReferenceEchoFailure
import com.beltatia.platform.services.reference.ReferenceService
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer

/**
 * Holds the Kotlin [Reference] and exposes the static entry points Unity calls over JNI.
 *
 * Scalars and Strings cross JNI as they are; structures and outcomes cross as one JSON String.
 */
@Suppress("unused") // The members below are invoked by Unity over JNI.
object ReferenceUnityBridge {

    private const val TAG = "ReferenceUnityBridge"

    private val serializer = GsonBridgingSerializer()

    /** The instance under test once [initialize] succeeds; every other entry point no-ops before then. */
    private var reference: Reference? = null

    /** Whether a value change is forwarded to Unity. */
    private var callbackEnabled = false

    /** Whether a completed echo is forwarded to Unity. */
    private var echoCompletionEnabled = false

    // --- Lifecycle. ---
    /** Decodes the Unity `ReferenceConfig` from JSON, then constructs and binds the [Reference]. */
    @JvmStatic
    fun initialize(configJson: String): String {
        // Any exception, including one thrown while building ReferenceService, is reported as
        // UNAVAILABLE instead of crossing JNI into Unity.
        return try {
            // A null payload, for example from JSON that decodes to nothing, is reported as
            // INVALID_CONFIG with no field. Other parse exceptions fall through to the catch and
            // become UNAVAILABLE.
            val payload = serializer.deserialize(configJson, ReferenceConfigPayload::class.java)
            if (payload == null) {
                Log.e(TAG, "Failed to parse the Reference config JSON.")
                return invalidConfig("Failed to parse the Reference config JSON.", field = null)
            }
            // A null name here is reported against the "name" field, so Unity can point at the
            // offending setting.
            val resolvedName = payload.resolvedName()
            if (resolvedName == null) {
                Log.e(TAG, "The Reference config carries no usable name.")
                return invalidConfig("The Reference config requires a non-blank name.", field = "name")
            }
            // The application Context outlives the Activity, so the service holds no reference to
            // the Activity itself.
            val context = UnityPlayer.currentActivity?.applicationContext
            if (context == null) {
                Log.e(TAG, "No current Unity Activity; cannot resolve the Android Context for Reference.")
                return failure("NO_CONTEXT", "No current Unity Activity; cannot resolve the Android Context.")
            }
            val service = ReferenceService(ReferenceDependencies(context, resolvedName), payload.toOptions())
            // A failed initialize leaves the bridge unbound and reports the persistence failure.
            val initialized = service.initialize()
            if (initialized is Outcome.Failure) {
                Log.e(TAG, "Failed to persist the Reference state", initialized.error.cause)
                return failure(
                    "PERSIST_FAILED",
                    "Failed to persist the Reference state: ${initialized.error.message}",
                )
            }
            // The bridge is assigned only after initialize succeeded, so every NO_CONTEXT,
            // INVALID_CONFIG or PERSIST_FAILED return leaves the field as it was before this call.
            reference = service
            // The subscription is made after assignment, so change notifications only come from
            // the bound service.
            bindChanges(service)
            success()
        } catch (error: Exception) {
            Log.e(TAG, "Failed to initialize Reference", error)
            failure(
                "UNAVAILABLE",
                "Reference is unavailable: ${error.message ?: error}",
            )
        }
    }

    // --- Synchronous state. ---
    /** The persisted record as JSON, or the empty String when it is absent. */
    @JvmStatic
    fun getRecordJson(): String {
        // The empty String means either no initialize yet or no record; a failed encode also
        // yields it.
        val record = reference?.record ?: return ""
        return try {
            serializer.serialize(record)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to encode the Reference record", e)
            ""
        }
    }

    /**
     * Before initialize, these getters return zero, false or empty values, which Unity cannot tell
     * apart from a stored zero.
     */
    @JvmStatic
    fun getString(): String = reference?.stringValue ?: ""

    @JvmStatic
    fun getInt(): Int = reference?.intValue ?: 0

    @JvmStatic
    fun getLong(): Long = reference?.longValue ?: 0L

    @JvmStatic
    fun getFloat(): Float = reference?.floatValue ?: 0f

    @JvmStatic
    fun getDouble(): Double = reference?.doubleValue ?: 0.0

    @JvmStatic
    fun getBool(): Boolean = reference?.boolValue ?: false

    /** The most recent random String, or the empty String when it is absent. */
    @JvmStatic
    fun getRandomString(): String = reference?.randomString ?: ""

    @JvmStatic
    fun getFixedString(): String = reference?.fixedString ?: ""

    @JvmStatic
    fun getIntArrayValues(): IntArray = reference?.intArray ?: IntArray(0)

    @JvmStatic
    fun getLongArrayValues(): LongArray = reference?.longArray ?: LongArray(0)

    @JvmStatic
    fun getFloatArrayValues(): FloatArray = reference?.floatArray ?: FloatArray(0)

    @JvmStatic
    fun getDoubleArrayValues(): DoubleArray = reference?.doubleArray ?: DoubleArray(0)

    @JvmStatic
    fun getBoolArrayValues(): BooleanArray = reference?.boolArray ?: BooleanArray(0)

    /**
     * A null list becomes a zero-length array, so Unity never receives null.
     */
    @JvmStatic
    fun getStringArrayValues(): Array<String> = reference?.stringArray.orEmpty().toTypedArray()

    // --- Mutations. ---
    /**
     * Regenerates the record and returns it as [BridgeResult] JSON; a persistence failure is returned
     * as a [BridgeResult] failure for the Unity caller.
     */
    @JvmStatic
    fun regenerateRecord(): String = when (val outcome = reference?.regenerateRecord() ?: return failure("UNAVAILABLE", "Reference is not initialized.")) {
        is Outcome.Success -> serializer.serialize(BridgeResult.succeeded(outcome.value))
        is Outcome.Failure -> {
            Log.w(TAG, "Failed to persist the regenerated record", outcome.error.cause)
            failure("PERSIST_FAILED", outcome.error.message)
        }
    }

    @JvmStatic
    fun setString(value: String) {
        // Setters are fire-and-forget: before initialize they do nothing and report nothing.
        reference?.setString(value)
    }

    @JvmStatic
    fun setInt(value: Int) {
        reference?.setInt(value)
    }

    @JvmStatic
    fun setLong(value: Long) {
        reference?.setLong(value)
    }

    @JvmStatic
    fun setFloat(value: Float) {
        reference?.setFloat(value)
    }

    @JvmStatic
    fun setDouble(value: Double) {
        reference?.setDouble(value)
    }

    @JvmStatic
    fun setBool(value: Boolean) {
        reference?.setBool(value)
    }

    @JvmStatic
    fun setIntArray(values: IntArray) {
        reference?.setIntArray(values)
    }

    @JvmStatic
    fun setLongArray(values: LongArray) {
        reference?.setLongArray(values)
    }

    @JvmStatic
    fun setFloatArray(values: FloatArray) {
        reference?.setFloatArray(values)
    }

    @JvmStatic
    fun setDoubleArray(values: DoubleArray) {
        reference?.setDoubleArray(values)
    }

    @JvmStatic
    fun setBoolArray(values: BooleanArray) {
        reference?.setBoolArray(values)
    }

    @JvmStatic
    fun setStringArray(values: Array<String>) {
        // The JNI array is copied into a List for the service.
        reference?.setStringArray(values.toList())
    }

    /** Mutable value state. */
    @JvmStatic
    fun getMutableValue(): Int = reference?.mutableValue ?: 0

    /**
     * The elvis `return` exits the whole function with UNAVAILABLE before the `when` runs;
     * regenerateRecord and clear follow the same pattern.
     */
    @JvmStatic
    fun increaseMutableValue(): String = when (val outcome = reference?.increaseMutableValue() ?: return failure("UNAVAILABLE", "Reference is not initialized.")) {
        is Outcome.Success -> success()
        is Outcome.Failure -> {
            Log.w(TAG, "Failed to persist the counter", outcome.error.cause)
            failure("PERSIST_FAILED", outcome.error.message)
        }
    }

    // --- Echo. ---
    /** Starts an echo; the result arrives through the token callback. */
    @JvmStatic
    fun echo(value: String, token: Long) {
        // The field is read once, so the check and the echo call use the same instance even if
        // initialize runs again meanwhile.
        val service = reference
        if (service == null) {
            // An uninitialized echo still answers its token, so a pending Unity request is
            // resolved rather than left waiting, unless echo completion is disabled.
            answerEcho(token, failure("UNAVAILABLE", "Reference is not initialized."))
            return
        }
        // The latch drops a second answer for the same echo.
        var answered = false
        service.echo(value) { outcome ->
            if (answered) {
                Log.w(TAG, "An echo completed twice; dropping the second answer.")
            } else {
                answered = true
                // Failures reach Unity as ECHO_REJECTED carrying the service's message.
                answerEcho(token, encodeEcho(outcome))
            }
        }
    }

    /** Sets whether the native should call back into Unity on every changed value. */
    @JvmStatic
    fun enableValueChangedCallback() {
        callbackEnabled = true
    }

    @JvmStatic
    fun enableEchoCompletion() {
        echoCompletionEnabled = true
    }

    @JvmStatic
    fun disableValueChangedCallback() {
        callbackEnabled = false
    }

    @JvmStatic
    fun disableEchoCompletion() {
        echoCompletionEnabled = false
    }

    // --- Change broadcasting. ---
    /** Forwards each value change broadcast by the service to Unity when the callback is enabled. */
    private fun bindChanges(service: ReferenceService) {
        // The callback carries no payload; Unity must read the new state back through the getters.
        // The flag is checked per change, so toggling takes effect immediately.
        service.valueChanged.subscribe(this) { _, _ ->
            if (callbackEnabled) nativeOnValueChanged()
        }
    }

    /** Clears the persisted state, returning the result as JSON. */
    @JvmStatic
    fun clear(): String = when (val outcome = reference?.clear() ?: return failure("UNAVAILABLE", "Reference is not initialized.")) {
        is Outcome.Success -> success()
        is Outcome.Failure -> {
            Log.w(TAG, "Failed to clear the Reference state", outcome.error.cause)
            failure("PERSIST_FAILED", outcome.error.message)
        }
    }

    /** Drains any pending echo callback. */
    @JvmStatic
    fun flushEchoes(): String = reference?.let {
        it.flushEchoes()
        success()
    } ?: failure("UNAVAILABLE", "Reference is not initialized.")

    /** Hands a completed echo's result to Unity, or drops it while echo completion is disabled. */
    private fun answerEcho(token: Long, resultJson: String) {
        // A dropped answer is lost, not queued: the latch in echo is already set, so that token is
        // never answered.
        if (!echoCompletionEnabled) {
            Log.w(TAG, "An echo completed before Unity bound its native; dropping the answer.")
            return
        }
        // The token is passed back unchanged so Unity can match the result to the echo call that
        // started it.
        nativeOnEchoCompleted(token, resultJson)
    }

    /** A fixed failure for a config field the host cannot understand. */
    private fun invalidConfig(message: String, field: String?): String = serializer.serialize(
        BridgeResult.failed<Unit, ReferenceConfigError>(ReferenceConfigError("INVALID_CONFIG", message, field)),
    )

    // --- JSON result helpers. ---
    /** A value-less success result as the [BridgeResult] JSON the Unity side decodes. */
    private fun success(): String = serializer.serialize(BridgeResult.succeeded())

    /** A typed failure result as the [BridgeResult] JSON the Unity side decodes. */
    private fun failure(code: String, message: String): String = serializer.serialize(
        BridgeResult.failed<Unit>(code, message),
    )

    /** Encodes an echo [Outcome] as the [BridgeResult] JSON the Unity side decodes. */
    private fun encodeEcho(outcome: Outcome<String, ReferenceEchoFailure>): String = when (outcome) {
        is Outcome.Success -> serializer.serialize(BridgeResult.succeeded(outcome.value))

        is Outcome.Failure -> failure("ECHO_REJECTED", outcome.error.message)
    }

    /** Notifies Unity of a changed value. */
    private external fun nativeOnValueChanged()

    /** Delivers a completed echo's result envelope to Unity. */
    private external fun nativeOnEchoCompleted(token: Long, resultJson: String)
}
