/*
 * Decides when an ad must be blocked by joining two state flows: the latest player data and the
 * latest block reasons. The constructor subscribes two event subscribers to the event bus and then
 * starts collecting in the player scope. Those subscribers are expected to feed the setters.
 * `stopCollecting` cancels the collection and removes the same subscriptions.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class PlayerStateHolder(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit
    ) {
        private val pendingListeners = mutableListOf<EventEntry<*>>()
        private val playerDataFlow = MutableStateFlow<Any?>(null)
        private val blockReasonsFlow = MutableStateFlow<Array<AdBlockReason>?>(null)
        private var collectionJob: Job? = null

    /**
     * Subscriptions are made before collection starts.
     */
    init {
            registerListeners()
            startCollecting()
        }

    fun startCollecting() {
        // Both inputs are StateFlows starting at null, so combine emits at once with (null, null)
        // and no block. After that, every change to either value is checked again. For example, if
        // reasons are already non-empty, each new player data value calls `blockFunction` once
        // more.
        collectionJob = combine(playerDataFlow, blockReasonsFlow) { playerData, blockReasons ->
            if (!blockReasons.isNullOrEmpty()) {
                blockFunction(playerData)
            }
            blockReasons
        }.launchIn(playerParams.scope)
    }

    fun stopCollecting() {
        collectionJob?.cancel()
        collectionJob = null
        // This passes the same list given to `subscribeAllData`, so exactly those entries are
        // removed before the list is emptied.
        eventBus.unsubscribeAllData(pendingListeners)
        pendingListeners.clear()
    }

    private fun registerListeners() {
        pendingListeners.apply {
            add(EventEntry(AdEvent2.ON_AD_PLAYER_DATA_READY, PlayerDataSubscriber(this@PlayerStateHolder)))
            add(EventEntry(AdEvent2.ON_AD_BLOCKED, BlockSubscriber(this@PlayerStateHolder)))
            eventBus.subscribeAllData(this)
        }
    }

    fun setPlayerData(playerData: Any?) {
        playerDataFlow.value = playerData
    }

    fun setBlockReasons(blockReasons: Array<AdBlockReason>?) {
        blockReasonsFlow.value = blockReasons
    }
}
