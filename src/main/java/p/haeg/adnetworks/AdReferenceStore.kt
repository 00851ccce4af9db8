package p.haeg.adnetworks

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.IdentityHashMap

/**
 * The ads the engine watches, per format, by the network's ad object; and the ad units it has seen
 * requested. Written from its callers.
 */
class AdReferenceStore<T : AdReference> {
    private val references = HashMap<AdFormat, IdentityHashMap<Any, T>>()
    private val requests = HashMap<AdFormat, MutableMap<String, Long>>()

    @Synchronized
    fun put(ad: Any, adFormat: AdFormat, reference: T) {
        references.getOrPut(adFormat) { IdentityHashMap() }[ad] = reference
    }

    /** Records the time of a request for the ad unit. */
    @Synchronized
    fun trackRequest(adUnitId: String, adFormat: AdFormat) {
        requests.getOrPut(adFormat) { HashMap() }[adUnitId] = System.currentTimeMillis()
    }

    @Synchronized
    fun checkAd(ad: Any, adFormat: AdFormat): AdResult =
        references[adFormat]?.get(ad)?.getResult() ?: AdResult(AdStateResult.UNKNOWN)

    /** The watched ad's reference, by the network's ad object. */
    @Synchronized
    fun find(ad: Any, adFormat: AdFormat): T? = references[adFormat]?.get(ad)

    /** The result of the watched ad of that unit id; UNKNOWN when none is watched. */
    @Synchronized
    fun checkAdId(adUnitId: String, adFormat: AdFormat): AdResult =
        references[adFormat]?.values?.lastOrNull { it.getAdUnitId() == adUnitId }?.getResult() ?: AdResult(AdStateResult.UNKNOWN)

    /** The watched ads of that unit id. */
    @Synchronized
    fun findByUnit(adUnitId: String, adFormat: AdFormat): List<T> =
        references[adFormat]?.values?.filter { it.getAdUnitId() == adUnitId }.orEmpty()

    @Synchronized
    fun removeAd(adFormat: AdFormat, ad: Any) {
        references[adFormat]?.remove(ad)?.onAdRelease()
    }

    @Synchronized
    fun removeBannerViews(views: List<ViewGroup>) {
        views.forEach { removeAd(AdFormat.BANNER, it) }
    }

    @Synchronized
    fun clear() {
        references.values.forEach { refs -> refs.values.forEach { it.onAdRelease() } }
        references.clear()
        requests.clear()
    }

    @Synchronized
    override fun toString(): String = references.entries.joinToString("\n") { (format, refs) ->
        "$format: " + refs.values.joinToString { "${it.getAdUnitId()}=${it.getResult().adStateResult}" }
    }
}
