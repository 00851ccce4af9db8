/*
 * Describes the SDK session an event belongs to: its id, count and start date.
 */
package io.adn.sdk.internal.domain.model.analytics

internal data class SessionContext(
    val sessionId: String,

    val sessionCount: Int,

    val sessionStartDate: String,
)
