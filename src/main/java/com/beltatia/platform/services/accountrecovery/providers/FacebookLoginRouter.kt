package com.beltatia.platform.services.accountrecovery.providers

// Hands the login result from the Facebook login Activity back to the provider's completion.
// An intent extra cannot be a lambda, so the completion is kept in a process-local table under
// a request ID that the Activity receives in its Intent.
//
// A `started` marker lets a login be started only once per entry, and removing the entry on
// completion means a duplicated callback cannot complete the login twice.
internal object FacebookLoginRouter {

    class Entry(val completion: (FacebookLoginOutcome) -> Unit) {
        /**
         * Read and written only while holding lock.
         */
        var started = false
    }

    private val lock = Any()
    private val entries = HashMap<Int, Entry>()
    /**
     * Each register call takes the next ID, so two entries never share one.
     */
    private var nextId = 1

    // Store the provider's completion and return the request ID it is kept under.
    fun register(completion: (FacebookLoginOutcome) -> Unit): Int {
        synchronized(lock) {
            val id = nextId
            nextId += 1
            entries[id] = Entry(completion)
            return id
        }
    }

    // Whether an entry is still waiting for its outcome.
    fun isPending(id: Int): Boolean {
        synchronized(lock) { return entries.containsKey(id) }
    }

    // Claim the entry for starting the login. True only the first time for a pending entry;
    // false if the entry is gone or was already started.
    fun markStarted(id: Int): Boolean {
        synchronized(lock) {
            val entry = entries[id] ?: return false
            if (entry.started) return false
            entry.started = true
            return true
        }
    }

    // Deliver the outcome to the registered completion at most once.
    fun complete(id: Int, outcome: FacebookLoginOutcome): Boolean {
        // The entry is removed under the lock, but the completion runs outside it. A second
        // complete for the same ID finds nothing and returns false, so the completion runs at most
        // once.
        val entry = synchronized(lock) { entries.remove(id) } ?: return false
        entry.completion(outcome)
        return true
    }
}
