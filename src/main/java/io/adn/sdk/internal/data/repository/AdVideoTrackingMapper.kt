/*
 * A VAST linear creative's tracking as the video tracker takes it (written from its callers, the fullscreen
 * and native ad loaders): the progress entries split by their offset's kind, each kind sorted earliest
 * first (the SDK's comparator, roles 14 and 15).
 */
package io.adn.sdk.internal.data.repository

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.domain.model.ad.PercentageOffsetTracker
import io.adn.sdk.internal.domain.model.ad.TimeOffsetTracker
import io.adn.sdk.internal.domain.model.ad.VastLinearTracking
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Percents`
import io.adn.sdk.internal.domain.model.ad.`VastOffset$Time`
import io.adn.sdk.internal.domain.model.ad.VastTracking

internal fun VastLinearTracking.mapToAdVideoTracking(): GmsRpc {
    val progress = progress.filterIsInstance<VastTracking>()
    val timeTrackers = progress.mapNotNull { tracking ->
        (tracking.offset as? `VastOffset$Time`)?.let { TimeOffsetTracker(tracking.url, it.millis) }
    }.sortedBy { it.millis }
    val percentageTrackers = progress.mapNotNull { tracking ->
        (tracking.offset as? `VastOffset$Percents`)?.let { PercentageOffsetTracker(tracking.url, it.percents) }
    }.sortedBy { it.percents }
    return GmsRpc(this, timeTrackers, percentageTrackers)
}
