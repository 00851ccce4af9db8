package com.beltatia.platform.services.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.eldatec.libs.core.DeviceInfoRetriever
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.remoteconfig.abtest.ABTestManager
import com.beltatia.platform.services.remoteconfig.abtest.SegXPExposedNotifier
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/***
 * Provides remote values for the app.
 *
 * Each value you mean to read must be previously declared with a default value, or accessing its value may result in a runtime error.
 *
 * If a key is not found in the new downloaded data, the last value fetched will be used ("last known good"). If the values are also missing from last download, the default value will be used.
 */
class RemoteConfig(
        private val context: Context,
        private val updateIntervalMillis: Long,
        private val passiveModeEnabled: Boolean
) {

    internal var abTestManager: ABTestManager? = null

    /***
     * Whether debug mode is enabled.
     * In debug mode, it's possible to manually test the AB test experiments.
     */
    private var debug: Boolean = false
    /**
     * Listeners and callbacks are compared by equals, so each is registered at most once.
     */
    private val listeners = mutableListOf<UpdateListener>()
    private val callbacks = CopyOnWriteArrayList<UpdateCallback>()
    private val dataCache = ConcurrentHashMap<String, Any>()
    /**
     * Holds the class of each non-null default. It marks a key as declared for getData and gives
     * Gson its target type.
     */
    private val dataTypeCache = ConcurrentHashMap<String, Class<out Any>>()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(
            SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    private val currentAppVersion: String =
            DeviceInfoRetriever.getAppVersionName(context)

    private var source: RemoteConfigSource? = null
    private var updateRunning = false

    private val lastUpdateData: String?
        get() = sharedPrefs.getString(SHARED_PREFS_ATTR_FILE, null)

    private val lastUpdateAppVersion: String?
        get() = sharedPrefs.getString(SHARED_PREFS_ATTR_LAST_APP_VERSION, "")

    /**
     * Passive mode is enabled exactly when no analytics manager is given.
     */
    @Deprecated("")
    constructor(context: Context, updateIntervalMillis: Long, analyticsManager: IAnalyticsManager?):
            this(context,
                    updateIntervalMillis,
                    analyticsManager == null)

    /**
     * Every construction, including through the deprecated constructor, replaces the instance
     * returned by getInstance.
     */
    init {
        if (updateIntervalMillis <= 0) {
            throw IllegalArgumentException("Interval must be greater than 0")
        }

        instance = this
    }

    /**
     * An app version change forces an update whatever the interval. Otherwise, with a 300000 ms
     * interval and the last update at 1000000, an update is possible once the clock passes
     * 1300000. With no stored update, the last time is 0.
     */
    private fun checkUpdatePossible(): Boolean {
        val lastUpdate = lastUpdateTime
        return currentAppVersion != lastUpdateAppVersion || System.currentTimeMillis() - lastUpdate > updateIntervalMillis
    }

    /**
     * Posted to the main looper, so listeners run on the main thread even when the update finished
     * on a worker thread. The listener list is copied when the runnable runs.
     */
    private fun notifyUpdateFailed() {

        mainHandler.post(
                // Make a copy in case a listener changes the listeners list
                Runnable {
                    for (listener in LinkedList(listeners)) {
                        listener.onUpdateFailed()
                    }
                })
    }

    private fun notifyUpdateFinished() {

        mainHandler.post(
                // Make a copy in case a listener changes the listeners list
                Runnable {
                    for (listener in LinkedList(listeners)) {
                        listener.onUpdateFinished()
                    }
                })
    }

    private fun notifyUpdateStarted() {

        mainHandler.post(
                // Make a copy in case a listener changes the listeners list
                Runnable {
                    for (listener in LinkedList(listeners)) {
                        listener.onUpdateStarted()
                    }
                })
    }

    private fun notifyUpdateUnnecessary() {

        mainHandler.post(
                // Make a copy in case a listener changes the listeners list
                Runnable {
                    for (listener in LinkedList(listeners)) {
                        listener.onUpdateUnnecessary()
                    }
                })
    }

    /**
     * Reads the persisted JSON, not the data just received, so setDataInternal must store it
     * first. The JSON type is chosen by the runtime type of the cached value, which is the
     * declared default. A key with no cached value matches no branch and returns null. A key
     * missing from the JSON keeps the cached value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> readDataFromJson(name: String): T? {
        try {

            val lastData = lastUpdateData ?: return dataCache[name] as T?

            val json = JSONObject(lastData)

            var result: Any? = dataCache[name]

            if (json.has(name)) {

                when (result) {

                    is RemoteConfigCustomDataType -> {

                        // Gson targets the default's class, and mergeData changes the cached
                        // object in place instead of replacing it.
                        val fetchedData = Gson().fromJson(json.getJSONObject(name).toString(), dataTypeCache[name])

                        result.mergeData(fetchedData)

                    }

                    is String -> result = json.getString(name)

                    is Int -> result = json.getInt(name)

                    is Long -> result = json.getLong(name)

                    is Float -> result = json.getDouble(name).toFloat()

                    is Double -> result = json.getDouble(name)

                    is Boolean -> result = json.getBoolean(name)

                    is IntArray -> {

                        // The array takes the downloaded length, not the default's. For example,
                        // default [1, 2] and downloaded [5] give [5].
                        val ints = IntArray(json.getJSONArray(name).length())
                        result = ints

                        for (ii in ints.indices) {
                            ints[ii] = json.getJSONArray(name).getInt(ii)
                        }

                    }

                    is IntArray -> {

                        val ints = arrayOfNulls<Int>(json.getJSONArray(name).length())
                        result = ints

                        for (ii in ints.indices) {
                            ints[ii] = json.getJSONArray(name).getInt(ii)
                        }

                    }

                    is Array<*> -> {

                        // Only string arrays are read; other object arrays keep their current value
                        if ((result as? Array<String>) != null) {

                            val strings = arrayOfNulls<String>(json.getJSONArray(name).length())

                            result = strings

                            for (ii in strings.indices) {
                                strings[ii] = json.getJSONArray(name).getString(ii)
                            }
                        }

                    }

                    is FloatArray -> {

                        val floats = FloatArray(json.getJSONArray(name).length())

                        result = floats

                        for (ii in floats.indices) {
                            floats[ii] = json.getJSONArray(name).getDouble(ii).toFloat()
                        }

                    }

                    is DoubleArray -> {

                        val doubles = DoubleArray(json.getJSONArray(name).length())

                        result = doubles

                        for (ii in doubles.indices) {
                            doubles[ii] = json.getJSONArray(name).getDouble(ii)
                        }

                    }

                    is LongArray -> {

                        val longs = LongArray(json.getJSONArray(name).length())

                        result = longs

                        for (ii in longs.indices) {
                            longs[ii] = json.getJSONArray(name).getLong(ii)
                        }

                    }

                    is BooleanArray -> {

                        val booleans = BooleanArray(json.getJSONArray(name).length())

                        result = booleans

                        for (ii in booleans.indices) {
                            booleans[ii] = json.getJSONArray(name).getBoolean(ii)
                        }

                    }

                    is BooleanArray -> {

                        val booleans = arrayOfNulls<Boolean>(json.getJSONArray(name).length())

                        result = booleans

                        for (ii in booleans.indices) {
                            booleans[ii] = json.getJSONArray(name).getBoolean(ii)
                        }

                    }
                }

            }

            // Any element of the wrong type throws above, so the whole key falls back to its
            // cached value in the catch.
            return result as T?

        } catch (ex: Exception) {
            Logger.warn(this, ex)

            return dataCache[name] as T?
        }

    }

    /**
     * Every callback must accept the data before anything is stored. One rejection throws, so
     * setData reports a failure and keeps the previous data.
     */
    private fun setDataInternal(jsonString: String) {

        val data = JSONObject(jsonString)

        // Check if the update is actually allowed by all callbacks
        for (callback in callbacks) {
            if (!callback.shouldAcceptConfig(data)) {
                throw RuntimeException("Remote config blocked by update callback: " + callback.javaClass.name)
            }
        }

        // An empty JSON object has no names, so nothing is stored and the update time is left
        // unchanged. The next interval check will then try again.
        val names = data.names() ?: return

        // apply() updates the in-memory prefs at once and writes to disk later, so
        // readDataFromJson below already sees this data.
        sharedPrefs.edit()
                .putString(SHARED_PREFS_ATTR_FILE, jsonString)
                .putString(SHARED_PREFS_ATTR_LAST_APP_VERSION, DeviceInfoRetriever.getAppVersionName(context))
                .putLong(SHARED_PREFS_ATTR_LAST_UPDATE_TIME, System.currentTimeMillis())
                .apply()

        // Only keys in the download are refreshed. Keys with no declared default give null and are
        // not cached.
        for (i in 0 until names.length()) {
            val name = names.getString(i)

            val downloadedValue: Any? = readDataFromJson(name)

            if (downloadedValue != null) {
                dataCache[name] = downloadedValue
            }
        }

    }

    /**
     * Starts an update unless passive mode is enabled or the update interval has not passed yet.
     */
    private fun updateIfNecessary() {
        // Passive mode only blocks this automatic path; forceUpdate still downloads.
        if (passiveModeEnabled || !checkUpdatePossible()) {
            notifyUpdateUnnecessary()
        } else {
            forceUpdate()
        }
    }

    /***
     * Defines a default value for the given name. The default value will be used if no previous data has been downloaded.
     *
     * Every value you may read from remote config must be previously declared with a default value. Failing to do so will result in a runtime error on `getData` when called passing
     * the key that was missing.
     *
     * The data type of the object returned by [.getData] will be the same as the data type of `defaultValue`. The possible types are Int, Int Array, String, String Array, Float, Float Array, Boolean, Boolean Array and [RemoteConfigCustomDataType].
     *
     * When accessing any other data type (e.g. making defaultValue a Float but calling getData<Int>(name)), a ClassCastException will be thrown.
     * @param name The name of the data.
     * @param defaultValue The default value. If it is a [RemoteConfigCustomDataType], downloaded values will be merged into it.
     * @param <T> The data type of the value.
     */
    fun <T> defineDefaultValue(name: String, defaultValue: T) {

        // A null default fails the cast to Any below, so only non-null defaults get registered.
        if (defaultValue != null) {
            dataTypeCache[name] = defaultValue.javaClass
        }

        dataCache[name] = defaultValue as Any

        // If a download is already stored, a default declared later still gets the last known good
        // value at once.
        if (lastUpdateData != null) {
            val downloadedValue: Any? = readDataFromJson(name)
            if (downloadedValue != null) {
                dataCache[name] = downloadedValue
            }
        }
    }

    /***
     * Immediately retrieves the latest value of remote config.
     *
     * If value has been updated and [UpdateCallback] was set, the configuration will only be updated if [UpdateCallback.shouldAcceptConfig] returns true.
     *
     * Fires [UpdateListener.onUpdateStarted] when the download starts, and then calls any other
     * listener events as necessary.
     */
    @Synchronized
    fun forceUpdate() {
        if (updateRunning) {
            Logger.warn(this, "Cannot update: already running")
            return
        }

        updateRunning = true

        notifyUpdateStarted()

        // Without a set source, a new online source is built on each call. It uses the callbacks'
        // parameters and the debug flag as they are at this moment.
        val target = source ?: RemoteConfigOnlineSource(context, retrieveAdditionalUrlParams(), debug)

        target.retrieve(object : RemoteConfigSource.Listener {
            override fun onSuccess(data: String) {
                // updateRunning stays true until the thread started by setData finishes.
                setData(data)
            }

            override fun onError(error: Exception) {
                updateRunning = false
                Logger.warn(this@RemoteConfig, "Remote config update failed; will retry at next interval.", error)
                notifyUpdateFailed()
            }
        })
    }

    /***
     * Gets the ABTestManager instance
     * @return The ABTestManager instance or null if it was not initialized properly
     */
    fun getABTestManager(): ABTestManager? {
        return abTestManager
    }

    /***
     * Gets the current value of the key.
     *
     * The default value for `name` must have been set before or a runtime exception will occur.
     * @param name The name of the key.
     * @param <T> The data type of the value.
     * @return The last downloaded value for the data if has been downloaded or the default value if not.
     */
    fun <T> getData(name: String): T
    {
        // The check uses the type map, so a key is undeclared if its default was never defined.
        if (!dataTypeCache.containsKey(name))
        {
            throw DefaultValueNotDefinedException(name)
        }

        // The cast is unchecked, so a wrong T fails only where the caller uses the value.
        return dataCache[name] as T
    }

    /***
     * Tells when the last successful update has occurred in milliseconds. Returns 0 if it has not been updated yet.
     */
    val lastUpdateTime: Long
        get() = sharedPrefs.getLong(SHARED_PREFS_ATTR_LAST_UPDATE_TIME, 0)

    /**
     * Gets the fixed query parameters used to update the remote configuration.
     * It may be useful for implementing a [RemoteConfigSource].
     * @return The fixed basic query parameters.
     * @see RemoteConfigUrl.getQueryBasicParameters
     */
    fun getQueryBasicParameters(): String {
        return RemoteConfigUrl.getQueryBasicParameters(context)
    }

    /***
     * Verify if Variation with name has a default value defined.
     * @param name The name of the data.
     * @return True if the variable is defined, false otherwise.
     */
    fun hasDefaultValue(name: String): Boolean {
        return dataTypeCache.containsKey(name) && dataCache.containsKey(name)
    }

    /***
     * Should be called when the activity is stopped. This call is a no-op.
     */
    fun onStop() {
    }

    /***
     * Should be called when start is called at the Activity containing it. This will begin background updates, as long as the configured update interval has passed since the last update
     * and the passive mode is disabled.
     */
    fun onStart() {
        updateIfNecessary()
    }

    /***
     * Updates the current data. Should be called only from the implementation of [RemoteConfigSource] passed to [setSource].
     *
     * Data must be properly formatted JSON.
     *
     * Normally you shouldn't need to call this method directly, as it is already handled by the default [RemoteConfigOnlineSource].
     *
     * If [UpdateCallback] is registered, your data will be accepted or rejected according to the return of [UpdateCallback.shouldAcceptConfig].
     *
     * Fires onUpdateFinished when the set ends successfully, and onUpdateFailed if an error occurs.
     * @param data Data retrieved from the remote config service in JSON format.
     */
    fun setData(data: String) {
        // Each call starts its own thread. The finally block also clears the running flag when
        // setData is called directly by a custom source.
        Thread({
            try {
                setDataInternal(data)
                notifyUpdateFinished()
            } catch (e: Exception) {
                Logger.warn(this@RemoteConfig, e)
                notifyUpdateFailed()
            } finally {
                updateRunning = false
            }
        }, "android_RemoteConfig.setData()").start()
    }

    /***
     * Enables or disables debug mode. In debug mode, it's possible to manually test the AB test experiments.
     * @param isDebug Whether debug mode should be enabled.
     */
    fun setDebug(isDebug: Boolean) {
        debug = isDebug
    }

    /***
     * Sets the current source of updates for remote configuration.
     *
     * If set to null, the default source (RemoteConfigOnlineSource) will be used instead.
     * @param source The source to request new updates from.
     */
    fun setSource(source: RemoteConfigSource?) {
        this.source = source
    }

    /***
     * Sets a new listener for updates. Listeners cannot be duplicated.
     * @param listener The listener to be notified in case of an update.
     */
    fun registerListener(listener: UpdateListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /***
     * Sets a new callback for updates. Callbacks cannot be duplicated.
     * @param callback The callback to be notified in case of an update.
     */
    fun registerCallback(callback: UpdateCallback?) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Removes a previously registered [UpdateCallback].
     * @param callback The callback to be removed.
     */
    fun unregisterCallback(callback: UpdateCallback) {
        callbacks.remove(callback)
    }

    /***
     * Removes a previously registered [UpdateListener].
     * @param listener The update listener to remove.
     */
    fun unregisterListener(listener: UpdateListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    /***
     * Gets the additional url parameters from [UpdateCallback.retrieveAdditionalParams] of all registered callbacks.
     * @return The additional parameters to be added to the remote configuration url or null if no callback is registered.
     * @see UpdateCallback for more information.
     */
    fun retrieveAdditionalUrlParams(): Map<String, String>? {
        // Returns null when no callbacks are registered, and an empty map when all callbacks
        // return null. Callbacks are merged in registration order, so a later one overwrites an
        // earlier one's value for the same key.
        var additionalParams: MutableMap<String, String>? = null

        if (callbacks.isNotEmpty()) {
            additionalParams = hashMapOf()
            for (callback in callbacks) {
                val params = callback.retrieveAdditionalParams()
                if (params != null) {
                    additionalParams.putAll(params)
                }
            }
        }

        return additionalParams
    }

    fun setABTestManager(abTestManager: ABTestManager?) {
        this.abTestManager = abTestManager
    }

    companion object {

        /**
         * Changing these names or keys orphans the data stored on existing installs.
         */
        private const val SHARED_PREFS_NAME = "com.eldatec.libs.remoteconfig"
        private const val SHARED_PREFS_ATTR_LAST_UPDATE_TIME = "lut"
        private const val SHARED_PREFS_ATTR_FILE = "rcd"
        private const val SHARED_PREFS_ATTR_LAST_APP_VERSION = "lav"

        private var instance: RemoteConfig? = null

        /**
         * Gets the current RemoteConfig instance.
         * @throws IllegalStateException If the remote config has not been initialized yet.
         */
        @JvmStatic
        fun getInstance(): RemoteConfig {
            return checkNotNull(instance) {
                "You must init the remote config manager module before calling this method. Start by calling RemoteConfig.init(context)."
            }
        }

        /**
         * Starts the remote configuration manager. This method must be called before anything that may use the RemoteConfig data (e.g. AB Test Manager).
         * @return A RemoteConfig builder.
         */
        @JvmStatic
        fun init(context: Context?): RemoteConfigBuilder {
            // A repeated call is only logged. The stored instance changes only when the returned
            // builder's build runs.
            if (instance != null) {
                Logger.log(null, "RemoteConfig.init is being called more than once.")
            }

            // A null context throws here.
            return RemoteConfigBuilder(context!!)
        }
    }

    /**
     * Tracks a SegXP Exposed event with the variations that were set as exposed.
     */
    fun trackSegXPExposedExperiments(segXPSlugs: MutableList<String>, trackingValue: String): Unit {
        // Each call starts a separate notifier for the given slugs.
        val url = SegXPExposedNotifier.getSegXPURL(debug)
        val notifier = SegXPExposedNotifier(segXPSlugs, trackingValue, url)
        notifier.start()
    }
}
