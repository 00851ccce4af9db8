/*
 * Describes a diagnostic event with session, placement, bid and campaign context plus free-form
 * tags. The primary constructor is private. The secondary constructor generates the id and
 * creation date itself, and its parameters place tags before bidId and campaignId.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.DateKt.utcNow

/**
 * Takes every field in declared order, and the secondary constructor maps its arguments onto this
 * order.
 */
internal data class DiagnosticEvent private constructor(
    val id: String,
    val creationDate: String,
    val name: String,
    val sdkSessionId: String?,
    val sdkInitDate: String?,
    val extraInitDebug: String?,
    val adPlacement: String?,
    val bidId: String?,
    val campaignId: String?,
    val tags: Map<String, Any?>
) {
    // A new event gets a fresh id and the current UTC time as its creation date
    constructor(
        name: String,
        sdkSessionId: String?,
        sdkInitDate: String?,
        extraInitDebug: String?,
        adPlacement: String?,
        tags: Map<String, Any?>,
        bidId: String?,
        campaignId: String?
    ) : this(
        randomUUID(),
        utcNow(),
        name,
        sdkSessionId,
        sdkInitDate,
        extraInitDebug,
        adPlacement,
        bidId,
        campaignId,
        tags
    )
}
