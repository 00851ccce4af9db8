/*
 * Watches a displayed full-screen ad and enforces a publisher time limit on it. The handlers bound
 * in fillEventsData drive it. onAdDisplay starts a collector that pairs the activity-found and
 * ad-closed signals and stores a success or failure result in AdUnitRegistry.bannerCache. It then
 * subscribes to foreground activity events and schedules a force-close coroutine. That coroutine
 * waits out publisherTimeout seconds, pausing and resuming across foreground changes through the
 * shared elapsedMillis. releaseResources cancels the jobs, removes the subscriptions, releases the
 * timer and tracker and calls finish.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Being abstract, it is used through subclasses; classNameList holds the Activity class names
 * treated as the ad's own, and getForegroundClosableObject is handed to the time limit timer as
 * its closable provider.
 */
abstract class AdActivityMonitor(
    private var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var getForegroundClosableObject: (() -> AdViewActionCallback?)?,
) : AdActionBase() {

    /**
     * Created in create and released in releaseResources; the force-close coroutine asks it
     * whether the ad was shown.
     */
    private var adTracker: AdTracker? = null
    val adInfo = AdInfoProvider.adInfo()

    /**
     * Dialog of the displayed ad, passed to the time limit timer.
     */
    private var dialog: WeakReference<Dialog>? = null
    /**
     * Callbacks from the time limit timer; extraction sets activityExtracted, which the result
     * collector in onAdDisplay requires before it records anything.
     */
    private val activityListener = object : ActivityListener {
        override fun onActivityExtracted(activity: WeakReference<Activity>) {
            activityExtracted.set(true)
        }

        override fun onActivityNotFound() {
            // Reports are held back until at least 4000 ms of the limit are accumulated in
            // elapsedMillis, which grows only when awaitTimeLimit is cancelled.
            if (elapsedMillis.get() < TimeUnit.SECONDS.toMillis(4L)) {
                return
            }
            AnalyticsReporter2.report(
                EventType2.TL_ACTIVITY_NOT_FOUND, buildDebugInfo(
                    "Can not extract Ad Activity in time limit"
                )
            )
        }

        override fun onActivityNotFound(mainInfo: String, extractedActivityClassName: String) {
            if (elapsedMillis.get() < TimeUnit.SECONDS.toMillis(4L)) {
                return
            }
            val message = "$mainInfo [$extractedActivityClassName]"
            AnalyticsReporter2.report(EventType2.TL_ACTIVITY_NOT_FOUND, buildDebugInfo(message))
        }

        // Builds multi-line report text: the message, the foreground Activity class, app and
        // callback state, expected classes joined by commas, the SDKs, the format,
        // publisherTimeout in seconds and the accumulated milliseconds.
        private fun buildDebugInfo(additionalInfo: String): String {
            val foregroundActivity = ForegroundActivityManager.getForegroundActivity()
            return StringBuilder(additionalInfo).appendLine()
                .append("Foreground Activity: ").append(foregroundActivity?.javaClass?.name)
                .appendLine()
                .append("Is App in foreground: ").append(ForegroundActivityManager.isAppInForeground())
                .appendLine()
                .append("Is Activity Callback Registered: ")
                .append(ForegroundActivityManager.isActivityCallbackRegistered()).appendLine()
                .append("Expected Activities[").append(classNameList.joinToString(","))
                .append("]").appendLine()
                .append("Mediation [").append(mediation).append("]").appendLine()
                .append("AdNetwork [").append(adNetwork).append("]").appendLine()
                .append("AdFormat [").append(adFormat).append("]").appendLine()
                .append("PublisherTimeout [").append(publisherTimeout).append("]").appendLine()
                .append("TotalDuration [").append(elapsedMillis).append("]")
                .toString()
        }
    }

    /**
     * Limit in seconds, converted by awaitTimeLimit; zero or less makes scheduleForceClose return
     * at once, and releaseResources resets it to 0.
     */
    @Volatile
    var publisherTimeout: Long = 0L
    /**
     * Milliseconds of the limit already waited, carried across restarts of the force-close wait.
     */
    private var elapsedMillis: AtomicLong = AtomicLong(0L)

    /**
     * Closes or reports the ad when the limit runs out; replaced on each scheduleForceClose.
     */
    private var forceCloseJob: Job? = null
    /**
     * Emits the activity-found signal; relaunched each time an expected Activity stops.
     */
    private var activeActivityJob: Job? = null
    private var closeJob: Job? = null
    /**
     * Collector of the combined flows, started in onAdDisplay.
     */
    private var timeLimitJob: Job? = null
    private val activityExtracted = AtomicBoolean(false)
    /**
     * Built on the first startTimeLimitTimer call and reused afterwards.
     */
    private var timeLimitTimer: TimeLimitTimer<Long>? = null

    // flows to track results of time limit monitor flows
    private val activityFoundFlow = MutableSharedFlow<Boolean>()
    /**
     * No replay is configured, so a value emitted while nothing collects is not kept for a later
     * collector.
     */
    private val adClosedFlow = MutableSharedFlow<Boolean>()

    /**
     * Returns null, leaving the monitor unused, when session tracking is off for this format and
     * network or no expected class names are given; otherwise runs the base setup, creates the
     * tracker and returns itself.
     */
    override fun create(onDoneCallback: () -> Unit): AdActionBase? {
        if (AdQualityManager2.sessionTracker.isEnabled(adFormat, adNetwork).not()
            || classNameList.isEmpty()
        ) {
            return null
        }
        super.create(onDoneCallback)

        adTracker = AdTracker(eventBus, adFormat, mediation, adNetwork)
        return this
    }

    override fun fillEventsData() {
        eventsData.add(EventEntry(AdEvent2.ON_AD_DISPLAYED, this::onAdDisplay))
        eventsData.add(EventEntry(AdEvent2.ON_AD_ACTIVITY_DISPLAYED, this::onAdDisplayActivity))
        eventsData.add(EventEntry(AdEvent2.ON_AD_DIALOG_DISPLAYED, this::onAdDisplayDialog))
        eventsData.add(EventEntry(AdEvent2.ON_AD_CLOSED, this::onAdClosed))
        eventsData.add(EventEntry(AdEvent2.ON_AD_BLOCKED, this::onAdBlocked))
    }

    /**
     * Any block reason, or none, tears the monitor down.
     */
    open fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    /**
     * Does nothing by default; subclasses override it to handle the displayed ad Activity.
     */
    open fun onAdDisplayActivity(activity: Activity?) {
    }

    /**
     * A null dialog keeps any earlier reference; the dialog is held weakly and later handed to the
     * time limit timer.
     */
    open fun onAdDisplayDialog(dialog: Dialog?) {
        dialog?.let {
            this.dialog = WeakReference(dialog)
        }
        scheduleForceClose()
    }

    open fun onAdDisplay(adObject: Any?) {
        // Cancelling first leaves a single collector if the ad is reported displayed more than
        // once.
        timeLimitJob?.cancel()
        // combine emits only after both flows have emitted once, then pairs the latest of each on
        // every new value. Both true stores SUCCESS_TIME_LIMIT, anything else FAILURE_TIME_LIMIT,
        // and a closed value of true cancels this coroutine.
        timeLimitJob = coroutineScope.launch {
            // pair the latest activity-found and ad-closed values
            activityFoundFlow.combine(adClosedFlow) { activityFound, adClosed ->
                activityFound to adClosed
            }.collect { (activityFound, adClosed) ->
                if (!activityExtracted.get()) return@collect

                AdUnitRegistry.bannerCache.put(
                    adFormat,
                    if (activityFound && adClosed) {
                        AdUnitCache.SUCCESS_TIME_LIMIT
                    } else {
                        AdUnitCache.FAILURE_TIME_LIMIT
                    }
                )
                if (adClosed) this@launch.cancel()
            }
        }
        // Removed again in releaseResources through registerStoppedListener and
        // registerChangedListener.
        AdQualityManager2.scope.subscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_STOPPED, ::onForegroundActivityStopped)
        AdQualityManager2.scope.subscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)

        scheduleForceClose()
    }

    /**
     * Both calls remove the foreground subscriptions made in onAdDisplay.
     */
    private fun registerForegroundListeners() {
        registerStoppedListener()
        registerChangedListener()
    }

    fun registerChangedListener() {
        AdQualityManager2.scope.unsubscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
    }

    /**
     * Nulling timeLimitJob before stop means releaseResources finds no job to cancel, so the
     * collector survives teardown and can record the result. The emission is launched only after
     * stop because releaseResources cancels closeJob.
     */
    open fun onAdClosed(event: Any?) {
        closeJob?.cancel()
        // keep the combining collector running so it can store the result
        timeLimitJob = null

        stop()

        // signal that the ad was closed
        closeJob = coroutineScope.launch {
            adClosedFlow.emit(true)
        }

        finish()
    }

    /**
     * Only starts the timer; data and onResult are not used.
     */
    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        startTimeLimitTimer()
    }

    /**
     * Zeroing publisherTimeout makes any later scheduleForceClose a no-op. cancelForceCloseJob is
     * given no cause here, so the cancelled job's completion handler also calls finish.
     */
    override fun releaseResources() {
        registerForegroundListeners()
        publisherTimeout = 0
        getForegroundClosableObject = null
        dialog?.clear()
        cancelForceCloseJob()
        eventBus = null
        activeActivityJob?.cancel()
        activeActivityJob = null
        closeJob?.cancel()
        closeJob = null
        timeLimitJob?.cancel()
        timeLimitJob = null
        timeLimitTimer?.release()
        timeLimitTimer = null
        adTracker?.release()
        adTracker = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }

    /**
     * Waits the specified time in [publisherTimeout] while it calculates the delta change of timestamp from
     * [awaitTimeLimit] being called and the moment the coroutine will be cancelled
     *
     * This differences should be accumulated and used to calculate the next delay update
     */
    private suspend fun awaitTimeLimit() {
        // get the current time
        val start = System.currentTimeMillis()
        // With publisherTimeout 10 and 3000 ms accumulated, the delay is 7000 ms; if cancelled
        // 2000 ms in, elapsedMillis becomes 5000 and the next wait is 5000 ms. Once the total
        // reaches the limit, the argument is zero or negative and delay returns at once.
        try {
            // subtract the time already spent waiting
            delay(TimeUnit.SECONDS.toMillis(publisherTimeout) - elapsedMillis.get())
        } catch (e: CancellationException) {
            // we got cancelled, so we need to update the ms elapsedMillis by the difference between
            // the cancellation and when this function was called
            val updatedElapsedTime = (elapsedMillis.get() + System.currentTimeMillis()) - start
            // update elapsedMillis for next time
            elapsedMillis = AtomicLong(updatedElapsedTime)
            // re-throw to make sure we cancel the coroutine
            throw e
        }
    }

    fun scheduleForceClose() {
        if (publisherTimeout <= 0) {
            return
        }
        // Cancel the job because this function can be called again and we should stop the previous one
        val exception = ForceCloseCancellation()
        // Cancelling with ForceCloseCancellation keeps the replaced job's completion handler from
        // calling finish.
        cancelForceCloseJob(exception)
        forceCloseJob = coroutineScope.launch {
            awaitTimeLimit()
            // Re-checked after the wait, so a cancellation arriving as the delay ends does
            // nothing.
            if (isActive) {
                // Copied to a local so the null check below smart-casts.
                val adTracker = adTracker
                val wasAdShown = adTracker?.wasAdShown() == true

                // A shown ad is reported to the tracker as over the limit; otherwise the base
                // action runs.
                if (wasAdShown) {
                    adTracker.onTimeLimitReached(publisherTimeout)
                } else {
                    performAction()
                }
            }
        }.also {
            // Normal completion, or any cancellation other than ForceCloseCancellation, ends the
            // monitor with finish.
            it.invokeOnCompletion { cause ->
                if (cause !is ForceCloseCancellation) {
                    finish()
                }
            }
        }
    }

    /**
     * The timer keeps the eventBus and closable provider it was built with; each call starts it
     * with the current publisherTimeout and the stored dialog, which may be null.
     */
    open fun startTimeLimitTimer() {
        if (timeLimitTimer == null) {
            timeLimitTimer = TimeLimitTimer(
                eventBus = eventBus,
                scope = coroutineScope,
                expectedActivities = classNameList,
                adActivityFinishedEvent = AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                adClosedOnDialogEvent = AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                closableProvider = getForegroundClosableObject,
                activityListener = activityListener
            )
        }
        timeLimitTimer?.start(publisherTimeout, dialog)
    }

    fun registerStoppedListener() {
        AdQualityManager2.scope.unsubscribe(AdEvent2.APP_ON_FOREGROUND_ACTIVITY_STOPPED, ::onForegroundActivityStopped)
    }

    /**
     * Subscribed in [onAdDisplay]; reacts only when the stopped activity is one of [classNameList]
     */
    fun onForegroundActivityStopped(activity: WeakReference<Activity?>?) {
        // Stopping an expected ad Activity cancels the pending force close without finishing and
        // emits to activityFoundFlow, which the collector pairs with the closed signal.
        activity?.get()?.let {
            if (ForegroundActivityManager.isExpectedActivity(it, classNameList)) {
                // the ad activity was stopped, so the force close is no longer needed
                cancelForceCloseJob(ForceCloseCancellation())
                activeActivityJob?.cancel(null)
                activeActivityJob = coroutineScope.launch {
                    // report that the ad activity was found
                    activityFoundFlow.emit(true)
                }
            }
        }
    }

    /**
     * An expected Activity reaching the foreground restarts the force-close wait, which resumes
     * from elapsedMillis rather than from zero.
     */
    fun onForegroundActivityChanged(activity: WeakReference<Activity?>?) {
        activity?.get()?.let {
            if (ForegroundActivityManager.isExpectedActivity(it, classNameList)) {
                scheduleForceClose()
            }
        }
    }

    /**
     * With no cause, the cancelled job's completion handler calls finish; with
     * ForceCloseCancellation it does not.
     */
    fun cancelForceCloseJob(cause: CancellationException? = null) {
        forceCloseJob?.cancel(cause)
        forceCloseJob = null
    }
}
