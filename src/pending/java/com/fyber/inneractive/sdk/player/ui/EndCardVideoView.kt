/*
 * Inline video view that keeps only a mute button: it reports no end card, is never skippable,
 * ignores progress and visibility, and drops the progress bar and call-to-action. When its parent
 * is a MediaView it listens to that parent's layout, and both that listener and its own size
 * changes call updateMuteButtonSize. onStateChanged stores player state and posts a
 * LayoutUpdateTask, while attach and detach add and remove the parent listener as a pair.
 */
package com.fyber.inneractive.sdk.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.fyber.inneractive.sdk.R
import com.fyber.inneractive.sdk.config.global.GlobalConfig
import com.fyber.inneractive.sdk.external.MediaView
import com.fyber.inneractive.sdk.flow.endcard.EndCardData
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class EndCardVideoView(
    context: Context,
    adViewContext: AdViewContext,
    globalConfig: GlobalConfig
) : BaseVideoView(context, null, adViewContext, globalConfig, false, null) {

    var mediaView: MediaView? = null
    val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    override fun isEndCardVisible(): Boolean = false

    override fun onEndCardReady(endCardData: EndCardData, callback: EndCardCallback) = Unit

    override fun isSkippable(): Boolean = false

    override fun getEndCardView(): View? = null

    /**
     * The mute button is the only view reported as tracking-friendly, or none if setupViews has
     * not yet assigned it.
     */
    override fun getTrackingFriendlyView(): Array<View> = muteButton?.let { arrayOf<View>(it) } ?: emptyArray()

    override fun getTrackingFriendlyViewObstructionPurposeOther(): Array<View>? = emptyArray<View>()

    override fun onProgressChanged(progress: Int, duration: Int) = Unit

    override fun onStateChanged(playing: Boolean, playerState: Int, newPosition: Int) {
        // The fields are set before posting, so the queued task reads the new state when the UI
        // thread runs it.
        state = playerState
        position = newPosition
        isPlaying = playing

        post(LayoutUpdateTask(this))
    }

    override fun onVisibilityChanged(visible: Boolean) = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val parent = parent

        if (parent is MediaView) {
            mediaView = parent
            // This registration must be undone in onDetachedFromWindow, or the MediaView keeps a
            // reference to this view.
            parent.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mediaView?.run {
            removeOnLayoutChangeListener(layoutChangeListener)
            mediaView = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMuteButtonSize()
    }

    override fun setupViews() {
        setBackgroundColor(Color.TRANSPARENT)

        textureViewHost = findViewById(R.id.ia_texture_view_host)

        with(findViewById<View>(R.id.ia_video_progressbar)) {
            removeView(this)
        }

        muteButton = findViewById(R.id.ia_iv_mute_button)
        // Throws if the inflated layout lacks the mute button id.
        with(muteButton!!) {
            visibility = View.VISIBLE
            configureButton(this, 1)
        }

        bufferingOverlay = findViewById(R.id.ia_buffering_overlay)

        callToActionView = findViewById(R.id.ia_tv_call_to_action)

        removeView(callToActionView)
        callToActionView = null
    }

    fun onLayoutChanged (
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Only size changes resize the button; a move from left 0 to left 50 with the same width
        // and height is ignored.
        if(right - left != oldRight - oldLeft
            || bottom - top != oldBottom - oldTop) {
            updateMuteButtonSize()
        }
    }

    // Sizes the mute button to a tenth of the smaller side of the host, but no less than 24dp.
    fun updateMuteButtonSize() {
        val mute = muteButton ?: return
        // The button is sized against the MediaView when attached to one, otherwise against this
        // view.
        val view = (mediaView ?: this) as View

        val width = view.width
        val height = view.height
        // Before the first layout the size is 0, and resizing would give a wrong button size.
        if(width == 0 || height == 0) return

        val minSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24.0f, resources.displayMetrics).toInt()
        // For a 1080x600 host, a tenth of 600 is 60px; at density 3, 24dp is 72px, so the button
        // is 72px.
        val px = max((min(width, height) * .1f).toInt(), minSize)

        val params = mute.layoutParams
        params.width = px
        params.height = px
        mute.layoutParams = params
    }

}
