package com.beltatia.platform.services.notifications

/**
 * A string-keyed map with a .NET `Dictionary`-like enumeration order.
 *
 *  1. Enumeration order is insertion order, except that a newly-added key
 *     reuses the slot of a previously removed key rather than appending.
 *  2. A value replacement (key already present) updates in place and never
 *     reorders.
 *  3. Vacated slots are reused LIFO: a newly-added key takes the most
 *     recently vacated slot, and the append position once none is free.
 *
 * [slotOf], [values] and [keys] are index-aligned: slot `i`'s key is
 * `keys[i]`, slot `i`'s value is `values[i]` and `slotOf[keys[i]] == i`.
 * Vacant (removed, freed) slots have their [keys] entry set to `null`.
 *
 * [forEach] and [toList] enumerate slots in ascending index order,
 * skipping freed (`null`-key) slots.
 *
 * THREADING: NOT synchronized.
 */
internal class DotNetOrderedMap<V>
{
    private val slotOf = HashMap<String, Int>()
    private val keys = ArrayList<String?>()
    private val values = ArrayList<V?>()
    private val freeSlots = ArrayDeque<Int>()

    /**
     * Counts live keys only, not vacant slots.
     */
    val size: Int get() = slotOf.size

    fun put(key: String, value: V)
    {
        val existing = slotOf[key]
        if (existing != null)
        {
            values[existing] = value
            return
        }
        // removeLast makes reuse LIFO. Example: put a, b, c, then remove a, then c, gives free
        // slots [0, 2]. Putting d takes slot 2 and e takes slot 0, so the order is e, b, d.
        val reused = if (freeSlots.isEmpty()) null else freeSlots.removeLast()
        if (reused != null)
        {
            keys[reused] = key
            values[reused] = value
            slotOf[key] = reused
        }
        else
        {
            keys.add(key)
            values.add(value)
            slotOf[key] = keys.size - 1
        }
    }

    fun remove(key: String)
    {
        // Removing an absent key does nothing.
        val slot = slotOf.remove(key) ?: return
        keys[slot] = null
        // The value is cleared so the map no longer references it.
        values[slot] = null
        freeSlots.addLast(slot)
    }

    fun forEach(action: (String, V) -> Unit)
    {
        for (i in keys.indices)
        {
            val k = keys[i] ?: continue
            // A live slot always holds the value put for its key.
            @Suppress("UNCHECKED_CAST")
            action(k, values[i] as V)
        }
    }

    fun clear()
    {
        slotOf.clear()
        keys.clear()
        values.clear()
        // Free slots are dropped too, so the next put appends at slot 0.
        freeSlots.clear()
    }

    fun toList(): List<Pair<String, V>>
    {
        val out = ArrayList<Pair<String, V>>(size)
        forEach { k, v -> out.add(Pair(k, v)) }
        return out
    }
}
