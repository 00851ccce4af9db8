package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name Contexts, and each context section may be absent.
 */
@Serializable
@SerialName("com.moloco.sdk.internal.error.crash.model.Contexts")
internal class CrashReport(
    val app: AppInfo? = null,
    val device: DeviceContext? = null,
    val os: OsContext? = null,
    val runtime: RuntimeContext? = null,
    val trace: TraceContext? = null,
)
