/*
 * Queries FLX for the current channel on every call, caching nothing.
 */
package com.beltatia.platform.services.purchases.flexion

import android.content.Context
import com.flexionmobile.fdk.FLX

class FlexionChannelRetriever : IFlexionChannelRetriever {

    override fun getStoreProvider(context: Context): String {
        return FLX.getCurrentChannelInfo(context).channelName
    }

    override fun getStoreUrl(context: Context): String {
        // Returns the channel's store page URI as text.
        return FLX.getCurrentChannelInfo(context).storePageUri.toString()
    }
}
