/*
 * Declares the Singular SDK calls the engine uses: reading global properties, starting with a
 * config plus those properties, reporting events and custom revenue, and setting or clearing the
 * custom user id and global properties.
 */
package com.beltatia.platform.services.singular

import android.content.Context

/**
 * The slice of the Singular SDK endpoint the engine binds to.
 */
interface SingularEntryPoint {
    fun globalProperties(): Map<String, String>

    fun start(context: Context, config: SingularSdkConfig, globalProperties: Map<String, String>): Boolean
    fun event(name: String, attributes: Map<String, Any>?)
    fun customRevenue(eventName: String, currency: String, amount: Double, attributes: Map<String, Any>?)
    fun setCustomUserId(userId: String)
    fun unsetCustomUserId()
    fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean
    fun unsetGlobalProperty(key: String)
    fun clearGlobalProperties()
}
