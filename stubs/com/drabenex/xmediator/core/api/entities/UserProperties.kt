/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

import java.util.Date

data class UserProperties(
    val installId: String? = null,
    val installationDate: Date? = null,
    val customProperties: CustomProperties = CustomProperties(emptyMap()),
)
