package p.haeg.adnetworks

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs a locator's searches of a network's ad objects off the main thread; shutdown (at each start
 * of the engine) stops the searches still running.
 */
open class SearchRunner {
    private var executor: ExecutorService? = null

    @Synchronized
    fun executor(): ExecutorService = executor ?: Executors.newSingleThreadExecutor().also { executor = it }

    @Synchronized
    fun shutdown() {
        executor?.shutdownNow()
        executor = null
    }
}
