/*
 * Records suppressed throwables per primary throwable in a concurrent map held by a gcm.zzm store,
 * keyed by zzt wrappers tied to the store's reference queue. Each call first purges map entries
 * whose references were enqueued, then finds or creates the list for t and appends the suppressed
 * throwable to it.
 */
package com.google.android.gms.internal.gcm;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class zzu extends zzm {
    public final com.google.android.gms.gcm.zzm zzdw = new com.google.android.gms.gcm.zzm();

    @Override
    public final void zzd(Throwable t, Throwable suppressed) {
        List<Throwable> suppressedExceptions;

        // Rejects only the identical object; an equal but distinct throwable is accepted.
        if (suppressed == t) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        com.google.android.gms.gcm.zzm store = zzdw;
        // Drop entries whose keys have already been reclaimed.
        for (Reference<? extends Throwable> ref = ((ReferenceQueue) store.zzav).poll(); ref != null; ref = ((ReferenceQueue) store.zzav).poll()) {
            ((ConcurrentHashMap) store.zzl).remove(ref);
        }
        // The lookup key is built without the queue; only a key actually stored in the map is
        // given the queue.
        suppressedExceptions = (List) ((ConcurrentHashMap) store.zzl).get(new zzt(t, null));
        if (suppressedExceptions == null) {
            // Vector synchronizes add, since several threads may append to the same shared list;
            // capacity starts at 2.
            List<Throwable> exceptions = new Vector<>(2);
            // putIfAbsent settles a race: if another thread stored a list first, that list is
            // returned and used, so no suppressed throwable goes into a discarded list.
            suppressedExceptions = (List) ((ConcurrentHashMap) store.zzl).putIfAbsent(new zzt(t, (ReferenceQueue) store.zzav), exceptions);
            if (suppressedExceptions == null) {
                suppressedExceptions = exceptions;
            }
        }
        // Duplicates are not filtered; suppressing the same throwable twice stores it twice.
        suppressedExceptions.add(suppressed);
    }
}
