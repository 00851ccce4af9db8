/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** What an ad shown was paid: its network, revenue for this one impression, creative and placement. */
class ImpressionData(
    val placementId: String,
    val adNetwork: String,
    val revenue: Double,
    val creativeId: String?,
    val adSpace: String?,
    val mediation: String,
)
