/*
 * Immutable holder pairing an ANR trace stream with the process id, timestamp, importance, process
 * name and reason. The constructor only assigns fields, so no value is checked.
 */
package com.moloco.sdk.internal.error.crash.anr;

import java.io.InputStream;

/**
 * A single ANR entry with its process metadata and the stream of its trace.
 */
public final class AnrRecord {
    public final int processId;
    public final long timestampMs;
    public final int importance;
    public final String processName;
    /**
     * The stream reference is stored as passed; nothing in this class reads or closes it.
     */
    public final InputStream stream;
    public final int reason;

    public AnrRecord(
        int processId,
        long timestampMs,
        int importance,
        String processName,
        InputStream stream,
        int reason
    ) {
        this.processId = processId;
        this.timestampMs = timestampMs;
        this.importance = importance;
        this.processName = processName;
        this.stream = stream;
        this.reason = reason;
    }
}
