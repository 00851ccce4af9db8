package com.beltatia.platform.services.playerconsent.advertising

import android.app.Activity
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentCoordinator
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentHandlerScheduler
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOptions
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProvider
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentUmpProvider

/**
 * The seams of [AdvertisingConsentImpl]: its options, analytics, the current activity, the main
 * thread, and how the consent provider and the flow coordinator are made.
 */
class AdvertisingConsentDependencies(
    val options: com.beltatia.platform.api.playerconsent.AdvertisingConsentOptions,
    val analytics: Analytics?,
    val currentActivity: () -> Activity?,
    val mainThread: AdvertisingConsentMainThread = HandlerAdvertisingConsentMainThread(),
) {
    /** The User Messaging Platform provider, bound to the application context. */
    fun makeProvider(activity: Activity): AdvertisingConsentProvider = AdvertisingConsentUmpProvider(activity)

    internal fun makeCoordinator(options: AdvertisingConsentOptions, provider: AdvertisingConsentProvider): AdvertisingConsentCoordinator =
        AdvertisingConsentCoordinator(options, provider, AdvertisingConsentHandlerScheduler(), currentActivity)
}
