/*
 * Models the detail entries that can accompany a configuration error. Each variant keeps a type
 * string and its own fields, and builds readable text from them. The companion holds the
 * google.rpc type URLs that match the first three variants.
 */
package com.beltatia.platform.services.configuration

sealed interface ConfigurationErrorDetail {
    val type: String
    val text: String

    data class BadRequest(
        override val type: String,
        val violations: List<FieldViolation>
    ) : ConfigurationErrorDetail {
        override val text: String
            get() {
                // An empty violation list yields an empty string, not the header on its own.
                if (violations.isEmpty()) return ""

                val sb = StringBuilder("Field violations:\n")
                // Each violation adds one "field = description" line, so the text always ends with
                // a newline; two violations give the header followed by two lines.
                violations.forEach { v ->
                    sb.append("${v.field} = ${v.description}\n")
                }
                return sb.toString()
            }
    }

    data class ResourceInfo(
        override val type: String,
        val resourceType: String,
        val resourceName: String,
        val owner: String,
        val description: String
    ) : ConfigurationErrorDetail {
        override val text: String
            get() = "ResourceType = $resourceType\nResourceName = $resourceName\nOwner = $owner\nDescription = $description"
    }

    data class RequestInfo(
        override val type: String,
        val requestId: String
    ) : ConfigurationErrorDetail {
        override val text: String
            get() = "RequestID = $requestId"
    }

    /**
     * Only the type is kept here, so the text can do no more than repeat it.
     */
    data class Unknown(override val type: String) : ConfigurationErrorDetail {
        override val text: String
            get() = "No info for type $type"
    }

    data class FieldViolation(
        val field: String,
        val description: String
    )

    companion object {
        const val BAD_REQUEST_TYPE = "type.googleapis.com/google.rpc.BadRequest"
        const val REQUEST_INFO_TYPE = "type.googleapis.com/google.rpc.RequestInfo"
        const val RESOURCE_INFO_TYPE = "type.googleapis.com/google.rpc.ResourceInfo"
    }
}
