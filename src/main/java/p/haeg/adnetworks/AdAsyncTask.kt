package p.haeg.adnetworks

/**
 * A task of the engine handed on to run later; a failing task is logged and the engine goes on.
 * Written from its callers.
 */
class AdAsyncTask(private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
