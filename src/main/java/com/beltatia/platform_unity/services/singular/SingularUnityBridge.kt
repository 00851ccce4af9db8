package com.beltatia.platform_unity.services.singular

import android.util.Log

import androidx.annotation.Keep

import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

import org.json.JSONException

/**
 * The Singular attribution boundary. Every SDK call is forwarded only after the
 * service is present.
 *
 * This layer owns one serializer and one lifecycle guard so failures are encoded
 * the same way everywhere.
 */
@Keep
object SingularUnityBridge {

    private const val TAG = "SingularUnityBridge"

    private val serializer = GsonBridgingSerializer()

    /**
     * Volatile because it is written by the enable and disable calls and read by the attribution
     * handler, which may run on another thread.
     */
    @Volatile
    private var callbackEnabled = false

    /** The guard that checks the engine is still alive before the native up-call. */
    @Keep
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /**
     * Reports success when the platform build exposes the Singular service, and an
     * `UNAVAILABLE` failure otherwise.
     */
    @JvmStatic
    fun attach(): String {
        if (singular == null) {
            val message = "The platform build made no Singular service."
            Log.e(TAG, message)
            return failure("UNAVAILABLE", message)
        }

        return serializer.serialize(BridgeResult.succeeded())
    }

    /** The platform's Singular service, or `null` when the platform or the service is absent. */
    private val singular: Singular? get() {
        // This is resolved again on every access, so a replaced or removed platform is seen at
        // once.
        val platform = WildlifePlatformUnityBridge.platform
        return platform?.singular
    }

    /** Forwards a decoded event request to Singular. */
    @Keep
    @JvmStatic
    @Throws(JSONException::class)
    fun sendEvent(requestJson: String) {
        // Nothing is sent when the service is absent or the payload does not decode.
        val singular = singular ?: return
        val request =
            decode(requestJson, SingularEventPayload::class.java) ?: return
        singular.sendEvent(
            request.name ?: "",
            SingularAttributes.decode(request.attributes)
        )
    }

    /** Forwards a decoded revenue event request to Singular. */
    @Keep
    @JvmStatic
    @Throws(JSONException::class)
    fun sendCustomRevenueEvent(requestJson: String) {
        val singular = singular ?: return
        val request =
            decode(requestJson, SingularCustomRevenuePayload::class.java) ?: return
        // A missing eventName or currency becomes an empty string, and a missing amount becomes
        // 0.0.
        singular.sendCustomRevenueEvent(
            request.eventName ?: "",
            request.currency ?: "",
            request.amount ?: 0.0,
            SingularAttributes.decode(request.attributes)
        )
    }

    /** The global properties as JSON; an empty map when the service is absent. */
    @Keep
    @JvmStatic
    fun readGlobalProperties(): String {
        val properties = singular?.globalProperties ?: mapOf()
        return serializer.serialize(properties)
    }

    /** Registration of a live `OnAttributionChanged` observation. */
    @Keep
    @JvmStatic
    fun enableAttributionChangedCallback() {
        // The flag is set even when the service is absent, and then nothing is subscribed. The
        // subscription is keyed by this object so [dispose] can remove it.
        callbackEnabled = true
        val observed = singular ?: return
        observed.attributionChangedEvent.subscribe(this) { _, _ ->
            deliverAttributionChanged(observed)
        }
    }

    /**
     * Sends the current attribution to the engine, but only while the callback is
     * enabled and the observed service is still the platform's current one.
     */
    private fun deliverAttributionChanged(observed: Singular) {
        // Identity, not equality: a change from a service the platform has since replaced is
        // dropped. The flag matters because disable leaves the subscription in place.
        if (!callbackEnabled || singular !== observed) return

        val json = serializer.serialize(snapshot(observed))
        // The JSON is built before the guard, so the guard only covers the up-call. A false result
        // means the engine was gone and nothing was sent.
        val delivered = callbackGuard.runIfEngineAlive {
            nativeOnAttributionChanged(json)
        }

        if (!delivered) {
            Log.d(
                TAG,
                "An attribution change arrived after the player quit; " +
                    "dropping the up-call."
            )
        }
    }

    /** Retirement of a live `OnAttributionChanged` observation. */
    @Keep
    @JvmStatic
    fun disableAttributionChangedCallback() {
        // This only clears the flag and leaves the subscription attached, so later changes reach
        // the handler and are dropped there. [dispose] is what unsubscribes.
        callbackEnabled = false
    }

    /**
     * Disables the callback before unsubscribing from the service's attribution
     * changes.
     */
    @Keep
    @JvmStatic
    fun dispose() {
        // The flag is cleared before unsubscribing, so a change that fires during unsubscription
        // is dropped rather than delivered.
        callbackEnabled = false
        singular?.attributionChangedEvent?.unsubscribe(this)
    }

    @Keep
    @JvmStatic
    fun readAttribution(): String {
        // With no service, every field serializes as an empty string.
        return serializer.serialize(snapshot(singular))
    }

    @Keep
    @JvmStatic
    fun forceAttributionValues(requestJson: String) {
        val singular = singular ?: return
        val request =
            decode(requestJson, SingularForcedValuesPayload::class.java) ?: return
        singular.forceAttributionValues(
            request.campaign ?: "",
            request.source ?: "",
            request.creative ?: ""
        )
    }

    @Keep
    @JvmStatic
    fun forceAttributionData(rawJson: String?) {
        val singular = singular ?: return
        // A null payload is forwarded as an empty string.
        singular.forceAttributionData(rawJson ?: "")
    }

    @Keep
    @JvmStatic
    fun resetAttributionData() {
        singular?.resetAttributionData()
    }

    /**
     * The whole stored attribution, built from one object's [Singular.attribution]
     * view; missing fields become empty strings.
     */
    private fun snapshot(singular: Singular?): SingularAttributionPayload {
        // The attribution is read once, so every field comes from the same object.
        val current = singular?.attribution
        return SingularAttributionPayload(
            campaign = current?.campaign ?: "",
            campaignId = current?.campaignId ?: "",
            campaignName = current?.campaignName ?: "",
            source = current?.source ?: "",
            creative = current?.creative ?: "",
            creativeName = current?.creativeName ?: "",
            creativeId = current?.creativeId ?: "",
            rawData = current?.data ?: "",
        )
    }

    @Keep
    @JvmStatic
    fun setGlobalProperty(requestJson: String): Boolean {
        // False is returned for an absent service, an undecodable payload and a refused set alike.
        // A missing overrideExisting counts as false.
        val singular = singular ?: return false
        val request =
            decode(requestJson, SingularGlobalPropertyPayload::class.java)
                ?: return false
        return singular.setGlobalProperty(
            request.key ?: "",
            request.value ?: "",
            request.overrideExisting ?: false
        )
    }

    @Keep
    @JvmStatic
    fun unsetGlobalProperty(key: String?) {
        val singular = singular ?: return
        singular.unsetGlobalProperty(key ?: "")
    }

    @Keep
    @JvmStatic
    fun clearGlobalProperties() {
        singular?.clearGlobalProperties()
    }

    /**
     * Decodes a request payload.
     *
     * Returns `null`, after logging, when the payload cannot be decoded, so the
     * caller drops the request.
     */
    private fun <T : Any> decode(json: String, type: Class<T>): T? {
        val value = serializer.deserialize(json, type)
        if (value == null) {
            Log.e(TAG, "Failed to decode a Singular request; dropping it.")
        }
        return value
    }

    private fun failure(code: String, message: String): String {
        return serializer.serialize(BridgeResult.failed<Unit>(code, message))
    }

    /** The native up-call carrying the attribution as JSON. */
    @Keep
    private external fun nativeOnAttributionChanged(attributionJson: String)
}
