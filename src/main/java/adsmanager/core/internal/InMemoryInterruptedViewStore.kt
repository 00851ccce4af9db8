/*
 * Keeps at most one interrupted view in memory; a save overwrites it and clear drops it.
 */
package adsmanager.core.internal

internal class InMemoryInterruptedViewStore : InterruptedViewStore {
    private var pending: InterruptedView? = null

    override fun clear() {
        pending = null
    }

    override fun load(): InterruptedView? = pending

    override fun save(view: InterruptedView) {
        pending = view
    }
}
