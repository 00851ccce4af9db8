package p.haeg.adnetworks

/**
 * An ad request as the WebView reports it: the URL asked for and the markup that came back.
 * Written from its callers.
 */
class AdRequestData(val url: String?, val markup: String?)
