package adsmanager.core.mediation

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout

/**
 * The plain screen held behind a chain of full-screen ads (theme AdUnderlayTheme), so the game does not show
 * between two ads. [AdUnderlayController] starts and finishes it.
 */
class AdUnderlayActivity : Activity() {

    /** True while nothing covers the underlay, i.e. no ad is on top of it. */
    @Volatile
    internal var isUncovered = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { setBackgroundColor(Color.BLACK) })
        AdUnderlayController.onUnderlayCreated(this)
    }

    override fun onResume() {
        super.onResume()
        isUncovered = true
    }

    override fun onPause() {
        isUncovered = false
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves the chain, as the skip would.
        AdUnderlayController.endFromUnderlay()
    }

    override fun onDestroy() {
        AdUnderlayController.onUnderlayDestroyed(this)
        super.onDestroy()
    }
}
