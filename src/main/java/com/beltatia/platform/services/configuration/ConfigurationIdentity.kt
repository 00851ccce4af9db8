/*
 * Exposes the tenant, project, environment, device, player, game build and session values that
 * make up a configuration identity.
 */
package com.beltatia.platform.services.configuration

interface ConfigurationIdentity {
    val tenantId: String
    val projectId: String
    val environment: String
    val deviceId: String
    val playerAccountId: String
    val gameVersion: String
    val gameBuildNumber: String
    val sessionCount: Long
    val firstInstallDateUnixSeconds: Long
}
