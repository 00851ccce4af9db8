package p.haeg.adnetworks

/**
 * What an ad shows. Written from its callers.
 */
enum class AdContentType {
    UNKNOWN,
    NORMAL,
    HTML,
    VIDEO,
    UNIFIED_NATIVE_AD,
    UNIFIED_NATIVE_AD_WITH_VIDEO,
}
