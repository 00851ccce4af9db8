package adsmanager.core.mediation

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.mediation.aps.ApsController
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry

import android.app.Activity

/**
 * Bundle of dependencies handed to every mediation adapter.
 *
 * [telemetry] defaults to [NoOpAdsTelemetry], [creativeGuard] is optional and
 * [debugConsoleAvailable] is `false` unless set.
 */
internal data class MediationAdapterDeps(
    val adsConfig: WildAdsConfig,
    val memoryMonitor: IMemoryMonitor,
    val activity: Activity,
    val adsAnalytics: IAnalyticsReporter,
    val platformWrapper: IPlatformWrapper,
    val metadata: IWildAdsMetadata?,
    val apsController: ApsController?,
    val telemetry: AdsTelemetry = NoOpAdsTelemetry,
    val creativeGuard: ICreativeGuard? = null,
    val debugConsoleAvailable: Boolean = false,
)
