/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** The outcome of a load: the ad that filled it. */
sealed class LoadResult {
    class Success(
        val adNetwork: String,
        val ecpm: Double,
        val creativeId: String?,
        val mediation: String,
    ) : LoadResult()

    fun successResultOrNull(): Success? = this as? Success
}
