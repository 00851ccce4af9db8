package com.moloco.sdk.internal.error.crash.anr

/**
 * Parses a Java/Android ANR trace into structured [ThreadDump]s.
 *
 * It walks the lines of one trace.
 * A line matching the `"<name>" [daemon] prio=<p> tid=<n> <state>` header (THREAD_HEADER_REGEX) opens a new [ThreadDump]
 * and closes the previous thread (its header + accumulated frames, added via [flushThread]).
 * A `    at <class>.<method>(<source>)` line (FRAME_REGEX) inside a thread appends a [StackFrame].
 * The `<source>` group is split by LOCATION_REGEX into file + line.
 * For `"fileName:line"`, fileName is `File` and line `Int`;
 * `(Native Method)` / `(Unknown Source)` / blank → null & null; a bare name fails LOCATION_REGEX → [StackFrame.fileName] = whole `<source>`, [StackFrame.lineNumber] = null.
 * The thread state is parsed but not used.
 */
internal class AnrTraceParser {

    /** Splits [trace] into its threads, in the order they appear in the trace. */
    fun parse(trace: String): List<ThreadDump> {
        val threads = ArrayList<ThreadDump>()
        var header: MatchResult? = null
        var frames = ArrayList<StackFrame>()
        trace.lineSequence().forEach { line ->
            val threadHeader = THREAD_HEADER_REGEX.find(line)
            if (threadHeader != null) {
                flushThread(header, frames, threads)
                header = threadHeader
                // A new list rather than clear(), because the flushed ThreadDump keeps a reference
                // to the old list; clearing it would empty the thread just stored.
                frames = ArrayList()
            } else if (header != null) {
                FRAME_REGEX.find(line)?.let {
                    val rawFile = it.groupValues[3]
                    val locMatch = LOCATION_REGEX.find(rawFile)
                    val fileName = when {
                        // Group 1 is greedy, so the split is at the last colon: "Foo.kt:42" gives
                        // "Foo.kt" and 42.
                        locMatch != null -> locMatch.groupValues[1]
                        rawFile.isBlank() || rawFile == "Native Method" || rawFile == "Unknown Source" -> null
                        else -> rawFile
                    }
                    // A negative line number, or one that does not fit in an Int, becomes null
                    // while the file name is kept: "Foo.java:-2" gives "Foo.java" and null.
                    val lineNum = locMatch?.groupValues?.get(2)?.toIntOrNull()?.takeIf { number -> number >= 0 }
                    frames.add(StackFrame(it.groupValues[1], it.groupValues[2], fileName, lineNum))
                }
            }
        }
        // The last thread has no header after it, so it is flushed here. Input without any header
        // yields an empty list.
        flushThread(header, frames, threads)
        return threads
    }

    /**
     * A parsed thread dump from a Java/Android trace file.
     *
     * @property name Thread name from the trace header.
     * @property tid Thread ID from the trace header (`tid=<n>`); -1 if unparseable.
     * @property state Thread scheduler state (e.g. `Blocked`, `Native`).
     * @property frames Stack frames in the order emitted by the trace (top frame first).
     */
    class ThreadDump(
        val name: String,
        val tid: Long,
        val state: String,
        val frames: List<StackFrame>,
    )

    /**
     * A single stack frame mapped from a single `    at <class>.<method>(<source>)` line.
     * `(Native Method)`/`(Unknown Source)` produce a null [fileName] and null [lineNumber]; `(File:Line)`
     * keeps both. Not called "StackFrameModel" to avoid clashing with `com.moloco.sdk.internal.error.crash.model.StackFrameModel`.
     */
    class StackFrame(
        val className: String,
        val methodName: String,
        val fileName: String?,
        val lineNumber: Int?,
    )

    companion object {
        /**
         * tid matches digits only, so the -1 fallback in flushThread arises only when the value
         * overflows Long.
         */
        private val THREAD_HEADER_REGEX = Regex("""^"(.+)"(?: daemon)? prio=\d+ tid=(\d+) (\S+)""")
        /**
         * The class group may contain dots, so backtracking splits at the last dot: "a.b.C.run"
         * gives class "a.b.C" and method "run". Method names may contain `<`, `>` and `-`, as in
         * `<init>`.
         */
        private val FRAME_REGEX = Regex("""^\s+at\s+([\w.$]+)\.([\w$<>-]+)\((.*)\)\s*$""")
        private val LOCATION_REGEX = Regex("""^(.+):(-?\d+)$""")

        /** Closes the in-progress [header] thread by turning its captured [frames] into a [ThreadDump] appended to [threads].
         * Frames are accumulated by the caller while scanning lines. */
        private fun flushThread(
            header: MatchResult?,
            frames: List<StackFrame>,
            threads: MutableList<ThreadDump>,
        ) {
            if (header != null) {
                threads += ThreadDump(
                    header.groupValues[1],
                    header.groupValues[2].toLongOrNull() ?: -1L,
                    header.groupValues[3],
                    frames,
                )
            }
        }
    }
}
