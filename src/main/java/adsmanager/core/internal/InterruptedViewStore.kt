package adsmanager.core.internal

/**
 * Persists at most one interrupted view.
 */
internal interface InterruptedViewStore {
    /**
     * Null when nothing is stored; at most one view is kept.
     */
    fun load(): InterruptedView?
    fun save(view: InterruptedView)
    fun clear()
}
