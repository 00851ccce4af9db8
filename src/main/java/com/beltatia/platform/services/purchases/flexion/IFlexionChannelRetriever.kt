/*
 * Supplies the Flexion store provider name and store URL for a Context.
 */
package com.beltatia.platform.services.purchases.flexion

import android.content.Context

interface IFlexionChannelRetriever {
    fun getStoreProvider(context: Context): String

    fun getStoreUrl(context: Context): String
}
