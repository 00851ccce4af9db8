package adsmanager.core.mediation

/**
 * Each cause carries its string value and its blocker, "mibefen" or "sdk".
 */
enum class CreativeBlockCause(
    val value: String,
    val blockedBy: String,
) {
    BLOCKED("blocked", "mibefen"),
    TIME_LIMIT("time_limit", "mibefen"),
    OVERSIZED_BITMAP("oversized_bitmap", "sdk"),
}
