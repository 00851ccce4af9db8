/*
 * Bundles the arguments of CampaignAttributionComposer.make, leaving out options, into one value,
 * so the replaceable dependency factory takes a single parameter. Nullable fields are carried
 * through exactly as given.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.telemetry.TelemetryMetrics

internal class CampaignAttributionComposerInputs(
    val context: Context,
    val identification: Identification,
    val networking: Networking,
    val singular: Singular?,
    val analytics: Analytics?,
    val metrics: TelemetryMetrics?,
    val installTimestampOnInit: Long?,
    val legacyInstallAttribution: String?,
)
