/*
 * Finds the Prebid InterstitialVideo behind an interstitial ad and reports it through the ad
 * network's event dispatcher as player data ready, then dialog displayed. findVideoAsync is the
 * entry point: it searches the foreground activity for up to one second, and if nothing turns up
 * it passes the view to dispatchOnMain, which runs showVideo on the main thread. showVideo first
 * reads the video through the controller's fields and otherwise falls back to a reflective search
 * bounded by forty seconds. All three jobs run in the params' scope, and cancelJobs cancels and
 * clears every one of them.
 */
package p.haeg.adnetworks

import android.os.Looper
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class InterstitialVideoLoader(
    val adNetworkParams: AdNetworkParams,
    val config: AdNetworkConfig?
) {
    /**
     * Each job field keeps its stage's launched coroutine so that cancelJobs can stop it.
     */
    private var videoJob: Job? = null
    private var displayJob: Job? = null
    private var vastJob: Job? = null

    /**
     * shortTimeout bounds the activity search in findVideoAsync, and longTimeout bounds the
     * fallback search in loadVideoAsync.
     */
    private val shortTimeout = 1.toDuration(DurationUnit.SECONDS)
    private val longTimeout = 40.toDuration(DurationUnit.SECONDS)
    fun cancelJobs() {
        videoJob?.cancel()
        videoJob = null
        displayJob?.cancel()
        displayJob = null
        vastJob?.cancel()
        vastJob = null
    }

    /**
     * On the main looper showVideo runs at once; otherwise it is launched on Dispatchers.Main, and
     * ensureActive skips it if the job was cancelled before it started.
     */
    private fun dispatchOnMain(view: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showVideo(view)
        } else {
            displayJob = adNetworkParams.getScope().launch(Dispatchers.Main) {
                ensureActive()
                showVideo(view)
            }
        }
    }

    private fun showVideo(view : Any?) {
        findInterstitialVideo(view)?.let {
            showIfActive(it)
        } ?: run {
            loadVideoAsync(view) {
                showIfActive(it)
            }
        }
    }

    /**
     * Yields null when either Prebid class is absent, so no field reads are tried; a null at any
     * hop of view, interstitialController, bidInterstitialView, interstitialVideo also yields
     * null.
     */
    private fun findInterstitialVideo(view : Any?): InterstitialVideo? {
        return runSafely {
            if (!ClassAvailability.isClassPresent("org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface")
                || !ClassAvailability.isClassPresent("org.prebid.mobile.api.rendering.InterstitialView")
            ) return@runSafely null
            val pmici = view?.readField(
                "interstitialController", PrebidMobileInterstitialControllerInterface::class.java
            )
            val bidView = pmici?.readFieldValue("bidInterstitialView", InterstitialView::class.java)
            val video = bidView?.readFieldValue("interstitialVideo", InterstitialVideo::class.java)
            video
        }
    }

    fun findVideoAsync(d: Any?) {
        // Without the InterstitialVideo class nothing is launched and no event is dispatched.
        if (!ClassAvailability.isClassPresent("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) return
        videoJob = adNetworkParams.getScope().launch {
            val found = withTimeoutOrNull(shortTimeout) {
                val activity = ForegroundActivityManager.getForegroundActivity() ?: currentActivity()
                // The search falls back to 3 when config or its activity details give no vastMD.
                val vastMD = config?.getActivityDetails()?.vastMD
                ReflectionUtils.findInActivity(
                    InterstitialVideo::class.java,
                    activity,
                    vastMD ?: 3
                )
            }
            if (found != null) {
                // Passing isActive drops the dispatch if the job was cancelled after the search
                // finished.
                showIfActive(found) { isActive }
            } else {
                dispatchOnMain(d)
            }
        }
    }

    /**
     * The default predicate lets main-thread callers dispatch unconditionally; a null dialog
     * dispatches nothing.
     */
    private fun showIfActive(dialog: Any?, isCoroutineActive: () -> Boolean = { true }) {
        if (!isCoroutineActive()) return
        dialog?.let {
            adNetworkParams.getEvents().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, it)
            adNetworkParams.getEvents().dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, it)
        }
    }

    private fun loadVideoAsync(e: Any?, d: (InterstitialVideo?) -> Unit) {
        vastJob = adNetworkParams.getScope().launch(Dispatchers.Main) {
            // After forty seconds this yields null, so the callback gets null and showIfActive
            // sends no events.
            val found = withTimeoutOrNull(longTimeout) {
                ensureActive()
                ReflectionUtils.findVideo(
                    ReflectionTarget.PREBID_INTERSTITIAL_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    e,
                    config?.getVastDetails()?.vastMD
                )
            }
            // Rechecked so a cancelJobs call during the search stops the callback from running.
            ensureActive()
            d(found)
        }
    }
}
