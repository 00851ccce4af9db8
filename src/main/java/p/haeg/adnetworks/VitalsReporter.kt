/*
 * Tracks, per ad network and ad format, how long each ad took from load to verification, keeps a
 * running JSON summary in local storage, and sends it as an analytics event. record returns early
 * when vitals are disabled in remote config or the duration is negative; otherwise it updates the
 * summary on an IO coroutine. flushStoredVitals reports whatever is stored and then clears it.
 * Both paths take the same companion mutex, so a flush cannot interleave with a read-modify-write
 * of the stored JSON.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

class VitalsReporter(
    private val scope: CoroutineScope = AppCoroutineScope.scope
) {

    fun record(vitals: AdNetworkVitals, loadTimestamp: Long) {
        if (!AdSdkCore.getRemoteConfig().isAdVitalsEnabled()) return
        // For example, a load at 1000 and verification at 1250 give 250 ms.
        val durationMs = vitals.verificationTimeStamp - loadTimestamp
        if (durationMs < 0) return
        scope.launch(Dispatchers.IO) {
            recordLocked(vitals, durationMs)
        }
    }

    private suspend fun recordLocked(vitals: AdNetworkVitals, durationMs: Long) {
        mutex.withLock {
            runSafely {
                val storeKey = "ad_network_vitals"
                val store = LocalStore.getInstance()
                // A stored string that fails to parse is treated as empty, so the summary starts
                // over instead of the update failing.
                val prev = store.getString(storeKey, null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
                val network = vitals.adNetwork.name
                val format = vitals.adFormat.name
                val networkObj = prev.optJSONObject(network) ?: JSONObject()
                val formatObj = networkObj.optJSONObject(format) ?: JSONObject()
                val durations = formatObj.optJSONArray("durations") ?: JSONArray()
                durations.put(durationMs)
                val count = formatObj.optInt("count", 0) + 1
                formatObj.put("count", count)
                formatObj.put("durations", durations)
                val n = durations.length()
                var sum = 0L
                var min = Long.MAX_VALUE
                var max = Long.MIN_VALUE
                // Statistics are recomputed over the whole array on each call; durations 100, 250
                // and 400 give average 250.0, min 100 and max 400. n is at least 1 because a value
                // was just appended, so the division is defined and both sentinels get replaced.
                for (i in 0 until n) {
                    val duration = durations.optLong(i)
                    sum += duration
                    if (duration < min) min = duration
                    if (duration > max) max = duration
                }
                formatObj.put("average", sum.toDouble() / n)
                formatObj.put("min", min)
                formatObj.put("max", max)
                networkObj.put(format, formatObj)
                prev.put(network, networkObj)
                val newData = prev.toString()
                // Oversized payloads are reported right away instead of being stored
                if (newData.length > 5000) {
                    // Clearing the key means the next record starts a fresh summary.
                    store.remove(storeKey)
                    logVitals(newData)
                } else {
                    store.putStringAsync(storeKey, newData)
                }
            }
        }
    }

    companion object {
        /**
         * Kept in the companion so every instance and flushStoredVitals lock on the same mutex.
         */
        private val mutex = Mutex()

        fun flushStoredVitals() {
            if (!AdSdkCore.getRemoteConfig().isAdVitalsEnabled()) return
            AppCoroutineScope.scope.launch(Dispatchers.IO) {
                mutex.withLock {
                    runSafely {
                        val store = LocalStore.getInstance()
                        val storeKey = "ad_network_vitals"
                        // A missing or blank value ends the flush without sending an event.
                        val data = store.getString(storeKey, null)?.takeIf { it.isNotBlank() } ?: return@runSafely
                        logVitals(data)
                        store.remove(storeKey)
                    }
                }
            }
        }

        private fun logVitals(data: String) {
            AnalyticsReporter2.reportEvent(
                null,
                LogCategory.AD_VITALS,
                "",
                data,
                AdRequestParams("", AdSdk.NONE)
            )
        }
    }
}
