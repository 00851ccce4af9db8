package p.haeg.adnetworks

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** Finds what the engine inspects in a network's ad objects, on its own SearchRunner. Written from its callers. */
object ReflectionUtils : SearchRunner() {

    /**
     * The first object of the given type held by the target's fields (its own and its superclasses'),
     * looking through the objects those fields hold down to `depth` more levels.
     */
    @JvmStatic
    fun <T> find(type: Class<T>, target: Any?, depth: Int): T? {
        if (target == null) return null
        val values = instanceFields(target.javaClass).mapNotNull { runCatching { it.get(target) }.getOrNull() }
        values.firstOrNull { type.isInstance(it) }?.let { return type.cast(it) }
        if (depth <= 0) return null
        return values.firstNotNullOfOrNull { value -> find(type, value, depth - 1).takeIf { value !== target } }
    }

    /**
     * The target, or the first object its fields hold (down to `depth` more levels), whose class has
     * a public method of that name.
     */
    @JvmStatic
    fun findObjectWithMethod(methodName: String, target: Any?, depth: Int): Any? {
        if (target == null) return null
        if (target.javaClass.methods.any { it.name == methodName }) return target
        if (depth <= 0) return null
        return instanceFields(target.javaClass).mapNotNull { runCatching { it.get(target) }.getOrNull() }
            .firstNotNullOfOrNull { value -> findObjectWithMethod(methodName, value, depth - 1).takeIf { value !== target } }
    }

    /**
     * The object of the type that the lookup path of the target finds in the source. The remote
     * configuration names no paths here, so the source's fields are searched by type.
     */
    @JvmStatic
    fun <T> findObject(target: ReflectionTarget, type: Class<T>, source: Any?, depth: Int): T? =
        find(type, source, depth)

    /** The instance fields of a class and its superclasses, made readable. */
    fun instanceFields(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }
            .takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && runCatching { it.isAccessible = true }.isSuccess }
            .toList()
}
