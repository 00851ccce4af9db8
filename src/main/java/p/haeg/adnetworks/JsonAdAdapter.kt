package p.haeg.adnetworks

/** The engine's listener of an ad whose content is JSON data: the data (its landing page among it). Written from its callers. */
class JsonAdAdapter(adNetworkParams: AdNetworkParams) : MarkupAdListener(adNetworkParams) {
    override fun content(): String? = adContext.adAdapter?.getData()?.toString()
}
