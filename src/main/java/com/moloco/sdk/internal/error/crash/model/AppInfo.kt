/*
 * Serializable app section of a crash report: five optional strings, each written under a
 * snake_case key such as app_version.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name differs from the Kotlin name. It changes the descriptor name, not
 * the field keys.
 */
@Serializable
@SerialName("com.moloco.sdk.internal.error.crash.model.AppContext")
internal class AppInfo(
    @SerialName("app_identifier") val appIdentifier: String? = null,
    @SerialName("app_name") val appName: String? = null,
    @SerialName("app_version") val appVersion: String? = null,
    @SerialName("app_build") val appBuild: String? = null,
    @SerialName("build_type") val buildType: String? = null,
)
