/*
 * Runs one ad action through its lifecycle. create stores a done callback. performAction passes
 * data to the subclass's prepareAction only while the finished flag is unset. finish sets that
 * flag before it runs the callback, so any later performAction call does nothing. monitorFilters
 * queues an event entry so that extracted filter data reaches onAdFilterDataExtracted, which can
 * end the action early.
 */
package p.haeg.adnetworks

import java.util.concurrent.atomic.AtomicBoolean

abstract class AdActionBase {

    private var onDoneCallback: (() -> Unit)? = null
    val eventsData = mutableListOf<EventEntry<*>>()
    val finished = AtomicBoolean(false)

    open fun create(onDoneCallback: () -> Unit): AdActionBase? {
        this.onDoneCallback = onDoneCallback
        return this
    }


    @JvmOverloads
    fun performAction(
        data: Any? = null, onDone: ((Any?) -> Unit)? = null
    ) {
        if (finished.get()) return
        runSafely { prepareAction(data, onDone) }
    }

    abstract fun <T> prepareAction(
        data: Any?,
        onResult: ((T) -> Unit)?,
    )

    abstract fun fillEventsData()

    abstract fun stop()

    abstract fun releaseResources()

    fun finish() {
        // Without a callback from create, finish returns here and finished stays false, so
        // performAction keeps working.
        val callback = onDoneCallback ?: return
        if (finished.get()) return
        finished.set(true)
        callback()
    }

    fun monitorFilters() {
        eventsData.add(
            EventEntry<AdFilterData>(AdEvent2.ON_AD_FILTER_DATA_EXTRACTED, ::onAdFilterDataExtracted)
        )
    }

    /**
     * A null payload, or one whose advertiser is not filtered, leaves the action running.
     * Otherwise stop runs before finish, so the subclass halts before the done callback fires.
     */
    open fun onAdFilterDataExtracted(data: AdFilterData?) {
        data?.let {
            if (it.isAdvertiserFiltered()) {
                stop()
                finish()
            }
        }
    }
}
