/*
 * Supplies the current Unix time in whole seconds. For example, 1,234,567 ms becomes 1,234 s by
 * integer division.
 */
package com.beltatia.platform.utilities.dateprovider

/** Wall clock: currentTimeMillis() / 1000, truncated to whole seconds. */
internal class SystemDateProvider : DateProvider {
    override val nowUnixSeconds: Long
        get() = System.currentTimeMillis() / MILLIS_PER_SECOND

    override val nowEpochMillis: Long
        get() = System.currentTimeMillis()

    private companion object {
        const val MILLIS_PER_SECOND = 1000L
    }
}
