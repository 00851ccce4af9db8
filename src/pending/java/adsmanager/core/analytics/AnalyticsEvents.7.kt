package adsmanager.core.analytics

import adsmanager.core.api.AdError

object AnalyticsEvents {

    class Initialization {

        // region Evrovel initialization

        data class EvrovelFail(
            val errorCode: String,
            val errorDescription: String,
            val sdkVersion: String?,
            val durationMs: Long?
        ) : IAnalyticsEvent {
            override val name = "ads:evrovel-initialization-fail"

            /**
             * A null version or duration leaves its key out rather than sending an empty value.
             */
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("error_code", errorCode)
                    put("error_description", errorDescription)
                    sdkVersion?.let { put("evrovel_sdk_version", it) }
                    durationMs?.let { put("evrovel_initialization_duration", it.toString()) }
                }
        }

        // endregion

        // region Mediation initialization

        data class MediationStart(
            val mediation: String,
            val sdkVersion: String,
            val userConsent: Boolean?
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-start"

            /**
             * A null consent is sent as "unset", so it stays distinct from "false".
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "user_consent" to (userConsent?.toString() ?: "unset")
                )
        }

        data class MediationSuccess(
            val mediation: String,
            val sdkVersion: String,
            val startTimestamp: Long,
            val userConsent: Boolean?,
            val extraParams: Map<String, String> = emptyMap(),
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-success"

            /**
             * Duration is measured each time parameters is read, not when the event is built, so
             * it keeps growing until logged. extraParams is added last, so any standard key it
             * repeats overrides that key.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "mediation_initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString(),
                    "user_consent" to (userConsent?.toString() ?: "unset")
                ) + extraParams
        }

        data class MediationFail(
            val mediation: String,
            val sdkVersion: String,
            val startTimestamp: Long,
            val error: AdError
        ) : IAnalyticsEvent {
            override val name = "ads:mediation-initialization-fail"

            /**
             * Duration is also taken from the clock on each read. A null error message is sent as
             * "Unknown error".
             */
            override val parameters: Map<String, String>
                get() = mutableMapOf(
                    "mediation" to mediation,
                    "sdkVersion" to sdkVersion,
                    "error_code" to error.errorCode(),
                    "error_description" to (error.message ?: "Unknown error"),
                    "mediation_initialization_duration" to (System.currentTimeMillis() - startTimestamp).toString()
                )
        }

        // endregion

    }
}
