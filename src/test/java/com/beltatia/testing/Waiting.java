package com.beltatia.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for answers that come back on other threads, most of them letting the main looper run meanwhile. */
public final class Waiting {
    private Waiting() {
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not reached within " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until the condition holds, for 20 seconds at most, without failing when it doesn't:
     * the caller's own assertions tell.
     */
    public static void runMainUntil(BooleanSupplier condition) throws InterruptedException {
        runMainUntil(20_000, condition);
    }

    /** {@link #runMainUntil(BooleanSupplier)} for at most timeoutMillis. */
    public static void runMainUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * {@link #runMainUntil(long, BooleanSupplier)} with the main looper's clock running with real time, a clockStep
     * at a time, so that delayed work comes too.
     */
    public static void runMainUntil(long timeoutMillis, Duration clockStep, BooleanSupplier condition)
            throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep);
            Thread.sleep(clockStep.toMillis());
        }
    }

    /** Gives worker threads half a second, running on the main looper what they post to it meanwhile. */
    public static void runMainAfterWorkers() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits, leaving the main looper alone, until the condition holds; fails naming what it waited for after timeoutMillis. */
    public static void offMainUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
