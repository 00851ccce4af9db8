/*
 * Compile-time defaults for the ads library, each with its unit in its name: service hosts and
 * ports, timeouts, reload intervals, a per-session interstitial cap and a log length limit.
 */
package com.eldatec.libs.ads.core.domain

internal class Constants {
    companion object {
        const val CADS_DEFAULT_URL = "cads.adsvendor.example"
        const val CADS_DEFAULT_PORT = 443
        const val EXCHANGE_DEFAULT_URL = "exchange.adsvendor.example"
        const val EXCHANGE_DEFAULT_PORT = 443
        /**
         * The same host and port as the two exchange constants above, joined as host:port.
         */
        const val DEFAULT_EXCHANGE_HOST = "exchange.adsvendor.example:443"
        const val DEFAULT_TIMEOUT_IN_MILLIS = 60 * 1000
        /**
         * 30 * 60 * 1000 is 1,800,000 ms, which is thirty minutes.
         */
        const val DEFAULT_AUCTION_EXPIRATION_IN_MILLISECONDS = 30 * 60 * 1000
        const val DEFAULT_CONFIGURATION_RELOAD_IN_SECONDS = 600
        const val DEFAULT_MAX_INTERSTITIALS_IMPRESSIONS_PER_SESSION = 100
        const val LOGCAT_MAX_CHARS = 4000 // Logcat only allows a maximum of 4K characters per log
        const val DEFAULT_GRPC_CALL_TIMEOUT_IN_SECONDS = 15
        const val PROVIDER = "wildlife"
        const val DEFAULT_BANNER_RELOAD_TIME_IN_MILLIS = 30000
    }
}
