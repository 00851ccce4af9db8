package com.beltatia.platform.services.trackingtransparency

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.beltatia.ageassurance.getOriginalId
import com.beltatia.ageassurance.getOriginalIsLimitAdTrackingEnabled

/**
 * [AdvertisingIdProvider] backed by Google Play Services'
 * `com.google.android.gms.ads.identifier.AdvertisingIdClient`.
 *
 * Both platform calls below are wrapped so an `AdvertisingIdClient` failure degrades to a sentinel
 * (empty id / `false`) instead of throwing.
 */
internal class PlayServicesAdvertisingIdProvider(private val context: Context) : AdvertisingIdProvider {
    /** Blocks on Google Play Services — call off the main thread (see [AdvertisingIdProvider]). */
    override fun readAdvertisingId(): String = try {
        // Any exception from the Play Services call or from the accessor on its result ends in the
        // catch below. The interface then receives an empty id instead of a throw.
        AdvertisingIdClient.getAdvertisingIdInfo(context).getOriginalId().toString()
    } catch (e: Exception) {
        TrackingTransparencyLog.w("Could not retrieve Google Advertising ID; attribution/targeting may be degraded.", e)
        ""
    }

    override fun readLimitAdTrackingEnabled(): Boolean = try {
        // This makes its own getAdvertisingIdInfo call, separate from readAdvertisingId, so the id
        // and this flag come from two independent reads.
        AdvertisingIdClient.getAdvertisingIdInfo(context).getOriginalIsLimitAdTrackingEnabled()
    } catch (e: Exception) {
        TrackingTransparencyLog.w("Could not retrieve the limit-ad-tracking flag; answering false as shipped.", e)
        false
    }
}
