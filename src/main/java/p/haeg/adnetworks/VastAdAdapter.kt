package p.haeg.adnetworks

/** The engine's listener of an ad whose content is a VAST document: the document. Written from its callers. */
class VastAdAdapter(adNetworkParams: AdNetworkParams) : MarkupAdListener(adNetworkParams) {
    override fun content(): String? = (adContext.adAdapter as? AdMarkupContent)?.vastMarkup
}
