package adsmanager.core.analytics

import adsmanager.core.api.AdError

class AnalyticsEvents {

    object Initialization {
        data class Fail(
            val error: AdError,
            val retryCount: Int,
            val startTimestamp: Long,
            val failureReason: SdkInitFailureReason? = null,
            val analyticsStack: String,
            val startMediation: Boolean = true
        ) : IAnalyticsEvent {
            override val name: String = "ads:initialization-fail"
            override fun getParameters(): Map<String, String> {
                val params = mutableMapOf(
                    "error_code" to error.errorCode(),
                    "error_description" to (error.message ?: "Unknown error"),
                    "retry_count" to retryCount.toString(),
                    "initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString(),
                    "analytics_stack" to analyticsStack,
                    "timestamp" to System.currentTimeMillis().toString(),
                    "start_mediation" to startMediation.toString()
                )
                failureReason?.let {
                    params["failure_reason"] = it.value
                }
                // is_skip is always sent, as "false" when failureReason is null, while
                // failure_reason is left out in that case.
                params["is_skip"] = (failureReason?.isSkip == true).toString()
                return params
            }
        }

        data class ConfigFetch(
            val mediation: String,
            val playerId: String,
            val configSource: String,
            val trigger: String,
            val fetchDuration: Long,
            val success: Boolean,
            val errorCode: String? = null,
            val errorDescription: String? = null,
            val configSize: Int? = null,
            val platform: String = "android"
        ) : IAnalyticsEvent {
            override val name: String = "ads:config-fetch"
            override fun getParameters(): Map<String, String> {
                val params = mutableMapOf(
                    "mediation" to mediation,
                    "player_id" to playerId,
                    "config_source" to configSource,
                    "config_fetch_trigger" to trigger,
                    "fetch_duration" to fetchDuration.toString(),
                    "success" to success.toString(),
                    "platform" to platform,
                    "timestamp" to System.currentTimeMillis().toString()
                )
                // Null optionals leave their keys out rather than sending empty strings.
                errorCode?.let { params["error_code"] = it }
                errorDescription?.let { params["error_description"] = it }
                configSize?.let { params["config_size"] = it.toString() }
                return params
            }
        }

        data class ConfigInvalid(
            val mediation: String,
            val configField: String,
            val configValue: String,
            val reason: String
        ) : IAnalyticsEvent {
            override val name: String = "ads:config-invalid"
            /**
             * This event carries no timestamp, and it reuses the failure_reason key that Fail also
             * sends.
             */
            override fun getParameters(): Map<String, String> = mapOf(
                "mediation" to mediation,
                "config_field" to configField,
                "config_value" to configValue,
                "failure_reason" to reason
            )
        }
    }
}
