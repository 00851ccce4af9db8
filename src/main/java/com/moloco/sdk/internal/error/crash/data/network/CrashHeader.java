package com.moloco.sdk.internal.error.crash.data.network;

/**
 * Name and value of a header.
 */
public final class CrashHeader {
    public final String name;
    public final String value;

    /**
     * Neither name nor value is checked; null or empty are stored as given.
     */
    public CrashHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
