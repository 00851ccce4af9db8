package com.beltatia.platform_unity.platform

import com.beltatia.platform.api.PlatformEnvironment

/**
 * Resolve a {@link PlatformEnvironment} from its string value. Case-insensitive;
 * returns {@code null} for an unknown value.
 */
fun resolvePlatformEnvironment(name: String): PlatformEnvironment? =
    PlatformEnvironment.values().firstOrNull {
        // Both sides are lowercased, so any casing of a value resolves; first match wins.
        it.toLowercaseString() == name.lowercase()
    }
