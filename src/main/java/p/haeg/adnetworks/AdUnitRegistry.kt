/*
 * Holds process-wide caches for each ad format, the current configuration, and a thread-safe map
 * from each ad format to the set of ad unit ids recorded for it.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

internal object AdUnitRegistry {

    val interstitialCache = ConcurrentHashMap<AdFormat, AdFormatState>()
    val rewardedCache = ConcurrentHashMap<AdFormat, AdFormatState>()
    val bannerCache = ConcurrentHashMap<AdFormat, AdFormatState>()

    var config: AdConfig3 = AdConfig3.Initial
    val adUnitIds = ConcurrentHashMap<AdFormat, Set<String>>()

    fun addAdUnitId(
        adFormat: AdFormat,
        adUnitId: String?
    ) {
        if (adUnitId == null) {
            return
        }
        // compute runs atomically per key, so concurrent adds for one format never lose ids.
        // Re-adding an id that is already present leaves the set unchanged.
        adUnitIds.compute(adFormat) { _, existing -> (existing ?: emptySet()) + listOf(adUnitId) }
    }

}
