package adsmanager.core.analytics

import adsmanager.core.api.OfflineBypassStatus

/**
 * Ad event types for analytics.
 */
object AnalyticsEvents {

    object Internal {
        /** Emitted when a non-fatal internal error is recorded */
        data class Error(
            val source: String,
            val errorCode: String,
            val errorDescription: String,
        ) : IAnalyticsEvent {
            /**
             * Properties declared in the body are not part of the data class equals, hashCode or
             * copy, so two errors with equal fields compare equal whatever their timestamps.
             */
            override val name: String = "ads:internal-error"
            // Built on each access so the timestamp reflects the time of reading
            override val parameters: Map<String, String>
                get() = mapOf(
                    "error_source" to source,
                    "error_code" to errorCode,
                    "error_description" to errorDescription,
                    "timestamp" to System.currentTimeMillis().toString()
                )
        }
    }

    /** Memory management events */
    object MemoryManagement {
        /**
         * totalAdsCleared is reported as given and is not computed from the three cleared flags,
         * so callers must keep it consistent.
         */
        data class CacheCleared(
            val freeMemoryMB: Long,
            val thresholdMB: Long,
            val interstitialCleared: Boolean,
            val rewardedCleared: Boolean,
            val bannerCleared: Boolean,
            val totalAdsCleared: Int
        ) : IAnalyticsEvent {
            override val name = "ads:cache-cleared-low-memory"
            // Built on each access so the timestamp reflects the time of reading
            override val parameters: Map<String, String>
                get() = mapOf(
                    "free_memory_mb" to freeMemoryMB.toString(),
                    "memory_threshold_mb" to thresholdMB.toString(),
                    "ads_cleared_count" to totalAdsCleared.toString(),
                    "interstitial_cleared" to interstitialCleared.toString(),
                    "rewarded_cleared" to rewardedCleared.toString(),
                    "banner_cleared" to bannerCleared.toString(),
                    "timestamp" to System.currentTimeMillis().toString()
                )
        }
    }

    /** Offline bypass events */
    object OfflineBypass {

        data class Verdict(
            val status: OfflineBypassStatus,
            val internetOnly: Boolean,
            val showBlockingPopup: Boolean
        ) : IAnalyticsEvent {
            override val name: String = "ads:offline-bypass"
            /**
             * Unlike the other events this map carries no timestamp, and it reads the status
             * fields again on every access.
             */
            override val parameters: Map<String, String>
                get() = mapOf(
                    "is_bypassing" to status.isBypassing.toString(),
                    "bypass_trigger" to status.trigger,
                    "airplane_mode" to status.airplaneMode.toString(),
                    "wifi_enabled" to status.wifiEnabled.toString(),
                    "mobile_data_enabled" to status.mobileDataEnabled.toString(),
                    "has_active_network" to status.hasActiveNetwork.toString(),
                    "internet_only" to internetOnly.toString(),
                    "show_blocking_popup" to showBlockingPopup.toString()
                )
        }

        data class Popup(
            val action: String,
            val failureReason: String?,
        ) : IAnalyticsEvent {
            override val name: String = "ads:offline-bypass-popup"
            override val parameters: Map<String, String>
                get() = buildMap {
                    put("popup_action", action)
                    // The failure_reason key is left out entirely when failureReason is null, so
                    // this map holds either one or two entries and never an empty placeholder.
                    failureReason?.let { put("failure_reason", it) }
                }
        }

        data class ReadFail(
            val connector: String,
            val failureReason: String
        ) : IAnalyticsEvent {
            /**
             * Both parameters are always present because neither value is nullable.
             */
            override val name = "ads:offline-bypass-read-fail"
            override val parameters: Map<String, String>
                get() = mapOf(
                    "connector" to connector,
                    "failure_reason" to failureReason
                )
        }
    }

}
