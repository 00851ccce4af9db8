/*
 * Bundles 30 different stateless single-argument handlers behind one Function1 class, chosen by
 * the integer given at construction. invoke casts the argument to the type the selected handler
 * takes and returns that handler's result unchanged. A caller's classId and the argument it passes
 * must therefore match.
 */
package adsmanager.core

import adsmanager.core.adqualitykit.monitors.ActivityTracker
import adsmanager.core.adqualitykit.monitors.AdResponseApps
import adsmanager.core.analytics.CacheResultAggregator
import adsmanager.core.analytics.FirebaseBreadcrumbs
import adsmanager.core.api.AdType
import adsmanager.core.api.PlatformWrapperBuilder
import adsmanager.core.configuration.AdsConfigController
import adsmanager.core.configuration.ConfigDecodeReason
import adsmanager.core.configuration.ConfigurationManager
import adsmanager.core.configuration.IdlePlacement
import adsmanager.core.configuration.MediationId
import adsmanager.core.debug.DebugAdQualityTag
import adsmanager.core.internal.IdleInputHook
import adsmanager.core.internal.SharedPreferencesInterruptedViewStore
import adsmanager.core.mediation.BannerController
import adsmanager.core.mediation.CurrentActivityTracker
import adsmanager.core.mediation.MediationController
import adsmanager.core.mediation.mibefen.MibeFenController
import adsmanager.core.mediation.aps.ApsBidRunner

import android.app.Activity
import android.content.Context

import java.lang.ref.WeakReference

import kotlinx.serialization.json.JsonBuilder

// Shared holder for many stateless one-argument lambdas; classId selects which body runs.
class WildlifeAdsManagerLambda3(val classId: Int) : Function1<Any?, Any?> {

    /**
     * A null arg fails on every branch, because each casts to a non-null type and Kotlin throws
     * NullPointerException for that.
     */
    override fun invoke(arg: Any?): Any? {
        // Callers fix the ids at construction, so renumbering any branch silently reroutes them.
        // For example, WildlifeAdsManagerLambda3(4).invoke("text") reaches AdResponseApps with
        // that string.
        return when (classId) {
            0 -> WildlifeAdsManager.`mapIdlePlacement$lambda$76`(arg as IdlePlacement)
            1 -> WildlifeAdsManager.`mapMediationIdFirst$lambda$80`(arg as MediationId)
            2 -> WildlifeAdsManager.`mapMediationIdSecond$lambda$82`(arg as MediationId)
            3 -> ActivityTracker.`onActivityRef$lambda$2`(arg as WeakReference<*>)
            4 -> AdResponseApps.`onResponseString$lambda$2`(arg as String)
            5 -> AdResponseApps.`onResponseMatch$lambda$1`(arg as MatchResult)
            // Ids 6 to 13 all take a CacheResultAggregator.RequestRecord, each reaching a
            // different step handler, so one record fits any of the eight.
            6 -> CacheResultAggregator.`recordStep1$lambda$1`(arg as CacheResultAggregator.RequestRecord)
            7 -> CacheResultAggregator.`recordStep2$lambda$2`(arg as CacheResultAggregator.RequestRecord)
            8 -> CacheResultAggregator.`recordStep3$lambda$3`(arg as CacheResultAggregator.RequestRecord)
            9 -> CacheResultAggregator.`recordStep4$lambda$4`(arg as CacheResultAggregator.RequestRecord)
            10 -> CacheResultAggregator.`recordStep5$lambda$5`(arg as CacheResultAggregator.RequestRecord)
            11 -> CacheResultAggregator.`recordStep6$lambda$6`(arg as CacheResultAggregator.RequestRecord)
            12 -> CacheResultAggregator.`recordStep7$lambda$7`(arg as CacheResultAggregator.RequestRecord)
            13 -> CacheResultAggregator.`recordStep8$lambda$8`(arg as CacheResultAggregator.RequestRecord)
            14 -> FirebaseBreadcrumbs.`onBreadcrumbPair$lambda$1`(arg as Pair<*, *>)
            // Ids 15 and 16 both take an Activity but reach two different PlatformWrapperBuilder
            // handlers.
            15 -> PlatformWrapperBuilder.`onActivityWrapperFirst$lambda$4`(arg as Activity)
            16 -> PlatformWrapperBuilder.`onActivityWrapperSecond$lambda$5`(arg as Activity)
            17 -> AdsConfigController.`onMediationIdConfig$lambda$5`(arg as MediationId)
            18 -> ConfigDecodeReason.`onDecodeErrorFirst$lambda$5`(arg as Throwable)
            19 -> ConfigDecodeReason.`onDecodeErrorSecond$lambda$7`(arg as Throwable)
            // Ids 20 and 24 receive a kotlinx.serialization JsonBuilder, the receiver type used
            // when configuring a Json instance.
            20 -> ConfigurationManager.`configureJson$lambda$2`(arg as JsonBuilder)
            21 -> DebugAdQualityTag.`onAdTagFirst$lambda$5`(arg as DebugAdQualityTag.Ad)
            22 -> DebugAdQualityTag.`onAdTagSecond$lambda$7`(arg as DebugAdQualityTag.Ad)
            // The Boolean cast unboxes arg, so a boxed java.lang.Boolean is accepted here.
            23 -> IdleInputHook.`onIdleInput$lambda$2`(arg as Boolean)
            24 -> SharedPreferencesInterruptedViewStore.`storeJson$lambda$3`(arg as JsonBuilder)
            25 -> BannerController.`onBannerController$lambda$6`(arg as BannerController)
            26 -> CurrentActivityTracker.`onCurrentActivity$lambda$6`(arg as Activity)
            27 -> MediationController.`onMediationContext$lambda$4`(arg as Context)
            // Any id outside 0 to 28, whether negative such as -1 or 29 and above, lands in this
            // else branch and must be given a Function0.
            28 -> MibeFenController.Companion.`onAdTypeHarbr$lambda$7`(arg as AdType)
            else -> ApsBidRunner.`runBidCallback$lambda$20`(arg as Function0<*>)
        }
    }
}
