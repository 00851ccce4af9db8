/*
 * Turns touch gestures into updates on a zzade handler: a press clears zzb, records the time in
 * zze and calls zza, a scroll sets zzb, and a single tap passes its position to zzc.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.view.GestureDetector
import android.view.MotionEvent

import com.google.android.gms.internal.ads.zzade

import io.adn.sdk.internal.ui.common.model.ClickPosition

class GestureDetectorListener(private val handler: zzade) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        handler.zzb = false
        handler.zze = System.currentTimeMillis()
        handler.zza?.invoke()
        return super.onDown(e)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        handler.zzb = true
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Coordinates are truncated to whole view pixels by toInt, so x 12.8 becomes 12.
        handler.zzc?.invoke(ClickPosition(e.x.toInt(), e.y.toInt()))
        return super.onSingleTapUp(e)
    }

}
