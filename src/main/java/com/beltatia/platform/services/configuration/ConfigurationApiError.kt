package com.beltatia.platform.services.configuration

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * A structured Configuration error response, decoded off the wire.
 *
 * [message] and [details] come from the server's error object; [causedBy] explains why the body could
 * not be decoded, and is null otherwise.
 */
data class ConfigurationApiError(
    val message: String,
    val code: ConfigurationStatusCode,
    val details: List<ConfigurationErrorDetail>,
    /** Present only when the body could not be decoded as a Configuration error. */
    val causedBy: String? = null,
) {

    /**
     * The textual error representation: message and status code, the cause if there is one, then
     * every detail, separated by blank lines.
     */
    fun getText(): String = buildString {
        append("ConfigurationApiException: $message. Code=${code.wireName} (${code.code})\n")
        // The cause is omitted when there is none.
        if (causedBy != null) {
            append("Caused by $causedBy\n")
        }
        if (details.isNotEmpty()) {
            append("Details:\n\n")
            details.forEachIndexed { index, detail ->
                append("${detail.type}:\n${detail.text}\n")
                // A blank line separates details, but none follows the last one.
                if (index < details.size - 1) append("\n")
            }
        }
    }

    companion object {

        /** The service name of this error type. */
        const val SERVICE_NAME = "Configuration"

        /** Code assumed when the error object carries no `code`. */
        private const val ABSENT_CODE = 0

        /** Fixed message of the [parseFailure] path. */
        const val PARSE_FAILURE_MESSAGE = "Failed to parse Configuration error response"

        /** How much of an unreadable body the [parseFailure] cause echoes. */
        private const val PREVIEW_LENGTH = 64

        /**
         * Decodes an error body. Detail keys are looked up in both their capitalised and camelCased
         * spellings.
         */
        fun decode(
            body: String?,
            transportMessage: String?,
        ): ConfigurationApiError {
            // A null body is never parsed. Malformed JSON, or valid JSON that is an array or
            // primitive, yields null here instead of throwing.
            val obj: JsonObject? = body?.let { runCatching { JsonParser.parseString(it).asJsonObjectOrNull() }.getOrNull() }
            // Not a JSON object (or not JSON at all).
            if (obj == null) return parseFailure(describeParseFailure(body), transportMessage)

            // A missing message, or one that is an object or array, becomes an empty string.
            val message = obj.stringOrNull("message") ?: ""
            // An absent or null code means ABSENT_CODE; a present but unreadable one is a parse failure.
            val code =
                obj.get("code").let { element ->
                    if (element == null || element is JsonNull) {
                        ABSENT_CODE
                    } else {
                        // This return leaves decode itself, so an unreadable code such as true or
                        // {} discards the message already read.
                        readCode(element) ?: return parseFailure(describeUnreadableCode(element), transportMessage)
                    }
                }
            // Anything but an array gives no details, and array entries that are not objects are
            // dropped.
            val details =
                obj.get("details")
                    ?.takeIf { it is JsonArray }
                    ?.asJsonArray
                    ?.mapNotNull { (it as? JsonObject)?.let(::decodeDetail) }
                    .orEmpty()

            // A readable code that ConfigurationStatusCode does not know maps to UNKNOWN rather
            // than failing.
            return ConfigurationApiError(
                message = message,
                code = ConfigurationStatusCode.fromCode(code) ?: ConfigurationStatusCode.UNKNOWN,
                details = details,
            )
        }

        private fun decodeDetail(obj: JsonObject): ConfigurationErrorDetail {
            // A detail without @type gets an empty type and becomes Unknown.
            val type = obj.stringOrNull("@type").orEmpty()
            return when (type) {
                "type.googleapis.com/google.rpc.ResourceInfo" ->
                    ConfigurationErrorDetail.ResourceInfo(
                        type = type,
                        resourceType = obj.eitherCase("ResourceType", "resourceType"),
                        resourceName = obj.eitherCase("ResourceName", "resourceName"),
                        owner = obj.eitherCase("Owner", "owner"),
                        description = obj.eitherCase("Description", "description"),
                    )
                "type.googleapis.com/google.rpc.BadRequest" ->
                    ConfigurationErrorDetail.BadRequest(
                        type = type,
                        violations =
                            (obj.get("FieldViolations") ?: obj.get("fieldViolations"))
                                ?.takeIf { it is JsonArray }
                                ?.asJsonArray
                                ?.mapNotNull {
                                    (it as? JsonObject)?.let { fv ->
                                        ConfigurationErrorDetail.FieldViolation(
                                            field = fv.eitherCase("Field", "field"),
                                            description = fv.eitherCase("Description", "description"),
                                        )
                                    }
                                }.orEmpty(),
                    )
                "type.googleapis.com/google.rpc.RequestInfo" ->
                    ConfigurationErrorDetail.RequestInfo(
                        type = type,
                        requestId = obj.eitherCase("RequestId", "requestId"),
                    )
                else -> ConfigurationErrorDetail.Unknown(type)
            }
        }

        /**
         * JsonNull, objects and arrays give null. Number and boolean primitives give their text,
         * so 5 reads as "5".
         */
        private fun JsonObject.stringOrNull(name: String): String? = (get(name) as? JsonPrimitive)?.asString

        /**
         * The capitalised key wins when both are present. If neither is present, the result is
         * empty.
         */
        private fun JsonObject.eitherCase(
            upper: String,
            lower: String,
        ): String = stringOrNull(upper) ?: stringOrNull(lower).orEmpty()

        private fun parseFailure(
            reason: String?,
            transportMessage: String?,
        ) = ConfigurationApiError(
            message = PARSE_FAILURE_MESSAGE,
            code = ConfigurationStatusCode.UNKNOWN,
            // The transport's own message, if any, travels as a ResourceInfo description.
            details =
                transportMessage?.let {
                    // With no transport message, the failure carries no details at all.
                    listOf(
                        ConfigurationErrorDetail.ResourceInfo(
                            type = "type.googleapis.com/google.rpc.ResourceInfo",
                            resourceType = "configuration",
                            resourceName = "configuration",
                            owner = "ConfigurationManager",
                            description = it,
                        ),
                    )
                }.orEmpty(),
            causedBy = reason,
        )

        // Echoes at most PREVIEW_LENGTH characters of the body.
        private fun describeParseFailure(body: String?) =
            if (body.isNullOrEmpty()) {
                "The error response carried no body."
            } else {
                // A 100-character body yields its first 64 characters plus the ellipsis. A body of
                // exactly 64 characters is kept whole.
                val preview = if (body.length > PREVIEW_LENGTH) body.take(PREVIEW_LENGTH) + "…" else body
                "The error response is not a Configuration error object: '$preview'."
            }

        /**
         * The element prints as JSON, so a code of true appears as 'true'.
         */
        private fun describeUnreadableCode(element: JsonElement) = "The error response carries a 'code' that is not a status code: '$element'."

        // A number is truncated to an int; a string is read only if it spells an int.
        private fun readCode(element: JsonElement): Int? {
            val primitive = element as? JsonPrimitive ?: return null
            return when {
                // For example, 3.9 becomes 3.
                primitive.isNumber -> primitive.asNumber.toInt()
                // Surrounding whitespace is allowed, so " 42 " reads as 42, while "4.2" gives null
                // and fails the decode.
                primitive.isString -> primitive.asString.trim().toIntOrNull()
                else -> null
            }
        }

        private fun JsonElement.asJsonObjectOrNull(): JsonObject? = this as? JsonObject
    }
}
