/*
 * Builds the JSON body for a publisher signals event by merging the event's payload with
 * advertising IDs, app info, session and app-open data, and values computed at call time. The
 * advertising lookup suspends before anything is built. The defaults object is added to the
 * payload last, so its keys replace payload entries with the same name.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.data.api.local.AdvertisingIdsDataSource
import io.adn.sdk.internal.data.api.local.AppInfoDataSource
import io.adn.sdk.internal.data.repository.SdkSessionRepositoryImpl
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEvent
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Assembles the publisher signals request body from a [PublisherSignalsEvent]
 * and current SDK / device state.
 *
 * The fields built here take precedence over same-named entries of the
 * event payload.
 */
internal class PublisherSignalsEventBodyBuilder(
    private val appInfoDataSource: AppInfoDataSource,
    private val sdkSessionRepository: SdkSessionRepositoryImpl,
    private val advertisingIdsDataSource: AdvertisingIdsDataSource,
) {

    suspend fun build(event: PublisherSignalsEvent): JsonObject {
        // A null result drops both gaid and app_set_id, and a null field drops only its own key.
        val adIds = advertisingIdsDataSource.getAdvertisingInfo()
        val defaults = buildJsonObject {
            adIds?.advertisingId?.let { put("gaid", it) }
            adIds?.appSetId?.let { put("app_set_id", it) }
            put("platform", "android")
            put("source_app_id", appInfoDataSource.appBundleId)

            // Falls back to the repository's app open date when the cache has no install date. If
            // both are null, install_date is left out.
            val installDate = sdkSessionRepository.cache.installDate ?: sdkSessionRepository.appOpenDate
            installDate?.let { put("install_date", it) }

            put("session_id", event.sessionContext.sessionId)
            put("session_count", event.sessionContext.sessionCount)
            put("session_start_date", event.sessionContext.sessionStartDate)

            put("app_open_count", sdkSessionRepository.cache.appOpenCount)
            put("app_open_date", sdkSessionRepository.appOpenDate)
            put("app_open_id", sdkSessionRepository.appOpenId)

            // Takes the device's default zone at build time, not at the event's creation.
            put("time_zone", TimeZone.getDefault().id)
            // A new UUID is drawn on every call, so building the same event twice gives two
            // different event_id values.
            put("event_id", randomUUID())
            put("created_at", event.createdAt)
            put("schema_version", "1.0")
        }

        // Built fields override same-named payload entries.
        return JsonObject(event.payload + defaults)
    }
}
