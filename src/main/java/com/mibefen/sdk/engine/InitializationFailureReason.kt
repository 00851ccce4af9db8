package com.mibefen.sdk.engine

/** Why MibeFen.initialize failed; the host receives its name. Written from its callers. */
enum class InitializationFailureReason {
    /** The configuration carried no API key. */
    INVALID_API_KEY,
}
