/*
 * Receives an AnrException when the main thread stays unresponsive.
 */
package com.eldatec.libs.anr;

public interface AnrSupervisorListener {
    void onAnrDetected(AnrException exception);
}
