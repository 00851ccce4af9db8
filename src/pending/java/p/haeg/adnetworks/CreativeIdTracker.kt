/*
 * Reads a creative id from an ad object. It locates the ad's JSON through the reflection settings,
 * steps into info.metadata and reads raw_ad_creative_id. The getters return whatever the last
 * lookup stored.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class CreativeIdTracker(
    private val reflectionId: ReflectionTarget,
    private val config: ReflectionConfig,
) : AdMetaDataExtractor<Any>() {
    private var isVideo: Boolean = false
    private var data: String? = null
    private var creativeId: String = ""
    override fun updateCreativeId(adView: WeakReference<Any>) {
        val me = adView.get() ?: return
        if (creativeId.isNotBlank() && data != null) return
        // If the object or either nested key is missing, the previous id stays; if the metadata
        // object lacks the id key, the id becomes empty.
        AdJsonLocator.locate(
            reflectionId, me, config.params.me, config.params.keys,
            config.params.getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
        )?.optJSONObject("info")?.optJSONObject("metadata")?.let { importantData ->
            creativeId = importantData.optString("raw_ad_creative_id", "")
        }
    }

    override fun getAdType(): AdContentType =
        if (isVideo) AdContentType.VIDEO else AdContentType.NORMAL

    override fun getCreativeId() = creativeId

    override fun clearData() {
        data = null
    }

    override fun release() = Unit

    override fun getData(): String? = data

    override fun getNativeAd(): Nothing? = null
}
