package p.haeg.adnetworks

/** How an ad SDK's ads are ranked; the remote configuration's "priorities" name them. Written from its callers. */
enum class AdPriority {
    LOW,
    NORMAL,
    HIGH,
}
