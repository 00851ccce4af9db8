/*
 * Lists the reasons an ad load can be started, each paired with a lowercase snake-case string used
 * as its external form.
 */
package adsmanager.core.internal

/**
 * `value` is the text form of each reason, kept apart from the Kotlin constant name.
 */
internal enum class LoadTrigger(
    val value: String,
) {
    INITIALIZATION("initialization"),
    PHASED_INITIAL("phased_initial"),
    RETRY_AFTER_FAILURE("retry_after_failure"),
    RELOAD_AFTER_CLOSE("reload_after_close"),
    RELOAD_AFTER_DISPLAY_FAILURE("reload_after_display_failure"),
    CACHE_MISS("cache_miss"),
    EXPLICIT("explicit"),
    MANUAL_CACHE_START("manual_cache_start"),
    CONFIG_CHANGE("config_change"),
    APP_FOREGROUND("app_foreground"),
    EXPIRED_RELOAD("expired_reload"),
    RELOAD_AFTER_EXPIRY_FAILURE("reload_after_expiry_failure"),
    RELOAD_AFTER_CREATIVE_BLOCK("reload_after_creative_block"),
    EVROVEL_SLOT_RELEASED("evrovel_slot_released"),
    EVROVEL_TRACK_RELEASED("evrovel_track_released"),
    EVROVEL_TRACK_COOLDOWN("evrovel_track_cooldown"),
}
