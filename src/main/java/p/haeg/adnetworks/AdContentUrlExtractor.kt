/*
 * Pulls URLs out of an ad holder's HTML content, drops configured exclusions, records the result
 * on the presenter's ad params and returns it. Each method reads a different content field and
 * returns an empty set when that content is null or blank.
 */
package p.haeg.adnetworks

internal class AdContentUrlExtractor<T>(
    val metaDataBridge: BannerAdHolder?,
    val nativeMonitorActions: AdPresenter<T>?
) {

    fun getExtractedUrls(): Set<String>? = runSafely {
        // Only secondary content that is non-null and not blank reaches extraction; a null holder,
        // content or presenter falls through to the empty set without touching ad params.
        metaDataBridge?.getSecondaryContent()?.takeIf { it.isNotBlank() }?.let {
            val extractedUrls =  HtmlUrlExcluder.extractUrls(it, ConfigManager.getInstance().getUrlExclusions())
            nativeMonitorActions?.adParams?.addUrls(extractedUrls)
            return@runSafely extractedUrls
        }
        return@runSafely setOf()
    }

    fun getExcludedUrlsFromHtml(): Set<String>? = runSafely {
        // Same flow as getExtractedUrls but over the primary content, so both methods add to the
        // same ad params.
        metaDataBridge?.getPrimaryContent()?.takeIf { it.isNotBlank() }?.let {
            val excludedUrls = HtmlUrlExcluder.extractUrls(it, ConfigManager.getInstance().getUrlExclusions())
            nativeMonitorActions?.adParams?.addUrls(excludedUrls)
            return@runSafely excludedUrls
        }
        return@runSafely setOf()
    }

}
