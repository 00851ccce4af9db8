/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzade (not a Play services class): an ad web view's gesture handler. zza is
 * told of each touch down, zzb says whether the gesture scrolled, zzc gets a tap's position, zzd the page's
 * link-loading callback, zze the time of the last touch down. Only the members its callers use.
 */
package com.google.android.gms.internal.ads

import io.adn.sdk.internal.ui.common.model.ClickPosition

class zzade {
    @JvmField var zza: (() -> Unit)? = null
    @JvmField var zzb: Boolean = false
    @JvmField var zzc: ((ClickPosition) -> Unit)? = null
    @JvmField var zzd: Any? = null
    @JvmField var zze: Long = 0L
}
