/*
 * Converts between the JSON strings exchanged with the Unity proxy and the configuration SDK's
 * types. Incoming text is decoded with Gson into mutable payload classes, and those are then
 * mapped by toConfig and toArguments into ConfigurationConfig and ConfigurationFetchArguments,
 * which fill in defaults for absent fields. Outgoing results share one envelope shape, a success
 * flag plus either a value or an error object: encodeOutcome builds it from a fetch outcome,
 * failure builds the error form, and success writes the bare form as a literal string.
 */
package com.beltatia.platform_unity.services.configuration

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.api.configuration.ConfigurationFilter
import com.beltatia.platform.api.configuration.ConfigurationScopes
import com.beltatia.platform.services.configuration.ConfigurationAttribution
import com.beltatia.platform.services.configuration.ConfigurationConfig
import java.util.concurrent.TimeUnit

/**
 * Translates the configuration domain to and from the JSON envelopes exchanged
 * with the Unity proxy.
 */
internal class ConfigurationBridgeSerializer(
    private val gson: Gson = Gson(),
) {

    /** Decodes a configuration; returns null when the payload is malformed. */
    fun decodeConfig(json: String): ConfigPayload? =
        runCatching { gson.fromJson(json, ConfigPayload::class.java) }.getOrNull()

    /** Decodes a scope request; returns null when the payload is malformed. */
    fun decodeRequest(json: String): RequestPayload? =
        runCatching { gson.fromJson(json, RequestPayload::class.java) }.getOrNull()

    /** Encodes a fetch outcome for the unity proxy to read. */
    fun encodeOutcome(outcome: ConfigurationScopes): String {
        // Each scope's savedAt is in milliseconds and is sent as whole seconds, so fractions are
        // truncated: 90_500 ms becomes 90. The source is sent by its wire name rather than its
        // enum name.
        val payload = ResultPayload(
            success = true,
            value = OutcomePayload(
                scopes = outcome.scopes.map { scope ->
                    ScopePayload(
                        scopeName = scope.scopeName,
                        rawScopeJson = scope.rawScopeJson,
                        source = scope.source.wireName,
                        createdAt = TimeUnit.MILLISECONDS.toSeconds(scope.savedAt),
                    )
                },
                errors = outcome.errors.map { error ->
                    ErrorPayload(
                        errorType = error.errorType,
                        message = error.message,
                        scopeName = error.scopeName,
                        provider = error.provider,
                    )
                },
                joinedErrorMessage = outcome.errorMessage,
            ),
        )
        // With the default Gson, null fields are left out of the output, so the error key is
        // absent from this envelope.
        return gson.toJson(payload)
    }

    // A result that carries only the success flag.
    fun success(): String = """{"success":true}"""

    /**
     * Builds the error form of the envelope; value stays null and is therefore not written, giving
     * {"success":false,"error":{"code":…,"message":…}}.
     */
    fun failure(code: String, message: String): String =
        gson.toJson(ResultPayload<Any>(success = false, error = ErrorEnvelope(code = code, message = message)))

    /** Whether [text] parses as a JSON object. */
    fun isJsonObject(text: String): Boolean =
        runCatching { JsonParser.parseString(text) is JsonObject }.getOrDefault(false)

    /**
     * Fixed failure envelope with code UNAVAILABLE for calls made before the configuration exists.
     */
    fun notInitialized(): String = failure(
        code = "UNAVAILABLE",
        message = "Configuration is not initialized.",
    )

    /**
     * An absent enabledSources list falls back to the defaults of a fresh ConfigurationConfig. A
     * present but empty list stays empty. Unrecognised names are logged and removed, so ["x", "y"]
     * with only "x" known yields just that source. Missing timeout and cache TTL become 3.0
     * seconds and 300.
     */
    fun toConfig(payload: ConfigPayload) = ConfigurationConfig(
        enabledSources = payload.enabledSources
            ?.mapNotNull { wireName ->
                ConfigSource.fromWireName(wireName).also { source ->
                    if (source == null) {
                        Log.e(TAG, "Dropping the source '$wireName': this version of the SDK has no such source.")
                    }
                }
            }
            ?: ConfigurationConfig().enabledSources,
        defaultTimeoutSeconds = payload.defaultTimeoutSeconds ?: 3.0,
        systemMemorySize = payload.systemMemorySize,
        gpuName = payload.gpuName,
        configUrlCacheTtlSeconds = payload.configUrlCacheTtlSeconds ?: 300L,
    )

    /** Null yields the SDK defaults; anything else is resolved field by field. */
    fun toArguments(payload: ArgumentsPayload?): ConfigurationFetchArguments {
        // A missing arguments object means no override at all, distinct from an object whose
        // fields are merely defaulted.
        if (payload == null) return ConfigurationFetchArguments()

        // The seconds keep their fraction through conversion, so 2.5 becomes 2500 ms and
        // 0.9 becomes 900 ms. NaN becomes 0, and values beyond Long range clamp to Long.MAX_VALUE.
        val timeoutMillis = (payload.timeoutSeconds * 1000.0).toLong()
        // A timeout of zero or less, including an absent timeoutSeconds that decodes as 0.0, is
        // passed as null rather than as a non-positive number of milliseconds.
        return ConfigurationFetchArguments(
            timeoutMillis = timeoutMillis.takeIf { it > 0L },
            appFilters = payload.appFilters.orEmpty().map { filter ->
                ConfigurationFilter(name = filter.name, values = filter.values.orEmpty())
            },
        ).apply {
            // These two properties are set after construction inside apply rather than through the
            // constructor.
            saveToDiskDisabled = payload.saveToDiskDisabled
            // Without an attribution object the NONE constant is used. With one, each absent
            // string field becomes an empty string and hasProvider keeps its decoded value or
            // false.
            attribution = payload.attribution?.let { attribution ->
                ConfigurationAttribution(
                    hasProvider = attribution.hasProvider,
                    installNetwork = attribution.installNetwork.orEmpty(),
                    installCampaignName = attribution.installCampaignName.orEmpty(),
                    installCampaignId = attribution.installCampaignId.orEmpty(),
                    singularSource = attribution.singularSource.orEmpty(),
                    singularCampaignName = attribution.singularCampaignName.orEmpty(),
                    singularCampaignId = attribution.singularCampaignId.orEmpty(),
                    singularCreative = attribution.singularCreative.orEmpty(),
                )
            } ?: ConfigurationAttribution.NONE
        }
    }

    /**
     * The nullable fields let toConfig tell an absent key from a provided one and choose its own
     * default. The non-null fields take the values written here when the key is missing, because
     * Gson builds the object through its no-argument constructor.
     */
    class ConfigPayload {
        @SerializedName("enabledSources") var enabledSources: List<String>? = null
        @SerializedName("defaultTimeoutSeconds") var defaultTimeoutSeconds: Double? = null
        @SerializedName("systemMemorySize") var systemMemorySize: Int = 0
        @SerializedName("gpuName") var gpuName: String = ""
        @SerializedName("configUrlCacheTtlSeconds") var configUrlCacheTtlSeconds: Long? = null
    }

    /**
     * Every field is nullable, so a key missing from the request decodes as null. A null arguments
     * object yields SDK defaults when passed to toArguments.
     */
    class RequestPayload {
        @SerializedName("scopes") var scopes: List<String>? = null
        @SerializedName("source") var source: String? = null
        @SerializedName("arguments") var arguments: ArgumentsPayload? = null
    }

    /**
     * timeoutSeconds is fractional seconds; toArguments turns it into milliseconds and treats 0.0
     * as unset.
     */
    class ArgumentsPayload {
        @SerializedName("timeoutSeconds") var timeoutSeconds: Double = 0.0
        @SerializedName("appFilters") var appFilters: List<FilterPayload>? = null
        @SerializedName("saveToDiskDisabled") var saveToDiskDisabled: Boolean = false
        @SerializedName("attribution") var attribution: AttributionPayload? = null
    }

    /**
     * A filter with no values list becomes a filter with an empty list in toArguments.
     */
    class FilterPayload {
        @SerializedName("name") var name: String = ""
        @SerializedName("values") var values: List<String>? = null
    }

    /**
     * Each nullable string here becomes an empty string when converted to
     * ConfigurationAttribution.
     */
    class AttributionPayload {
        @SerializedName("hasProvider") var hasProvider: Boolean = false
        @SerializedName("installNetwork") var installNetwork: String? = null
        @SerializedName("installCampaignName") var installCampaignName: String? = null
        @SerializedName("installCampaignId") var installCampaignId: String? = null
        @SerializedName("singularSource") var singularSource: String? = null
        @SerializedName("singularCampaignName") var singularCampaignName: String? = null
        @SerializedName("singularCampaignId") var singularCampaignId: String? = null
        @SerializedName("singularCreative") var singularCreative: String? = null
    }

    /**
     * Shared envelope for every reply. The success form carries value, the failure form carries
     * error, and the literal in success() has the same shape with both left out.
     */
    data class ResultPayload<T>(
        @SerializedName("success") val success: Boolean,
        @SerializedName("value") val value: T? = null,
        @SerializedName("error") val error: ErrorEnvelope? = null,
    )

    data class ErrorEnvelope(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
    )

    data class OutcomePayload(
        @SerializedName("scopes") val scopes: List<ScopePayload>,
        @SerializedName("errors") val errors: List<ErrorPayload>,
        @SerializedName("joinedErrorMessage") val joinedErrorMessage: String,
    )

    /**
     * createdAt holds seconds, converted from the millisecond savedAt in encodeOutcome.
     */
    data class ScopePayload(
        @SerializedName("scopeName") val scopeName: String,
        @SerializedName("rawScopeJson") val rawScopeJson: String,
        @SerializedName("source") val source: String,
        @SerializedName("createdAt") val createdAt: Long,
    )

    data class ErrorPayload(
        @SerializedName("errorType") val errorType: String,
        @SerializedName("message") val message: String,
        @SerializedName("scopeName") val scopeName: String,
        @SerializedName("provider") val provider: String,
    )

    /**
     * TAG is the log tag for the dropped-source messages written in toConfig.
     */
    private companion object {
        const val TAG = "ConfigurationBridgeSerializer"
    }
}
