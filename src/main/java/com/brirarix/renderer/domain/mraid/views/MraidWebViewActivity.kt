package com.brirarix.renderer.domain.mraid.views

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.mraid.MraidRenderer
import com.brirarix.renderer.domain.playstore.PlayStoreLink

class MraidWebViewActivity : Activity() {

    private lateinit var webViewContainer: FrameLayout
    private lateinit var renderer: MraidRenderer

    /**
     * Method that prevents from backing
     */
    override fun onBackPressed() {
        // Nothing to avoid the back button, aka: android bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webViewContainer = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }

        lockOrientation()
        val intentExtraId = intent.getStringExtra("id") ?: ""
        // Only an MraidRenderer registered under the "id" extra can drive this screen; otherwise
        // the activity finishes and renderer stays unassigned.
        val renderer = RendererLocator[intentExtraId] as? MraidRenderer
        if (renderer != null) {
            this.renderer = renderer
        } else {
            finish()
            return
        }

        this.renderer.apply {
            // Callbacks hop to the UI thread before finishing or launching a link from this
            // activity.
            setOnUserClosedAdListener {
                runOnUiThread {
                    finish()
                }
            }
            setOnUserClickedAdListener { link ->
                runOnUiThread {
                    PlayStoreLink(activity = this@MraidWebViewActivity).launch(link)
                }
            }
            setOnPageErrorListener {
                finish()
            }
            // The web view is attached before setContentView, so the container is shown already
            // holding it.
            webView.addWebViewToViewGroup(webViewContainer)
        }
        setContentView(webViewContainer)

        // Hidden system bars are reapplied in onResume because returning to the activity can bring
        // them back.
        hideNavBarAndStatusBar()
        // The renderer is notified only after its web view is attached and shown, once: a screen
        // recreated after a configuration change shows the ad already started.
        if (savedInstanceState == null) renderer.onWebViewStarted()

    }

    private fun lockOrientation() {
        // Keep whatever orientation the screen currently has
        requestedOrientation = SCREEN_ORIENTATION_LOCKED
    }

    private fun getCurrentOrientation(context: Context): Int {
        val resources = context.resources
        return if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    private fun hideNavBarAndStatusBar() {
        val uiOptions = SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                SYSTEM_UI_FLAG_FULLSCREEN

        window.decorView.systemUiVisibility = uiOptions
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate can finish before renderer is assigned; this guard avoids touching an
        // uninitialized lateinit property. A configuration change destroys the screen while the
        // ad goes on in the one recreated.
        if (::renderer.isInitialized && !isChangingConfigurations) {
            renderer.onWebViewClosed()
        }
    }

    override fun onResume() {
        super.onResume()
        hideNavBarAndStatusBar()
    }

}
