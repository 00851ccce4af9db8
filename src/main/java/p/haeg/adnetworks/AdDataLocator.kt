package p.haeg.adnetworks

/** Finds what the engine inspects in a network's ad objects, on its own SearchRunner. Written from its callers. */
object AdDataLocator : SearchRunner() {

    /** What a search found: the data the key names. */
    class Located(private val payload: Any?) {
        fun payload(): Any? = payload
    }

    /**
     * Looks for the key in the target and the objects its fields hold, down to `maxDepth` more
     * levels (none when null): a map that has a key containing it is found whole, a field of
     * that name gives its value.
     */
    @JvmStatic
    fun locateByKey(target: Any?, key: String, maxDepth: Int?): Located? {
        if (target == null || key.isEmpty()) return null
        if (target is Map<*, *>) {
            return if (target.keys.any { "$it".contains(key) }) Located(target) else null
        }
        val fields = ReflectionUtils.instanceFields(target.javaClass)
        fields.firstOrNull { it.name == key }?.let { return Located(it.get(target)) }
        val values = fields.mapNotNull { runCatching { it.get(target) }.getOrNull() }
        values.filterIsInstance<Map<*, *>>().firstOrNull { map -> map.keys.any { "$it".contains(key) } }
            ?.let { return Located(it) }
        if ((maxDepth ?: 0) <= 0) return null
        return values.firstNotNullOfOrNull { if (it === target) null else locateByKey(it, key, maxDepth!! - 1) }
    }
}
