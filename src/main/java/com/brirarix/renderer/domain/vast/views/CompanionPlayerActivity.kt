/*
 * Shows a full-screen end-card image for the VastRenderer found under the "id" extra, and finishes
 * at once if none is found. Once the renderer field is set, this activity hands itself to the
 * renderer. The renderer then calls prepare, which shows the bitmap and reports a start, or close,
 * which reports an error and finishes. Image clicks and the close button report back to the same
 * renderer.
 */
package com.brirarix.renderer.domain.vast.views

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.brirarix.renderer.R
import com.brirarix.renderer.domain.RendererLocator
import com.brirarix.renderer.domain.playstore.PlayStoreLink
import com.brirarix.renderer.domain.vast.VastRenderer

class CompanionPlayerActivity : AppCompatActivity(), VastCompanionView {

    private lateinit var imageView: ImageView
    private lateinit var renderer: VastRenderer
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_companion_player)
        imageView = findViewById(R.id.image_view)

        val imageViewId = intent.getStringExtra("id") ?: ""
        (RendererLocator[imageViewId] as? VastRenderer)?.let {
            renderer = it
            findViewById<LinearLayout>(R.id.close_button).setOnClickListener {
                renderer.onCompanionEnded()
                finish()
            }
            // Called last, after renderer is assigned, because prepare and close read the lateinit
            // field and would throw if it were still unset.
            renderer.onCompanionViewCreated(this)
        } ?: run {
            finish()
        }
    }

    /**
     * Back is swallowed, as on the video's screen, so the end card is left only through its close
     * button.
     */
    override fun onBackPressed() {
        // no-op
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the bars are hidden again each time the screen returns.
        hideNavBarAndStatusBar()
    }

    private fun hideNavBarAndStatusBar() {
        val flags: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = flags
    }

    override fun prepare(bitmap: Bitmap, clickUrl: String?) {
        configureImageView(bitmap, clickUrl)
        renderer.onCompanionStarted()
    }

    override fun close() {
        // Closed without its image: the ad ends with it.
        renderer.onCompanionError("no end card image")
        finish()
    }

    private fun configureImageView(bitmap: Bitmap, clickUrl: String?) {
        imageView.setImageBitmap(bitmap)
        imageView.setOnClickListener {
            renderer.onCompanionClicked()
            // With no click URL, the click is still reported but nothing is launched.
            clickUrl?.let {
                PlayStoreLink(this).launch(it)
            }
        }
    }
}
