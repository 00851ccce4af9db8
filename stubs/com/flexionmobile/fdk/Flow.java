// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import android.os.Handler;
import android.os.Looper;

/** A started request: on a Flexion device it runs and calls back with S or E; elsewhere it fails with E. */
public abstract class Flow<S, E, T extends Flow<S, E, T>> {
    public interface Callback<R> {
        void invoke(R result);
    }

    private Callback<S> success;
    private Callback<E> error;

    public T onSuccess(Callback<S> callback) {
        success = callback;
        return self();
    }

    public T onError(Callback<E> callback) {
        error = callback;
        return self();
    }

    public void start() {
        if (FLX.channel.getChannelName().isEmpty()) {
            fail(unavailable());
        } else {
            // The device's Flexion service answers on the main thread once the call has returned.
            new Handler(Looper.getMainLooper()).post(this::run);
        }
    }

    /** What the flow does on a Flexion device: it ends in succeed or fail. */
    protected abstract void run();

    protected void succeed(S result) {
        if (success != null) success.invoke(result);
    }

    protected void fail(E result) {
        if (error != null) error.invoke(result);
    }

    /** The error this flow reports: the Flexion store is not installed. */
    protected abstract E unavailable();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
