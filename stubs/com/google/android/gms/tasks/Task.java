package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task (com.google.android.gms:play-services-tasks): the members the
 * project calls.
 */
public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();
}
