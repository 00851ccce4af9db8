package p.haeg.adnetworks

import android.os.Looper

/**
 * What the ANR watchdog reports. Its cause carries the main thread's stack trace; when a thread
 * name is given, the traces of the threads whose names start with it are chained behind.
 */
class AnrError private constructor(message: String, cause: Throwable) : Error(message, cause) {

    private class ThreadTrace(name: String, trace: Array<StackTraceElement>, next: Throwable?) :
        Throwable(name, next) {
        init {
            stackTrace = trace
        }

        override fun fillInStackTrace(): Throwable = this
    }

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    companion object {
        @JvmStatic
        fun create(elapsedMs: Long, threadName: String, includeAllThreads: Boolean): AnrError {
            val main = Looper.getMainLooper().thread
            var chain: Throwable? = null
            for ((thread, trace) in Thread.getAllStackTraces()) {
                if (thread != main && thread.name.startsWith(threadName) &&
                    (includeAllThreads || trace.isNotEmpty())
                ) {
                    chain = ThreadTrace(thread.name, trace, chain)
                }
            }
            return AnrError(message(elapsedMs), ThreadTrace(main.name, main.stackTrace, chain))
        }

        @JvmStatic
        fun create(elapsedMs: Long): AnrError {
            val main = Looper.getMainLooper().thread
            return AnrError(message(elapsedMs), ThreadTrace(main.name, main.stackTrace, null))
        }

        private fun message(elapsedMs: Long) = "Application Not Responding for at least $elapsedMs ms."
    }
}
