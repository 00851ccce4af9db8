/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** The user's consent as the game hands it to the SDK. */
data class ConsentInformation(val userConsent: Boolean)
