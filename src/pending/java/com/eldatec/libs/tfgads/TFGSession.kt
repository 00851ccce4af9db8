/*
 * Supplies session information for ads and counts ad shows per ad type. get combines analytics
 * values read from the Android context, the paying-user status and the show counts.
 * saveShowForAdType increments the count for a type and stamps it with the timer's current time.
 */
package com.eldatec.libs.tfgads

import android.content.Context

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.Timer
import com.eldatec.libs.ads.core.domain.session.PayingUserStatusProvider
import com.eldatec.libs.ads.core.domain.session.SessionInfo
import com.eldatec.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.domain.session.ShownInformation
import com.eldatec.libs.analytics.AnalyticsInfoRetriever

class TFGSession(
    private val context: Context,
    private val timer: Timer,
    private val payingUserStatusProvider: PayingUserStatusProvider
) : SessionService {

    /**
     * withDefault only affects getValue, not the index operator, so reads with [] still return
     * null for types not yet shown.
     */
    private var showsForInformation = mutableMapOf<AdType, ShownInformation>().withDefault { ShownInformation(it, 0, 0L) }

    /**
     * Analytics values and the user type are fetched again on every call.
     */
    override fun get(): SessionInfo {
        return SessionInfo(
            firstInstallIdentifier = AnalyticsInfoRetriever.getFirstInstallId(context),
            activationDate = AnalyticsInfoRetriever.getActivationDate(context),
            isFirstRun = AnalyticsInfoRetriever.isFirstRun(context),
            theme = "X-X-X-X",
            userType = payingUserStatusProvider.get(),
            showsForInformation = showsForInformation
        )
    }

    override fun saveShowForAdType(adType: AdType) {
        val info = (showsForInformation[adType] ?: ShownInformation(adType, 0, 0L))
        // Example: a type with 2 recorded shows goes to 3, and its time becomes the timer's
        // current reading.
        showsForInformation[adType] = ShownInformation(adType, info.shows + 1, timer.currentTimeMillis())
    }
}
