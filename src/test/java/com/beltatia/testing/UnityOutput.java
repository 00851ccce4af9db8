/*
 * Redirects standard output into an in-memory buffer from construction until close; text() reads
 * everything printed so far, and try-with-resources restores the previous stream.
 */
package com.beltatia.testing;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures standard output, where the Unity stand-in prints what Unity receives. */
public final class UnityOutput implements AutoCloseable {
    /**
     * Field initializers run before the constructor body, so this holds the stream that was
     * current before the redirect.
     */
    private final PrintStream original = System.out;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    public UnityOutput() {
        System.setOut(new PrintStream(captured, true));
    }

    public String text() {
        return captured.toString();
    }

    @Override
    public void close() {
        System.setOut(original);
    }
}
