package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Reads one ad's content for the analysis: its data, creative, data and content type, from the ad
 * object it is handed (held weakly, so the adapter never keeps an ad alive). Written from its
 * callers.
 */
abstract class AdAdapter<T> {
    private var adObjectReference: WeakReference<T>? = null

    val adDataType: AdDataType get() = getDataType()

    abstract fun getData(): JSONObject?

    abstract fun getCreativeId(): String

    abstract fun getDataType(): AdDataType

    abstract fun getContentType(): CreativeType

    abstract fun loadFromAdView(adView: WeakReference<Any>)

    abstract fun release()

    abstract fun clearData()

    open fun getAdId(): String? = null

    /** Why the ad's content could not be read, if it could not. */
    open fun getLoadError(): AdLoadError? = null

    fun getAdObjectReference(): WeakReference<T>? = adObjectReference

    fun setAdObjectReference(reference: WeakReference<T>?) {
        adObjectReference = reference
    }
}
