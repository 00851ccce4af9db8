/*
 * Declares a cached AgeAssuranceConfig getter, a player id setter and a suspending configuration
 * fetch that may return null.
 */
package com.beltatia.ageassurance

/**
 * Interface for AgeAssurance configuration management.
 */
interface IConfigurationManager {
    fun getCachedConfig(): AgeAssuranceConfig?
    fun setPlayerId(playerId: String)
    suspend fun fetchConfiguration(): AgeAssuranceConfig?
}
