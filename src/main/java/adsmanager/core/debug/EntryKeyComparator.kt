/*
 * Orders map entries by their string keys in natural order, ignoring the values.
 */
package adsmanager.core.debug

import kotlin.comparisons.compareValues

private class EntryKeyComparator<T> : Comparator<Map.Entry<String, T>> {
    override fun compare(a: Map.Entry<String, T>, b: Map.Entry<String, T>): Int {
        return compareValues(a.key, b.key)
    }
}
