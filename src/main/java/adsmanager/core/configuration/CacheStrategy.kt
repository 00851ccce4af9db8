package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant breaks existing configs.
 */
@Serializable
enum class CacheStrategy {

    // Preload ad from only one provider at a time
    SERIAL,

    PARALLEL,

    // Chunk providers into groups and load parallel between and within groups
    HYBRID
}
