/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api

object Banner {
    /** A banner format and its size in dp. */
    sealed class Size(val width: Double, val height: Double) {
        object Phone : Size(320.0, 50.0)
    }
}
