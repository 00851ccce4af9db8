/*
 * Sends stored abnormal-ad records in batches on the shared app scope, fetching each batch from a
 * lazily created handler and passing it to EventDispatcher. A batch is removed from the handler
 * only when its send reports success. The loop ends when a fetch returns no ads, when the fetched
 * flag says to stop, or when a failed send cancels the coroutine. saveTimestamp stores a timestamp
 * through the same handler on its own coroutine.
 */
package p.haeg.adnetworks

import android.util.Pair
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AbNormalDataSender {
    private val abNormalDataHandler: AbNormalDataHandler by lazy { AbNormalDataHandler() }

    fun startSending(dispatcher: CoroutineDispatcher) {
        AppCoroutineScope.scope.launch(dispatcher) {
            var shouldContinue = true
            while (isActive && shouldContinue) {
                val data = abNormalDataHandler.fetchAbNormalAdsToSend()
                // An empty batch ends the loop before anything is sent.
                if (data.second.isEmpty()) break
                // The first pair value decides whether another fetch follows this send.
                shouldContinue = data.first
                val eventsBatch = AbNormalAdsBatch(data.second)
                // The launched coroutine's scope is passed as `this` so a failed send can cancel
                // this loop.
                EventDispatcher.send(eventsBatch) { result, message, payload ->
                    onSendResult(
                        data,
                        this,
                        result,
                        message,
                        payload
                    )
                }
            }
        }
    }

    fun saveTimestamp(timestamp: Long, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        AppCoroutineScope.scope.launch(dispatcher) {
            abNormalDataHandler.storeTimestamp(timestamp)
        }
    }

    private fun onSendResult(
        dataPair: Pair<Boolean, List<AbNormalAd?>>,
        scope: CoroutineScope,
        result: SendResult,
        message: String?,
        payload: Any?
    ) {
        when (result) {
            SendResult.SUCCESS -> abNormalDataHandler.removeSentAds(
                dataPair.second
            )
            // Cancelling makes isActive false and ends the loop; the failed batch is not removed,
            // so it stays stored.
            SendResult.FAILURE, SendResult.FAILURE_AND_STOP -> scope.cancel()
            else -> {}
        }
    }
}
