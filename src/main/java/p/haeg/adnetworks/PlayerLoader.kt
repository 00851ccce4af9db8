/*
 * Locates a player object for a given class and reports it through a callback. It searches the
 * view hierarchy first when the class is a ViewGroup and the context is an Activity or ViewGroup,
 * and uses reflection otherwise or when that search misses. load runs the lookup in
 * playerParams.scope and delivers a found player on playerParams.callbackContext. On a miss it
 * either hands repeated lookups to a DynamicPoller built from dynamicPollerParams or delivers
 * null. The poller and the launched job are kept in fields so that cancel can stop both.
 */
package p.haeg.adnetworks

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract base class defining the player loading strategy.
 *
 * [load] looks the player up with [findPlayer] inside a coroutine; when nothing is found it
 * either starts polling or reports a null result.
 */
abstract class PlayerLoader(val playerParams: PlayerParams) : BasePlayer(playerParams) {
    /**
     * Set only when the first lookup misses and poller params exist; cleared by cancel.
     */
    private var poller: DynamicPoller<*>? = null
    /**
     * Job of the most recent load call, kept so cancel can stop it.
     */
    private var loadJob: Job? = null

    fun load(
        playerClass: Class<*>,
        playerObject: Any,
        callback: (Any?) -> Unit
    ) {
        loadJob = playerParams.scope.launch {
            // Checking before the lookup keeps a load that was cancelled before it started from
            // searching at all.
            ensureActive()
            val foundPlayer = findPlayer(playerClass, playerObject)
            // Checking again after the lookup keeps a load that was cancelled during the search
            // from binding or delivering anything.
            ensureActive()
            bindPlayer(foundPlayer, playerClass)
            // A non-null player ends the coroutine here; only a null result falls through to
            // polling or to a null callback.
            if (notifyResult(foundPlayer, callback)) return@launch

            // With no poller params the caller still gets one callback, carrying null.
            playerParams.dynamicPollerParams?.let {
                startPolling(this, it, playerClass, playerObject, callback)
            } ?: deliverResult(null, callback)
        }
    }

    /**
     * Stops the poller before the job and nulls both, so a second cancel does nothing.
     */
    fun cancel() {
        poller?.cancel()
        poller = null
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Returns true only after a non-null result has been delivered; a null result delivers nothing
     * and returns false, leaving load to choose the fallback.
     */
    private suspend fun notifyResult(result: Any?, callback: (Any?) -> Unit): Boolean {
        return if (result != null) {
            deliverResult(result, callback)
            true
        } else {
            false
        }
    }

    private suspend fun deliverResult(result: Any?, callback: (Any?) -> Unit) {
        // The callback runs on callbackContext, and ensureActive there drops it if the load was
        // cancelled while switching.
        withContext(playerParams.callbackContext) {
            ensureActive()
            callback(result)
        }
    }

    private fun startPolling(
        coroutineScope: CoroutineScope,
        pollerParams: PollerParams,
        playerClass: Class<*>,
        playerObject: Any?,
        callback: (Any?) -> Unit
    ) {
        // Each poll re-runs findPlayer; once the launching coroutine is inactive the poller
        // cancels itself and ensureActive throws, ending that poll. Poll results reach the
        // callback directly, without switching to callbackContext.
        coroutineScope.ensureActive()
        poller = DynamicPoller.create(
            dynamicPollerParams = pollerParams,
            content = {
                if (!coroutineScope.isActive) poller?.cancel()
                coroutineScope.ensureActive()
                findPlayer(playerClass, playerObject)
            },
            callback = { videoPlayer ->
                coroutineScope.ensureActive()
                callback(videoPlayer)
            }
        )
    }

    private fun findPlayer(playerClass: Class<*>, playerObject: Any?): Any? {
        // Any Exception from the view search or reflection is logged and becomes null, which load
        // treats the same as not found.
        return try {
            if (canSearchView(playerClass, playerObject)) {
                // A view-search miss falls back to reflection; for example, an Activity context
                // with no matching view still tries fetchPlayer.
                findView(playerClass, playerObject) ?: fetchPlayer(
                    playerClass,
                    playerObject
                )
            } else {
                fetchPlayer(playerClass, playerObject)
            }
        } catch (e: Exception) {
            p.haeg.adnetworks.ErrorLogger.log(e)
            null
        }
    }

    /**
     * Returns true when [playerClass] is a [ViewGroup] and [contextObject] is
     * an [android.app.Activity] or a [ViewGroup] - i.e. the element is expected
     * to live inside the view hierarchy.
     */
    private fun canSearchView(playerClass: Class<*>, contextObject: Any?): Boolean =
        ViewGroup::class.java.isAssignableFrom(playerClass) &&
                (contextObject is android.app.Activity || contextObject is ViewGroup)

    private fun bindPlayer(player: Any?, element: Class<*>) {}

    /**
     * Matches views by the player class's fully qualified name; a context that is neither an
     * Activity nor a ViewGroup is passed on as null.
     */
    fun findView(playerClass: Class<*>, context: Any?): View? {
        return try {
            when (context) {
                is android.app.Activity -> ViewFinder.findViewByClassNames(context, arrayOf(playerClass.name))
                else -> ViewFinder.findViewByClassNames(context as? ViewGroup, arrayOf(playerClass.name))
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation propagates; every other throwable
            // is logged and yields null.
            if (e is CancellationException) throw e
            p.haeg.adnetworks.ErrorLogger.log(e)
            null
        }
    }

    /**
     * The reflection lookup uses playerParams.reflectionTarget and the md value from
     * playerConfig().
     */
    private fun fetchPlayer(playerClass: Class<*>, playerObject: Any?): Any? {
        return p.haeg.adnetworks.ReflectionUtils.findObject(
            playerParams.reflectionTarget,
            playerClass,
            playerObject,
            playerConfig().md
        )
    }
}
