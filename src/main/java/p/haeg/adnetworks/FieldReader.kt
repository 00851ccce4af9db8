package p.haeg.adnetworks

/** Reads a field of a network's object by name, as the engine reads the networks'. Written from its callers. */
object FieldReader {
    /**
     * The value of the named field of the object's class or of one of its superclasses, at most
     * [depth] levels up; null when there is none or it is not of the type.
     */
    @JvmStatic
    fun <T> readField(target: Any?, name: String, depth: Int, type: Class<T>): T? {
        var clazz: Class<*>? = target?.javaClass ?: return null
        var level = 0
        while (clazz != null && level <= depth) {
            val field = clazz.declaredFields.firstOrNull { it.name == name }
            if (field != null) {
                return runCatching { field.isAccessible = true; field.get(target) }.getOrNull()?.takeIf { type.isInstance(it) }?.let(type::cast)
            }
            clazz = clazz.superclass
            level++
        }
        return null
    }
}
