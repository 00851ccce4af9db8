/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * com.google.android.gms.internal.ads.zzade (not a Play services class): an ad web view's gesture handler, role 4
 * of the merged class (the only one its callers build). Its touches go through a gesture detector
 * (GestureDetectorListener): zza is told of each touch down, zzb says whether the gesture scrolled, zzc gets a
 * tap's position, zzd a swipe's duration in seconds when a scrolled gesture ends, zze the time of the last touch
 * down. Only the members its callers use.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import io.adn.sdk.internal.ui.common.design.view.GestureDetectorListener
import io.adn.sdk.internal.ui.common.model.ClickPosition

class zzade(context: Context, @JvmField val classId: Int) {
    @JvmField var zza: (() -> Unit)? = null
    @JvmField var zzb: Boolean = false
    @JvmField var zzc: ((ClickPosition) -> Unit)? = null
    @JvmField var zzd: ((Double) -> Unit)? = null
    @JvmField var zze: Long = 0L

    private val detector = GestureDetector(context, GestureDetectorListener(this))

    /** Takes one touch of the view; the view still handles it (false). */
    fun onTouch(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && zzb) {
            zzd?.invoke((System.currentTimeMillis() - zze) / 1000.0)
        }
        return false
    }
}
