/*
 * Forwards each ad impression's revenue to Meta as an AdImpression App Event. Two gates come
 * first: the permanent isAvailable flag, then the isMetaReady check. The AppEventsLogger is built
 * lazily on the first send that passes both gates, so no Meta logger exists while the SDK is not
 * ready. A LinkageError from the readiness check, the parameter building or the logging call
 * clears isAvailable. Each call reports its outcome as a MetaSendResult.
 */
package adsmanager.core.analytics

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

/**
 * Ad-revenue sink that logs an `AdImpression` App Event through Meta's [AppEventsLogger], with the
 * currency and, when known, the ad type as parameters.
 *
 * Nothing is sent until [isMetaReady] reports the Meta SDK as fully initialized (a one-time warning
 * is logged otherwise). A [LinkageError] from the Meta SDK turns the sink off for the rest of the run.
 */
internal class FacebookAppEventsSink(
    private val context: Context,
    private val isMetaReady: () -> Boolean = {
        // Meta App Events need the Facebook SDK to be both initialized and fully initialized.
        FacebookSdk.isInitialized() && FacebookSdk.isFullyInitialized()
    },
) : MetaAdRevenueSink {

    /** Logs the not-initialized warning only once per instance. */
    private fun warnNotInitializedOnce() {
        // Returns early on every call after the first, so many impressions arriving before the SDK
        // is ready produce a single warning.
        if (warnedNotInitialized) return
        warnedNotInitialized = true
        WildLogger.log(
            "[Analytics] trackFacebookAdRevenue is on but the Meta SDK is not initialized or not " +
                "fully initialized (auto-init off and FacebookSdk.fullyInitialize() not called); " +
                "impressions are not sent to Meta until the game fully initializes it",
            LogLevel.WARNING,
        )
    }

    // Created on first send, once the Meta SDK is ready.
    @Volatile private var logger: AppEventsLogger? = null

    // Returns the cached logger, creating it on first use.
    private val loggerImpl: AppEventsLogger
        get() {
            // Reads the volatile field once into a local, so the null check and the returned value
            // see the same reference.
            val existing = logger
            if (existing != null) return existing
            // Only reached after isMetaReady has returned true, because logAdImpression is the
            // only caller of loggerImpl.
            val created = AppEventsLogger.newLogger(context)
            logger = created
            return created
        }

    /**
     * Starts `true` and becomes (and stays) `false` once the Meta SDK throws a [LinkageError];
     * after that, every impression is skipped for the rest of this run.
     */
    @Volatile
    var isAvailable: Boolean = true
        private set

    // Set once the not-initialized warning has been logged; never reset.
    @Volatile
    private var warnedNotInitialized = false

    override fun logAdImpression(revenue: Double, currency: String, adType: String?): MetaSendResult {
        // Checked before isMetaReady, so once the SDK has proved unusable no Meta class is touched
        // again on later calls.
        if (!isAvailable) return MetaSendResult.UNAVAILABLE
        try {
            // Skip the impression until the game has fully initialized the Meta SDK.
            if (!isMetaReady()) {
                // Only the warning is limited to once: every such call still returns
                // NOT_INITIALIZED, and isAvailable stays true so later impressions are tried
                // again.
                warnNotInitializedOnce()
                return MetaSendResult.NOT_INITIALIZED
            }

            val parameters = Bundle()
            // The currency string is passed through exactly as given, with no validation or case
            // change.
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
            if (adType != null) {
                // A null adType leaves this parameter out of the bundle rather than sending an
                // empty value.
                parameters.putString("ad_type", adType)
            }
            // The revenue is sent as the event's value to sum, unchanged.
            loggerImpl.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, revenue, parameters)
            return MetaSendResult.SENT
        } catch (error: LinkageError) {
            // The Meta SDK is missing or incompatible in this app: turn the sink off for the rest
            // of this run instead of failing on every impression.
            isAvailable = false
            // The log names only the concrete LinkageError subclass, for example
            // NoClassDefFoundError, without its message.
            WildLogger.log(
                "[Analytics] trackFacebookAdRevenue is on but the Meta SDK is not usable in this " +
                    "app; Meta ad revenue is off for this run error=${error.javaClass.simpleName}",
                LogLevel.WARNING,
            )
            return MetaSendResult.UNAVAILABLE
        }
    }
}
