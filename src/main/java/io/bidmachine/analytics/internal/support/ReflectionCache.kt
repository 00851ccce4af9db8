/*
 * Caches reflective lookups of classes, methods, fields, instance-field lists and interface sets
 * in concurrent maps. A failed lookup is stored as NullMarker so it is not retried, and each cache
 * fills through putIfAbsent, so when threads race, the first stored value is the one every caller
 * gets. The invoke and getFieldValue helpers go through findMethod and findField, make members
 * accessible where allowed, and turn any reflection failure into null.
 */
package io.bidmachine.analytics.internal.support

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

internal class ReflectionCache {

    /**
     * classesByName, methodCache and fieldCache hold Any because a miss is stored as NullMarker;
     * readers cast back with as?, which turns the marker into null.
     */
    private val classesByName      = ConcurrentHashMap<String, Any>()
    private val methodCache        = ConcurrentHashMap<MethodKey, Any>()
    private val declaredFieldsCache = ConcurrentHashMap<Class<*>, Array<Field>>()
    private val fieldCache         = ConcurrentHashMap<FieldKey, Any>()
    private val hierarchyCache     = ConcurrentHashMap<Class<*>, Set<Class<*>>>()

    // Cached in place of a lookup that found nothing.
    private object NullMarker

    /**
     * Parameter types are a List so the data class compares them by content; an array property
     * would compare by identity and never match a new key.
     */
    private data class MethodKey(
        val owner: Class<*>,
        val name: String,
        val parameterTypes: List<Class<*>>,
    )

    /**
     * isStatic is part of the key, so looking up one name as static and as instance caches two
     * separate results.
     */
    private data class FieldKey(
        val owner: Class<*>,
        val name: String,
        val isStatic: Boolean,
    )

    /**
     * Each argument pairs the declared parameter type, used to select the overload, with the value
     * passed; a missing method or any exception from the call yields null, the same as a method
     * that returns null.
     */
    fun invokeStatic(
        owner: Class<*>,
        methodName: String,
        args: List<Pair<Class<*>, Any?>> = emptyList(),
    ): Any? = findMethod(owner, methodName, args.map { it.first })?.run {
        runCatching {
            invoke(null, *args.map(Pair<Class<*>, Any?>::second).toTypedArray())
        }.getOrNull()
    }

    /**
     * The method is resolved on the runtime class of target.
     */
    fun invokeInstance(
        target: Any,
        methodName: String,
        args: List<Pair<Class<*>, Any?>> = emptyList(),
    ): Any? = findMethod(target.javaClass, methodName, args.map { it.first })?.run {
        runCatching {
            invoke(target, *args.map(Pair<Class<*>, Any?>::second).toTypedArray())
        }.getOrNull()
    }

    fun findMethod(
        owner: Class<*>,
        name: String,
        parameterTypes: List<Class<*>>,
    ): Method? {
        // For example, a first call for a missing method stores NullMarker, and later calls return
        // null without searching again.
        val key = MethodKey(owner, name, parameterTypes)
        @Suppress("UNCHECKED_CAST")
        return (
            methodCache[key]
                ?: (findDeclaredMethod(owner, name, parameterTypes) ?: NullMarker)
                    .let { methodCache.putIfAbsent(key, it) ?: it }
            ) as? Method
    }

    /**
     * Collects non-static, non-synthetic fields from cls and its superclasses, stopping before
     * Object, with subclass fields first; each is made accessible where allowed, and any failure
     * caches an empty array for that class.
     */
    fun getAllFields(cls: Class<*>): Array<Field> =
        declaredFieldsCache[cls] ?: runCatching {
            generateSequence(cls) { it.superclass.takeIf { parent -> parent != Any::class.java } }
                .takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { field -> !Modifier.isStatic(field.modifiers) }
                .filter { field -> !field.isSynthetic }
                .onEach { field ->
                    runCatching {
                        field.isAccessible = true
                    }
                }
                .toList()
                .toTypedArray()
        }.getOrElse { emptyArray() }
            .let { declaredFieldsCache.putIfAbsent(cls, it) ?: it }

    /**
     * Tries public getMethod first, which also finds inherited public methods; otherwise it
     * searches declared methods class by class up to Object, so a private or protected method is
     * found and the nearest declaration wins.
     */
    private fun findDeclaredMethod(
        owner: Class<*>,
        name: String,
        parameterTypes: List<Class<*>>,
    ): Method? {
        val array = parameterTypes.toTypedArray()

        // The return inside runCatching exits on success, and a lookup exception is swallowed so
        // the search continues.
        owner.runCatching {
            return getMethod(name, *array)
        }

        var parent: Class<*>? = owner
        while (parent != null && parent != Any::class.java) {
            parent.runCatching {
                val method = getDeclaredMethod(name, *array)
                runCatching {
                    method.isAccessible = true
                }

                return method
            }

            parent = parent.superclass
        }

        return null
    }

    /**
     * Class.forName uses the caller's class loader and initializes the class on first load; a miss
     * is cached, so each name is resolved only once.
     */
    fun loadClass(name: String): Class<*>? =
        @Suppress("UNCHECKED_CAST")
        (
            classesByName[name]
                ?: (runCatching { Class.forName(name) }.getOrNull() ?: NullMarker)
                    .let { classesByName.putIfAbsent(name, it) ?: it }
            ) as? Class<*>

    fun findField(
        owner: Class<*>,
        fieldName: String,
        isStatic: Boolean,
    ): Field? {
        val key = FieldKey(owner, fieldName, isStatic)
        @Suppress("UNCHECKED_CAST")
        return (
            fieldCache[key]
                ?: (findDeclaredField(owner, fieldName, isStatic) ?: NullMarker)
                    .let { fieldCache.putIfAbsent(key, it) ?: it }
            ) as? Field
    }

    /**
     * A field whose static-ness differs from isStatic is passed over and the search continues in
     * the parent, so an instance field in a subclass can be skipped to reach a static field of the
     * same name higher up.
     */
    private fun findDeclaredField(
        cls: Class<*>?,
        name: String,
        isStatic: Boolean,
    ): Field? {
        var current = cls
        while (current != null && current != Any::class.java) {
            current.runCatching {
                getDeclaredField(name)
            }.getOrNull()?.let { field ->
                if (Modifier.isStatic(field.modifiers) == isStatic) {
                    runCatching {
                        field.isAccessible = true
                    }

                    return field
                }
            }

            current = current.superclass
        }

        return null
    }

    fun getFieldValue(
        cls: Class<*>,
        instance: Any?,
        fieldName: String,
        isStatic: Boolean,
    ): Any? {
        // An instance read with no instance returns null before any lookup; a static read ignores
        // instance.
        if (!isStatic && instance == null) return null

        return findField(cls, fieldName, isStatic)?.run {
            runCatching {
                if (isStatic) get(null) else get(instance)
            }.getOrNull()
        }
    }

    fun getTypeHierarchy(cls: Class<*>): Set<Class<*>> =
        hierarchyCache[cls] ?: runCatching {
            generateSequence(cls) { it.superclass }
                .takeWhile { it != Any::class.java }
                .flatMap { current ->
                    getSelfAndInterfaces(current)
                }
                .toSet()
        }.getOrDefault(emptySet())
            .let { hierarchyCache.putIfAbsent(cls, it) ?: it }

    /**
     * Recursion follows interface inheritance; a shared super-interface can appear more than once,
     * and toSet in the caller removes the duplicates.
     */
    private fun getSelfAndInterfaces(cls: Class<*>): Sequence<Class<*>> =
        cls.interfaces.asSequence().flatMap { iface ->
            sequenceOf(iface) + getSelfAndInterfaces(iface)
        }
}
