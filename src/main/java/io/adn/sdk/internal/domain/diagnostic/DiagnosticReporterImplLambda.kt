/*
 * Builds a diagnostic event from a DiagnosticEventBuilder according to a status code and submits
 * it to the dispatcher of the tracker held in mMetadataList, recording a start time so that a
 * later success can carry a duration.
 */
package io.adn.sdk.internal.domain.diagnostic

import androidx.emoji2.text.MetadataRepo

import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.bidmachine.m

// eventStatus: 0 reports success with the elapsed duration, 1 reports the start,
// any other value reports the event under its own type name.
internal fun MetadataRepo.diagnosticReporter(
    builder: DiagnosticEventBuilder,
    eventStatus: Int,
) {
    when (eventStatus) {
        1 -> {
            // Kept on the builder so a later status-0 call with the same builder can compute the
            // duration; if it was never set, duration is null.
            builder.startTime = System.currentTimeMillis()
            val event = builder.build(
                DiagnosticEventBuilder.name(builder.eventType, "start"),
                builder.tags.toMap(),
            )
            (mMetadataList as DiagnosticTrackerImpl).dispatcher.submit(event)
        }

        0 -> {
            val event = builder.build(
                DiagnosticEventBuilder.name(builder.eventType, "success"),
                builder.tags.toMutableMap().apply {
                    // Elapsed milliseconds are turned into seconds, so 1500 ms gives 1.5; a null
                    // startTime yields a null tag.
                    this["duration"] = builder.startTime?.let { startTime ->
                        m.coerceAtLeast((System.currentTimeMillis() - startTime) / 1000.0)
                    }
                },
            )
            (mMetadataList as DiagnosticTrackerImpl).dispatcher.submit(event)
        }

        else -> {
            val event = builder.build(
                builder.eventType.value,
                builder.tags.toMap(),
            )
            (mMetadataList as DiagnosticTrackerImpl).dispatcher.submit(event)
        }
    }
}
