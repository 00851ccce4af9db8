/*
 * Tracks foreground time for LTV reporting and keeps it in LocalStore under ltltv (last foreground
 * or record time), ltltvd (accumulated seconds) and stltv (state start time). On foreground,
 * markForeground first checks whether the stored ltltv is older than the remote threshold. If so
 * and stored ads exist, it sends an LtvRequest and resets the state, then it loads the stored
 * duration and stamps the new foreground time. recordDuration adds the seconds elapsed since that
 * stamp to the total. Work runs on IO coroutines in the app scope, and both entry points return at
 * once when LTV is disabled.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LtvTracker {
    var foregroundTimeMillis: Long? = null
    /**
     * Null is replaced by the stored duration in updateLtvState unless a sent report reset it: a start
     * of the app within the threshold (or past it with nothing sent) goes on counting the stored time.
     */
    var ltvDurationSeconds: Int? = null

    fun markForeground() {
        if (!AdSdkCore.getRemoteConfig().isLtvEnabled()) return
        AppCoroutineScope.scope.launch(Dispatchers.IO) {
            updateLtvState()
            foregroundTimeMillis = System.currentTimeMillis()
            LocalStore.getInstance().putLong("ltltv", foregroundTimeMillis!!)
        }
    }

    fun recordDuration() {
        if (!AdSdkCore.getRemoteConfig().isLtvEnabled()) return
        AppCoroutineScope.scope.launch(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            foregroundTimeMillis?.let {
                // Example: 30 stored seconds and a stamp taken 90500 ms ago give 30 + 90 = 120,
                // because the integer division drops the 500 ms.
                ltvDurationSeconds = (ltvDurationSeconds ?: 0) + ((now - it) / 1000).toInt()
                LocalStore.getInstance().putInt("ltltvd", ltvDurationSeconds!!)
            }
            // This is written even when no foreground time is held in memory, so the next expiry
            // check measures from this record.
            LocalStore.getInstance().putLong("ltltv", now)
        }
    }

    internal fun resetOnStart() {
        if (AdQualityManager2.isGeBlockExists) {
            resetLtvState()
        }
    }

    private fun updateLtvState() {
        val lastAppForegroundTime = LocalStore.getInstance().getLong("ltltv", 0)
        val appForegroundThreshold = AdSdkCore.getRemoteConfig().ltvForegroundThreshold()
        if (isForegroundExpired(lastAppForegroundTime, appForegroundThreshold)) {
            sendLtvData(appForegroundThreshold)
        }
        // also past the threshold when nothing was sent (no record): the state was not reset, the stored time goes on
        if (ltvDurationSeconds == null) {
            ltvDurationSeconds = LocalStore.getInstance().getInt("ltltvd", 0)
        }
    }

    internal fun resetLtvState() {
        LocalStore.getInstance().putLong("stltv", System.currentTimeMillis())
        LocalStore.getInstance().putInt("ltltvd", 0)
        // the duration counted in memory starts anew with the stored one
        ltvDurationSeconds = 0
    }

    /**
     * A stored time of 0 means there is no earlier stamp, and it never counts as expired.
     */
    private fun isForegroundExpired(lastAppForegroundTime: Long, appForegroundThreshold: Long) = lastAppForegroundTime > 0 && System.currentTimeMillis() - lastAppForegroundTime > appForegroundThreshold

    private fun sendLtvData(appForegroundThreshold: Long) {
        val data = LtvMetaData(
            LocalStore.getInstance().getInt("ltltvd", 0),
            LocalStore.getInstance().getLong("stltv", 0),
            LocalStore.getInstance().getLong("ltltv", 0),
            appForegroundThreshold
        )
        val ltvAds = LtvStorage.get()
        if (ltvAds.isEmpty()) return
        val bodyJson = LtvRequest(data, ltvAds)
        EventDispatcher.send(bodyJson) { result: SendResult, message: String?, data: Any? ->
            sendAdsCallback(ltvAds, result, message, data)
        }
        // The reset runs right after dispatch without waiting for the callback, so the duration in
        // the request is the last one before zeroing.
        resetLtvState()
    }

    internal fun saveTimestamp(timestamp: Long, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        AppCoroutineScope.scope.launch(dispatcher) {
            LtvStorage.saveTimestamp(
                timestamp
            )
        }
    }

    /**
     * Result, message and data are not read here; the sent ads go to LtvStorage.onAdsSent whatever
     * the outcome.
     */
    private fun sendAdsCallback(
        ltvAds: List<LtvAd>,
        result: SendResult,
        message: String?,
        data: Any?,
    ) {
        AppCoroutineScope.scope.launch(Dispatchers.IO) {
            LtvStorage.onAdsSent(ltvAds)
        }
    }
}
