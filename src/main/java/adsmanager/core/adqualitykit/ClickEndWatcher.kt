package adsmanager.core.adqualitykit

import android.view.View
import android.view.ViewTreeObserver

/**
 * Ends a banner click when the banner's window gets the focus back, that is when the user returns
 * from where the click led. Listens only while the banner is attached.
 */
class ClickEndWatcher(private val manager: AdQualityManager) : View.OnAttachStateChangeListener {
    private var observer: ViewTreeObserver? = null
    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) manager.endClick()
    }

    override fun onViewAttachedToWindow(view: View) {
        observer = view.viewTreeObserver.takeIf { it.isAlive }?.also { it.addOnWindowFocusChangeListener(focusListener) }
    }

    override fun onViewDetachedFromWindow(view: View) {
        observer?.takeIf { it.isAlive }?.removeOnWindowFocusChangeListener(focusListener)
        observer = null
    }
}
