/*
 * Shows and schedules local notifications, applies the notification config and starts push
 * registration, keeping one shared instance. Notifications pass through notify, which validates
 * them on a single-thread executor. Each is then either broadcast at once to
 * NotificationBroadcastReceiver or set as one AlarmManager alarm per delay. Schedules, config,
 * user id and opt-outs live in a NotificationState reached through stateRetriever.getState and
 * written back with NotificationStatePersistence. The full constructor must run before
 * getInstance, because it is the only place that sets the shared instance. It also wires the event
 * sender, the FCM controller and a remote-config listener that re-applies the config after each
 * finished update.
 */
package com.eldatec.libs.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.core.EventListener
import com.eldatec.libs.core.EventManager
import com.eldatec.libs.core.Logger
import com.eldatec.libs.notifications.network.NotificationApi
import com.eldatec.libs.remoteconfig.RemoteConfig
import com.eldatec.libs.remoteconfig.UpdateListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * The internal primary constructor only builds the executor, alarm service and state retriever.
 * The public constructor below adds the API, the event sender and the config wiring.
 */
class NotificationManager internal constructor(context: Context) {

    /**
     * notify and clear submit their work here, so those tasks run one at a time in the order they
     * were submitted.
     */
    internal val executor: ExecutorService
    val context: Context
    private val alarmManager: AlarmManager
    private val stateRetriever: NotificationStateRetriever
    /**
     * This stays null until the full constructor runs. Until then, sendPush's `?.` call makes no
     * request.
     */
    private var notificationApi: NotificationApi? = null
    /**
     * This is assigned inside the getState callback. Until then, the analytics listener's `?.`
     * call skips processing.
     */
    private var notificationEventSender: NotificationEventSender? = null

    init {
        executor = Executors.newSingleThreadExecutor()
        // Members outside the constructors use this application context. Inside the secondary
        // constructor, `context` still refers to the parameter.
        this.context = context.applicationContext
        this.alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        this.stateRetriever = NotificationStateRetriever(context)
    }

    /**
     * Steps run in this order: register the instance, fill the state, queue a full clear, register
     * the analytics listener, then apply the remote config and listen for its updates.
     */
    constructor(
        context: Context,
        userId: String?,
        optOuts: List<String>?,
        analyticsManager: AnalyticsManager,
        remoteConfig: RemoteConfig,
        defaultConfig: NotificationConfig,
        debug: Boolean,
        pushCustomizerClass: Class<out PushNotificationCustomizer>?,
        appVersionIdentifierClass: Class<out AppVersionIdentifier>?,
        notificationApi: NotificationApi
    ) : this(context) {
        // singleton
        if (instance != null) {
            Logger.warn(this, "NotificationManager constructor is being called more than once.")
        }
        // A second construction logs a warning and replaces the earlier instance that getInstance
        // returns.
        instance = this

        this.notificationApi = notificationApi

        // The customizer and version-identifier classes are written only when non-null, so a null
        // argument leaves the state's current value untouched.
        stateRetriever.getState { state ->
            state.userId = userId
            state.setOptOuts(optOuts)
            state.setDebug(debug)
            if (pushCustomizerClass != null) {
                state.setCustomRemoteNotificationBuilder(pushCustomizerClass)
            }
            if (appVersionIdentifierClass != null) {
                state.setAppVersionIdentifier(appVersionIdentifierClass)
            }

            // The event sender is created, then it sends pending events and the toggle status.
            // Only after that does FcmController get the same retriever, API and sender.
            notificationEventSender = NotificationEventSender(analyticsManager, context)
            notificationEventSender?.processPendingEvents(state)
            notificationEventSender?.publishToggleStatus(state)

            FcmController.createInstance(context, stateRetriever, notificationApi, notificationEventSender)
        }

        // clear is only queued on the executor here. The retention notify that setConfig submits
        // below goes on the same executor later, so the full clear is submitted ahead of it.
        this.clear()

        // replace any previously registered listener of this class
        EventManager.get().unregister(NotificationAnalyticsEventListener::class.java)
        EventManager.get().register(NotificationAnalyticsEventListener())

        // define the default value if not already defined
        if (!remoteConfig.hasDefaultValue("TFGNotifications")) {
            // Only the first default given for "TFGNotifications" is kept. A later construction
            // with another defaultConfig does not replace it.
            remoteConfig.defineDefaultValue("TFGNotifications", defaultConfig)
        }

        // re apply the config
        this.setConfig(
            remoteConfig.getData("TFGNotifications") as NotificationConfig
        )

        remoteConfig.registerListener(object : UpdateListener {
            override fun onUpdateStarted() {
                // do nothing
            }

            // The fresh config is read and applied on a new thread. A null result is ignored.
            // Because setConfig is @Synchronized, this thread waits for any other setConfig call
            // in progress.
            override fun onUpdateFinished() {
                val freshConfig = Thread {
                    val config = remoteConfig.getData("TFGNotifications") as NotificationConfig?
                    if (config != null) {
                        this@NotificationManager.setConfig(config)
                    }
                }
                freshConfig.start()
            }

            override fun onUpdateUnnecessary() {
                // do nothing
            }

            override fun onUpdateFailed() {
                // do nothing
            }
        })
    }

    /**
     * The intent is explicit (action plus receiver class) and carries the info as JSON. Extras are
     * ignored when PendingIntents are matched, so clearSchedules can rebuild it without the JSON
     * and still cancel the alarm.
     */
    private fun createDisplayIntent(info: NotificationInfo): Intent {
        val intent = Intent("com.eldatec.libs.notifications.action.DISPLAY")
        intent.setClass(context, NotificationBroadcastReceiver::class.java)
        intent.putExtra("com.eldatec.libs.notifications.extra.notification_info", info.toJson(context))
        return intent
    }

    /**
     * Schedules the notification once for each of its delays
     * @param info of the notification to be displayed
     */
    private fun displayLater(info: NotificationInfo) {
        // The same info object is reused for every delay, with only its schedule overwritten. For
        // delayInMillis [60000, 120000] and a current time of T, alarms are set at T+60000 and
        // T+120000, each with its own request code. The state is saved once, after the loop.
        stateRetriever.getState { state ->
            for (delay in info.delayInMillis) {
                val delayLong = delay
                info.prepareForDisplay(context, state)
                // The current time is read again on each pass, so later delays are measured from a
                // slightly later instant.
                info.setSchedule(System.currentTimeMillis() + delayLong)
                schedule(info)
                state.addSchedule(info)
            }

            NotificationStatePersistence.save(context, state)
        }
    }

    /**
     * Nothing is recorded in the state and no alarm is set, so clearSchedules cannot cancel this.
     * Only clear's cancelAll removes it once it is shown.
     */
    internal fun displayNow(info: NotificationInfo) {
        stateRetriever.getState { state ->
            info.prepareForDisplay(context, state)
            val intent = createDisplayIntent(info)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Sets an alarm that displays the notification at its scheduled time.
     * @param info that is going to be delayed
     */
    private fun schedule(info: NotificationInfo) {
        Logger.log(this, "Scheduling notification: %s", info.code)

        val intent = createDisplayIntent(info)
        // The request code is the hash of info.code and its schedule time, so each delay of one
        // code gets its own PendingIntent identity; clearSchedules relies on rebuilding this exact
        // pairing to cancel it.
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            (info.code + info.schedule).hashCode(),
            intent,
            NotificationUtils.getPendingIntentFlag()
        )
        // A failure to set the alarm is only logged. displayLater still adds the info to the
        // stored schedules.
        try {
            val scheduledDate = info.schedule
            if (scheduledDate != null) {
                // RTC_WAKEUP takes wall-clock epoch millis, and `set` may deliver later than asked
                // on newer Android versions. If schedule is null, no alarm is set, although a
                // PendingIntent is still created for the code "<code>null".
                alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledDate, alarmIntent)
            }
        } catch (e: Exception) {
            Logger.log(this, e.message)
        }
    }

    /**
     * Specify the configuration to be used to create the notifications
     * @param config object holding the default title, the default icon and the retention notifications behaviour
     */
    @Synchronized
    internal fun setConfig(config: NotificationConfig) {
        Logger.log(this, "Applying notification config: %s", config)

        // An empty default title is replaced on the passed config object itself, using the
        // application label.
        if (TextUtils.isEmpty(config.defaultTitle)) {
            val packageManager = context.packageManager
            config.defaultTitle = context.applicationInfo.loadLabel(packageManager).toString()
        }

        // The new config is stored and saved before retention schedules change. That way, the
        // notify below sees it when it checks isEnabled.
        stateRetriever.getState { state ->
            state.config = config
            NotificationStatePersistence.save(context, state)
        }

        // Existing retention alarms are cancelled even when the config is disabled, so disabling
        // removes them and stops here. Each re-application that enables retention sets fresh
        // alarms counted from the current time.
        this.clearSchedules(RETENTION_CODE)

        if (!config.isEnabled) {
            return
        }

        if (config.shouldScheduleRetentionNotifications()) {
            Logger.log(this, "Scheduling retention notifications")
            val retentionNotificationInfo = NotificationInfo()
                .withCode(RETENTION_CODE)
                .withSmallIcon(config.defaultIcon)
                .withTitle(config.retentionTitle)
                .withRandomTexts(config.retentionMessages)
                .withDelayInDays(*config.retentionDays)
                .withTargetMain(true)

            // This goes through notify's normal validation on the executor, like any caller's
            // notification.
            notify(retentionNotificationInfo)
        }

        if (config.isRemoteEnabled) {
            Logger.log(this, "Checking GCM registration")
            // getInstance may return null if the constructor's state callback has not yet created
            // the controller. In that case no registration is requested.
            val fcmController = FcmController.getInstance()
            fcmController?.requestRegistration()
        }
    }

    /**
     * Clears all displayed notifications, the badge count and all the schedules
     */
    @Synchronized
    fun clear() {
        // cancelAll removes every notification this app has posted, not only those built here.
        // Stored schedules are then cleared with a null code.
        executor.execute {
            Logger.log(this, "Clearing all notifications")
            NotificationManagerCompat.from(context).cancelAll()
            ShortcutBadger.removeCount(context)

            // delete schedules
            this.clearSchedules(null)
        }
    }

    /**
     * Clears the scheduled notifications matching given [code].
     *
     * If no code is specified, all the schedules are cleared.
     */
    fun clearSchedules(code: String?) {
        // Each alarm is cancelled by rebuilding the request code from code and schedule. This only
        // matches if info.schedule has not changed since schedule() set the alarm. For example,
        // code "retention" with schedule 5000 hashes "retention5000".
        stateRetriever.getState { state ->
            Logger.log(this, "Clearing schedules by code: %s", code)

            for (info in state.schedules) {
                if (info == null) {
                    continue
                }

                // A null code matches every entry, while a non-null code needs an exact match with
                // info.code.
                if (code != null) {
                    if (code != info.code) {
                        continue
                    }
                }

                Logger.log(this, "Cancelling scheduled notification: %s", info)

                val notificationIntent = Intent("com.eldatec.libs.notifications.action.DISPLAY")
                notificationIntent.setClass(context, NotificationBroadcastReceiver::class.java)
                val alarmIntent = PendingIntent.getBroadcast(
                    context,
                    (info.code + info.schedule).hashCode(),
                    notificationIntent,
                    NotificationUtils.getPendingIntentFlag()
                )

                // The alarm is cancelled before the entry is removed. The state is saved once
                // after the loop.
                alarmManager.cancel(alarmIntent)
                state.removeSchedule(info)
            }

            NotificationStatePersistence.save(context, state)
        }
    }

    /**
     * Enables the push notifications for the given user and requests the FCM registration.
     *
     * @param userId of the user receiving the push notifications
     */
    @Synchronized
    fun enablePush(userId: String?) {
        // When logging is on, opt-outs are joined with ", " for the message only; ["a", "b"]
        // becomes "a, b".
        stateRetriever.getState { state ->
            if (Logger.isEnabled) {
                var optOutsText = ""
                if (state.getOptOuts() != null) {
                    for (optOut in state.getOptOuts()) {
                        optOutsText += (if (optOutsText.isEmpty()) "" else ", ") + optOut
                    }
                }
                Logger.log(
                    this,
                    "Enabling push notifications for user: %s. With opOuts: {%s}",
                    userId,
                    optOutsText
                )
            }

            // If the state has no config, remote enabling is skipped, but the user id is still
            // saved and registration is still requested.
            state.config?.setRemoteEnabled(true)
            state.setUserId(userId)
            state.registeredOnTfg = 0
            NotificationStatePersistence.save(context, state)

            val fcmController = FcmController.getInstance()
            fcmController?.requestRegistration()
        }
    }

    /**
     * Stores the given opt-outs and enables the push notifications for the given user.
     *
     * @param userId of the user receiving the push notifications
     * @param optOuts to store in the notification state
     */
    @Synchronized
    fun enablePush(userId: String?, optOuts: Array<String>?) {
        // A null array is stored as a one-element list holding an empty string, not as an empty
        // list. The opt-outs are set in their own getState call before enablePush(userId) runs.
        stateRetriever.getState { state ->
            state.setOptOuts(if (optOuts == null) listOf("") else listOf(*optOuts))
        }
        this.enablePush(userId)
    }

    /**
     * @return true if badge supported by launcher, false otherwise
     */
    val isBadgeSupported: Boolean
        get() = ShortcutBadger.isBadgeCounterSupported(this.context)

    /**
     * Validates the given notification and displays it now, or schedules it if it is timestamped
     * @param info with the title, code, text, icon and smallicon
     */
    fun notify(info: NotificationInfo?) {
        // All checks run on the executor, so notify returns before validation. An invalid info is
        // only logged, never reported to the caller.
        this.executor.execute {
            // An anonymous function is used so each bare `return` leaves only this callback.
            stateRetriever.getState(fun(state: NotificationState) {
                if (info == null) {
                    Logger.warn(this, "Can't show: null NotificationInfo given")
                    return
                }

                val config = state.config
                // A missing config does not block display. Only a config that exists and is
                // disabled does.
                if (config != null && !config.isEnabled) {
                    Logger.warn(this, "Can't show: notifications are disabled")
                    return
                }

                // A zero smallIcon passes when the config holds a default icon.
                if (info.smallIcon == 0 && state.config?.defaultIcon == null) {
                    Logger.warn(
                        this,
                        "Can't show: NotificationInfo must have a small icon, or the config should specify a default one"
                    )
                    return
                }

                if (TextUtils.isEmpty(info.code)) {
                    Logger.warn(this, "Can't show: NotificationInfo must have a code")
                    return
                }

                val customNotification = info.customNotification
                if (customNotification == null) {
                    // Standard notifications need a title from the info or the config default,
                    // plus either text or randomTexts. Custom ones need a package name and a
                    // non-zero remote view id instead.
                    if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(state.config?.defaultTitle)) {
                        Logger.warn(
                            this,
                            "Can't show: NotificationInfo must have a title, or the remote config should specify a default title"
                        )
                        return
                    }

                    if (info.text.isNullOrEmpty() && info.randomTexts.isNullOrEmpty()) {
                        Logger.warn(
                            this,
                            "Can't show: NotificationInfo must have: text or randomTexts"
                        )
                        return
                    }
                } else {
                    if (customNotification.packageName.isNullOrEmpty()) {
                        Logger.warn(
                            this,
                            "Can't show: CustomNotification must have a package name"
                        )
                        return
                    }

                    if (customNotification.remoteViewId == 0) {
                        Logger.warn(
                            this,
                            "Can't show: CustomNotification must have a valid remote view id"
                        )
                        return
                    }
                }

                // Timestamped infos get one alarm per delay. All others are broadcast right away.
                if (info.isTimestamped()) {
                    displayLater(info)
                } else {
                    displayNow(info)
                }
            })
        }
    }

    /**
     * Cancels and schedules again all the stored schedules.
     */
    @Synchronized
    fun reschedule() {
        // Each stored entry is rescheduled at its stored time, which is not recomputed. RTC_WAKEUP
        // fires a time already in the past as soon as possible. Entries with that code are cleared
        // first, so the alarm is not set twice.
        stateRetriever.getState { state ->
            Logger.log(this, "Rescheduling notifications")

            for (info in state.schedules) {
                if (info == null) {
                    continue
                }
                // clear possibly repeated scheduled notifications
                this.clearSchedules(info.code)
                this.schedule(info)
                state.addSchedule(info)
            }

            NotificationStatePersistence.save(context, state)
        }
    }

    /**
     * Sends a push notification with the given message name and parameters to another user
     * through the notification API.
     */
    fun sendPush(toUserId: String?, messageName: String?, messageParams: Map<String, String>?) {
        // Null arguments become "" or an empty map, and a missing config gives an empty
        // gcmAppName.
        stateRetriever.getState { state ->
            val config = state.config
            val gcmAppName = config?.gcmAppName ?: ""
            notificationApi?.sendPush(toUserId ?: "", messageName ?: "", messageParams ?: emptyMap(), gcmAppName)
        }
    }

    private inner class NotificationAnalyticsEventListener : EventListener {
        /**
         * Returns true only for NotificationEventAddedEvent, after sending the state's pending
         * events.
         */
        override fun onEventReceived(event: Any): Boolean {
            if (event is NotificationState.NotificationEventAddedEvent) {
                stateRetriever.getState { state -> notificationEventSender?.processPendingEvents(state) }
                return true
            }

            return false
        }
    }

    companion object {
        private var instance: NotificationManager? = null

        const val RETENTION_CODE: String = "retention"

        /**
         * Attempts to get the instance of NotificationManager.
         * @return NotificationManager instance
         * @throws IllegalStateException if the instance has not yet been set
         */
        @JvmStatic
        @Throws(Throwable::class)
        fun getInstance(): NotificationManager {
            // Throws until the full constructor has run. Calling init alone does not set the
            // instance.
            if (instance == null) {
                throw IllegalStateException("You must init the notification manager module before calling this method. Start by calling NotificationManager.init(context).")
            }
            return instance!!
        }

        /**
         * Creates the builder used to init the notification manager
         */
        @JvmStatic
        fun init(context: Context): NotificationManagerBuilder {
            // Returns a new builder on each call.
            return NotificationManagerBuilder(context)
        }
    }
}
