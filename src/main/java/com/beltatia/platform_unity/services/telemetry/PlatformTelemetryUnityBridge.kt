package com.beltatia.platform_unity.services.telemetry

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.api.telemetry.TelemetryError
import com.beltatia.platform.api.telemetry.TelemetryGauge
import com.beltatia.platform.api.telemetry.TelemetryHistogram
import com.beltatia.platform.api.telemetry.TelemetryInstrument
import com.beltatia.platform.services.telemetry.PlatformTelemetryBinding
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeError
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.ConcurrentHashMap

/**
 * Static C# -> Kotlin instrumentation surface. The instrument / value methods run synchronously
 * and return a verdict to the caller. [enableCallbacks] enrolls the subscription and turns the
 * `Flushed` / `SamplingUpdated` up-calls on.
 */
object PlatformTelemetryUnityBridge {

    private const val TAG = "PlatformTelemetryUnityBridge"
    private val serializer = GsonBridgingSerializer()
    private val gson = Gson()

    // Instrument handles cached by name, for the per-value calls.
    private val instruments = ConcurrentHashMap<String, TelemetryInstrument>()

    @Volatile private var callbacksEnabled = false

    /**
     * The Platform's telemetry service - interface [Telemetry]. Read from
     * [WildlifePlatformUnityBridge]'s platform; null until the platform is available.
     */
    val telemetry: Telemetry?
        get() = WildlifePlatformUnityBridge.platform?.telemetry

    /** Whether telemetry collection is enabled - readable from C#. */
    @JvmStatic
    val isEnabled: Boolean
        get() = telemetry?.let { PlatformTelemetryBinding.isEnabled(it) } ?: false

    /**
     * Builds the counter named [name] and caches the handle; returns a JSON [CreateResult]
     * reporting success or the error. Null [description] / [unit] are passed as empty strings.
     */
    @JvmStatic
    fun createCounter(name: String?, description: String?, unit: String?, tagsJson: String?): String {
        val n = name ?: ""
        // A null name becomes the empty string, which is also the cache key, so a later value call
        // with a null name finds this instrument.
        val t =
            telemetry ?: return createFailure("UNAVAILABLE", "Telemetry is not initialized.")
        return try {
            val instrument =
                t.metrics.createCounter(n, description ?: "", unit ?: "", parseTags(tagsJson))
            // Runs only after the service returns without throwing. A repeat create under the same
            // name replaces the cached handle, and a failed create leaves any earlier entry in
            // place.
            instruments[n] = instrument
            // Reports the name held by the returned instrument rather than the name the caller
            // passed in.
            createSuccess(instrument.name)
        } catch (e: TelemetryError) {
            // Only TelemetryError becomes a failure reply; any other exception propagates to the
            // caller.
            createFailure(errorCode(e), e.message ?: "Telemetry create failed.")
        }
    }

    /**
     * Builds the gauge named [name] and caches the handle; returns a JSON [CreateResult]
     * reporting success or the error. Null [description] / [unit] are passed as empty strings.
     */
    @JvmStatic
    fun createGauge(name: String?, description: String?, unit: String?, tagsJson: String?): String {
        val n = name ?: ""
        val t =
            telemetry ?: return createFailure("UNAVAILABLE", "Telemetry is not initialized.")
        return try {
            val instrument =
                t.metrics.createGauge(n, description ?: "", unit ?: "", parseTags(tagsJson))
            instruments[n] = instrument
            createSuccess(instrument.name)
        } catch (e: TelemetryError) {
            createFailure(errorCode(e), e.message ?: "Telemetry create failed.")
        }
    }

    /**
     * Builds the histogram named [name] and caches the handle; returns a JSON [CreateResult]
     * reporting success or the error. Null [description] / [unit] are passed as empty strings;
     * a null [boundsJson] passes null bounds.
     */
    @JvmStatic
    fun createHistogram(
        name: String?,
        description: String?,
        unit: String?,
        tagsJson: String?,
        boundsJson: String?,
    ): String {
        val n = name ?: ""
        val t =
            telemetry ?: return createFailure("UNAVAILABLE", "Telemetry is not initialized.")
        return try {
            // A malformed boundsJson throws a Gson exception, which is not a TelemetryError, so it
            // escapes this method instead of producing a CreateResult. The JSON literal "null"
            // yields null bounds.
            val bounds = boundsJson?.let { gson.fromJson(it, Array<Double>::class.java)?.toList() }
            val instrument =
                t.metrics.createHistogram(n, description ?: "", unit ?: "", parseTags(tagsJson), bounds)
            instruments[n] = instrument
            createSuccess(instrument.name)
        } catch (e: TelemetryError) {
            createFailure(errorCode(e), e.message ?: "Telemetry create failed.")
        }
    }

    // ------------------------------------------------------------------
    // Per-value calls
    // ------------------------------------------------------------------

    /**
     * Adds [value] to the counter named [name]; returns null on success, a JSON error on
     * failure, or null when no counter with that name was created (a no-op).
     */
    @JvmStatic
    fun addCounter(name: String?, value: Int, tagsJson: String?): String? {
        val n = name ?: ""
        // An instrument cached under this name but of another kind fails the cast and is treated
        // as missing.
        val counter = instruments[n] as? TelemetryCounter
        if (counter == null) {
            Log.e(TAG, "Could not find instrument to update counter: $n")
            // This is the same value as success, so C# cannot tell a missing instrument from an
            // accepted value; only the log shows it.
            return null
        }
        return try {
            // Tags are parsed on every call, and a malformed tagsJson is sent as null tags rather
            // than reported as an error.
            counter.add(value, parseTags(tagsJson))
            null
        } catch (e: TelemetryError) {
            valueFailure(errorCode(e), e.message ?: "Telemetry value call failed.")
        }
    }

    /**
     * Sets the gauge named [name] to [value]; returns null on success, a JSON error on
     * failure, or null when no gauge with that name was created (a no-op).
     */
    @JvmStatic
    fun setGauge(name: String?, value: Int, tagsJson: String?): String? {
        val n = name ?: ""
        val gauge = instruments[n] as? TelemetryGauge
        if (gauge == null) {
            Log.e(TAG, "Could not find instrument to update gauge: $n")
            return null
        }
        return try {
            gauge.set(value, parseTags(tagsJson))
            null
        } catch (e: TelemetryError) {
            valueFailure(errorCode(e), e.message ?: "Telemetry value call failed.")
        }
    }

    /**
     * Observes [value] on the histogram named [name]; returns null on success, a JSON error
     * on failure, or null when no histogram with that name was created (a no-op).
     */
    @JvmStatic
    fun observeHistogram(name: String?, value: Double, tagsJson: String?): String? {
        val n = name ?: ""
        val histogram = instruments[n] as? TelemetryHistogram
        if (histogram == null) {
            Log.e(TAG, "Could not find instrument to update histogram: $n")
            return null
        }
        return try {
            histogram.observe(value, parseTags(tagsJson))
            null
        } catch (e: TelemetryError) {
            valueFailure(errorCode(e), e.message ?: "Telemetry value call failed.")
        }
    }

    // ------------------------------------------------------------------
    // Lifecycle + sampling - direct passthroughs, no-ops while telemetry is unavailable.
    // ------------------------------------------------------------------

    @JvmStatic
    fun flush() {
        telemetry?.let { PlatformTelemetryBinding.flush(it) }
    }

    @JvmStatic
    fun updateSamplingRate(samplingRate: Double) {
        telemetry?.updateSamplingRate(samplingRate)
    }

    // ------------------------------------------------------------------
    // Callback enrollment
    // ------------------------------------------------------------------

    /** Enrolls the subscription, turning the flushed / sampling-updated up-calls on. */
    @JvmStatic
    fun enableCallbacks() {
        // The flag is set before subscribing so that a delivery arriving during subscription is
        // not dropped. If the service is still null, nothing is subscribed until this is called
        // again.
        callbacksEnabled = true
        telemetry?.let { subscribe(it) }
    }

    /** Turns callback delivery off and unsubscribes this bridge from the service. */
    @JvmStatic
    fun disableCallbacks() {
        // The flag is cleared first, so deliveries that race the unsubscribe are already ignored.
        callbacksEnabled = false
        telemetry?.let { PlatformTelemetryBinding.unsubscribe(it, this) }
    }

    /**
     * Hard reset on shutdown: drop the cached instruments and silence the callbacks. Does not
     * reach into the Telemetry service.
     */
    @JvmStatic
    fun dispose() {
        // The subscription is left in place. With the flag off it delivers nothing until
        // enableCallbacks turns it back on.
        instruments.clear()
        callbacksEnabled = false
    }

    private fun subscribe(telemetry: Telemetry) {
        PlatformTelemetryBinding.subscribeFlushed(telemetry, this) { bridge, metricsJson ->
            // Deliver only while callbacks are on and the bridge is still bound to the
            // service the flush came from.
            if (callbacksEnabled && (bridge as PlatformTelemetryUnityBridge).telemetry === telemetry) {
                // Stored before the liveness check, so the payload is kept even when the up-call
                // is dropped. nativeOnFlushed carries no payload, so the payload is read from this
                // property.
                lastFlushJson = metricsJson as String
                // Marshal only while the engine is alive; a dropped up-call stays observable
                // through lastFlushJson.
                if (!bridge.callbackGuard.runIfEngineAlive { bridge.nativeOnFlushed() }) {
                    Log.d(TAG, "A flush arrived after the player quit; dropping the up-call.")
                }
            }
        }
        PlatformTelemetryBinding.subscribeSamplingUpdated(telemetry, this) { bridge, enabled ->
            // Same guard as flushed: only a bridge still bound to the delivering service marshals.
            if (callbacksEnabled && (bridge as PlatformTelemetryUnityBridge).telemetry === telemetry
                && !bridge.callbackGuard.runIfEngineAlive { bridge.nativeOnSamplingUpdated(enabled as Boolean) }
            ) {
                Log.d(TAG, "A sampling change arrived after the player quit; dropping the up-call.")
            }
        }
    }

    /** The most recent flushed metrics payload. */
    @Volatile
    @JvmStatic
    var lastFlushJson: String = ""
        /**
         * Only the flush subscription writes this property. It stays empty until the first flush
         * is delivered.
         */
        private set

    /** The engine-liveness guard checked before each native up-call. */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /** Native up-call: a flush payload arrived. */
    private external fun nativeOnFlushed()

    /** Native up-call: the effective sampling changed. */
    private external fun nativeOnSamplingUpdated(enabled: Boolean)

    // Parse the tags JSON object (null means "no tags"). A parse failure passes null (no tags).
    private fun parseTags(tagsJson: String?): Map<String, String>? {
        if (tagsJson == null) return null
        return try {
            // The JSON literal "null" yields null here, which means no tags.
            gson.fromJson<Map<String, String>>(tagsJson, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to parse the tags JSON; passing null tags.", e)
            null
        }
    }

    /**
     * The when has no else branch, so a new TelemetryError variant will not compile until it is
     * mapped to a code here.
     */
    private fun errorCode(error: TelemetryError): String = when (error) {
        is TelemetryError.DuplicateMetricName -> TelemetryErrorCodes.DUPLICATE_METRIC_NAME
        is TelemetryError.ReservedTag -> TelemetryErrorCodes.RESERVED_TAG
        is TelemetryError.ConflictingTagValue -> TelemetryErrorCodes.CONFLICTING_TAG_VALUE
    }

    /**
     * Create calls wrap the error in a CreateResult, while value calls return a bare BridgeError.
     */
    private fun createFailure(code: String, message: String): String =
        gson.toJson(CreateResult(success = false, error = BridgeError(code, message)))

    private fun createSuccess(name: String): String =
        gson.toJson(CreateResult(success = true, name = name))

    private fun valueFailure(code: String, message: String): String =
        serializer.serialize(BridgeError(code, message))

    /**
     * The JSON reply for instrument creation. The [SerializedName] values are pinned
     * explicitly so the serialized keys do not depend on the field names.
     */
    class CreateResult(
        @SerializedName("success") val success: Boolean,
        @SerializedName("name") val name: String? = null,
        @SerializedName("error") val error: BridgeError? = null,
    )
}
