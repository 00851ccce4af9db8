/*
 * Decides whether a stored Nimbus bid answers a UAN lookup by matching its auction id against one
 * parsed from the ad adapter's data with patterns from the GAM config. resolveUan checks, in
 * order, the stored response, matching ids, enabled config and ad format. Missing data or
 * mismatched ids give an empty success; the later checks give a failure.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import com.mibefen.sdk.engine.features.uan.UANResult

class NimbusUanValidator(
    val adParams: AdNetworkParams
) : UanValidator {

    fun hasNimbusResponse(): Boolean {
        return NimbusResponseStore.getResponse(adParams) != null
    }

    fun isVersionMismatch(): Boolean {
        val isEnabled = ConfigManager.getInstance()
            .isEnabled(AdSdk.NIMBUS, adParams.mediatorExtraData.adFormat)
        return !isEnabled
    }

    fun matchesAuctionId(adAdapter: AdAdapter<*>?): Boolean {
        return try {
            val nimbusIdObj =
                NimbusResponseStore.getResponse(adParams)
                    ?.bid?.auction_id
            // A missing or blank Nimbus id means no match, before any adapter parsing is done.
            val nimbusId = nimbusIdObj?.takeIf { it.isNotBlank() } ?: return false

            val adAdapterIdObj = extractAuctionId(adAdapter)
            val adAdapterId = adAdapterIdObj?.takeIf { it.isNotBlank() }

            // A blank adapter id becomes null, so it never equals the non-blank Nimbus id.
            nimbusId == adAdapterId
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false // Fail safe: assume no match
        }
    }

    override fun resolveUan(adAdapter: AdAdapter<*>?): UANResult<*> {

        if (!hasNimbusResponse()) {
            return UANResult.success(null) // no response available
        }

        if (!matchesAuctionId(adAdapter)) {
            return UANResult.success(null) // auction ids do not match
        }

        if (isVersionMismatch()) {
            return failWithReason(UANFailureReason.VERSION_MISMATCH)
        }

        val adFormat = adParams.mediatorExtraData.adFormat

        return when (adFormat) {
            AdFormat.BANNER -> {
                val adapterFactory = InAppBiddingAdapterFactory()

                UANResult.success(adapterFactory)
            }

            else -> {
                failWithReason(UANFailureReason.UNSUPPORTED_ADFORMAT)
            }
        }
    }

    /**
     * Marks Nimbus as the ad network before failing; the success paths in resolveUan leave it
     * unchanged.
     */
    fun failWithReason(reason: UANFailureReason): UANResult<*> {
        adParams.mediatorExtraData.setAdNetworkSdk(AdSdk.NIMBUS)
        return UANResult.failure(reason)
    }

    fun extractAuctionId(adAdapter: AdAdapter<*>?): String? {
        val configManager = ConfigManager.getInstance()
        val gamConfig = configManager.getConfig(AdSdk.GAM, adParams.mediatorExtraData.adFormat)
        val reflectionExtractor = gamConfig as? AdReflectionExtractor

        var data = adAdapter?.extractId()
        // Falls back to the raw adapter data when extractId gives nothing, but only if that data
        // is a String.
        if (data.isNullOrBlank()) data = adAdapter?.getData() as? String

        if (data.isNullOrBlank() || reflectionExtractor == null) return null

        // Items are tried in order; the first whose regex match, stripped of the key and quotes,
        // is non-blank returns from extractAuctionId through the inline lambdas.
        reflectionExtractor.getIdDataList()?.forEach { item ->
            val subString = extractSubstring(item.key, data, item.ml.toInt())

            subString?.run {
                val result = item.reg.toRegex().findAll(this).firstOrNull()

                result?.value?.apply {
                    replace(item.key, "").replace("\"", "").trim()
                        .takeIf { it.isNotBlank() }?.let { id -> return id }
                }
            }
        }
        return null
    }

    /**
     * The slice starts at the key, so idLength includes the key. A slice past the end of data
     * is cut short at the end of data.
     */
    fun extractSubstring(key: String, data: String, idLength: Int): String? {
        val start = data.indexOf(key)
        return if (start >= 0) {
            // Example: data "abkey12", key "key" and idLength 4 give start 2 and end min(6, 7), so
            // the slice is "key1".
            data.substring(start, minOf(start + idLength, data.length))
        } else {
            null
        }
    }
}
