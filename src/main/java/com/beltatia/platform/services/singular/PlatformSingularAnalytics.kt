package com.beltatia.platform.services.singular

import com.beltatia.platform.api.analytics.Analytics
import org.json.JSONObject
import java.util.Locale
import kotlin.math.abs
import kotlin.math.round

/**
 * Reports the Singular attribution and event pipeline to [Analytics].
 *
 * Every method sends nothing when no [Analytics] instance was supplied.
 */
internal class PlatformSingularAnalytics(private val analytics: Analytics?) {

    /**
     * A value that is empty or only whitespace is left out, so the receiver cannot tell it apart
     * from one that was never given.
     */
    private fun addIfPresent(parameters: MutableMap<String, String>, key: String, value: String) {
        if (value.isBlank()) {
            return
        }
        parameters[key] = value
    }

    /**
     * Renders [amount] as text.
     *
     * A finite amount with no fractional part and a magnitude below [EXACT_INTEGER_BOUND] is
     * rendered as the integer text `Double.toLong` would produce, so `2.0` becomes `"2"`. Anything
     * else is rendered with [Double.toString].
     */
    private fun format(amount: Double): String {
        // Examples: 2.0 gives "2" and -0.0 gives "0"; 2.5 gives "2.5"; 1e15 fails the bound and
        // gives "1.0E15"; NaN gives "NaN".
        val isWholeNumber = !amount.isInfinite() &&
            !amount.isNaN() &&
            amount == round(amount) &&
            abs(amount) < EXACT_INTEGER_BOUND

        if (isWholeNumber) {
            // Locale.ROOT keeps the digits independent of the device's default locale.
            return String.format(Locale.ROOT, "%d", amount.toLong())
        }

        return amount.toString()
    }

    /**
     * Serializes [attributes] to JSON text. A payload that cannot be serialized becomes an empty
     * object rather than losing the event entirely.
     */
    private fun serialize(attributes: Map<String, Any>): String {
        // The event is still sent with "{}" under args, so a failure shows up as an empty object
        // instead of a missing key.
        return try {
            JSONObject(attributes).toString()
        } catch (error: Throwable) {
            PlatformSingularLog.error(
                "Could not serialize the event attributes; reporting them as an empty object.",
                error,
            )
            "{}"
        }
    }

    /**
     * Reports `singular:AttributionFailed` describing an attribution failure: `error` is the
     * failure message, `type` names where the failure occurred, and `exception` is the failure's
     * class name.
     */
    fun sendAttributionFailedEvent(error: Throwable, type: String) {
        // A null message or a class with no simple name, such as an anonymous class, is reported
        // as an empty string.
        analytics?.sendEvent(
            ANALYTICS_ATTRIBUTION_FAILED_EVENT_NAME,
            mapOf(
                "error" to (error.message ?: ""),
                "type" to type,
                "exception" to (error::class.simpleName ?: ""),
            ),
            false,
        )
    }

    /**
     * Reports `singular:AttributionReceived` carrying the attribution campaign, source, creative
     * and raw data. Blank values are omitted.
     */
    fun sendAttributionReceivedEvent(campaign: String, source: String, creative: String, rawData: String) {
        val parameters = mutableMapOf<String, String>()
        addIfPresent(parameters, "campaign", campaign)
        addIfPresent(parameters, "source", source)
        addIfPresent(parameters, "creative", creative)
        addIfPresent(parameters, "rawData", rawData)
        // The event is sent even when every value was blank, with an empty parameter map.
        analytics?.sendEvent(ANALYTICS_ATTRIBUTION_RECEIVED_EVENT_NAME, parameters, false)
    }

    /**
     * Reports `singular:ConfigureFBAnon` carrying the anonymous id and the automatic-initialization
     * marker.
     */
    fun sendConfigureFacebookAnonymousIdEvent(anonymousId: String) {
        analytics?.sendEvent(
            ANALYTICS_CONFIGURE_FACEBOOK_ANONYMOUS_ID_EVENT_NAME,
            mapOf(
                "anonId" to anonymousId,
                "init" to SDK_INITIALIZATION_AUTOMATIC,
            ),
            false,
        )
    }

    /**
     * Reports `singular:ConfigureFirebaseAppInstanceId` carrying the app instance id and the
     * automatic-initialization marker.
     */
    fun sendConfigureFirebaseAppInstanceIdEvent(appInstanceId: String) {
        analytics?.sendEvent(
            ANALYTICS_CONFIGURE_FIREBASE_APP_INSTANCE_ID_EVENT_NAME,
            mapOf(
                "appInstanceId" to appInstanceId,
                "init" to SDK_INITIALIZATION_AUTOMATIC,
            ),
            false,
        )
    }

    /**
     * Reports `singular:CustomRevenueEvent`. Non-empty [attributes] travel serialized under the
     * `args` key; with none, no `args` key is sent at all.
     */
    fun sendCustomRevenueEvent(eventName: String, currency: String, amount: Double, attributes: Map<String, Any>?) {
        val properties = mutableMapOf(
            "name" to eventName,
            "currency" to currency,
            "amount" to format(amount),
        )
        // A null map and an empty map are treated alike: neither adds args.
        if (attributes != null && attributes.isNotEmpty()) {
            properties["args"] = serialize(attributes)
        }
        analytics?.sendEvent(ANALYTICS_CUSTOM_REVENUE_EVENT_NAME, properties, false)
    }

    /** Reports `singular:Initialize`. */
    fun sendInitializeEvent() {
        // This event carries no parameters at all, not an empty map.
        analytics?.sendEvent(ANALYTICS_INITIALIZE_EVENT_NAME, null, false)
    }

    /**
     * Reports `singular:Event`. As with the custom revenue event, non-empty [attributes] travel
     * serialized under the `args` key, and no `args` key means no attributes.
     */
    fun sendSingularEvent(eventName: String, attributes: Map<String, Any>?) {
        val properties = mutableMapOf("name" to eventName)
        if (attributes != null && attributes.isNotEmpty()) {
            properties["args"] = serialize(attributes)
        }
        analytics?.sendEvent(ANALYTICS_SINGULAR_EVENT_NAME, properties, false)
    }

    private companion object {
        /** Analytics event names. */
        const val ANALYTICS_ATTRIBUTION_FAILED_EVENT_NAME: String = "singular:AttributionFailed"
        const val ANALYTICS_ATTRIBUTION_RECEIVED_EVENT_NAME: String = "singular:AttributionReceived"
        const val ANALYTICS_CONFIGURE_FACEBOOK_ANONYMOUS_ID_EVENT_NAME: String =
            "singular:ConfigureFBAnon"
        const val ANALYTICS_CONFIGURE_FIREBASE_APP_INSTANCE_ID_EVENT_NAME: String =
            "singular:ConfigureFirebaseAppInstanceId"
        const val ANALYTICS_CUSTOM_REVENUE_EVENT_NAME: String = "singular:CustomRevenueEvent"
        const val ANALYTICS_INITIALIZE_EVENT_NAME: String = "singular:Initialize"
        const val ANALYTICS_SINGULAR_EVENT_NAME: String = "singular:Event"

        /** Marks an initialization as automatic. */
        const val SDK_INITIALIZATION_AUTOMATIC: String = "automatic"

        /**
         * Amounts whose magnitude is below this bound are exactly representable integers in a
         * [Double], so rendering them as whole long text is exact.
         */
        const val EXACT_INTEGER_BOUND: Double = 1e15
    }
}
