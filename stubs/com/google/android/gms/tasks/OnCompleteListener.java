package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener (com.google.android.gms:play-services-tasks).
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
