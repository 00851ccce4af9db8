package p.haeg.adnetworks

/**
 * The kind of creative an ad carries. Written from its callers.
 */
enum class CreativeType {
    UNKNOWN,
    NORMAL,
    VIDEO,
    NATIVE_BANNER_AD,
}
