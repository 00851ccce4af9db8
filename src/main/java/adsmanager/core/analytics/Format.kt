package adsmanager.core.analytics

/** The format an app-start event names ("app_start_<format>"): reported as its text. */
data class Format(val value: String) {
    override fun toString(): String = value
}
