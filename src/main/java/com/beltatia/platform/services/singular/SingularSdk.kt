package com.beltatia.platform.services.singular

import android.content.Context

/**
 * The calling surface [SingularImpl] drives on the Singular SDK.
 */
interface SingularSdk {
    /**
     * Returns false when Singular refused to start.
     */
    fun start(context: Context, config: SingularSdkConfig): Boolean

    /**
     * The global properties currently held.
     */
    fun globalProperties(): Map<String, String>

    /**
     * Holds [key]=[value] as a global property.
     *
     * @param overrideExisting whether an existing value for [key] is replaced.
     * @return whether the property was held.
     */
    fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean
    fun unsetGlobalProperty(key: String)
    fun clearGlobalProperties()

    fun event(name: String, attributes: Map<String, Any>?)
    fun customRevenue(eventName: String, currency: String, amount: Double, attributes: Map<String, Any>?)

    /**
     * SingularImpl always calls unsetCustomUserId() before this.
     */
    fun setCustomUserId(userId: String)
    fun unsetCustomUserId()
}


/**
 * SingularStaticEntryPoint does not check this limit and passes properties through as given.
 */
internal const val SINGULAR_GLOBAL_PROPERTY_LIMIT = 5
