// Stand-in for Google Play services' com.google.android.gms.tasks.TaskCompletionSource (not on Maven Central):
// the producer side of a task; the first outcome set wins, later ones are refused. Only the members the project
// calls.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private Exception exception;
    private boolean complete;

    public synchronized boolean trySetException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
