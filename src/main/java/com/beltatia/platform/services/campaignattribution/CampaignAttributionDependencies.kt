/*
 * Bundles the collaborators the campaign attribution service needs and supplies defaults for the
 * clock, the scheduler, the main-thread dispatcher and the service analytics. The secondary
 * constructor builds the key-value store from a Context and keeps every other default.
 * dispatchToMain is the default dispatcher: it runs work on the main looper, inline when the
 * caller is already there.
 */
package com.beltatia.platform.services.campaignattribution

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.singular.Singular
import com.beltatia.platform.api.telemetry.TelemetryMetrics
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage

/** Dependencies used by the campaign attribution service. */
internal class CampaignAttributionDependencies(
    val identification: Identification,
    val networking: Networking,
    val singular: Singular?,
    analytics: Analytics?,
    metrics: TelemetryMetrics?,
    val storage: KeyValueStorage,
    val dateProvider: DateProvider = SystemDateProvider(),
    val scheduler: CampaignAttributionScheduler = MainLooperCampaignAttributionScheduler(),
    val mainThreadDispatcher: (() -> Unit) -> Unit = ::dispatchToMain,
    val installTimestampOnInit: Long? = null,
    val legacyInstallAttribution: String? = null,
    serviceAnalytics: CampaignAttributionAnalytics? = null,
    val api: CampaignAttributionApi? = null,
) {
    /**
     * An injected serviceAnalytics wins. Otherwise the platform Analytics and TelemetryMetrics are
     * wrapped, and either of them may be null.
     */
    val analytics: CampaignAttributionAnalytics = serviceAnalytics
        ?: PlatformCampaignAttributionAnalytics(analytics, metrics)

    /**
     * Builds the store from context.applicationContext rather than the Context passed in.
     * dateProvider, scheduler, mainThreadDispatcher and api keep their primary-constructor
     * defaults, so api stays null.
     */
    constructor(
        context: Context,
        identification: Identification,
        networking: Networking,
        singular: Singular?,
        analytics: Analytics?,
        metrics: TelemetryMetrics?,
        installTimestampOnInit: Long? = null,
        legacyInstallAttribution: String? = null,
    ) : this(
        identification = identification,
        networking = networking,
        singular = singular,
        analytics = analytics,
        metrics = metrics,
        storage = CampaignAttributionStores.makeStore(context.applicationContext),
        installTimestampOnInit = installTimestampOnInit,
        legacyInstallAttribution = legacyInstallAttribution,
    )
}

/**
 * On the main thread the work runs synchronously, before this returns. From any other thread it is
 * posted and runs later, after this call has returned.
 */
internal fun dispatchToMain(work: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        work()
    } else {
        Handler(Looper.getMainLooper()).post(work)
    }
}
