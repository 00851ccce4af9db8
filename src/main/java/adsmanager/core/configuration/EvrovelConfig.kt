package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configuración de Evrovel.
 *
 * @property enabled Si el SDK de Evrovel está habilitado
 * @property appId ID de la aplicación de Evrovel
 * @property optimizationType Tipo de optimización
 * @property insightTimeoutMs Timeout para obtener insights (default: 5000ms)
 * @property trackReleaseTimeoutMs Timeout para tracking releases (default: 30000ms)
 * @property retryDelayMs Delay entre reintentos en milliseconds (default: 1000ms)
 */
@Serializable
data class EvrovelConfig(
    val enabled: Boolean = false,
    val appId: String = "",
    val optimizationType: EvrovelOptimizationType = EvrovelOptimizationType.NOT_OPTIMIZED,
    val insightTimeoutMs: Long = 5000L,
    val trackReleaseTimeoutMs: Long = 30000L,
    val retryDelayMs: Long = 1000L
)
