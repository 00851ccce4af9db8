package p.haeg.adnetworks

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlin.random.Random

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

    /** Whether this is the app's main process (its name is the package's). */
    @JvmStatic
    fun isMainProcess(context: Context?, packageName: String?): Boolean =
        context != null && packageName != null && Application.getProcessName() == packageName

    /** Whether this run falls within the sample of the given rate (0 to 1). */
    @JvmStatic
    fun passesSampling(rate: Float): Boolean = Random.nextFloat() < rate

    /** Whether an event falls within the share of the given rate (0 to 1) that is reported. */
    @JvmStatic
    fun check(rate: Double): Boolean = Random.nextDouble() < rate

    @JvmStatic
    fun getStackTraceString(error: Throwable): String = Log.getStackTraceString(error)

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** Posts to the main thread after the delay (milliseconds). */
    @JvmStatic
    fun post(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
