package com.beltatia.platform.api.singular

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.PlatformBindingApi

/**
 * Attribution can be read, watched for changes and overridden; events and global properties are
 * sent through the same object.
 */
public interface Singular {
    /**
     * Carries no payload; read attribution after it fires to get the current value.
     */
    public val attributionChangedEvent: Event<Unit>

    public val attribution: SingularAttribution?

    public fun sendEvent(name: String, attributes: Map<String, Any>? = null)

    /**
     * Sends a custom revenue event to Singular for marketing reporting
     *
     * Calling this function will not cause the OS to perform a purchase, it should only
     * be called once the purchase has been made. This function should never be used to
     * perform purchase validation.
     */
    public fun sendCustomRevenueEvent(eventName: String, currency: String, amount: Double, attributes: Map<String, Any>? = null)

    /**
     * Adds a global property with the given value
     *
     * Global properties are sent with every subsequent event
     * @param overrideExisting controls if this method will write over existing properties
     * @return true if the property was set, false otherwise
     */
    public fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean

    /**
     * Removes a global property if one exists in the global properties with the provided key,
     * this will not affect currently active global properties
     */
    public fun unsetGlobalProperty(key: String)

    /**
     * Clears all global properties. This will also clear any active global properties.
     */
    public fun clearGlobalProperties()

    /**
     * Read-only map; change entries only through setGlobalProperty, unsetGlobalProperty and
     * clearGlobalProperties.
     */
    val globalProperties: Map<String, String>

    // Attribution manipulation API

    @PlatformBindingApi
    public fun forceAttributionData(rawJson: String?)

    /**
     * Each value may be null independently.
     */
    @PlatformBindingApi
    public fun forceAttributionValues(campaign: String?, source: String?, creative: String?)

    @PlatformBindingApi
    public fun resetAttributionData()
}
