/*
 * A coroutine context element whose key is the stored OkioContextKey. Lookup, key removal and
 * combination with other contexts are delegated to Okio helpers, which receive this element.
 */
package com.moloco.sdk.internal.utils;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import okio.Okio;

/**
 * Coroutine context element identified by its key.
 */
public final class OkioContextElement implements CoroutineContext.Element {
    public final OkioContextKey contextKey;

    public OkioContextElement(OkioContextKey contextKey) {
        this.contextKey = contextKey;
    }

    /**
     * A single element folds by applying the operation once, to the initial value and this
     * element.
     */
    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return Okio.get(this, key);
    }

    /**
     * Returns the injected key, so context lookups and removals match this element by that key.
     */
    @Override
    public final CoroutineContext.Key getKey() {
        return contextKey;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return Okio.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Okio.plus(this, context);
    }
}
