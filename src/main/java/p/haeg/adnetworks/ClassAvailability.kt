package p.haeg.adnetworks

import android.os.Handler
import android.os.Looper

/**
 * Checks whether an ad SDK's class is on the class path before the engine touches it by
 * reflection, and posts work to the main thread.
 */
object ClassAvailability {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isClassPresent(className: String): Boolean = try {
        Class.forName(className, false, ClassAvailability::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }

    @JvmStatic
    fun isAvailable(className: String): Boolean = isClassPresent(className)

    @JvmStatic
    fun isClassAvailable(className: String): Boolean = isClassPresent(className)

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
