package p.haeg.adnetworks

/** The kinds of markup a mediated network's ad data names in its "contentType". Written from its callers. */
enum class MarkupType {
    UNKNOWN,
    JSON,
    VAST,
    VAST_ENCODED,
    MRAID_HTML,
    MRAID_HTML_URL,
    MRAID_HTML_VIDEO,
    MRAID_HTML_ENCODED,
    MRAID_BANNER_HTML;

    /** The kind as the ad data names it. */
    fun contentTypeName(): String = name
}
