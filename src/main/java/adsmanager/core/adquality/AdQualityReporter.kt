/*
 * Posts ad-quality events as small JSON bodies to a configured HTTPS endpoint. setIdentity and
 * onConfigurationChanged replace whole snapshots held in volatile fields. report reads each
 * snapshot once, so one request never mixes old and new values. A report must pass checks on the
 * event name, the enabled flags, the endpoint and the creative id, and any failed check ends it
 * without sending. The surviving body is posted asynchronously with a per-call timeout taken from
 * the config.
 */
package adsmanager.core.adquality

import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.AdQualityConfig
import adsmanager.core.utils.WildLogger
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * clientProvider is called on every report, and its client serves only as a base for newBuilder.
 * The provided client's settings are kept except callTimeout.
 */
internal class AdQualityReporter(
    private val clientProvider: () -> OkHttpClient = { defaultClient },
) : IAdQualityReporter {

    internal class Identity(val projectId: String, val environment: String)

    @Volatile
    private var identity: Identity = Identity("", "")

    @Volatile
    private var config: AdQualityConfig = AdQualityConfig()

    override fun setIdentity(projectId: String, environment: String) {
        identity = Identity(projectId, environment)
    }

    override fun onConfigurationChanged(config: AdQualityConfig) {
        this.config = config
    }

    override fun report(eventName: String, parameters: Map<String, String>) {
        if (eventName != REPORTED_EVENT_NAME) return

        val currentConfig = config
        if (!currentConfig.enabled || !currentConfig.enableReporting) return

        // Only a non-empty https URL is accepted; there is no fallback endpoint.
        val endpoint = currentConfig.reportingURL.takeIf { it.isNotEmpty() }
            ?.toHttpUrlOrNull()?.takeIf { it.isHttps }
        if (endpoint == null) {
            WildLogger.log("[Analytics] ad quality reporting URL is not a valid https endpoint", LogLevel.WARNING)
            return
        }

        // No request is made when the creative id is missing or empty.
        val body = encodedBody(parameters) ?: return

        // A non-finite or non-positive timeout falls back to the default config's value. The
        // conversion truncates to whole milliseconds and is floored at 1: 2.5 s gives 2500 ms,
        // while 0.0004 s gives 0 and becomes 1 ms.
        val timeout = currentConfig.reportingTimeoutSeconds.takeIf { it.isFinite() && it > 0 }
            ?: AdQualityConfig().reportingTimeoutSeconds
        val timeoutMillis = (timeout * 1000).toLong().coerceAtLeast(1L)

        val request = Request.Builder()
            .url(endpoint)
            .post(body.toByteArray(Charsets.UTF_8).toRequestBody(JSON))
            .build()

        // Sent asynchronously; the outcome is only logged.
        clientProvider()
            .newBuilder()
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    WildLogger.log("[Analytics] ad quality report failed reason=${e.javaClass.simpleName}", LogLevel.WARNING)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response whether or not it succeeded, which releases the
                    // connection.
                    response.use {
                        if (it.isSuccessful) {
                            WildLogger.log("[Analytics] ad quality report delivered status=${it.code}", LogLevel.DEBUG)
                        } else {
                            WildLogger.log("[Analytics] ad quality report rejected status=${it.code}", LogLevel.WARNING)
                        }
                    }
                }
            })
    }

    // Contains only the creative identity plus the advertised app's numeric App Store ID parameters.
    // Any other entry in the input map is dropped and never appears in the body.
    private fun encodedBody(parameters: Map<String, String>): String? {
        val creativeId = parameters[PAYLOAD_CREATIVE_ID_KEY]?.takeIf { it.isNotEmpty() } ?: return null
        val currentIdentity = identity
        val fields = linkedMapOf<String, JsonElement>(
            "project_id" to JsonPrimitive(currentIdentity.projectId),
            "environment" to JsonPrimitive(currentIdentity.environment),
            PAYLOAD_CREATIVE_ID_KEY to JsonPrimitive(creativeId),
        )
        // Keys are matched by pattern only, and their values are copied unchanged. With
        // creative_id "c1", app_store_id_42 "7" and foo "x", the body holds project_id,
        // environment, creative_id and app_store_id_42 in that insertion order, and foo is
        // dropped.
        parameters
            .filterKeys { isAdvertisedAppKey(it) }
            .forEach { (key, value) -> fields[key] = JsonPrimitive(value) }
        return JsonObject(fields).toString()
    }

    companion object {
        internal const val REPORTED_EVENT_NAME = "ads:quality"
        private const val PAYLOAD_CREATIVE_ID_KEY = "creative_id"
        private const val APP_STORE_ID_KEY_PREFIX = "app_store_id_"

        /** `app_store_id_<advertised-app-id>` - a numeric App Store ID, dynamic in its suffix. */
        internal fun isAdvertisedAppKey(key: String): Boolean {
            if (!key.startsWith(APP_STORE_ID_KEY_PREFIX)) return false
            val suffix = key.removePrefix(APP_STORE_ID_KEY_PREFIX)
            // Char.isDigit accepts any Unicode decimal digit, not just 0-9. app_store_id_42
            // matches, while app_store_id_ and app_store_id_4a do not.
            return suffix.isNotEmpty() && suffix.all(Char::isDigit)
        }

        private val JSON = "application/json".toMediaType()
        /**
         * The client is built on first use by a synchronized lazy, so every reporter using the
         * default provider shares one client.
         */
        private val defaultClient: OkHttpClient by lazy { OkHttpClient() }
    }
}
