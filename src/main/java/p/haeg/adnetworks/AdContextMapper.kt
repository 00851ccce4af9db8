package p.haeg.adnetworks

/**
 * Maps an ad's identifier to the context a decision carries. Written from its callers.
 */
object AdContextMapper {
    @JvmStatic
    fun map(adIdentifier: String?): Map<String, String>? = adIdentifier?.let { mapOf("ad_id" to it) }
}
