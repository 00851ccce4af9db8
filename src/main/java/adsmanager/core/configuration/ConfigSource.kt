package adsmanager.core.configuration

/**
 * Source of the configuration data.
 */
enum class ConfigSource(val value: String) {
    /**
     * Value strings are the constant names in lowercase snake_case, kept distinct.
     */
    REMOTE("remote"),
    DISK_CACHE("disk_cache"),
    DEFAULT("default"),
}
