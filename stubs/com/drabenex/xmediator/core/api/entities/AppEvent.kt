/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** An event of the game the SDK's event tracker takes. */
class AppEvent private constructor(val name: String, val properties: CustomProperties) {
    override fun toString(): String = "$name $properties"

    companion object {
        fun custom(name: String, properties: CustomProperties) = AppEvent(name, properties)
    }
}
