// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. No Flexion store is present, so every flow ends in its error callback.
package com.flexionmobile.fdk;

/** A started request: only its error callback is ever called, with a result of type E. */
public abstract class Flow<S, E, T extends Flow<S, E, T>> {
    public interface Callback<R> {
        void invoke(R result);
    }

    private Callback<E> error;

    public T onSuccess(Callback<S> callback) {
        return self();
    }

    public T onError(Callback<E> callback) {
        error = callback;
        return self();
    }

    public void start() {
        if (error != null) error.invoke(unavailable());
    }

    /** The error this flow reports: the Flexion store is not installed. */
    protected abstract E unavailable();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
