/*
 * Keeps, for each ad format, a map from notification event type to a callback that turns raw event
 * parameters into a call on one listener method. Each register method fills its format's map with
 * CallbackWithTag, SimpleCallback or NativeCallback wrappers around the given listener's methods.
 * The read-only properties expose those maps so other code can look up an event and call the entry
 * with untyped parameters. An event with nothing registered has no entry, so looking it up returns
 * null.
 */
package com.brirarix.libs.ads.core.domain.listeners

import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.NativeEventListener
import com.brirarix.ads.RewardedEventListener
import com.eldatec.libs.ads.core.domain.events.NotificationEventType

class AdListenersRepository {
    /**
     * Each event type holds one entry, so registering a second listener for a format replaces the
     * earlier listener's entries instead of adding to them.
     */
    private val mutableRewardedListenerSelector = mutableMapOf<NotificationEventType, Callback>()
    private val mutableInterstitialListenerSelector = mutableMapOf<NotificationEventType, Callback>()
    private val mutableBannerListenerSelector = mutableMapOf<NotificationEventType, Callback>()
    private val mutableNativeListenerSelector = mutableMapOf<NotificationEventType, Callback>()

    /**
     * Each getter returns the backing mutable map typed as read-only, not a copy, so later
     * registrations show through it.
     */
    val rewardedListenerSelector: Map<NotificationEventType, Callback>
        get() = mutableRewardedListenerSelector
    val interstitialListenerSelector: Map<NotificationEventType, Callback>
        get() = mutableInterstitialListenerSelector
    val bannerListenerSelector: Map<NotificationEventType, Callback>
        get() = mutableBannerListenerSelector
    val nativeListenerSelector: Map<NotificationEventType, Callback>
        get() = mutableNativeListenerSelector

    /**
     * Only two banner events are mapped, and both wrappers pass the first call parameter on as a
     * string tag.
     */
    fun registerBannerAdListener(listener: BannerEventListener) {
        mutableBannerListenerSelector[NotificationEventType.viewCompleted] =
            CallbackWithTag(listener::onBannerCompleted)
        mutableBannerListenerSelector[NotificationEventType.viewFail] =
            CallbackWithTag(listener::onBannerFail)
    }

    fun registerInterstitialAdListener(listener: InterstitialEventListener) {
        mutableInterstitialListenerSelector[NotificationEventType.viewClick] =
            CallbackWithTag(listener::onInterstitialClick)
        mutableInterstitialListenerSelector[NotificationEventType.viewFail] =
            CallbackWithTag(listener::onInterstitialFail)
        mutableInterstitialListenerSelector[NotificationEventType.viewClose] =
            CallbackWithTag(listener::onInterstitialView)
        mutableInterstitialListenerSelector[NotificationEventType.viewStart] =
            CallbackWithTag(listener::onInterstitialViewStart)
        mutableInterstitialListenerSelector[NotificationEventType.viewFail] =
            CallbackWithTag(listener::onInterstitialFail)
        // SimpleCallback drops any parameters sent with the ready event, matching the listener's
        // ready method, which takes none.
        mutableInterstitialListenerSelector[NotificationEventType.ready] =
            SimpleCallback(listener::onInterstitialReady)
    }

    /**
     * Native entries forward a tag and a NativeAdView, so callers must pass at least two
     * parameters for these events.
     */
    fun registerNativeAdListener(listener: NativeEventListener) {
        mutableNativeListenerSelector[NotificationEventType.viewStart] =
            NativeCallback(listener::onNativeAdImpression)
        mutableNativeListenerSelector[NotificationEventType.viewFail] =
            NativeCallback(listener::onNativeAdFailed)
        mutableNativeListenerSelector[NotificationEventType.viewClick] =
            NativeCallback(listener::onNativeAdClicked)
    }

    /**
     * Rewarded is the only format that also maps the reward outcome events and notReady.
     */
    fun registerRewardedAdListener(listener: RewardedEventListener) {
        mutableRewardedListenerSelector[NotificationEventType.viewClick] =
            CallbackWithTag(listener::onRewardedClick)
        mutableRewardedListenerSelector[NotificationEventType.videoRewarded] =
            CallbackWithTag(listener::onRewardedFinishWithReward)
        mutableRewardedListenerSelector[NotificationEventType.videoNotRewarded] =
            CallbackWithTag(listener::onRewardedFinishWithNoReward)
        mutableRewardedListenerSelector[NotificationEventType.viewStart] =
            CallbackWithTag(listener::onRewardedViewStart)
        mutableRewardedListenerSelector[NotificationEventType.viewFail] =
            CallbackWithTag(listener::onRewardedFail)
        mutableRewardedListenerSelector[NotificationEventType.ready] =
            SimpleCallback(listener::onRewardedReady)
        // The waterfall filled nothing (a won bid may still be cached), or none was ready when asked.
        mutableRewardedListenerSelector[NotificationEventType.notReady] =
            SimpleCallback(listener::onRewardedFailedToLoad)
    }
}
