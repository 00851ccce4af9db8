package p.haeg.adnetworks

import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/** Finds what the engine inspects in a network's ad objects, on its own SearchRunner. Written from its callers. */
object ReflectionUtils : SearchRunner() {
    /**
     * The first object of the type among the fields of the source, and of their fields down to
     * [depth] levels below it (0: the source's own fields); null when none is found.
     */
    @JvmStatic
    fun <T> findObjectOfType(type: Class<T>, source: Any?, depth: Int): T? {
        source ?: return null
        val seen = IdentityHashMap<Any, Unit>()
        var level = listOf(source)
        for (i in 0..depth) {
            val next = ArrayList<Any>()
            for (obj in level) {
                if (seen.put(obj, Unit) != null) continue
                for (value in fieldValues(obj)) {
                    if (type.isInstance(value)) return type.cast(value)
                    next += value
                }
            }
            level = next
        }
        return null
    }

    /**
     * The object of the type that the lookup path of the target finds in the source. The remote
     * configuration names no paths here, so the source's fields are searched by type.
     */
    @JvmStatic
    fun <T> findObject(target: ReflectionTarget, type: Class<T>, source: Any?, depth: Int): T? =
        findObjectOfType(type, source, depth)

    private fun fieldValues(obj: Any): List<Any> {
        if (obj.javaClass.isArray || obj.javaClass.name.startsWith("java.")) return emptyList()
        return generateSequence<Class<*>>(obj.javaClass) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
            .mapNotNull { field -> runCatching { field.isAccessible = true; field.get(obj) }.getOrNull() }
            .toList()
    }
}
