/*
 * Watches a video ad's player and, when the player reports unmuted playback, passes the player's
 * video URL on with the ad request params. Four bus events are registered as handlers: player data
 * goes through performAction to prepareAction, which asks the muter for playback info, and params
 * are stored in a state flow. Once playback info arrives unmuted, a coroutine waits until both
 * values exist, copies a playable URL into the params and dispatches them on the IO dispatcher.
 * After dispatch, on a block, a close, a coroutine error or a missing value, the controller stops
 * and releases its job, muter, flows and bus.
 */
package p.haeg.adnetworks

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

internal class AdPlayerController(
    private val coroutineScope: CoroutineScope,
    eventBus: EventBus?,
    private var playerMuter: PlayerMuter?,
) : AdActionBase() {

    var eventBus: EventBus? = eventBus
        private set

    private var job: Job? = null
    /**
     * Nulled by releaseResources, so late params writes and the null check in startSync become
     * no-ops once the controller is torn down.
     */
    private var paramsFlow: MutableStateFlow<AdRequestParams?>? = MutableStateFlow(null)
    private var playerInfoFlow: MutableStateFlow<PlaybackResult?>? = MutableStateFlow(null)

    /**
     * Returns null without calling super when init is pending, the action is not allowed or no
     * muter is present; otherwise it sets up the base and returns this instance.
     */
    override fun create(onDoneCallback: () -> Unit?): AdPlayerController? =
        if (
            AdQualityManager.isInitPending() || !canPerformAction() || playerMuter == null
        ) {
            null
        } else {
            super.create(onDoneCallback)
            this
        }

    /**
     * Blocked and closed ads both lead to stop, so either event cancels any pending sync.
     */
    override fun fillEventsData() {
        eventsData.add(
            EventEntry(
                AdEvent.ON_AD_PLAYER_DATA_READY,
                ::onPlayerDataReady
            )
        )
        eventsData.add(EventEntry(AdEvent.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventEntry(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventEntry(AdEvent.ON_AD_CLOSED, ::onAdClosed))
    }

    private fun onPlayerDataReady(ad: Any?) {
        performAction(ad)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAdClosed(any: Any?) {
        stop()
    }

    private fun onParamsReady(
        params: AdRequestParams?,
    ) {
        // Params may arrive before or after the player info; the state flow keeps the latest
        // value, so the combine in startSync sees it in either order.
        paramsFlow?.value = params
    }

    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        loadPlayerInfo(data)
    }

    /**
     * Cancels the sync job before nulling the flows it reads, then releases the muter and drops
     * the bus, so callbacks that arrive later find null fields.
     */
    override fun releaseResources() {
        job?.let {
            it.cancel()
            job = null
        }
        playerMuter?.release()
        playerMuter = null
        paramsFlow = null
        playerInfoFlow = null
        eventBus = null
        finish()
    }

    private val exceptionHandler = CoroutineErrorHandler()

    /**
     * Any exception that escapes the sync coroutine is logged and tears the controller down.
     */
    private inner class CoroutineErrorHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
            stop()
        }
    }

    override fun stop() {
        releaseResources()
    }

    private fun loadPlayerInfo(ad: Any?) {
        // A null ad ends the controller at once; no player info is fetched.
        ad ?: run {
            stop()
            return
        }
        playerMuter?.fetchPlayerInfo(ad, object : MuteCallback {
            override fun onPlayerInfo(playerInfo: PlaybackResult?) {
                playerInfo ?: run {
                    stop()
                    return
                }

                // The duration is published before the mute check, so listeners get it even when
                // the controller then stops.
                eventBus?.publish(AdEvent.ON_PLAYER_DURATION_READY, playerInfo.duration())
                if (playerInfo.volumeState() == PlaybackVolumeState.UnMuted) {
                    playerInfoFlow?.value = playerInfo
                    startSync()
                } else {
                    stop()
                }
            }
        }) ?: run {
            stop()
        }
    }

    private fun startSync() {
        // Null flows mean releaseResources already ran, so there is nothing to sync.
        if (playerInfoFlow != null && paramsFlow != null) {
            job = (coroutineScope + exceptionHandler).launch {
                // Captured locally so the combine keeps a non-null flow even if the field is
                // nulled while the coroutine runs.
                val playerInfoFlow = playerInfoFlow ?: return@launch
                job?.ensureActive()

                // Waits for the first moment both the params and the player info are known
                val pair = paramsFlow?.combine(playerInfoFlow) { params, playerInfo ->
                    job?.ensureActive()
                    if (params != null && playerInfo != null) {
                        Pair(params, playerInfo)
                    } else {
                        null
                    }
                }?.first { it != null }

                runSafely {
                    pair?.let {
                        val params = pair.first
                        val playerInfo = pair.second
                        // The params keep their own URL unless the player's URL is playable: an
                        // https URL is copied, a file URL is not.
                        if (isPlayableUrl(playerInfo.videoUrl())) {
                            params.setVideoUrl(playerInfo.videoUrl())
                        }
                        job?.ensureActive()
                        dispatchParams(params)
                    }
                }
            }
        } else {
            stop()
        }
    }

    private fun dispatchParams(params: AdRequestParams) {
        // Launched on the plain scope without the error handler; stop runs only after the dispatch
        // returns.
        coroutineScope.launch(Dispatchers.IO) {
            EventDispatcher.dispatch(ParamsEvent(params))
            stop()
        }
    }

    // Only non-blank schemes other than local files count as playable
    private fun isPlayableUrl(videoUrl: String?): Boolean {
        if (videoUrl != null) {
            return Uri.parse(videoUrl)?.scheme?.let { scheme ->
                scheme.isNotBlank() && scheme != "file"
            } ?: false
        }
        return false
    }
}
