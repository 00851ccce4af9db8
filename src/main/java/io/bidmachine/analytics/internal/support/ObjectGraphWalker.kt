/*
 * Walks an object graph breadth-first from a root and returns each reached object that the process
 * predicate accepts, paired with a field-path accessor. Children come from map values, from
 * iterable or array elements, or from every instance field that ReflectionCache reports. Objects
 * whose class is in java.lang or kotlin packages are never enqueued. Visited tracking by identity
 * stops cycles, and the depth, result-count and per-container child limits bound the work.
 */
package io.bidmachine.analytics.internal.support

import java.util.Collections
import java.util.IdentityHashMap

internal class ObjectGraphWalker(
    private val reflector: ReflectionCache = ReflectionCache(),
    private val maxDepth: Int = 10,
    private val maxResults: Int = 1_000,
    private val maxChildren: Int = 32,
) {

    // Breadth-first walk over the object graph; each object is visited once by identity.
    fun collectObjects(
        root: Any?,
        accessorSeparator: String,
        process: (value: Any) -> Boolean,
    ): List<Pair<Any, String?>> {
        // A null root yields an empty list.
        if (root == null) return emptyList()

        // Identity semantics keep distinct objects that are equal by equals tracked separately,
        // and they avoid calling user hashCode.
        val visited  = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        val result = ArrayList<Pair<Any, String?>>()

        val queue = ArrayDeque<Triple<Any, Int, String?>>()
        // The root's accessor is the empty string, so its direct fields get bare names; elements
        // of maps, collections and arrays get null, and null propagates so nothing below them gets
        // an accessor.
        queue.addLast(Triple(root, 0, ""))
        visited.add(root)

        // maxResults is checked only between nodes, and at most one result is added per node, so
        // the list stops at exactly maxResults and the rest of the queue is dropped.
        while (queue.isNotEmpty() && result.size < maxResults) {
            // An exception while handling one node, from process or from reflection, abandons that
            // node's remaining children, and the loop moves on to the next queued node.
            runCatching {
                val (node, depth, accessor) = queue.removeFirst()

                if (process(node)) result.add(node to accessor)
                // Nodes at maxDepth are still tested by process but not expanded; with maxDepth 10
                // the root is depth 0 and depth-10 nodes are leaves.
                if (depth >= maxDepth) return@runCatching

                when {
                    // Only map values are walked, not keys; take(maxChildren) runs before
                    // filterNotNull, so null entries still count toward the limit.
                    node is Map<*, *> ->
                        node.values.asSequence()
                            .take(maxChildren)
                            .filterNotNull()
                            .toList()
                            .forEach { child ->
                                if (!child.isJdkOrKotlinType && visited.add(child)) {
                                    queue.addLast(Triple(child, depth + 1, null))
                                }
                            }
                    node is Iterable<*> ->
                        node.asSequence()
                            .take(maxChildren)
                            .filterNotNull()
                            .toList()
                            .forEach { child ->
                                if (!child.isJdkOrKotlinType && visited.add(child)) {
                                    queue.addLast(Triple(child, depth + 1, null))
                                }
                            }
                    node is Array<*> ->
                        node.asSequence()
                            .take(maxChildren)
                            .filterNotNull()
                            .forEach { child ->
                                if (!child.isJdkOrKotlinType && visited.add(child)) {
                                    queue.addLast(Triple(child, depth + 1, null))
                                }
                            }
                    else ->
                        reflector.getAllFields(node.javaClass)
                            .asSequence()
                            .mapNotNull { field ->
                                runCatching { field.get(node) }.getOrNull()
                                    ?.let { it to field }
                            }
                            .filter { (value, _) -> !value.isJdkOrKotlinType && visited.add(value) }
                            .forEach { (value, field) ->
                                val childAccessor = when (accessor) {
                                    // Unreadable fields and null values were dropped above, and an
                                    // object reached through two fields keeps the accessor of the
                                    // first; with separator "." the field "b" under accessor "a"
                                    // gives "a.b".
                                    null -> null
                                    "" -> field.name
                                    else -> "$accessor$accessorSeparator${field.name}"
                                }

                                queue.addLast(Triple(value, depth + 1, childAccessor))
                            }
                }
            }
        }

        return result
    }

    /**
     * A class-name prefix test, so strings and boxed numbers are leaves, while other JDK packages
     * such as java.util are still walked.
     */
    private val Any.isJdkOrKotlinType: Boolean
        get() {
            val name = javaClass.name

            return name.startsWith("java.lang.") || name.startsWith("kotlin.")
        }
}
