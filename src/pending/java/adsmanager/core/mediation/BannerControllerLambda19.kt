/*
 * Forwards view layout changes to the controller, passing all nine callback arguments unchanged to
 * onLayoutChange0 when classId is 0 and to onLayoutChange1 otherwise.
 */
package adsmanager.core.mediation

import android.view.View

internal class BannerControllerLambda19(
    private val controller: BannerController,
    private val classId: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // classId is fixed at construction, so each instance always calls the same handler; a
        // value such as 2 falls through to onLayoutChange1.
        when (classId) {
            0 -> controller.onLayoutChange0(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
            else -> controller.onLayoutChange1(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
        }
    }
}
