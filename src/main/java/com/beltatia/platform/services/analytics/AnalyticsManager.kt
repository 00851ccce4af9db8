/*
 * Routes analytics events, screen views and session start/end to a list of providers; the
 * constructor adds a Topaz provider only when Topaz is enabled. Events are first filtered, then
 * reported to listeners, then passed to sendEventInternal. There, while a session is open, event
 * modifiers are applied and the event goes to every provider; otherwise the event is serialized
 * into SharedPreferences for startSession to replay. The sessionStarted flag is the shared state
 * that decides between sending and queueing. sendEventOnce keeps one boolean per event name in the
 * same preferences file to suppress repeats. Instances come from Builder.finishInit, which also
 * sets the static instance and registers a lifecycle tracker on the main thread.
 */
package com.beltatia.platform.services.analytics

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.analytics.json.GsonProvider
import com.beltatia.platform.services.analytics.topaz.AnalyticsTelemetry
import com.beltatia.platform.services.analytics.topaz.LegacyTopazInfoRetriever
import com.localytics.android.SupportedPlatforms
import com.beltatia.platform.services.analytics.topaz.TopazIdentification

/**
 * The constructor is private, so instances are built only through Builder.finishInit. It seeds the
 * header with the account ID and creates the Topaz provider only when useTopaz is true.
 */
class AnalyticsManager private constructor(
    useTopaz: Boolean,
    singleActivity: Boolean,
    platform: SupportedPlatforms,
    isDebug: Boolean,
    context: Activity,
    internal val topazAppId: String,
    accountId: String,
    isReinstall: Boolean,
    onSessionCloseListener: OnSessionCloseListener,
    val topazIdentification: TopazIdentification,
    analyticsTelemetry: AnalyticsTelemetry? = null,
) : IAnalyticsManager {
    private val debug: Boolean =
        isDebug // If true, exceptions will not be silently ignored and thrown forward

    /**
     * Providers receive session changes, screens and events in list order. In sendEventInternal
     * and trackScreen, an exception from one provider stops the loop before the remaining
     * providers are called.
     */
    internal val analyticsProviders = mutableListOf<AnalyticsProvider>()
    /**
     * LinkedHashSet keeps insertion order, so modifiers run in the order they were added, and
     * adding the same instance twice has no effect.
     */
    internal val eventModifiers: MutableSet<AnalyticsEventModifier> = LinkedHashSet()
    /**
     * Same ordering rule as eventModifiers: createHeader applies these in order, so a later
     * modifier that writes the same key overwrites an earlier one.
     */
    internal val headerModifiers: MutableSet<AnalyticsHeaderModifier> = LinkedHashSet()
    /**
     * Registering the same listener instance twice keeps a single entry, so it is notified once
     * per callback.
     */
    private val listeners: MutableSet<AnalyticsListener> = mutableSetOf()
    private val applicationContext: Context = context.applicationContext
    /**
     * Lazy, so the preferences file is opened on first use. It holds both the queued-events string
     * and the per-name booleans written by sendEventOnce.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_TAG, Context.MODE_PRIVATE
        )
    }
    /**
     * Assigned only when useTopaz is true.
     */
    private lateinit var topazAnalytics: TopazAnalytics

    private var sessionStarted = false

    init {
        // Both identifier keys carry the same account ID. These modifiers are added before any
        // Builder modifiers, so those run later and can overwrite these keys.
        addHeaderModifier(ANALYTICS_PLAYER_ID_IDENTIFIER_KEY, accountId)
        addHeaderModifier(ANALYTICS_ACCOUNT_ID_IDENTIFIER_KEY, accountId)
        if (useTopaz) {
            topazAnalytics = TopazAnalytics(
                singleActivity,
                platform,
                isDebug,
                topazAppId,
                isReinstall,
                onSessionCloseListener,
                topazIdentification,
                analyticsTelemetry
            )
            analyticsProviders.add(topazAnalytics)
        }
    }

    /**
     * Ends the current session on all providers and notifies the listeners.
     * Consecutive calls to this method will have no effect.
     */
    @Synchronized
    internal fun endSession(context: Context) {
        Logger.log(this, "End session requested; sessionStarted=$sessionStarted")
        // A second end without an intervening start returns here before any provider or listener
        // is touched.
        if (!sessionStarted) return
        // Cleared before providers and listeners run, so an event sent from a listener's
        // onSessionEnded is queued rather than sent.
        sessionStarted = false

        for (provider in analyticsProviders) {
            provider.endSession(context)
        }

        for (listener in listeners) {
            listener.onSessionEnded()
        }
    }

    /**
     * Returns the "First install id" for Topaz
     */
    override fun getFIU(): String = topazIdentification.firstInstallId

    override fun isDebug(): Boolean = debug

    /**
     * Starts a session on all providers, notifies the listeners and sends the pending events.
     * Consecutive calls to this method will have no effect.
     */
    @Synchronized
    internal fun startSession(context: Context) {
        Logger.log(this, "Start session requested; sessionStarted=$sessionStarted")
        if (sessionStarted) return
        // Set before providers start and before the flush. The replayed events pass through
        // sendEventInternal, which would queue them again if the flag were still false.
        sessionStarted = true

        for (provider in analyticsProviders) {
            provider.startSession(context)
        }

        for (listener in listeners) {
            listener.onSessionStarted()
        }

        // Runs after every provider has started and every listener has been notified, so replayed
        // events reach providers with an open session.
        flushPendingEvents()
    }

    /**
     * Method to add a new EventModifier that will be called before each sendEvent
     * @param modifier The interface you implement to modify the params of the events
     */
    fun addEventModifier(modifier: AnalyticsEventModifier) {
        // finishInit also uses this to copy the modifiers collected by the Builder.
        eventModifiers.add(modifier)
    }

    /**
     * Method to add a new HeaderModifier that will be called when the event header is created
     * @param modifier The interface you implement to modify the event header
     */
    override fun addHeaderModifier(modifier: AnalyticsHeaderModifier) {
        headerModifiers.add(modifier)
    }

    /**
     * Method to add a new Listener that will be notify on start / end session
     * and when sending an event
     * @param listener The interface you implement to receive the notifications
     */
    override fun addListener(listener: AnalyticsListener) {
        listeners.add(listener)
    }

    /**
     * Builds a fresh map on each call by running every header modifier on it in insertion order.
     * Example: with account ID A, the constructor's modifiers yield TFGPlayerId=A and
     * WLSAccountId=A; a later modifier that sets WLSAccountId=B leaves B in the result.
     */
    fun createHeader(): MutableMap<String?, String?> {
        val header: MutableMap<String?, String?> = HashMap()
        if (headerModifiers.isEmpty()) {
            return header
        }
        // The first failing modifier aborts the rest. Outside debug, the partly edited header is
        // returned as it stands.
        try {
            for (headerModifier in headerModifiers) {
                headerModifier.editHeader(header)
            }
        } catch (ex: Exception) {
            Logger.warn(this, "Failed to apply header modifiers; event header may be incomplete", ex)
            if (debug) throw ex
        }

        return header
    }

    /**
     * Trigger Events upload to Topaz.
     */
    override fun triggerAllEventsUpload() {
        // Requires the manager to have been built after Builder.withTopaz; otherwise the lateinit
        // property is unset and reading it throws.
        topazAnalytics.triggerAllEventsUpload()
    }

    /**
     * Asks all providers to update their instances.
     */
    override fun updateInstance() {
        Logger.log(this, "Updating analytics providers instances")
        for (provider in analyticsProviders) {
            provider.updateInstance()
        }
    }

    /**
     * Each call wraps the pair in a new anonymous modifier. Calling it twice with the same key
     * therefore keeps both modifiers, and the later value wins in createHeader. A null key is
     * thrown and caught right away, logged, and rethrown only in debug.
     */
    override fun addHeaderModifier(key: String?, value: String) {
        try {
            if (key != null) {
                headerModifiers.add(object : AnalyticsHeaderModifier {
                    override fun editHeader(header: MutableMap<String?, String?>) {
                        header[key] = value
                    }
                })
                Logger.log(this, "Add header modifier %s:%s", key, value)
            } else {
                throw IllegalArgumentException("key cannot be null")
            }
        } catch (ex: Exception) {
            Logger.warn(this, "Could not add header modifier $key:$value", ex)
            if (debug) throw ex
        }
    }

    /**
     * Sends an event to the different Analytic Providers
     * @param name Name of the event
     * @param params Parameters optionally attached to the event
     */
    override fun sendEvent(name: String, params: Map<String, String>) {
        // Listeners receive the filtered params with unique=false before the event is sent or
        // queued, so they are notified even when no session is open.
        val validParams = filterInvalidParams(params, name)

        for (listener in listeners) listener.onEventPosted(name, validParams, false)

        sendEventInternal(name, validParams)
    }

    /**
     * Sends an event to the different Analytic Providers
     * @param name Name of the event
     */
    override fun sendEvent(name: String) = sendEvent(name, emptyMap())

    /**
     * Sends an event to the different Analytic Providers only if there wasn't an equal previously
     * sent. The event uniqueness is keep by SharedPreferences.
     * @param name Name of the event
     * @param params Parameters optionally attached to the event
     * @return Returns false if the event was already sent before.
     */
    override fun sendEventOnce(name: String, params: Map<String, String>): Boolean {
        // A name already marked true is never sent again, and no listener is called. The mark is
        // kept per event name only, regardless of params.
        if (sharedPrefs.getBoolean(name, false)) return false
        val validParams = filterInvalidParams(params, name)
        for (listener in listeners) listener.onEventPosted(name, validParams, true)

        // The mark is written only after a real send. Example: two calls while the session is
        // closed both return true and queue two unique copies. On startSession the first copy is
        // sent and marks the name, and the second copy then returns false at the check above.
        if (isSessionOpen()) {
            sendEventInternal(name, validParams)
            sharedPrefs.edit().putBoolean(name, true).apply()
        } else {
            addPendingEvent(name, validParams, true)
        }

        return true
    }

    /**
     * Track the screen name to the different Analytic Providers
     * @param screenName Name of the screen
     */
    override fun trackScreen(screenName: String) {
        // Only IllegalStateException is caught. Any other exception from a provider reaches the
        // caller regardless of debug.
        try {
            for (provider in analyticsProviders) {
                provider.trackScreen(screenName)
            }
            Logger.log(this, "Track screen %s", screenName)
        } catch (ex: IllegalStateException) {
            Logger.warn(this, "Failed to track screen '$screenName'", ex)
            if (debug) throw ex
        }
    }

    /**
     * Removes a EventModifier if exists
     * @param modifier The interface you implement to modify the params of the events
     */
    fun removeEventModifier(modifier: AnalyticsEventModifier) {
        eventModifiers.remove(modifier)
    }

    /**
     * Removes a HeaderModifier if exists
     * @param modifier The interface you implement to modify the event header
     */
    fun removeHeaderModifier(modifier: AnalyticsHeaderModifier) {
        headerModifiers.remove(modifier)
    }

    /**
     * Removes a Listener that receive notifications on start / end session
     * and when sending an event
     * @param listener The listener to remove
     */
    override fun removeListener(listener: AnalyticsListener) {
        listeners.remove(listener)
    }

    private fun addPendingEvent(eventName: String, params: Map<String, String>, unique: Boolean) {
        Logger.log(this, "Event '%s' will be sent when a session is started - Params: %s", eventName, params)
        // Every queued event gets this marker parameter, replacing any parameter of the same name,
        // so replayed events reach providers with it.
        val pendingEvent = Event(eventName, params + mapOf("event_sent_on_closed_session" to "true"), unique)
        // Each event becomes one JSON object. The objects are joined by EVENT_SEPARATOR in arrival
        // order, so a flush replays them in that same order. Example: queuing e1 then e2 stores
        // json(e1), the separator, then json(e2).
        var listString: String = GsonProvider.getGsonInstance().toJson(pendingEvent)
        val pendingEventsString: String = sharedPrefs.getString(PREF_PENDING_EVENTS, null) ?: ""
        if (pendingEventsString.isNotEmpty()) {
            listString = "$pendingEventsString$EVENT_SEPARATOR$listString"
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next addPendingEvent reads the appended string.
        sharedPrefs.edit()
            .putString(PREF_PENDING_EVENTS, listString)
            .apply()
    }

    private fun callEventModifiers(
        eventName: String,
        params: Map<String, String> = emptyMap()
    ): Map<String, String> {
        // Modifiers edit a mutable copy, leaving the caller's map unchanged.
        val outputParams = params.toMutableMap()
        for (eventModifier in eventModifiers) {
            eventModifier.editParameters(eventName, outputParams)
        }
        return outputParams
    }

    private fun filterInvalidParams(
        params: Map<String, String>,
        eventName: String
    ): Map<String, String> {
        if (validateParams(params)) return params

        // Drops and logs every entry whose key is empty or whose value is null or empty. Example:
        // {a=1, b=""} becomes {a=1}.
        val filteredParams = HashMap<String, String>()
        for (key in params.keys) {
            val value = params[key]
            if (key.isEmpty() || value.isNullOrEmpty()) {
                Logger.warn(
                    params,
                    "Send event '${eventName}' - Removing invalid attribute: '$key'='${value}'"
                )
            } else {
                filteredParams[key] = value
            }
        }

        return filteredParams
    }

    private fun flushPendingEvents() {
        Logger.log(this, "Flushing pending events now")
        // Each replayed event goes back through the public send methods, so it is filtered again
        // and listeners get onEventPosted a second time. Unique events go through sendEventOnce,
        // which drops them if the name was marked meanwhile.
        for (event in getPendingEvents()) {
            if (event.unique) {
                sendEventOnce(event.name, event.params)
            } else {
                sendEvent(event.name, event.params)
            }
        }
    }

    private fun getPendingEvents(): List<Event> {
        val pendingEventsString = sharedPrefs.getString(PREF_PENDING_EVENTS, null)
        // The stored string is removed before parsing, so queued events are consumed even when
        // some entries fail to deserialize.
        sharedPrefs.edit().remove(PREF_PENDING_EVENTS).apply()

        // A missing key gives null, which skips this early return and falls back to an empty array
        // at the split below.
        if (pendingEventsString?.isEmpty() == true) return listOf()

        val serializedPendingEvents = pendingEventsString?.split(EVENT_SEPARATOR)?.toTypedArray() ?: arrayOf()
        val pendingEvents = mutableListOf<Event>()
        for (serializedEvent in serializedPendingEvents) {
            val event: Event? = try {
                GsonProvider.getGsonInstance().fromJson(serializedEvent, Event::class.java)
            } catch (ex: Exception) {
                Logger.warn(this, "Failed to deserialize pending event; event dropped", ex)
                // In debug the exception propagates out through flushPendingEvents and
                // startSession.
                if (debug) throw ex
                null
            }
            if (event != null) {
                pendingEvents.add(event)
            }
        }

        return pendingEvents
    }

    private fun isSessionOpen(): Boolean = sessionStarted

    private fun sendEventInternal(eventName: String, params: Map<String, String>) {
        // Events queued from here carry unique=false; sendEventOnce queues its own unique events
        // before reaching this method.
        if (!isSessionOpen()) {
            addPendingEvent(eventName, params, false)
            return
        }

        try {
            // Modifiers run at send time rather than at queue time, so a replayed event gets the
            // modifiers registered when the session opens.
            val validatedParams = callEventModifiers(eventName, params)
            for (provider in analyticsProviders) {
                provider.sendEvent(eventName, validatedParams)
            }

            Logger.log(this, "Event %s - Params: %s", eventName, validatedParams)
        } catch (ex: Exception) {
            // A failed event is logged and dropped, with no retry and no requeue.
            Logger.warn(this, "Failed to send event '$eventName'; event dropped", ex)
            if (debug) throw ex
        }
    }

    private fun validateParams(params: Map<String, String>): Boolean {
        for (key in params.keys) {
            if (key.isEmpty()) break
            val value = params[key]
            if (value.isNullOrEmpty()) break
        }
        return false
    }

    /**
     * Collects settings with defaults of the Google platform, Topaz off, debug off and reinstall
     * off, and applies them only in finishInit.
     */
    class Builder(private val activity: Activity) {
        private var analyticsTelemetry: AnalyticsTelemetry? = null
        private var isDebug = false
        private var isReinstall = false
        private var singleActivity = false
        private var useTopaz = false
        private val eventModifiers: MutableSet<AnalyticsEventModifier> = LinkedHashSet()
        private val headerModifiers: MutableSet<AnalyticsHeaderModifier> = LinkedHashSet()
        private var platform = SupportedPlatforms.GOOGLE
        /**
         * Bound to the activity's main looper; trackAppLifecycle uses it to register the lifecycle
         * tracker on the UI thread.
         */
        private val uiThreadHandler = Handler(activity.mainLooper)
        private var topazAppId = ""
        private var accountId = ""
        private var firstInstallId = ""
        private var firstInstallDateString = ""
        private var firstInstallVersionName = ""
        private var firstInstallVersionCode = ""
        private var currentInstallId = ""
        private var lastAccessDate = ""
        private var onSessionCloseListener = OnSessionCloseListener.createDefaultSessionCloseListener()

        fun withAccountId(accountId: String): Builder {
            // Blank values are ignored, so the previously set account ID is kept.
            if (accountId.isNotBlank()) {
                this.accountId = accountId
            }

            return this
        }

        internal fun withAnalyticsTelemetry(analyticsTelemetry: AnalyticsTelemetry?): Builder {
            this.analyticsTelemetry = analyticsTelemetry
            return this
        }

        fun withCurrentInstallInfo(currentInstallId: String): Builder {
            this.currentInstallId = currentInstallId
            return this
        }

        fun withDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun withFirstInstallInfo(
            firstInstallId: String,
            firstInstallDate: String?,
            firstInstallVersionName: String,
            firstInstallVersionCode: String
        ): Builder {
            this.firstInstallId = firstInstallId
            // A null first-install date is stored as an empty string.
            this.firstInstallDateString = firstInstallDate ?: ""
            this.firstInstallVersionName = firstInstallVersionName
            this.firstInstallVersionCode = firstInstallVersionCode

            return this
        }

        fun withModifier(modifier: AnalyticsEventModifier): Builder {
            eventModifiers.add(modifier)
            return this
        }

        fun withModifier(modifier: AnalyticsHeaderModifier): Builder {
            headerModifiers.add(modifier)
            return this
        }

        fun withPlatform(platform: SupportedPlatforms): Builder {
            this.platform = platform
            return this
        }

        fun withReinstallFlag(isReinstall: Boolean): Builder {
            this.isReinstall = isReinstall
            return this
        }

        fun withSessionCloseListener(sessionCloseListener: OnSessionCloseListener): Builder {
            this.onSessionCloseListener = sessionCloseListener
            return this
        }

        fun withTopaz(singleActivity: Boolean): Builder {
            // Calling this method is the only way to turn Topaz on; without it the constructor
            // creates no provider.
            useTopaz = true
            this.singleActivity = singleActivity
            return this
        }

        fun withTopazAppId(topazAppId: String?): Builder {
            // Null or blank values are ignored, keeping the previous app ID.
            if (!topazAppId.isNullOrBlank()) {
                this.topazAppId = topazAppId
            }
            return this
        }

        fun finishInit(): IAnalyticsManager {
            // Initialize legacy Topaz ID retriever with app context
            LegacyTopazInfoRetriever.init(activity.applicationContext)
            // Built from the first-install date, the first-install ID and the current-install ID
            // collected by the Builder; getFIU later reads firstInstallId from it.
            val topazIdentification = TopazIdentification(
                firstInstallDateString,
                firstInstallId,
                currentInstallId
            )
            val analyticsManager = AnalyticsManager(
                useTopaz,
                singleActivity,
                platform,
                isDebug,
                activity,
                topazAppId,
                accountId,
                isReinstall,
                onSessionCloseListener,
                topazIdentification,
                analyticsTelemetry
            )
            // Builder modifiers are added after the constructor's account ID header modifiers, so
            // they run afterwards and can override those keys.
            for (eventModifier: AnalyticsEventModifier in eventModifiers) {
                analyticsManager.addEventModifier(eventModifier)
            }
            for (headerModifier: AnalyticsHeaderModifier in headerModifiers) {
                analyticsManager.addHeaderModifier(headerModifier)
            }
            // Registration is posted to the main looper, so it happens on the UI thread after
            // finishInit has already returned.
            trackAppLifecycle(analyticsManager, activity)
            // Replaces any previously built manager, so getInstance returns the latest one.
            instance = analyticsManager

            return analyticsManager
        }

        private fun trackAppLifecycle(analyticsManager: AnalyticsManager, activity: Activity) {
            uiThreadHandler.post {
                val applicationContext = activity.applicationContext
                // Only one lifecycle tracker is kept registered at a time
                tracker?.unregister()
                val lifecycleTracker = AnalyticsLifecycleTracker(analyticsManager, applicationContext!!)
                lifecycleTracker.register()
                // Kept in the companion object, so the next finishInit unregisters it even when
                // that call builds a different manager.
                tracker = lifecycleTracker
            }
        }
    }

    companion object {
        const val ANALYTICS_ACCOUNT_ID_IDENTIFIER_KEY = "WLSAccountId"
        const val ANALYTICS_PLAYER_ID_IDENTIFIER_KEY = "TFGPlayerId"

        private const val PREF_PENDING_EVENTS = "pending_events"
        /**
         * Delimiter between serialized events in the PREF_PENDING_EVENTS string.
         */
        private const val EVENT_SEPARATOR = "<#!E!#>"
        const val SHARED_PREFERENCE_TAG: String = "Analytics"

        @JvmField
        var instance: AnalyticsManager? = null

        @JvmStatic
        fun getInstance(): AnalyticsManager {
            // Throws IllegalArgumentException until some Builder.finishInit has run.
            if (instance == null) {
                throw IllegalArgumentException("You must call init() first")
            }
            return instance!!
        }

        @JvmStatic
        fun init(activity: Activity): Builder {
            return Builder(activity)
        }

        /**
         * Shared across all managers and builders; read and written only inside runnables posted
         * to the main looper.
         */
        private var tracker: AnalyticsLifecycleTracker? = null
    }
}
