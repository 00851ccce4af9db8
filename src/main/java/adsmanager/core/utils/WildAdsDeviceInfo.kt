/*
 * Collects app, device, locale, network and advertising-ID facts for ad-serving requests, behind a
 * process-wide singleton that holds the application context. Most values come synchronously from
 * Build, Locale, PackageManager or Settings, with fallbacks instead of exceptions. Whether a
 * usable advertising ID exists is decided by one shared background read on the IO dispatcher.
 * Callers start or join that read through ongoingAdvertisingIdRead, and the read stores its
 * outcome in a volatile field. Callers then either wait briefly for the result or take whatever
 * was stored last, while refreshAdvertisingId only starts a read and never waits.
 */
package adsmanager.core.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Retrieves basic device and app identification information
 * used for adserver-facing identifiers.
 *
 * Package info is read lazily on first access and kept in memory afterwards.
 * [AdvertisingIdClient.getAdvertisingIdInfo] performs an IPC call to Play Services;
 * the shared advertising ID read and [connectionType] run on the IO dispatcher.
 */
class WildAdsDeviceInfo private constructor(private val context: Context) :
    IWildAdsDeviceInfo {

    // ---------------------------------------------------------------------------
    // Cache
    // ---------------------------------------------------------------------------

    private val packageInfo: PackageInfo? by lazy {
        // Flags 0 requests no extra sections. Any failure, such as the package not being found,
        // caches null so that the getters below fall back to defaults.
        try { context.packageManager.getPackageInfo(context.packageName, 0) }
        catch (_: Exception) { null }
    }

    // ---------------------------------------------------------------------------
    // Synchronous properties
    // ---------------------------------------------------------------------------

    override fun appBuildNumber(): String {
        val packageInfo = this@WildAdsDeviceInfo.packageInfo ?: return "0"
        // longVersionCode exists only from API 28, so older releases read the deprecated int
        // field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            packageInfo.longVersionCode.toString()
        else @Suppress("DEPRECATION") packageInfo.versionCode.toString()
    }

    override fun appBundle(): String = context.packageName

    override fun appVersion(): String = packageInfo?.versionName ?: ""

    override fun appVersionWithBuildNumber(): String = appVersion().let { version ->
        val build = appBuildNumber()
        // The build is appended in parentheses unless it is empty or equals the name: version
        // "2.1" with build "57" gives "2.1 (57)", while version "57" with build "57" gives just
        // "57".
        if (build.isEmpty() || build == version) version else "$version ($build)"
    }

    override fun deviceModel() = Build.MODEL

    override fun deviceType() = Build.MANUFACTURER

    /**
     * This is a blocking IPC call to Play Services, and any failure is reported as limited
     * tracking (true).
     */
    override fun isLATEnabled(): Boolean = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
    } catch (_: Exception) { true }

    override fun languageCode(): String {
        val locale = Locale.getDefault()
        // Only Chinese gets the script subtag, so a locale with language zh and script Hant yields
        // "zh-Hant", while en-GB yields just "en".
        return if (locale.language == "zh" && locale.script.isNotEmpty())
            "${locale.language}-${locale.script}"
        else locale.language
    }

    override fun regionCode(): String = Locale.getDefault().country.let {
        // A locale with no country, such as plain "fr", reports "US".
        it.ifEmpty { "US" }
    }

    override fun systemVersion(): String = Build.VERSION.RELEASE

    override fun timeZoneName(): String = TimeZone.getDefault().id

    override fun vendorIdentifier(): String {
        // A null from the settings provider becomes an empty string.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: ""
    }

    override fun advertisingId(): String {
        return try {
            // This is a blocking IPC call; a null id and any exception both yield an empty string,
            // so callers cannot tell them apart.
            AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * There are three outcomes: true for a non-empty, non-zero ID with tracking not limited; false
     * when tracking is limited, the ID is unusable or Play Services cannot be used; and null for
     * any other error, which leaves a later read free to succeed.
     */
    private fun readAdvertisingId(): Boolean? = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        val id = info.id
        !info.isLimitAdTrackingEnabled && !id.isNullOrEmpty() &&
                id != ZERO_ADVERTISING_ID
    } catch (e: Throwable) {
        when {
            // A LinkageError (for example, classes that cannot be loaded) or one of the listed
            // exception names counts as a definite false; any other exception counts as no result.
            e is LinkageError || e::class.java.name in PLAY_SERVICES_UNUSABLE -> false
            else -> null // Transient error — no result
        }
    }

    /**
     * Ongoing advertising ID read job.
     * All callers share the same IPC call to Play Services.
     *
     * Uses an [AtomicReference] so that concurrent calls to [hasAdvertisingId]
     * and [refreshAdvertisingId] are safe without synchronization.
     */
    private val advertisingIdScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val advertisingIdRead = AtomicReference<Deferred<Unit>?>(null)

    /**
     * This is a lock-free get-or-start. It reuses a read that has not completed; otherwise it
     * builds a lazy candidate and installs it with compareAndSet against the value just seen, so
     * only one caller replaces each finished read and only the winner's read is started. A losing
     * candidate never started, so cancelling it makes no Play Services call.
     */
    private fun ongoingAdvertisingIdRead(): Deferred<*> {
        while (true) {
            val existing = advertisingIdRead.get()
            if (existing != null && !existing.isCompleted) return existing
            val new = advertisingIdScope.async(start = CoroutineStart.LAZY) {
                // A result is stored before the Deferred completes, so anyone awaiting it
                // afterwards sees it; a transient error keeps the earlier stored value.
                val result = readAdvertisingId()
                if (result != null) lastFinishedAdvertisingIdRead = result
            }
            if (advertisingIdRead.compareAndSet(existing, new)) {
                new.start()
                return new
            }
            // compareAndSet failed: another caller won the race — retry
            new.cancel()
        }
    }

    // Result of the last finished advertising ID read, null means no read has produced a result yet.
    // Volatile: written on IO dispatcher, read from any thread.
    @Volatile
    private var lastFinishedAdvertisingIdRead: Boolean? = null

    /**
     * Returns the stored value without starting a read.
     */
    internal fun advertisingIdFromLastFinishedRead(): Boolean? = lastFinishedAdvertisingIdRead

    // Triggers an immediate advertising ID refresh in the background.
    internal fun refreshAdvertisingId() { ongoingAdvertisingIdRead() }

    /**
     * Suspend version: 読み取りが完了するまで最大[ADVERTISING_ID_TIMEOUT_MS]待機する。
     * 内部でongoingAdvertisingIdReadを共有する。
     */
    override suspend fun hasAdvertisingId(): Boolean =
        hasAdvertisingId(ADVERTISING_ID_TIMEOUT_MS)

    /** Waits at most [timeoutMs] for the shared advertising ID read;
     *  returns false on timeout or when no result is available. */
    internal suspend fun hasAdvertisingId(timeoutMs: Long): Boolean {
        // The shared read lives in its own scope, so a timeout here cancels only the wait; the
        // read keeps running and its result serves later calls.
        val job = ongoingAdvertisingIdRead()
        return withTimeoutOrNull(timeoutMs) {
            job.await()
            // Null comes back either on timeout or when no read has produced a result yet, and
            // both become false. With the default 300 ms, a read taking 500 ms returns false now
            // but stores its result for the next caller.
            lastFinishedAdvertisingIdRead
        } ?: false
    }

    // Thread-safety note: lastFinishedAdvertisingIdRead is updated on the IO dispatcher; @Volatile
    // guarantees visibility across threads, so no explicit lock is needed here.
    internal fun hasAdvertisingIdFromLastRead(): Boolean? {
        var value = lastFinishedAdvertisingIdRead
        if (value == null) {
            // Start a background read; it may already have finished when the value is read again
            ongoingAdvertisingIdRead()
            // The value is read again after the read has been started. Because the read runs on
            // the IO dispatcher, this is usually still null on the very first call, and the caller
            // must ask again later.
            value = lastFinishedAdvertisingIdRead
        }
        return value
    }
    // -------------------------------------------------------------------------

    /**
     * Returns the current network connection type as a lowercase string.
     *
     * Possible values: "wifi", "cellular", "unknown"
     */
    override suspend fun connectionType(): String = withContext(Dispatchers.IO) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // A missing connectivity service or no active network reports "unknown".
        val network = connectivityManager?.activeNetwork ?: return@withContext "unknown"
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return@withContext "unknown"

        // Wi-Fi is checked first, so a network with both transports reports "wifi"; ethernet and
        // any other transport give "unknown".
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "unknown"
        }
    }


    companion object {

        // All-zero ID, treated as no usable advertising ID
        private const val ZERO_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000"

        @Volatile
        private var instance: WildAdsDeviceInfo? = null

        // Exception class names meaning Play Services is unusable.
        // When these are thrown the read reports `false` instead of no result.
        private val PLAY_SERVICES_UNUSABLE = setOf(
            "com.google.android.gms.common.GooglePlayServicesNotAvailableException",
            "com.google.android.gms.common.GooglePlayServicesRepairableException"
        )

        /**
         * Returns the singleton instance using the application context to prevent memory leaks.
         * @param context Any context; the application context is extracted internally.
         */
        fun getInstance(context: Context): WildAdsDeviceInfo {
            // This is double-checked locking on the companion: the volatile field lets the fast
            // path see a fully built instance. The context passed at first creation is the one
            // kept, and later contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: WildAdsDeviceInfo(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Default wait, in milliseconds, used by the no-argument hasAdvertisingId().
         */
        private const val ADVERTISING_ID_TIMEOUT_MS = 300L
    }
}
