/*
 * Bundles the Singular SDK credentials, session timeout, optional identifiers, and the attribution
 * and SDID callbacks.
 */
package com.beltatia.platform.services.singular

data class SingularSdkConfig(
    val apiKey: String,
    val apiSecret: String,
    val sessionTimeoutSeconds: Int,
    val customSdid: String?,
    val facebookAppId: String?,
    val deviceAttributionCallback: (Map<String, Any?>) -> Unit,
    val sdidReceivedCallback: (String) -> Unit
)
