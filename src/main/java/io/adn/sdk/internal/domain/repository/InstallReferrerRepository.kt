package io.adn.sdk.internal.domain.repository

/**
 * Gives the Play install referrer of the app, or null when it cannot be read.
 */
internal interface InstallReferrerRepository {
    suspend fun getInstallReferrer(): String?
}
