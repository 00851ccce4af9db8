/*
 * LRU cache whose only addition is a constructor passing the maximum size through.
 */
package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

public final class zak extends LruCache {
    public zak(int maxSize) {
        super(maxSize);
    }
}
