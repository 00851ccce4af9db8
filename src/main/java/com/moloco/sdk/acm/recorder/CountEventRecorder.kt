/*
 * MetricsRecorder implements it, counting each event under its name plus tags.
 */
package com.moloco.sdk.acm.recorder

import com.moloco.sdk.acm.CountEvent

/**
 * Takes count metrics.
 */
public interface CountEventRecorder {
    public fun recordCountEvent(event: CountEvent)
}
