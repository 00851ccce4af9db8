/*
 * Stateless one-argument function in which the index alone selects one of thirty static helpers
 * across the configuration, analytics, quality and debug classes. Each branch casts the argument
 * to the type its helper takes and returns that helper's result. Any index outside 0 to 28 reaches
 * DebugEventLogOverlay.installOverlay.
 */
package adsmanager.core

import adsmanager.core.adqualitykit.monitors.ActivityTracker
import adsmanager.core.adqualitykit.monitors.AdResponseApps
import adsmanager.core.analytics.CacheResultAggregator
import adsmanager.core.analytics.CacheResultAggregator.RequestRecord
import adsmanager.core.analytics.DebugAnalyticsEvent
import adsmanager.core.analytics.FirebaseBreadcrumbs
import adsmanager.core.api.AdType
import adsmanager.core.api.PlatformWrapperBuilder
import adsmanager.core.configuration.AdsConfigController
import adsmanager.core.configuration.ConfigDecodeReason
import adsmanager.core.configuration.ConfigurationManager
import adsmanager.core.configuration.IdlePlacement
import adsmanager.core.configuration.MediationId
import adsmanager.core.debug.CostAdjustedConfigSection
import adsmanager.core.debug.DebugActivity
import adsmanager.core.debug.DebugAdQualityTag
import adsmanager.core.debug.DebugAdQualityTagOverlay
import adsmanager.core.debug.DebugEventLogOverlay
import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.text.MatchResult
import kotlinx.serialization.json.JsonBuilder
import kotlin.Pair

class WildlifeAdsManagerExternalSyntheticLambda3(
    public final val index: Int
) : (Any?) -> Any? {
    /**
     * A value of the wrong type for the chosen index fails at the cast before any helper runs, and
     * so does null, because every target type is non-null.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> return WildlifeAdsManager.configJsonIdlePlacement(p1 as IdlePlacement)
            // Indices 1, 2 and 17 all take a MediationId, so the cast does not catch a mix-up
            // among them.
            1 -> return WildlifeAdsManager.configJsonMediation(p1 as MediationId)
            2 -> return WildlifeAdsManager.configJsonMediationEntry(p1 as MediationId)
            // With a star-projected type, the cast checks only that the value is a WeakReference,
            // not what it refers to; the same holds for the Pair and Map.Entry casts.
            3 -> return ActivityTracker.checkReference(p1 as WeakReference<*>)
            4 -> return AdResponseApps.requestName(p1 as String)
            5 -> return AdResponseApps.matchResultName(p1 as MatchResult)
            // Indices 6 to 13 all take a RequestRecord and differ only in which
            // CacheResultAggregator helper runs, so swapping two of them changes the result
            // without any error.
            6 -> return CacheResultAggregator.recordA(p1 as RequestRecord)
            7 -> return CacheResultAggregator.recordB(p1 as RequestRecord)
            8 -> return CacheResultAggregator.recordC(p1 as RequestRecord)
            9 -> return CacheResultAggregator.recordD(p1 as RequestRecord)
            10 -> return CacheResultAggregator.recordE(p1 as RequestRecord)
            11 -> return CacheResultAggregator.recordF(p1 as RequestRecord)
            12 -> return CacheResultAggregator.recordG(p1 as RequestRecord)
            13 -> return CacheResultAggregator.recordH(p1 as RequestRecord)
            14 -> return FirebaseBreadcrumbs.pairStrings(p1 as Pair<*, *>)
            // Indices 15, 16, 26 and 27, and the fallback, all take an Activity.
            15 -> return PlatformWrapperBuilder.resolveActivityContext(p1 as Activity)
            16 -> return PlatformWrapperBuilder.resolveActivityFallback(p1 as Activity)
            17 -> return AdsConfigController.mediationConfig(p1 as MediationId)
            // Indices 18 and 19 both take a Throwable and differ only in the ConfigDecodeReason
            // helper they call.
            18 -> return ConfigDecodeReason.renderError(p1 as Throwable)
            19 -> return ConfigDecodeReason.renderCause(p1 as Throwable)
            20 -> return ConfigurationManager.configJson(p1 as JsonBuilder)
            // Indices 21 and 22 both receive map entries and differ only in the
            // CostAdjustedConfigSection helper they call.
            21 -> return CostAdjustedConfigSection.filterAdjustment(p1 as Map.Entry<*, *>)
            22 -> return CostAdjustedConfigSection.formatAdjustment(p1 as Map.Entry<*, *>)
            23 -> return DebugActivity.apiPlacementsByAdType(p1 as AdType)
            24 -> return DebugAdQualityTag.rawContentScriptItem(p1 as DebugAdQualityTag.Ad)
            25 -> return DebugAdQualityTag.rawContentScriptLabel(p1 as DebugAdQualityTag.Ad)
            26 -> return DebugAdQualityTagOverlay.onAdViewAttached(p1 as Activity)
            27 -> return DebugAdQualityTagOverlay.onAdViewAttachedUpdate(p1 as Activity)
            28 -> return DebugAdQualityTagOverlay.recordPlacementEvent(p1 as DebugAnalyticsEvent)
            else -> return DebugEventLogOverlay.installOverlay(p1 as Activity)
        }
    }
}
