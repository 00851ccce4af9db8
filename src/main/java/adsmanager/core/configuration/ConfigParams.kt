package adsmanager.core.configuration

/**
 * Key checks against this set are exact and case-sensitive.
 */
object ConfigParams {

    /** Allowed params for the config URL: only these keys may be sent. */
    val ALLOWED_KEYS = setOf(
        "attribution_source",
        "attribution_campaign",
        "attribution_campaign_id",
        "attribution_creative",
        "system_memory_size",
        "gpu_name"
    )
}
