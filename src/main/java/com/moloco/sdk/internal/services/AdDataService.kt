package com.moloco.sdk.internal.services

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The advertising identity of the device: its ad id, or none where the user limits ad tracking. */
internal sealed class AdData {
    class UserIdentity(val userId: String) : AdData()
    object LimitedTracking : AdData()
}

/** Reads the advertising id from Play services. */
internal class AdDataService(private val context: Context) {
    suspend fun adData(): AdData = withContext(Dispatchers.IO) {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val id = info.id
        if (info.isLimitAdTrackingEnabled || id.isNullOrEmpty()) AdData.LimitedTracking else AdData.UserIdentity(id)
    }
}
