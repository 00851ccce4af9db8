/*
 * Wraps an AdQualityListener so that an ad with no verdict within a time limit is reported as not
 * verified with reason TIMEOUT. scheduleTimeout starts one timer per ad object in timeoutTasks.
 * Every verdict callback cancels that ad's timer and clears lastAdTimestamp before forwarding.
 * Callbacks go to the main listener, or to the display listener after setDisplayListener has
 * raised isOnDisplay. All access to timeoutTasks locks on the map itself, and release cancels
 * every timer and drops both listeners.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.adapter.AdQualityListener
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AdQualityTimeoutListener(_listener: AdQualityListener?, timeoutMillis: Long?) :
    AdQualityListener {
    /**
     * A null argument falls back to DefaultTimeouts.DEFAULT_TIMEOUT_MILLIS, and this single delay
     * is used for every timer the instance schedules.
     */
    private val timeoutMillis = timeoutMillis ?: DefaultTimeouts.DEFAULT_TIMEOUT_MILLIS

    private var displayListener: AdQualityListener? = null
    /**
     * Keys follow HashMap equals/hashCode, so each key has at most one pending timer and
     * scheduling the same ad again replaces the earlier one.
     */
    private var timeoutTasks = HashMap<Any, ScheduledFuture<*>>()
    var listener: AdQualityListener? = _listener
    /**
     * Set to the scheduling time when a timer starts; every verdict, including a timeout, sets it
     * back to null.
     */
    var lastAdTimestamp: Long? = null
    /**
     * Raised only by setDisplayListener and lowered by scheduleTimeout, onAdVerified, onAdIncident
     * and onAdIncidentOnDisplay; onAdNotVerified leaves it as it is.
     */
    var isOnDisplay = AtomicBoolean(false)

    /**
     * Goes to displayListener while on display, otherwise to listener, then lowers the flag so the
     * next ad starts on the normal route.
     */
    override fun onAdVerified(
        adObject: Any?,
        adFormat: AdFormat?,
        adSdk: Int,
        adNetworkName: String?,
        timestamp: Long,
    ) {
        cancelTimeout(adObject)
        lastAdTimestamp = null
        if (isOnDisplay.get()) {
            displayListener?.onAdVerified(adObject, adFormat, adSdk, adNetworkName, timestamp)
        } else {
            listener?.onAdVerified(adObject, adFormat, adSdk, adNetworkName, timestamp)
        }
        isOnDisplay.set(false)
    }

    /**
     * Unlike the other verdicts, this one notifies both listeners, the main one first.
     */
    override fun onAdIncidentOnDisplay(
        adObject: Any?,
        adFormat: AdFormat?,
        adNetworkName: String?,
        adSdk: Int,
        adType: String?,
        creativeIdentifier: String?,
        blockerGroupIdArr: Array<out AdBlockReason>?,
        processGroupIdArr: Array<out AdBlockReason>?,
        timestamp: Long,
    ) {
        cancelTimeout(adObject)
        isOnDisplay.set(false)
        lastAdTimestamp = null
        listener?.onAdIncidentOnDisplay(
            adObject,
            adFormat,
            adNetworkName,
            adSdk,
            adType,
            creativeIdentifier,
            blockerGroupIdArr,
            processGroupIdArr,
            timestamp,
        )

        displayListener?.onAdIncidentOnDisplay(
            adObject,
            adFormat,
            adNetworkName,
            adSdk,
            adType,
            creativeIdentifier,
            blockerGroupIdArr,
            processGroupIdArr,
            timestamp,
        )
    }

    /**
     * While on display, an incident is passed to the display listener as onAdIncidentOnDisplay
     * rather than onAdIncident.
     */
    override fun onAdIncident(
        adObject: Any?,
        adFormat: AdFormat?,
        adNetworkName: String?,
        adSdk: Int,
        adType: String?,
        creativeIdentifier: String?,
        blockerGroupIdArr: Array<out AdBlockReason>?,
        processGroupIdArr: Array<out AdBlockReason>?,
        timestamp: Long,
    ) {
        cancelTimeout(adObject)
        lastAdTimestamp = null
        if (isOnDisplay.get()) {
            displayListener?.onAdIncidentOnDisplay(
                adObject,
                adFormat,
                adNetworkName,
                adSdk,
                adType,
                creativeIdentifier,
                blockerGroupIdArr,
                processGroupIdArr,
                timestamp,
            )
        } else {
            listener?.onAdIncident(
                adObject,
                adFormat,
                adNetworkName,
                adSdk,
                adType,
                creativeIdentifier,
                blockerGroupIdArr,
                processGroupIdArr,
                timestamp,
            )
        }
        isOnDisplay.set(false)
    }

    /**
     * Always goes to the main listener, even while on display; timeouts reach the listener through
     * this method.
     */
    override fun onAdNotVerified(
        adObject: Any?,
        adFormat: AdFormat?,
        verifyNotVerifyReason: DirectMediationAdNotVerifyReason?,
        adSdk: Int,
        adNetworkName: String?,
        timestamp: Long,
    ) {
        cancelTimeout(adObject)
        lastAdTimestamp = null
        listener?.onAdNotVerified(
            adObject,
            adFormat,
            verifyNotVerifyReason,
            adSdk,
            adNetworkName,
            timestamp,
        )
    }

    /**
     * The reported timestamp is the moment the timer fired, not the moment it was scheduled.
     */
    private fun onAdTimeout(
        adObject: Any?,
        adFormat: AdFormat?,
        adSdk: Int,
        adNetworkName: String?,
    ) {
        onAdNotVerified(
            adObject,
            adFormat,
            DirectMediationAdNotVerifyReason.TIMEOUT,
            adSdk,
            adNetworkName,
            System.currentTimeMillis(),
        )
    }

    /**
     * Cancelling first keeps at most one pending timer per ad object and drops the display state
     * of any earlier ad.
     */
    fun scheduleTimeout(
        adObject: Any,
        adFormat: AdFormat,
        adSdk: Int,
        adNetworkName: String,
    ) {
        cancelTimeout(adObject)
        lastAdTimestamp = System.currentTimeMillis()
        isOnDisplay.set(false)
        // When the timer fires it removes its own map entry, if still current, and then goes
        // through onAdNotVerified.
        var future: ScheduledFuture<*>? = null
        val timeoutTask = AdAsyncTask {
            val isCurrent = synchronized(timeoutTasks) {
                // The identity check stops a stale timer from reporting, meaning one whose entry
                // was replaced by a later schedule or removed by cancelTimeout.
                if (future != null && timeoutTasks[adObject] === future) {
                    timeoutTasks.remove(adObject)
                    true
                } else {
                    false
                }
            }
            if (isCurrent) onAdTimeout(adObject, adFormat, adSdk, adNetworkName)
        }
        // Scheduling and storing happen under the same lock. A task that fires at once therefore
        // waits at its own synchronized block until future and the map entry are set, so future is
        // not null when it checks.
        synchronized(timeoutTasks) {
            val scheduled =
                AdExecutorProvider.getInstance().schedule(timeoutTask, timeoutMillis, TimeUnit.MILLISECONDS)
            future = scheduled
            timeoutTasks[adObject] = scheduled
        }
    }

    fun setDisplayListener(adObject: Any?, displayListener: AdQualityListener?) {
        this.displayListener = displayListener
        isOnDisplay.set(true)
        cancelTimeout(adObject)
    }

    /**
     * Does nothing for null or unknown ads. cancel(false) does not interrupt a task that is
     * already running.
     */
    fun cancelTimeout(adObject: Any?) {
        synchronized(timeoutTasks) {
            if (adObject != null && timeoutTasks.containsKey(adObject) && timeoutTasks[adObject] != null) {
                timeoutTasks[adObject]?.cancel(false)
                timeoutTasks.remove(adObject)
            }
        }
    }

    /**
     * Afterwards, callbacks and timeouts still run but forward to no one.
     */
    fun release() {
        cancelAllTimeouts()
        if (listener != null) {
            listener = null
        }
        if (displayListener != null) {
            displayListener = null
        }
    }

    private fun cancelAllTimeouts() {
        synchronized(timeoutTasks) {
            val futures = timeoutTasks.values
            for (future in futures) {
                // Unlike cancelTimeout, this passes true and may interrupt a timer task that is
                // already running.
                future.cancel(true)
            }
            timeoutTasks.clear()
        }
    }
}
