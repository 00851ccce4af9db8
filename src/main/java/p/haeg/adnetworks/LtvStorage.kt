package p.haeg.adnetworks

import com.mibefen.sdk.engine.features.ltv.LtvAd
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the lifetime-value records of this and earlier sessions (in LocalStore) until the report has
 * sent them, one record an impression. Written from its callers.
 */
object LtvStorage {
    private const val ADS_KEY = "ltv_ads"
    private const val LAUNCH_KEY = "ltv_launch_ts"

    val instance: LtvStorage get() = this

    /** The stored records. */
    @Synchronized
    fun get(): List<LtvAd> {
        val stored = LocalStore.getInstance().getString(ADS_KEY, null) ?: return emptyList()
        return runSafely { JSONArray(stored).let { array -> (0 until array.length()).map { LtvAd.fromJson(array.getJSONObject(it)) } } }.orEmpty()
    }

    /** Stores the record, in place of the stored one of its impression. */
    @Synchronized
    fun save(ad: LtvAd) {
        write(get().filter { it.imp_id != ad.imp_id } + ad)
    }

    @Synchronized
    fun markFiltered(impId: String) {
        write(get().map { if (it.imp_id == impId) it.copy(filtered = true) else it })
    }

    @Synchronized
    fun onAdsSent(ads: List<LtvAd>) {
        val sent = ads.map { it.imp_id }.toSet()
        write(get().filter { it.imp_id !in sent })
    }

    fun saveTimestamp(timestamp: Long) {
        LocalStore.getInstance().putLong(LAUNCH_KEY, timestamp)
    }

    private fun write(ads: List<LtvAd>) {
        LocalStore.getInstance().putStringAsync(ADS_KEY, JSONArray(ads.map { it.toJSON().json }).toString())
    }
}
