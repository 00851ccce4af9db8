/*
 * Polls an activity by reflection for a TextureView.SurfaceTextureListener and publishes what it
 * finds on the event bus. Each onActivityResumed with a non-null activity starts a poller built
 * from the dynamic poller config, and nothing is polled when that config is null. Failed lookups
 * are logged and count as null, and only non-null results are published as
 * ON_AD_PLAYER_DATA_READY.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.view.TextureView
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class ExoPlayerPoller(
    exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails?,
    private val exoplayerMD: RefGenericConfigAdNetworksDetails?,
    private val coroutineScope: CoroutineScope,
    private val eventBus: EventBus
) {

    private var dynamicPollerConfig = exoplayerDynamicPoller
    private var poller: DynamicPoller<*>? = null

    private fun fetchPlayerData(activity: Activity): Any? {
        return try {
            // With no metadata config, -1 is passed to the search as the md argument.
            val md = exoplayerMD?.md ?: -1
            ReflectionUtils.find(
                TextureView.SurfaceTextureListener::class.java,
                activity,
                md
            )
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
            null
        }
    }

    private fun startPolling(activity: Activity) {
        dynamicPollerConfig?.let {
            // Cancelling the previous poller first means repeated resumes leave only the newest
            // poller referenced and running from here.
            poller?.cancel()
            poller = DynamicPoller.create(
                PollerParams(
                    initialDuration = it.initialDelayMS,
                    timeout = it.timeoutMS,
                    multiplier = it.delayMultiplier,
                    scope = coroutineScope,
                    dispatcher = Dispatchers.Default,
                    callbackContext = Dispatchers.Default,
                    cacheSuffix = "G_javaClass_${it.hashCode()}_exoplayer",
                ),
                { fetchPlayerData(activity)},
                { data ->
                    data?.let {
                        // Here `it` is the found player data, not the config bound by the outer
                        // let.
                        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it)
                    }
                }
            )
        }
    }

    fun onActivityResumed(activity: Activity?) {
        activity?.let { startPolling(it) }
    }

    /**
     * After release, a later onActivityResumed starts a fresh poller.
     */
    fun release() {
        poller?.cancel()
        poller = null
    }
}
