/*
 * Pulls MRAID markup and a bid value out of an ad object using the ADMOB reflection config for the
 * given format. extractFrom fills extractedValue once: it takes a non-blank SCAR redirect value
 * first, and otherwise does a JSON lookup on the ad view. extractBid fills bidValue once by
 * running the config's extraction and then the configured regex. Each extractor skips its work
 * while its cached value is non-blank.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern

internal class MraidDataExtractor(
    val mediatorSdk: AdSdk, val adFormat: AdFormat,
    val objectRefId: ReflectionTarget,
    var scarRedirectData: AdLoadError?
) : AdAdapter<Any>() {

    /**
     * This is declared above init so that its null initializer runs before loadConfig assigns it.
     * Placed below init, the initializer would erase the loaded config.
     */
    var adConfig: AdReflectionExtractor? = null

    init {
        loadConfig()
    }

    var extractedValue: String? = null
    private var bidValue: String = ""

    override fun extractFrom(adView: WeakReference<Any>) {
        if (extractedValue.isNullOrBlank()) {
            scarRedirectData?.value?.takeIf {
                it.isNotBlank()
            }?.let {
                extractedValue = it
                return
            }
            adConfig?.jsonDetails?.let {
                // A missing object, a missing key or an empty string leaves extractedValue null,
                // so a later call tries again.
                extractedValue = AdJsonLocator.getJsonObject(
                    objectRefId = objectRefId,
                    parentObject = adView.get(),
                    me = it.me,
                    keys = it.keys,
                    md = it.getActualMd(mediatorSdk, adFormat)
                )?.optString(it.value)?.takeIf { value ->
                    value.isNotEmpty()
                }
            }
        }
    }

    /**
     * Returns the text after the first "=" in the regex match. For example, a match of
     * "price=1.25" gives "1.25". Each pass tests the same input, so a match returns on the first
     * pass and a miss ends in the final null.
     */
    fun parseValue(from: String): String? {
        val pattern: String = adConfig?.stringDetails?.reg ?: return null // If no pattern, return null
        val compiledPattern: Pattern = Pattern.compile(pattern)
        repeat(11) {
            if (compiledPattern.matcher(from).find()) {
                val matcher = compiledPattern.matcher(from)
                if (matcher.find()) {
                    val numString = matcher.group(0)
                    if (numString != null) {
                        return numString.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                    }
                }
                return null
            }
        }
        return null // Return null if no match found
    }

    override fun getAdDataType(): AdDataType = AdDataType.MRAID

    override fun getRenderType(): AdContentType = AdContentType.HTML

    override fun getBidValue(): String {
        return bidValue
    }

    override fun getFormattedValue(): String? =
        AdUtils.nullIfEmptyDefault(extractedValue)

    override fun release() {
        scarRedirectData?.clear()
        scarRedirectData = null
        extractedValue = null
    }

    @Suppress("UNCHECKED_CAST")
    fun loadConfig() {
        // This always reads the ADMOB config, whatever mediatorSdk is.
        adConfig = ConfigManager.getInstance().getConfig(
            AdSdk.ADMOB,
            adFormat
        ) as AdReflectionExtractor
    }

    override fun reset() {
        loadConfig()
    }


    override fun getData(): Void? = null

    override fun extractBid(objectToSearchIn: Any?): String {
        if (bidValue.isBlank()) {
            adConfig?.extractValue(objectToSearchIn, mediatorSdk, adFormat)?.let {
                bidValue = parseValue(it) ?: ""
            }
        }
        return bidValue
    }
}
