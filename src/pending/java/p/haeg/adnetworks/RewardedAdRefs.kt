/*
 * Links a PubMatic OpenWrap rewarded ad to its Google Mobile Ads counterpart without owning
 * either. The constructor keeps the OpenWrap ad, the GAM ad and the publisher listener behind weak
 * references. Each read of adCallback dereferences them and, only when all three are still alive,
 * attaches a full-screen callback to the GAM ad and returns a load callback. Both callbacks are
 * looked up on the OpenWrap ad through ReflectionUtils, and when none is found a wrapper is built
 * instead. This class holds those wrappers strongly until clearReferences.
 */
package p.haeg.adnetworks

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.pubmatic.sdk.rewardedad.POBRewardedAd
import java.lang.ref.WeakReference

internal class RewardedAdRefs(
    openWrapDFPAd: POBRewardedAd,
    gamRewardedAd: RewardedAd?,
    publisherAdListener: POBRewardedAd.POBRewardedAdListener?
) {
    private var loadCallback: RewardedAdLoadCallback? = null
    private var fullScreenCallback: FullScreenContentCallback? = null

    private var openWrapAdRef: WeakReference<POBRewardedAd>? = WeakReference(openWrapDFPAd)
    private var gamAdRef: WeakReference<RewardedAd>? = WeakReference(gamRewardedAd)
    private var listenerRef: WeakReference<POBRewardedAd.POBRewardedAdListener>? =
        WeakReference(publisherAdListener)

    /**
     * Each access repeats the whole resolution. Reading it twice reattaches the full-screen
     * callback and may build a second wrapper.
     */
    val adCallback: RewardedAdLoadCallback?
        get() {
            val pobAd = openWrapAdRef?.get()
            val gamAd = gamAdRef?.get()
            val loadListener = listenerRef?.get()
            return resolveCallback(pobAd, gamAd, loadListener)
        }

    private fun attachFullScreenCallback(
        openWrapDFPAd: POBRewardedAd?,
        gamAd: RewardedAd?,
        publisherAdListener: POBRewardedAd.POBRewardedAdListener?
    ) {
        val callback: FullScreenContentCallback? = ReflectionUtils.invokeTarget(
            ReflectionKey.UNCACHEABLE, FullScreenContentCallback::class.java, openWrapDFPAd, 4
        )

        // The GAM ad's callback is replaced only when no FullScreenContentCallback is found on the
        // OpenWrap ad.
        if (callback == null && gamAd != null) {
            fullScreenCallback = FullScreenCallbackWrapper(publisherAdListener, openWrapDFPAd)
            gamAd.fullScreenContentCallback = fullScreenCallback
        }
    }

    private fun resolveCallback(
        openWrapDFPAd: POBRewardedAd?,
        gamAd: RewardedAd?,
        publisherAdListener: POBRewardedAd.POBRewardedAdListener?
    ): RewardedAdLoadCallback? {
        if (openWrapDFPAd == null || gamAd == null || publisherAdListener == null) return null

        attachFullScreenCallback(openWrapDFPAd, gamAd, publisherAdListener)
        return createLoadCallback(openWrapDFPAd, publisherAdListener)
    }

    private fun createLoadCallback(
        openWrapDFPAd: POBRewardedAd?,
        publisherAdListener: POBRewardedAd.POBRewardedAdListener?
    ): RewardedAdLoadCallback? {
        var callback: RewardedAdLoadCallback? = ReflectionUtils.createInstance(
            RewardedAdLoadCallback::class.java, openWrapDFPAd, 1
        )

        // Only the wrapper is kept in loadCallback. A callback found through reflection is
        // returned but not held here.
        if (callback == null) {
            callback = LoadCallbackWrapper(publisherAdListener, openWrapDFPAd)
            loadCallback = callback
        }
        return callback
    }

    fun clearReferences() {
        openWrapAdRef?.clear()
        gamAdRef?.clear()
        listenerRef?.clear()


        loadCallback = null
        fullScreenCallback = null
    }
}
