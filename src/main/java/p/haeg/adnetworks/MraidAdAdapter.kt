package p.haeg.adnetworks

/**
 * The engine's listener of an ad whose content is an HTML (MRAID) page, or of unknown type: the
 * page, or what the inspector read of the ad. Written from its callers.
 */
class MraidAdAdapter(adNetworkParams: AdNetworkParams) : MarkupAdListener(adNetworkParams) {
    override fun content(): String? = when (val adapter = adContext.adAdapter) {
        is AdMarkupContent -> adapter.normalizeMarkup() ?: adapter.urlContent
        else -> adapter?.getData()?.toString()
    }
}
