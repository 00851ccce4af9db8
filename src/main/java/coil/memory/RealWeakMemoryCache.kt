/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the outside name
 * coil.memory.RealWeakMemoryCache (not coil's class; the grab-bag of that name, with the roles of other
 * SDKs, stays in src/pending): here the queue of publisher signals events submitted before the tracker is
 * initialized, the events in cache (an ArrayDeque). Only the members the io.adn callers use.
 */
package coil.memory

internal class RealWeakMemoryCache(@Suppress("UNUSED_PARAMETER") marker: Byte, @JvmField val classId: Int) {
    @JvmField
    var cache: Any? = ArrayDeque<String>()

    /** Adds [event] at the end of the queue. */
    @Suppress("UNCHECKED_CAST")
    fun enqueue(event: String) {
        synchronized(this) { (cache as ArrayDeque<String>).addLast(event) }
    }
}
