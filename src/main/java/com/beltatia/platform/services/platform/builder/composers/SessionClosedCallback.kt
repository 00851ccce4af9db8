/*
 * A stateless singleton forwards each session playtime, in seconds, to
 * AnalyticsComposer.sessionCloseRelay.
 */
package com.beltatia.platform.services.platform.builder.composers

/**
 * Session-close callback handed to the analytics engine; forwards the session
 * playtime to the analytics composer's session-close relay.
 */
internal object SessionClosedCallback : (Double) -> Unit {
    override fun invoke(playtimeSeconds: Double) = AnalyticsComposer.sessionCloseRelay.sessionClosed(playtimeSeconds)
}
