package p.haeg.adnetworks

/**
 * The engine's own triggers that reports carry by id, beside the block reasons' ids (AdBlockReason
 * 0-3), so the two never share an id. Written from its callers.
 */
enum class EventType2(val id: Int) {
    /** A rewarded ad closed by the engine when it outlasted its time limit. */
    REWARDED_TIME_LIMIT(101),
    /** A rewarded ad blocked by the engine when its clicks passed the threshold. */
    REWARDED_CLICKS_THRESHOLD_BLOCKING(102),
}
