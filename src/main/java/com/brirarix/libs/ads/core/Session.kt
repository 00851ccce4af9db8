/*
 * Keeps one user's ad session state and builds a SessionInfo snapshot from it on demand. get()
 * combines counters read from AnalyticsInfoRetriever, the current user type, the derived tag set
 * and the per-ad-type show and view-request maps. The save and update methods change that state
 * between calls. Changing the segmentation tags or the user type publishes a CadsConfigForceReload
 * event on the event bus, while changing the custom user id does not.
 */
package com.brirarix.libs.ads.core

import android.content.Context

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.events.CadsConfigForceReload
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.ViewEventContext
import com.brirarix.libs.ads.core.domain.session.LastViewRequest
import com.brirarix.libs.ads.core.domain.session.SessionInfo
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.session.ShownInformation
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.analytics.AnalyticsInfoRetriever

internal class Session(
    private val context: Context,
    private val timer: Timer,
    private var userTypeProvider: UserTypeProvider,
    private var customSegmentationTags: Set<String>,
    private var customUserId: String?,
    var extraInfo: Map<String, Any>,
    private val eventBus: EventBus
) : SessionService {
    /**
     * The default zero-count entry is returned only through getValue; plain indexing still returns
     * null for an ad type that has no shows yet, which is why saveShowForAdType supplies its own
     * fallback.
     */
    private val showsForInformation: MutableMap<AdType, ShownInformation> =
            mutableMapOf<AdType, ShownInformation>().withDefault {
                ShownInformation(it, 0, 0)
            }

    private val lastViewRequestByAdType: MutableMap<AdType, LastViewRequest> =
            mutableMapOf<AdType, LastViewRequest>().withDefault {
                LastViewRequest(it, 0)
            }

    // Adds the current user type as a tag unless some user type tag is already present
    private val CustomSegmentationTags: Set<String>
        get() {
            val userTypeValue = userTypeProvider.get()
            // The check covers every UserType value, so tags that already hold any user type's
            // tracking value are returned unchanged, even when that value names a different type
            // than the current one; for example, tags {"a"} with a valid current type become {"a"}
            // plus that type's tracking value.
            if (userTypeValue != UserType.INVALID_USER_TYPE &&
                    UserType.values().none { customSegmentationTags.contains(it.toTrackingValue()) }) {
                return customSegmentationTags + userTypeValue.toTrackingValue()
            }
            return customSegmentationTags
        }

    override fun get(): SessionInfo {
        // A missing count falls back to "0", but a non-numeric string makes the toInt calls below
        // throw NumberFormatException.
        val numberOfSessionsString = AnalyticsInfoRetriever.getSessionCount(context) ?: "0"
        val numberOfDaysOpenString = AnalyticsInfoRetriever.getDaysActive(context) ?: "0"
        val distinctId = AnalyticsInfoRetriever.getFirstInstallId(context)
        val nowDateString = AnalyticsInfoRetriever.getActivationDate(context)
        // The days-active count is what goes into the daysFromLastVisit slot of SessionInfo.
        val daysFromLastVisit = numberOfDaysOpenString.toInt()
        val isUserNew = AnalyticsInfoRetriever.isFirstRun(context)
        val sessionNumber = numberOfSessionsString.toInt()
        val userTypeValue = userTypeProvider.get()

        val customSegmentationTagsValue = CustomSegmentationTags

        val showsForInformationValue = showsForInformation

        val lastViewRequestByAdTypeValue = lastViewRequestByAdType

        return SessionInfo(
                distinctId, nowDateString, daysFromLastVisit, isUserNew, "X-X-X-X",
                sessionNumber, userTypeValue, customSegmentationTagsValue, showsForInformationValue,
                lastViewRequestByAdTypeValue, customUserId, extraInfo
        )
    }

    override fun saveShowForAdType(adType: AdType) {
        // For an unseen ad type the fallback has 0 shows, so the first call stores shows = 1 with
        // the current time; each later call adds one and overwrites the timestamp.
        val showForInformation = showsForInformation[adType] ?: ShownInformation(adType, 0, 0)

        showsForInformation[adType] = ShownInformation(adType, showForInformation.shows + 1, timer.currentTimeMillis())
    }

    override fun updateCustomSegmentationTags(tags: Set<String>) {
        // Set equality ignores order, so a reload is only triggered when the tag contents actually
        // change. The tags are stored first: the reload's request reads them.
        val changed = customSegmentationTags != tags
        customSegmentationTags = tags
        if (changed) {
            eventBus.onNext(CadsConfigForceReload())
        }
    }

    override fun updateCustomUserId(customUserId: String?) {
        this.customUserId = customUserId
    }

    override fun updateLastViewRequestForAdType(adType: AdType, viewEventContext: ViewEventContext, timeStamp: Long) {
        // Only the latest request per ad type is kept, and each call replaces the previous one.
        lastViewRequestByAdType[adType] = LastViewRequest(adType, timeStamp, viewEventContext)
    }

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
        // The old and new providers are queried at the moment of the swap, so a different provider
        // that returns the same user type triggers no reload.
        val changed = this.userTypeProvider.get() != userTypeProvider.get()
        this.userTypeProvider = userTypeProvider
        if (changed) {
            eventBus.onNext(CadsConfigForceReload())
        }
    }


}
