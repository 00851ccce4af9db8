package com.beltatia.platform.services.analytics

/** The analytics backend an upload goes to. */
enum class Environment {
    PRODUCTION,
    STAGING,
    TEST,
}
