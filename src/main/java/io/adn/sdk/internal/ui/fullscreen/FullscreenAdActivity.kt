/*
 * Shows a fullscreen ad in an activity that takes its controller and config from the companion
 * fields, which must be set before it starts, since onCreate finishes at once without a
 * controller. onCreate sends the controller's event flow to the lifecycle scope, runs the one-time
 * Shown step that binds and loads every scene, then sets a Compose view. Any exception there marks
 * initFailed and finishes. onDestroy acts only while the shared controller is still the one this
 * instance showed. It then either clears the shared fields, reports a system dismissal, or starts
 * a fresh instance that reuses them.
 */
package io.adn.sdk.internal.ui.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenActivityConfig
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdLifecycleEvent
import io.adn.sdk.internal.ui.fullscreen.compose.FullscreenAdContent
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.utils.setKeepScreenOn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FullscreenAdActivity: ComponentActivity() {
    companion object {
        /**
         * Shared by every instance: onDestroy clears it only after a user close or a failed init,
         * so an instance started again by onDestroy finds the same controller.
         */
        var adController : FullscreenAdViewModel? = null
        var adConfig : FullscreenActivityConfig? = null

        /**
         * Switches to the main dispatcher before the launch is handed on, so callers may suspend
         * from any thread.
         */
        suspend fun launch(activity: Activity) {
            withContext(Dispatchers.Main) {
                launchFullscreenAd(activity)
            }
        }
    }

    /**
     * Checked first in onDestroy: when true, the shared fields are only cleared and no dismissal
     * is reported from here.
     */
    var closedByUser: Boolean = false
    var initFailed: Boolean = false
    /** The controller this instance shows: the shared one may be a later ad's by the time it is destroyed. */
    private var shownController: FullscreenAdViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no controller there is nothing to show, and onDestroy then finds no shared
        // controller and does nothing.
        val controller = adController ?: run {
            finish()
            return
        }
        shownController = controller
        runCatching {
            val viewModels = controller.sceneViewModels

            setupUi()

            controller.adEvent.onEach { event ->
                handleFullscreenAdEvent(this@FullscreenAdActivity, event)
            }.launchIn(lifecycleScope)

            // Runs through the controller's executor under the Shown event, the same executor that
            // guards the Dismissed step in onDestroy.
            controller.lifecycleExecutor.runOnce(FullscreenAdLifecycleEvent.Shown) {
                viewModels.forEach { scene ->
                    scene.setListener(controller)
                    // Loads run in the controller's scope, not in this activity's lifecycleScope,
                    // so destroying the activity does not cancel them through that scope.
                    controller.scope.launch {
                        scene.loadScene(this@FullscreenAdActivity)
                    }
                }
                // Only the first scene is told it is shown; an empty scene list skips this.
                viewModels.firstOrNull()?.onShow()
            }

            val composeView = ComposeView(this).apply {
                setContent {
                    FullscreenAdContent(controller)
                }
            }
            setContentView(composeView)
        }.getOrElse { e ->
            initFailed = true
            // onDestroy then takes the initFailed branch, reports a system dismissal and clears
            // the shared fields.
            finish()
        }
    }

    override fun onDestroy() {
        // Undoes the keep-screen-on flag that setupUi may have set.
        setKeepScreenOn(false)
        super.onDestroy()

        // A later ad shown while this closed one was finishing has its own controller: it is left alone.
        adController?.takeIf { it === shownController }?.let { controller ->
            if (closedByUser) {
                // Clearing both fields makes any later onCreate finish at once until new ones are
                // set.
                adController = null
                adConfig = null
            } else if (initFailed) {
                controller.lifecycleExecutor.runOnce(FullscreenAdLifecycleEvent.Dismissed) {
                    controller.onDismissed(DismissOrigin.System)
                }
                adController = null
                adConfig = null
            } else if (adConfig?.adRestoreEnabled == true){
                val intent = Intent(
                    applicationContext,
                    FullscreenAdActivity::class.java
                )
                startActivity(intent)
            } else {
                // Without restore, a system dismissal is reported but the shared fields are kept.
                controller.lifecycleExecutor.runOnce(FullscreenAdLifecycleEvent.Dismissed) {
                    controller.onDismissed(DismissOrigin.System)
                }
            }
        }
    }

    fun setupUi() {
        // A null config or flag counts as false, so the screen is kept on only when the config
        // asks for it.
        setKeepScreenOn(adConfig?.keepScreenOn == true)
        val view = window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For SDK 30+ use: WindowCompat to disable fitsSystemWindows
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // Get the inset controller
            val insetsController = WindowInsetsControllerCompat(window, view)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())

            // Make sure system bars reappear when swiped
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // Legacy method for API < 30
            @Suppress("DEPRECATION")
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Any exception from applying the orientation is swallowed, so onCreate still goes on to
        // wire events and content.
        runCatching {
            adConfig?.orientation?.let { this.requestedOrientation = it }
        }
    }
}
