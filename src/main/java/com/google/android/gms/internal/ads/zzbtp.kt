/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzbtp (not a Play services class): a scene's close countdown. zza is the
 * scope its job runs in, zzb the remaining time in ms (a MutableStateFlow<Long>), zzc the tick in ms, zzd the
 * remaining time as read by the close button, zze the running job. Only the members its callers use.
 */
package com.google.android.gms.internal.ads

internal class zzbtp {
    @JvmField var zza: Any? = null
    @JvmField var zzb: Any? = null
    @JvmField var zzc: Long = 0L
    @JvmField var zzd: Any? = null
    @JvmField var zze: Any? = null
}
