package p.haeg.adnetworks

/**
 * The process's uncaught-exception handler while the SDK runs: tells the engine of the error, then
 * hands it on to the handler that was in place before. Written from its callers.
 */
class SafeExceptionHandler(private val callback: ErrorCallback) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        runSafely { callback.onError(error) }
        previous?.uncaughtException(thread, error)
    }

    interface ErrorCallback {
        fun onError(exception: Throwable)

        /** The engine can send reports again: an error saved earlier goes out. */
        fun onReady()
    }
}
