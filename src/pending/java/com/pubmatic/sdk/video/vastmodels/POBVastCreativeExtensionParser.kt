package com.pubmatic.sdk.video.vastmodels

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData
import com.pubmatic.sdk.common.log.POBLog
import org.json.JSONObject

object POBVastCreativeExtensionParser {

    private const val TAG = "POBVastCreativeExtensionParser"

    /**
     * Parses CTA overlay data from the extension json and returns it.
     *
     * @param extensionJson PubMatic's creative extension json.
     * @return returns [POBCTAOverlayData] if json is valid or null.
     */
    private fun parseCtaOverlay(extensionJson: JSONObject): POBCTAOverlayData? {
        val overlayJson = extensionJson.optJSONObject("ctaoverlay")
        if (overlayJson != null) {
            try {
                POBLog.debug(
                    TAG,
                    "CTAOverlay data received from VAST CreativeExtensions: %s",
                    overlayJson
                )
                // A parse failure is caught here so only the overlay is dropped; the browser
                // preference is still read.
                return POBCTAOverlayData.parse(overlayJson)
            } catch (e: Exception) {
                POBLog.error(
                    TAG,
                    "Failed to parse CTA Overlay from CreativeExtension: %s",
                    e.message
                )
            }
        }
        return null
    }

    /**
     * Parses in-app browser preference from the extension json.
     *
     * @param extensionJson PubMatic's creative extension json.
     * @return returns true for in_app browser, false for external browser, null if absent or invalid.
     */
    private fun parseInAppBrowser(extensionJson: JSONObject): Boolean? {
        // The has() check keeps an absent key silent, while a present but unusable value is logged
        // as an error.
        if (extensionJson.has("enableinappbrowser")) {
            // Values that cannot be read as an int fall back to -1 and end in the else branch, as
            // does any int other than 0 or 1.
            return when (extensionJson.optInt("enableinappbrowser", -1)) {
                1 -> {
                    POBLog.debug(
                        TAG,
                        "In-app browser preference received from VAST CreativeExtensions: %s",
                        "internal"
                    )
                    true
                }
                0 -> {
                    POBLog.debug(
                        TAG,
                        "In-app browser preference received from VAST CreativeExtensions: %s",
                        "external"
                    )
                    false
                }
                else -> {
                    POBLog.error(
                        TAG,
                        "Invalid enableinappbrowser value in CreativeExtension: %s",
                        extensionJson.opt("enableinappbrowser")
                    )
                    null
                }
            }
        }
        return null
    }

    /**
     * Parses PubMatic creative extension and returns data.
     *
     * @param creative [POBVastCreative]
     * @return returns [POBVastPubMaticExtensionData] if parsed successfully.
     */
    @JvmStatic
    fun parse(creative: POBVastCreative): POBVastPubMaticExtensionData? {
        // Returns null when the creative has no PubMatic extension or the extension has no value;
        // an empty result object is only produced from valid JSON.
        creative.let {
            it.pubMaticExtension?.let { pubMaticExtension ->
                pubMaticExtension.value?.let { value ->
                    try {
                        // Malformed JSON throws here and the whole extension is dropped, so both
                        // fields are lost together.
                        val creativeExtensionJson = JSONObject(value)
                        val ctaOverlayData = parseCtaOverlay(creativeExtensionJson)
                        val isInAppBrowser = parseInAppBrowser(creativeExtensionJson)
                        // Valid JSON without either key still yields a non-null object whose two
                        // fields are both null.
                        return POBVastPubMaticExtensionData(ctaOverlayData, isInAppBrowser)
                    } catch (e: Exception) {
                        POBLog.error(
                            TAG,
                            "Failed to parse PubMatic CreativeExtension: %s",
                            e.message
                        )
                    }
                }
            }
        }
        return null
    }
}
