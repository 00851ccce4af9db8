package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Tipo de optimización de Evrovel.
 */
@Serializable
enum class EvrovelOptimizationType {
    /**
     * Serialized by constant name, so renaming a constant breaks stored configs; EvrovelConfig
     * defaults to NOT_OPTIMIZED.
     */
    OPTIMIZED, NOT_OPTIMIZED
}
