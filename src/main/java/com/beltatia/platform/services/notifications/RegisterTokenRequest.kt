/*
 * Holds the fields of a device-token registration and writes them as a JSON object by hand,
 * appending each key and value in a fixed order through NewtonsoftJson.appendString.
 */
package com.beltatia.platform.services.notifications

data class RegisterTokenRequest(
    val userId: String?,
    val token: String?,
    val locale: String?,
    val region: String?,
    val timezone: String?,
    val buildNumber: String?,
    val adid: String?,
    val fcmToken: String?,
) {
    fun toJson(): String {
        val fields = mutableListOf<Pair<String, String?>>(
            "user_id" to userId,
            "token" to token,
            "locale" to locale,
            "region" to region,
            "tz" to timezone,
            "build_n" to buildNumber,
            "adid" to adid,
        )
        // The seven base fields are always written, even when null, while fcm_token is added only
        // when it has non-blank text.
        if (!fcmToken.isNullOrBlank()) {
            fields.add("fcm_token" to fcmToken)
        }
        val sb = StringBuilder()
        sb.append('{')
        fields.forEachIndexed { index, (key, value) ->
            if (index > 0) sb.append(',')
            NewtonsoftJson.appendString(sb, key)
            sb.append(':')
            NewtonsoftJson.appendString(sb, value)
        }
        sb.append('}')
        return sb.toString()
    }
}
