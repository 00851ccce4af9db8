/*
 * Gathers the device's advertising ID and app set ID from Google Play services and caches them
 * together as one AdvertisingInfo. Construction starts a fill on Dispatchers.IO, and later calls
 * to getAdvertisingInfo return the cached value once it is set. A failure in either lookup becomes
 * null, so the result carries whichever IDs were available.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import io.adn.sdk.internal.domain.model.privacy.AdvertisingInfo
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdvertisingIdsDataSource(private val context: Context) {

    init {
        CoroutineScope(Dispatchers.IO).launch {
            getAdvertisingInfo()
        }
    }

    /**
     * Stays null until at least one lookup succeeds, so a call that gets neither ID leaves it null
     * and the next call queries both again.
     */
    private var advertisingInfo: AdvertisingInfo? = null

    suspend fun appSetIdInfo(): AppSetIdInfo? = runCatching {
        val task = AppSet.getClient(context).appSetIdInfo
        // Turns the Play services task into a suspend call: a failed task makes
        // completedTask.result throw, the inner runCatching resumes with that failure, and the
        // outer runCatching turns it into null.
        suspendCoroutine<AppSetIdInfo> { continuation ->
            // Resumes with the outcome of the task once it completes
            task.addOnCompleteListener { completedTask ->
                continuation.resumeWith(runCatching { completedTask.result })
            }
        }
    }.onFailure {
        if (it.message == null) {
            it.toString()
        }
    }.getOrNull()

    suspend fun getAdvertisingInfo(): AdvertisingInfo? {
        if (advertisingInfo == null) {
            val advertisingIdInfo = runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            }.onFailure {
                if (it.message == null) {
                    it.toString()
                }
            }.getOrNull()
            val appSetIdInfo = appSetIdInfo()

            if (advertisingIdInfo != null || appSetIdInfo != null) {
                advertisingInfo = AdvertisingInfo(
                    advertisingId = advertisingIdInfo?.id,
                    appSetId = appSetIdInfo?.id,
                    appSetIdScope = appSetIdInfo?.scope,
                    limitAdTrackingEnabled = advertisingIdInfo?.isLimitAdTrackingEnabled
                )
            }
        }

        return advertisingInfo
    }
}
