/*
 * Base for ad controllers that turns AdListener2 callbacks into events on the event bus from the
 * ad network params, and into calls on an AdDisplayController and the optional network config.
 * Construction immediately starts watching for the ad activity. onAdLoaded records the load time
 * once. onAdEvent marks full-screen ads as displayed, publishes any revenue data and subscribes
 * the force-close listeners. onAdClosed clears the displayed flag. onAdRelease unsubscribes,
 * releases the params, the session tracker and the config, and drops the config. The displayed and
 * forceClosed flags are atomic, and the load time is volatile, so they can be read from other
 * threads.
 */
package p.haeg.adnetworks

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for ad controllers.
 */
abstract class BaseAdController(
    @JvmField val adNetworkParams: AdNetworkParams,
    private var features: AdNetworkConfig?,
) : AdListener2 {

    private var displayController = AdDisplayController()
    private var sessionTracker = WebViewExtractor()
    /**
     * The bus is captured once at construction; publishing and unsubscribing go through this
     * reference.
     */
    private var eventDispatcher: EventBus = adNetworkParams.getEventBus()

    @JvmField
    internal val displayed = AtomicBoolean(false)
    @JvmField
    internal var forceClosed = AtomicBoolean(false)

    @Volatile
    private var loadedAtMillis: Long = 0L

    /**
     * Because this runs in the constructor, a subclass override of startAdActivity or
     * onAdActivityDisplayed runs before that subclass's own properties are initialized.
     */
    init {
        val adFormat = adNetworkParams.getMediatorExtraData().getAdFormat()
        val activityList = features?.getDetails()?.getActivityClassNames()
        startAdActivity(adFormat, activityList) {
            onAdActivityDisplayed(it)
        }
    }

    override fun getAdContext(): AdNetworkParams = adNetworkParams

    /**
     * Returns the wall-clock time recorded by markLoadedTime, not a length of time. It is 0 until
     * the first load.
     */
    override fun getDuration(): Long = loadedAtMillis

    override fun isActive(): Boolean = displayed.get()

    /**
     * Base implementation to check if an activity is allowed.
     */
    open fun isActivityAllowed(activityClassNameList: List<String>?): Boolean =
        displayController.isActivityAllowed(activityClassNameList)

    open fun trackAdView(view: Any?) {
        displayController.trackAdView(view)
    }

    fun handleAdDisplayed(adNetworkView: Any?) {
        // Only full-screen formats set the displayed flag and publish revenue here. Other formats
        // just publish the display event and start tracking.
        if (adNetworkParams.getMediatorExtraData().getAdFormat().isFullScreenFormat()) {
            displayed.set(true)
            sendRevenueExtracted()
        }
        notifyUserConsumed(adNetworkParams.getMediatorExtraData().getAdView())
        getEventDispatcher().publish(AdEvent2.ON_AD_DISPLAYED, adNetworkView)
        trackAdView(adNetworkView)
        // Each display subscribes new listener instances, so a second display adds a second pair
        // of subscriptions.
        registerForceCloseTimers()
    }

    fun notifyUserConsumed(adView: Any?) {
        // Only banner views produce a user-consumed event, and it goes to the shared
        // AdQualityManager2 scope rather than to this controller's bus.
        if (BannerManager.isBanner(adView)) {
            AdQualityManager2.getScope()
                .publish(AdEvent2.APP_ON_USER_CONSUMED, adView)
        }
    }

    fun getNetworkParams(): AdNetworkParams = adNetworkParams

    fun getActivityClassNames(): List<String>? = getFeatures()?.getDetails()?.getActivityClassNames()

    fun getEventDispatcher(): EventBus = eventDispatcher

    fun getFeatures(): AdNetworkConfig? = features

    fun getSessionTracker(): WebViewExtractor = sessionTracker

    fun getForceClosedFlag(): AtomicBoolean = forceClosed

    /**
     * Registers listeners for click threshold and time limit events.
     */
    fun registerForceCloseTimers() {
        adNetworkParams.getEventBus().subscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
            TimeLimitForceCloseListener(this)
        )
        adNetworkParams.getEventBus().subscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
            ClickThresholdForceCloseListener(this)
        )
    }

    fun markLoadedTime() {
        // Only the first load is recorded; a later onAdLoaded keeps the original timestamp.
        if (loadedAtMillis <= 0L) loadedAtMillis = System.currentTimeMillis()
    }

    open fun onPreDisplay() {
        // Default implementation does nothing
    }

    open fun onPostDisplay() {
        // Default implementation does nothing
    }

    /**
     * Publishes the mediator's revenue data, if there is any.
     */
    fun sendRevenueExtracted() {
        // When the mediator has no revenue data, nothing is published.
        adNetworkParams
            .getMediatorExtraData()
            .getRevenueData()
            ?.let { getEventDispatcher().publish(AdEvent2.ON_REVENUE_EXTRACTED, it) }
    }

    open fun clearDisplayState() {
        displayController.clearDisplayState()
    }

    open fun startAdActivity(
        adFormat: AdFormat,
        displayActivityClassNameList: List<String>?,
        onAdActivityDisplayed: Function1<Activity, Unit>?
    ) {
        displayController.startAdActivity(
            adFormat, displayActivityClassNameList, onAdActivityDisplayed
        )
    }

    open fun onAdActivityDisplayed(activity: Activity?) {
        getEventDispatcher().publish(AdEvent2.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    /**
     * Notifies the analysis listener that the ad activity stopped.
     */
    open fun notifyActivityStopped(activity: Activity?) {
        // Does nothing when there is no analysis handler or no listener. The listener receives the
        // params, not the activity.
        adNetworkParams.getAnalysisHandler()?.getListener()?.onActivityStopped(adNetworkParams)
    }

    /**
     * Notifies the analysis listener that the ad activity started.
     */
    open fun notifyActivityStarted(activity: Activity?) {
        adNetworkParams.getAnalysisHandler()?.getListener()?.onActivityStarted(adNetworkParams)
    }

    override fun onAdEvent(adNetworkView: Any?) {
        handleAdDisplayed(adNetworkView)
    }

    /**
     * Resets display state and releases everything this controller holds, once the ad is let go
     * of.
     */
    override fun onAdRelease() {
        // Clears the flag first, so isActive reports false while the rest of the release runs.
        displayed.set(false)
        clearDisplayState()
        // Unsubscribe from the BEFORE_AD_FORCE_CLOSED_TIME_LIMIT event
        eventDispatcher.unsubscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
            TimeLimitUnsubscriber(this)
        )
        eventDispatcher.unsubscribe(
            AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
            ClickThresholdUnsubscriber(this),
        )
        // Releases the shared params and stops the session tracker. Both are still referenced by
        // this controller afterwards.
        adNetworkParams.release()
        sessionTracker.cancel()
        // After this, features is null. getFeatures, getActivityClassNames and the features calls
        // in onAdClosed and onAdStart then yield null or do nothing.
        features?.release()
        features = null
    }

    override fun onAdClosed() {
        displayed.set(false)
        features?.onClosed()
        getEventDispatcher().publish(AdEvent2.ON_AD_CLOSED, null)
    }

    override fun onAdClicked() {
        // The click event always carries true as its payload.
        getEventDispatcher().publish(AdEvent2.ON_AD_CLICKED, true)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        markLoadedTime()
        notifyUserConsumed(adNetworkParams.getMediatorExtraData().getAdView())
        // Published after the load time is recorded, so a subscriber that calls getDuration sees
        // the timestamp already set.
        getEventDispatcher().publish(AdEvent2.ON_AD_LOADED, adNetworkView)
    }

    override fun onAdStart() {
        // Does nothing once onAdRelease has dropped the config.
        features?.onDisplay()
    }
}
