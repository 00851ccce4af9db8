/* Stand-in for the XMediator mediation SDK (an outside ad SDK, not rebuilt): only the members the ads manager's X3M adapters call. */
package com.drabenex.xmediator.core.api.entities

/** Named values attached to the user or to an app event. */
class CustomProperties internal constructor(val values: Map<String, Any>) {
    override fun toString(): String = values.toString()

    class Builder {
        private val values = LinkedHashMap<String, Any>()

        fun addBoolean(key: String, value: Boolean) = apply { values[key] = value }

        fun addString(key: String, value: String) = apply { values[key] = value }

        fun build(): CustomProperties = CustomProperties(values.toMap())
    }
}

fun buildCustomProperties(block: CustomProperties.Builder.() -> Unit): CustomProperties =
    CustomProperties.Builder().apply(block).build()
