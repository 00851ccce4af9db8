package p.haeg.adnetworks

/**
 * Reads one value out of a container by key, e.g. an element of a JSONArray by index.
 */
fun interface Getter<C, K, T> {
    fun apply(container: C, key: K): T
}
