/*
 * A coroutine context element identified by its ContextKey. Lookup, removal and combination are
 * delegated to the Suppliers helpers, while fold treats this as a one-element context.
 */
package com.moloco.sdk.internal.utils;

import com.google.common.base.Suppliers;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext$Element;
import kotlin.coroutines.CoroutineContext$Key;
import kotlin.jvm.functions.Function2;

public final class ContextElement implements CoroutineContext$Element {

    public final ContextKey key;

    public ContextElement(ContextKey contextKey) {
        this.key = contextKey;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // As a single element, the operation runs exactly once, on the initial value and this
        // element.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext$Element get(CoroutineContext$Key key) {
        return Suppliers.get(this, key);
    }

    @Override
    public final CoroutineContext$Key getKey() {
        return this.key;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext$Key key) {
        return Suppliers.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Suppliers.plus(this, context);
    }
}
