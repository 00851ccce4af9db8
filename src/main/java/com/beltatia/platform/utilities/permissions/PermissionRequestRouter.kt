package com.beltatia.platform.utilities.permissions

/**
 * Routes the results of the [PermissionRequestActivity] instances back to
 * their waiting requests by a request id. One activity serves only one
 * request, but the helper can be recreated by the framework between the
 * request and the result. A request can also be cancelled before its helper
 * ever starts: its dialog must not appear afterwards.
 *
 * The router is accessed from the helper activities and from the callers that
 * cancel pending requests, so it stays synchronized.
 */
internal object PermissionRequestRouter {

    /** One pending request, keyed by its id. */
    class Entry(val onResult: (PermissionRequestResult) -> Unit) {
        /** Set once the helper activity takes the request. */
        var started = false
    }

    private val lock = Any()
    private val entries = HashMap<Int, Entry>()
    /**
     * Ids start at 1, so 0 stays free for the helper's NO_REQUEST.
     */
    private var nextId = 1

    /** Registers a pending request and returns its id for the activity intent. */
    fun register(onResult: (PermissionRequestResult) -> Unit): Int = synchronized(lock) {
        val id = nextId++
        entries[id] = Entry(onResult)
        id
    }

    /**
     * Marks the request as started, so it can no longer be cancelled.
     * Returns false when the request was already cancelled. Its helper must
     * then finish without showing a dialog.
     */
    fun markStarted(id: Int): Boolean = synchronized(lock) {
        val entry = entries[id] ?: return false
        // After this, cancelIfNotStarted returns false and only the helper's result completes the
        // request.
        entry.started = true
        true
    }

    /**
     * Removes a request that waits for its helper to start, so it never
     * shows a dialog. Returns true when the request was removed.
     * A started request can no longer be cancelled.
     */
    fun cancelIfNotStarted(id: Int): Boolean = synchronized(lock) {
        val entry = entries[id] ?: return false
        if (entry.started) return false
        // Without the entry, markStarted fails and a late helper finishes without a dialog.
        entries.remove(id)
        true
    }

    /**
     * Completes the request with the id. Called from the activity instance
     * that received the result, which may be a recreated one instead of the
     * instance that started the request. Returns false when the id is
     * unknown (a duplicate delivery or a request that never existed).
     */
    fun complete(id: Int, result: PermissionRequestResult): Boolean {
        // The entry is removed under the lock and the callback runs outside it. Each id completes
        // at most once, and the callback can call into the router without holding the lock.
        val entry = synchronized(lock) { entries.remove(id) } ?: return false
        entry.onResult(result)
        return true
    }
}
