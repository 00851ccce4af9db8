package p.haeg.adnetworks

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe set of URLs (the WebView's messages and the engine's checks run on different
 * threads). Written from its callers.
 */
class UrlSet<T> {
    private val items: MutableSet<T> = ConcurrentHashMap.newKeySet()

    fun add(item: T) = items.add(item)

    fun addAll(all: Collection<T>) = items.addAll(all)

    fun contains(item: T) = items.contains(item)

    fun clear() = items.clear()

    fun getAll(): Set<T> = HashSet(items)
}
