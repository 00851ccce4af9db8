/*
 * Holds a fixed set of key-value pairs and merges them into each event's parameter map when the
 * pipeline calls editParameters. Instances can only be built through of, which drops unusable
 * entries and refuses to build an empty instance, so every instance carries at least one pair.
 * Equality is by content.
 */
package com.beltatia.platform.services.analytics

/**
 * Global analytics event parameters.
 *
 * Holds key-value pairs that are attached to every analytics event. It is an
 * [AnalyticsEventModifier], so it can be used directly with the analytics pipeline.
 *
 * Instances are created through [of], which copies the valid entries into a new map.
 *
 * @property parameters The map of global parameter key-value pairs.
 */
class AnalyticsGlobalParameters private constructor(private val parameters: Map<String, String>) : AnalyticsEventModifier {

  companion object {
    /**
     * Builds global parameters from the entries of [parameters] whose key and value are both non-empty.
     *
     * @param parameters The key-value pairs to include as global parameters.
     * @return A new [AnalyticsGlobalParameters] instance, or null if no valid
     *         parameters remain after filtering.
     */
    fun of(parameters: Map<String, String>): AnalyticsGlobalParameters? =
      parameters
        .filter { (key, value) -> isWritable(key, value) }
        .takeIf { it.isNotEmpty() }
        ?.let { AnalyticsGlobalParameters(it) }

    private fun isWritable(key: String?, value: String?): Boolean = key.isNullOrEmpty().not() && value.isNullOrEmpty().not()
  }

  /**
   * Modifies the provided event parameters by adding all stored global parameters.
   *
   * @param eventName The event identifier (not used by this implementation).
   * @param params    The mutable map of event-specific parameters to modify.
   *                  Global parameters will be added to this map, overriding
   *                  existing keys.
   */
  override fun editParameters(eventName: String, params: MutableMap<String, String>) {
    params.putAll(parameters)
  }

  /**
   * Value equality over the stored global parameters.
   */
  override fun equals(other: Any?): Boolean = other is AnalyticsGlobalParameters && other.parameters == parameters

  /**
   * Hash of the stored global parameters, consistent with [equals].
   */
  override fun hashCode(): Int = parameters.hashCode()
}
