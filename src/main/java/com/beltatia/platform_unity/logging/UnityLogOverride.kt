package com.beltatia.platform_unity.logging

import com.beltatia.platform.services.logger.PlatformLogLevel
import com.beltatia.platform.services.logger.PlatformLoggerOverride
import java.util.concurrent.atomic.AtomicInteger

/**
 * Logger override that always forwards to the system log and, once [enable] has run,
 * also to a sink, filtered by a minimum level. Lines logged before [enable] are kept
 * (up to [EARLY_LINE_CAPACITY]) and replayed to the sink when it is registered; lines
 * beyond that are only counted.
 */
internal class UnityLogOverride(
    private val systemLog: PlatformLoggerOverride = PlatformLoggerOverride.system,
) : PlatformLoggerOverride {

    class EarlyLine(val level: PlatformLogLevel, val text: String)

    // A batch of early lines handed to the sink; `last` marks the final batch, after
    // which the sink is registered and the early buffer is closed.
    class EarlyLines(val lines: List<EarlyLine>, val dropped: Int, val last: Boolean)

    class RegisteredSink(val sink: Sink, val minimumLevel: PlatformLogLevel)

    @Volatile private var registeredSink: RegisteredSink? = null

    // Guards the early buffer: native threads log concurrently with enable()/disable().
    private val earlyLock = Any()
    private var earlyLines: MutableList<EarlyLine>? = mutableListOf()
    @Volatile private var earlyLinesOpen = true
    // Count of early lines that did not fit; EARLY_LINES_CLOSED once the buffer is closed.
    private val earlyLinesDropped = AtomicInteger(0)

    // Closes the early buffer and returns how many lines were dropped. Called under earlyLock.
    private fun closeEarlyLines(): Int {
        earlyLines = null
        earlyLinesOpen = false
        val dropped = earlyLinesDropped.getAndSet(EARLY_LINES_CLOSED)
        // A second close, as from disable() then enable(), reads the marker -1 and reports 0
        // dropped.
        return if (dropped >= 0) dropped else 0
    }

    // Keeps the line if the buffer has room, otherwise counts it as dropped.
    // Returns false once the buffer has been closed.
    private fun keepEarly(level: PlatformLogLevel, line: String): Boolean {
        if (earlyLinesOpen) synchronized(earlyLock) {
            val lines = earlyLines ?: return false
            if (lines.size < EARLY_LINE_CAPACITY) {
                lines += EarlyLine(level, line)
                // Once the list is full the flag drops, letting later lines skip the lock and go
                // straight to the drop counter.
                earlyLinesOpen = lines.size < EARLY_LINE_CAPACITY
                return true
            }
        }
        // Reached when the list is full or closed. The compare-and-set loop never counts past the
        // closed marker, so a line arriving after closing reports false.
        while (true) {
            val current = earlyLinesDropped.get()
            if (current == EARLY_LINES_CLOSED) return false
            if (earlyLinesDropped.compareAndSet(current, current + 1)) return true
        }
    }

    private fun replay(early: EarlyLines, sink: Sink, minimumLevel: PlatformLogLevel) {
        // A line passes when its level value is not above the minimum's; the dropped-line warning
        // uses the same test.
        for (line in early.lines) if (line.level.value <= minimumLevel.value) sink.log(line.level, line.text)
        if (early.dropped > 0 && PlatformLogLevel.WARN.value <= minimumLevel.value)
            sink.log(
                PlatformLogLevel.WARN,
                "[$PLATFORM_PREFIX] ${early.dropped} earlier native log lines were not kept. " +
                    "Read the device log for them.",
            )
    }

    // Takes the buffered lines. When none are left, registers the sink and closes the
    // buffer under the same lock, so no line falls between the buffer and the sink.
    private fun takeEarlyLines(registered: RegisteredSink): EarlyLines = synchronized(earlyLock) {
        val lines = earlyLines
        if (lines.isNullOrEmpty()) {
            registeredSink = registered
            EarlyLines(emptyList(), closeEarlyLines(), last = true)
        } else {
            earlyLines = mutableListOf()
            earlyLinesOpen = true
            EarlyLines(lines, earlyLinesDropped.getAndSet(0), last = false)
        }
    }

    fun disable() {
        synchronized(earlyLock) { closeEarlyLines() }
        // Cleared after closing, so later lines reach only the system log.
        registeredSink = null
    }

    // Replays the early lines in batches until the buffer is empty, then the sink takes over.
    fun enable(sink: Sink, minimumLevel: PlatformLogLevel) {
        val registered = RegisteredSink(sink, minimumLevel)
        // Each batch is replayed outside the lock, so native threads keep logging into a fresh
        // list; the loop ends once a take finds that list empty.
        while (true) {
            val early = takeEarlyLines(registered)
            replay(early, sink, minimumLevel)
            if (early.last) return
        }
    }

    /**
     * The whole line doubles as the message, with an empty prefix and no cause.
     */
    override fun log(level: PlatformLogLevel, line: String) =
        log(level, "", line, null, line)

    override fun log(level: PlatformLogLevel, prefix: String, message: String, cause: Throwable?, line: String) {
        systemLog.log(level, prefix, message, cause, line)
        val registered = registeredSink ?: run {
            // A false result means the buffer is closed. The line continues only if a sink was
            // registered meanwhile; after disable() it reaches the system log alone.
            if (keepEarly(level, line)) return
            // The buffer is closed: the sink may have been registered in the meantime.
            registeredSink ?: return
        }
        if (level.value > registered.minimumLevel.value) return
        registered.sink.log(level, line)
    }

    public fun interface Sink {
        public fun log(level: PlatformLogLevel, line: String)
    }

    companion object {
        private const val PLATFORM_PREFIX = "Platform"
        private const val EARLY_LINES_CLOSED = -1

        /**
         * For example, 250 lines before enable() replay as 200 lines plus one warning that 50 were
         * not kept.
         */
        const val EARLY_LINE_CAPACITY = 200
    }
}
