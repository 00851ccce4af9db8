package adsmanager.core.configuration

/**
 * Reasons why a fetch is being requested.
 */
enum class ConfigFetchTrigger(val value: String) {
    /**
     * Each value string is the lowercase snake_case form of its constant name.
     */
    INIT("init"),
    RECOVERY("recovery"),
    PLAYER_CHANGE("player_change"),
    PARAMS_CHANGE("params_change"),
    FOREGROUND("foreground"),
}
