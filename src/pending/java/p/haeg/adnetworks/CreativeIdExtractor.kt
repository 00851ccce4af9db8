/*
 * An AdAdapter whose only output is a creative ID. It pulls JSON from the bound view with the
 * config details and the ADCOLONY/format md, then reads info.metadata.raw_ad_creative_id. Its
 * other getters return null, UNKNOWN or nothing.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class CreativeIdExtractor(
    private val adFormat: AdFormat,
    private val config: JsonAdConfig,
    private val cidReflectionId: ReflectionTarget,
) : AdAdapter<Any>() {

    private var creativeId: String? = null

    override fun bindAdView(adView: WeakReference<Any>) {
        config.details().run {
            NativeAdDataFactory.extractJson(
                reflectionId = cidReflectionId,
                adView = adView.get(),
                me = me,
                keys = keys,
                md = getActualMd(AdSdk.ADCOLONY, adFormat)
            )
                ?.optJSONObject("info")
                ?.optJSONObject("metadata")
                ?.let { creativeId = it.optString("raw_ad_creative_id") }
        }
    }

    override fun release() {}

    override fun getData(): Void? = null

    override fun getAdCategory(): Void? = null

    override fun getMediaType(): CreativeType = CreativeType.UNKNOWN

    /**
     * Returns "" until a bind has found an ID.
     */
    override fun getCreativeId(): String = creativeId ?: ""

    override fun clearState() {}

}
