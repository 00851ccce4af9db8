/*
 * Swaps the process's cached activity-manager binder object, held inside an
 * android.util.Singleton, for a dynamic proxy so each startActivit* call can be checked by a
 * caller-supplied callback before it reaches the real object. install records the callback and
 * does the swap once; later calls only change the callback. A false answer from the callback makes
 * the proxy skip the real call. uninstall clears the callback and puts the original object back
 * only if the proxy is still the one installed.
 */
package adsmanager.core.adqualitykit.monitors

import adsmanager.core.adqualitykit.AdQualityLogger
import android.content.Intent
import android.os.Build
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Detects activity starts at the ActivityManagerService proxy boundary.
 */
internal object ActivityStartHook {
    /**
     * Returned in place of the real result for blocked starts whose method returns an int, so the
     * caller receives zero as the start result.
     */
    private const val START_SUCCESS = 0

    private val logger = AdQualityLogger(AdQualityLogger.Component.INIT)

    /**
     * Read by the proxy on whatever thread makes the call, hence volatile; null means every start
     * is allowed.
     */
    @Volatile
    private var onStart: ((Intent) -> Boolean)? = null

    @Volatile
    var isInstalled = false
        private set

    private var replaced: Replaced? = null

    @Synchronized
    fun install(onStart: (Intent) -> Boolean): Boolean {
        this.onStart = onStart
        // A repeated install only swaps in the new callback; the proxy reads onStart on each call,
        // so no second swap is needed.
        if (isInstalled) return true
        // Any reflection failure is logged and leaves isInstalled false and replaced null, so
        // install returns false.
        isInstalled = runCatching { replaced = replaceActivityManagerProxy() }
            .onFailure { error ->
                logger.error(
                    "ad quality cannot watch activity starts error=%s",
                    error.javaClass.simpleName
                )
            }
            .isSuccess
        return isInstalled
    }

    @Synchronized
    fun uninstall() {
        // Cleared first so that, even if the restore fails or is skipped, the proxy lets every
        // start through.
        onStart = null
        val current = replaced ?: return
        runCatching {
            // This return leaves uninstall entirely because runCatching is inline; if other code
            // has replaced the instance since, isInstalled and replaced stay as they are.
            if (current.restoreIfStillOurs()) replaced = null else return
            isInstalled = false
            logger.info("ad quality stopped watching activity starts")
        }.onFailure { error ->
            logger.error(
                "ad quality cannot stop watching activity starts error=%s",
                error.javaClass.simpleName
            )
        }
    }

    private fun replaceActivityManagerProxy(): Replaced {
        // Picks the class and static field holding the Singleton by API level: 29 and up use
        // ActivityTaskManager, 26 to 28 ActivityManager, older levels
        // ActivityManagerNative.gDefault; on API 30, for example, this reads
        // ActivityTaskManager.IActivityTaskManagerSingleton.
        val (field, singletonField, binderInterface) = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Triple(
                "android.app.ActivityTaskManager",
                "IActivityTaskManagerSingleton",
                "android.app.IActivityTaskManager"
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Triple(
                "android.app.ActivityManager",
                "IActivityManagerSingleton",
                "android.app.IActivityManager"
            )
            else -> Triple(
                "android.app.ActivityManagerNative",
                "gDefault",
                "android.app.IActivityManager"
            )
        }
        val ownerClass = Class.forName(field)
        val holderField = ownerClass.getDeclaredField(singletonField).apply { isAccessible = true }
        val holder = holderField.get(null)
        val singletonClass = Class.forName("android.util.Singleton")
        // Calling get obtains the cached instance; a null result aborts with an error, which
        // install reports as a failure.
        val original = singletonClass.getMethod("get").invoke(holder)
            ?: error("$field has no activity manager yet")
        val interfaces = arrayOf(Class.forName(binderInterface))
        val proxy = Proxy.newProxyInstance(
            interfaces[0].classLoader,
            interfaces,
            Handler(original)
        )
        val instanceField = singletonClass.getDeclaredField("mInstance").apply { isAccessible = true }
        return Replaced(holder, instanceField, original, proxy).also {
            it.replace()
            logger.info("ad quality watching activity starts")
        }
    }

    private class Replaced(
        private val holder: Any,
        private val instance: Field,
        private val original: Any,
        private val proxy: Any
    ) {
        fun replace() {
            synchronized(holder) { instance.set(holder, proxy) }
        }

        /**
         * Restores only while the field still holds this proxy, so a later swap made by other code
         * is not undone.
         */
        fun restoreIfStillOurs(): Boolean = synchronized(holder) {
            if (instance.get(holder) !== proxy) return false
            instance.set(holder, original)
            return true
        }
    }

    private class Handler(private val original: Any) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            // Matches startActivity, startActivities and any other method whose name begins with
            // this prefix; calls with no arguments are always forwarded.
            if (method.name.startsWith("startActivit") && args != null && !allowStart(args)) {
                return if (method.returnType == Int::class.javaPrimitiveType) START_SUCCESS else null
            }
            return try {
                if (args == null) method.invoke(original) else method.invoke(original, *args)
            } catch (error: InvocationTargetException) {
                // Unwraps the reflective wrapper so callers see the exception the real object
                // threw.
                throw error.targetException
            }
        }

        private fun allowStart(args: Array<out Any?>): Boolean {
            // With no callback set, every start is allowed.
            val callback = onStart ?: return true
            // Every Intent found, passed directly or inside an array argument, must be allowed;
            // the first false blocks the whole call.
            args.forEach { argument ->
                val intents = when (argument) {
                    is Intent -> listOf(argument)
                    is Array<*> -> argument.filterIsInstance<Intent>()
                    else -> emptyList()
                }
                intents.forEach { intent ->
                    val allowed = runCatching { callback(intent) }
                        .getOrElse { error ->
                            logger.error(
                                "ad quality activity start check failed error=%s",
                                error.javaClass.simpleName
                            )
                            // A throwing callback counts as allowing the start, so an error there
                            // never blocks an activity.
                            true
                        }
                    if (!allowed) return false
                }
            }
            return true
        }
    }
}
