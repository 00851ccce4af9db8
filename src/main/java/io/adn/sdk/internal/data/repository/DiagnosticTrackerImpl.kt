/*
 * Maps each batch of diagnostic events into DiagnosticEventBody DTOs and sends them in one call
 * through the remote data source. Each DTO combines per-event fields with the app bundle and
 * version, the device model and OS version, and the mediation type, all read from the properties
 * of eventBodyBuilder.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.DiagnosticEventBody
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEvent
import io.bidmachine.l
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.JsonPrimitive

internal class DiagnosticTrackerImpl(
    remoteDataSource: RemoteDataSource,
    eventBodyBuilder: l,
) {

    /**
     * The lambda passed here receives a list of events. Its scope runs on Dispatchers.IO, and the
     * SupervisorJob keeps one failed child coroutine from cancelling the others in that scope.
     */
    val dispatcher = l(
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    ) { events: List<DiagnosticEvent> ->
        val data = events.map { event ->
            val appInfo = eventBodyBuilder.trackEventInfoHolders as AppInfoDataSource
            val appBundleId = appInfo.appBundleId
            val systemInfo = eventBodyBuilder.eventTracker as SystemInfoDataSource
            val osVersion = systemInfo.osVersion
            val mediationType = (eventBodyBuilder.a_4 as SdkConfigDataSource).mediationType.value
            // null tags are dropped, the rest become JSON primitives
            val tags = event.tags.filterValues { it != null }.mapValues { (_, value) ->
                when (value) {
                    is String -> JsonPrimitive(value)
                    is Number -> JsonPrimitive(value)
                    is Boolean -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            }
            // Id, dates, names, bid, campaign, session and placement come from the event. Device,
            // app, OS and mediation values are read again for each event from the same sources.
            DiagnosticEventBody(
                id = event.id,
                created_at = event.creationDate,
                event_type = event.name,
                device_model = systemInfo.model,
                app_version = appInfo.appVersion,
                bundle_id = appBundleId,
                os_version = osVersion,
                extra_init_debug = event.extraInitDebug,
                bid_id = event.bidId,
                campaign_id = event.campaignId,
                init_started = event.sdkInitDate,
                session_id = event.sdkSessionId,
                ad_type = event.adPlacement,
                mediation = mediationType,
                tags = tags,
            )
        }
        // The mapped list is copied into an ArrayList before sending, and an empty batch still
        // results in one call with an empty list.
        remoteDataSource.sendDiagnosticEvents(ArrayList(data))
    }
}
