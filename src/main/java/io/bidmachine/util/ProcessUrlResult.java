/*
 * Immutable outcome of processing a URL: a success flag plus an optional SystemComponent. The
 * shared SUCCESS and FAIL constants both carry a null component.
 */
package io.bidmachine.util;

public final class ProcessUrlResult {
    public final static ProcessUrlResult SUCCESS = new ProcessUrlResult(true, null);
    public final static ProcessUrlResult FAIL = new ProcessUrlResult(false, null);

    public final boolean isSuccess;
    public final SystemComponent systemComponent;

    public ProcessUrlResult(boolean isSuccess, SystemComponent systemComponent) {
        this.isSuccess = isSuccess;
        this.systemComponent = systemComponent;
    }
}
