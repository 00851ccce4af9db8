/*
 * Holds one process-wide ad SDK session: an event counter, a session UUID and start time, app
 * package and version data, and the device user agent. At load it compares the stored SDK and app
 * versions with the current ones. When neither changed, a cached user agent from LocalStore is
 * reused. Otherwise the user agent is fetched again, from WebSettings or a WebView. initSdk waits
 * for a user agent, then stores the current versions, so the next launch sees them as unchanged.
 */
package p.haeg.adnetworks

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.mibefen.sdk.engine.MibeFen
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SdkSession {
    /** The session as most of its callers name it. */
    val instance: SdkSession get() = this

    var eventCounter: Int = 0

    /**
     * Pre-increments, so the first ID returned is 1.
     */
    fun nextEventId(): Int = ++eventCounter

    lateinit var apiKey: String

    fun isVersionChanged() = versionChanged

    private fun checkVersionChanged(): Boolean {
        // A missing stored SDK version reads as "0", so a first run counts as changed.
        if (AdRequestParams.SDK_VERSION != LocalStore.getInstance().getString("sdk_last_version", "0")) return true
        val last = LocalStore.getInstance().getString("p_last_version", "0")
        // A null versionName never equals the stored string, so it also counts as changed.
        return versionName != last
    }

    var jswVersion: String = ""

    fun initSdk() {
        whenUserAgentReady {
            val appVersion = versionName
            if (appVersion != null) {
                // Versions are written only after a user agent is available; versionChanged for
                // this session was already computed at load and is not updated.
                LocalStore.getInstance().putStringAsync("p_last_version", appVersion)
            }
            LocalStore.getInstance().putStringAsync("sdk_last_version", AdRequestParams.SDK_VERSION)
        }
        AppCoroutineScope.scope.launch {
            // jswVersion stays empty until this coroutine runs, and stays empty if the key is
            // absent.
            jswVersion = LocalStore.getInstance().getString("jsw_version", "") ?: ""
        }
    }

    val isUserAgentMissing: Boolean get() = !userAgentSet.get()

    private var initialized = AtomicBoolean(false)
    private var userAgentSet = AtomicBoolean(false)

    fun markInitialized() {
        if (initialized.get()) return
        initialized.set(true)
    }

    val sessionUuid: UUID by lazy { UUID.randomUUID() }

    val startTime: Long by lazy { System.currentTimeMillis() }

    /**
     * Whole seconds, truncated: 2500 ms gives 2. startTime is set lazily, so if it is first read
     * here the result is 0.
     */
    fun getElapsedSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)

    /**
     * True unless the manufacturer contains "fujitsu" in any case; a null manufacturer gives true.
     */
    val manufacturerCheck by lazy { !(Build.MANUFACTURER?.contains("fujitsu", ignoreCase = true) ?: false) }

    var userAgent = ""
        private set

    val packageName: String? by lazy { MibeFen.getContext()?.packageName }
    val versionName: String? by lazy {
        val context = MibeFen.getContext()
        context?.let {
            // Null when there is no context; empty when the package info has no version name.
            MibeFen.getContext()?.packageManager?.getPackageInfo(it.packageName, 0)?.versionName ?: ""
        }
    }

    val versionCode: Long? by lazy {
        val context = MibeFen.getContext() ?: return@lazy null
        val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo?.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo?.versionCode?.toLong()
        }
    }

    // Declared after the lazy properties above, which its initializer reads.
    private var versionChanged = checkVersionChanged()

    /**
     * Only the first non-empty value is kept; null or empty input leaves the flag unset.
     */
    fun onUserAgentReceived(userAgent: String?) {
        if (userAgentSet.get()) return
        userAgent?.let {
            if (it.isEmpty()) return
            userAgentSet.set(true)
            this.userAgent = it
            LocalStore.getInstance().putStringAsync("ua", this.userAgent)
        }
    }

    private suspend fun loadUserAgent() {
        val ctx = MibeFen.getContext() ?: return
        // Blank or failed fetches leave userAgent and the flag unchanged.
        fetchUserAgent(ctx)?.takeIf { it.isNotBlank() }?.let {
            userAgent = it
            LocalStore.getInstance().putStringAsync("ua", userAgent)
            userAgentSet.set(true)
        }
    }

    // Tries the default user agent off the main thread, then falls back to a WebView on the main thread.
    private suspend fun fetchUserAgent(context: Context): String? =
        withContext(Dispatchers.IO) {
            runCatching { WebSettings.getDefaultUserAgent(context) }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
        } ?: withContext(Dispatchers.Main) {
            runCatching { WebView(context).settings.userAgentString }
                .onFailure { ErrorLogger.log(it) }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
        }

    /**
     * Runs the callback at once if a user agent is in memory. If versions are unchanged, it uses a
     * cached one without setting userAgentSet. Otherwise it loads one in a coroutine.
     */
    fun whenUserAgentReady(callback: () -> Unit) {
        if (userAgent.isNotEmpty()) {
            callback()
            return
        }

        // After a version change the stored user agent is skipped and a fresh one is fetched.
        if (!versionChanged) {
            val cachedUa = LocalStore.getInstance().getString("ua", null)
            if (cachedUa != null) {
                userAgent = cachedUa
                callback()
                return
            }
        }

        AppCoroutineScope.scope.launch {
            loadUserAgent()
            // Runs even when loading produced no user agent.
            callback()
        }
    }
}
