/*
 * Holds a crash's type string and handled flag for kotlinx.serialization. One constructor checks a
 * field-presence bitmask during deserialization, and the other builds an unhandled entry from a
 * type.
 */
package com.moloco.sdk.internal.error.crash.model;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class CrashInfo {
    public final String type;
    public final boolean handled;

    public CrashInfo(int seen, String message, boolean handled) {
        // Both fields are required when deserializing.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, SentryMechanismSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.type = message;
        this.handled = handled;
    }

    /**
     * Direct construction always sets handled to false.
     */
    public CrashInfo(String message) {
        this.type = message;
        handled = false;
    }
}
