package adsmanager.core.adqualitykit.monitors

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Reports each touch that starts on a banner, leaving the touch to the banner. */
object BannerTouchProbe {
    @SuppressLint("ClickableViewAccessibility")
    fun attach(bannerView: View, onTouch: () -> Unit) {
        bannerView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onTouch()
            false
        }
    }
}
