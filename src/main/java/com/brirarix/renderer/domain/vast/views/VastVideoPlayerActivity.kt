/*
 * Shows a full-screen VAST video ad and acts as the view for a VastRenderer looked up through the
 * "id" intent extra. Create, resume and pause events are passed to that renderer. The renderer
 * receives this activity as its VastVideoView, whose methods attach a Player, show the remaining
 * time, reveal the skip button and close the screen. If no VastRenderer matches the id, the
 * activity finishes right away and the renderer is never called.
 */
package com.brirarix.renderer.domain.vast.views

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.brirarix.renderer.R
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.playstore.PlayStoreLink
import com.brirarix.renderer.domain.vast.VastRenderer

internal class VastVideoPlayerActivity : AppCompatActivity(), VastVideoView {
    private lateinit var playerView: PlayerView
    private lateinit var progressTextView: TextView
    private lateinit var learnMoreButton: Button
    private lateinit var progressBar: ProgressBar

    private lateinit var renderer: VastRenderer

    private fun configurePlayer(player: Player, playerView: PlayerView, clickUrl: String?) {
        playerView.player = player
        playerView.useController = false

        // Max and progress both start at the full duration, so the circle begins full and counts
        // down as updateProgress lowers it.
        progressBar.max = player.duration.toInt()
        progressBar.progress = player.duration.toInt()

        learnMoreButton.setOnClickListener {
            // The renderer is told about the click first, and the store link opens only when a
            // clickUrl was given.
            renderer.onVideoViewClicked(this)
            clickUrl?.let { PlayStoreLink(this).launch(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        setContentView(R.layout.activity_video_player)

        playerView = findViewById(R.id.video_view)
        learnMoreButton = findViewById(R.id.learn_more_button)
        progressTextView = findViewById(R.id.progress_text_view)
        progressBar = findViewById(R.id.progress_circular)

        // A missing extra becomes an empty id, and a result that is not a VastRenderer becomes
        // null, so both cases end in finish().
        val extractedRenderer = RendererLocator.get(intent.getStringExtra("id") ?: "") as? VastRenderer

        if (extractedRenderer != null) {
            this.renderer = extractedRenderer

            // The screen stays in its current rotation, so it is not recreated partway through the
            // ad.
            lockOrientation()
            hideNavBarAndStatusBar()

            renderer.onVideoViewCreated(this)
        } else {
            finish()
        }
    }

    /**
     * Back does nothing, so the ad can only leave through close() or the skip button.
     */
    override fun onBackPressed() {
        // no-op
    }

    override fun onResume() {
        super.onResume()

        // The bars are hidden again on every resume, not only in onCreate, so they stay hidden
        // after returning to the activity.
        hideNavBarAndStatusBar()

        // The renderer is only set when onCreate found a matching VastRenderer
        if (this::renderer.isInitialized) {
            renderer.onVideoViewResume(this)
        }
    }

    override fun onPause() {
        super.onPause()

        if (this::renderer.isInitialized) {
            renderer.onVideoViewPaused(this)
        }
    }

    override fun prepare(player: Player, clickUrl: String?) {
        configurePlayer(player, playerView, clickUrl)
    }

    override fun updateProgress(remainingMs: Long) {
        // The view is changed inside runOnUiThread, so this method may be called from any thread.
        runOnUiThread {
            // Only whole seconds are shown. For example, 4500 ms becomes "04".
            progressTextView.text = String.format("%02d", remainingMs / 1000)
            // The bar animates for one second toward the value one second ahead. For example, at
            // 4500 ms it moves to 3500, so each step ends about when the next update arrives.
            updateProgressBar(progressBar, (remainingMs - 1000).toInt())
        }
    }

    override fun enableSkipButton() {
        val skipButton = findViewById<ImageButton>(R.id.skip_button)

        // We only want to run this once. We use the visibility as an indication that it was already done.
        if (skipButton.visibility != View.GONE) return

        skipButton.setOnClickListener { renderer.onVideoViewSkipped(this) }

        runOnUiThread { skipButton.visibility = View.VISIBLE }
    }

    // View interaction
    override fun close() {
        finish()
    }

    // View configuration and layout and stuff
    private fun getCurrentOrientation(context: Context): Int {
        val orientation = context.resources.configuration.orientation

        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    private fun hideNavBarAndStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    private fun lockOrientation() {
        // LOCKED keeps whatever rotation the screen has at this moment.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    private fun updateProgressBar(progressBar: ProgressBar, progress: Int) {
        val animation = ObjectAnimator.ofInt(progressBar, "progress", progress).apply {
            interpolator = LinearInterpolator()
            duration = 1000
        }

        animation.start()
    }
}
