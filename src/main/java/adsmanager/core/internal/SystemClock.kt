package adsmanager.core.internal

/** Wall-clock time source: milliseconds since the Unix epoch. */
internal object SystemClock : Clock {
    override fun nowMs(): Long = System.currentTimeMillis()
}
