package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class CrashInfo {
    @NotNull
    public static final CrashInfo$Companion Companion = new CrashInfo$Companion();
    public final String message;
    public final boolean handled;

    /**
     * Deserialization path: the two low bits of seen mark which fields were read, and mask 3
     * demands both.
     */
    public CrashInfo(int seen, String message, boolean handled) {
        // Both fields are required when deserializing.
        if (3 != (seen & 3)) {
            EnumsKt.throwMissingFieldException(seen, 3, CrashInfo$Serializer.descriptor);
            // Unreachable, because the call above always throws; the statement only ends the
            // branch for flow analysis.
            throw null;
        }
        this.message = message;
        this.handled = handled;
    }

    public CrashInfo(String message) {
        this.message = message;
        // Reports built from a message alone start as not handled.
        handled = false;
    }
}
