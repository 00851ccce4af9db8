/*
 * Four serializable fallback choices, which kotlinx.serialization encodes by constant name.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
enum class PreviousSessionFallback {
    NONE,
    LAST_IMPRESSION,
    LAST_CACHED,
    LAST_IMPRESSION_ANY_TYPE
}
