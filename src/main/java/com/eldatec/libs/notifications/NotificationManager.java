package com.eldatec.libs.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.beltatia.platform.services.remoteconfig.RemoteConfig;
import com.beltatia.platform.services.remoteconfig.UpdateListener;
import com.google.gson.Gson;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.core.EventListener;
import com.eldatec.libs.core.EventManager;
import com.eldatec.libs.core.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationManager {

    static final Gson GSON = new Gson();
    static final String RETENTION_CODE = "retention";

    private static NotificationManager instance;

    private final Context context;
    private final AlarmManager alarmManager;
    private final NotificationState state;

    private NotificationEventSender notificationEventSender;

    protected NotificationManager(Context context) {
        // Keeps the application context, so the long-lived singleton never holds on to an Activity
        // that was passed in.
        this.context = context.getApplicationContext();

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Schedules, tokens and events from earlier runs are loaded here, before the public
        // constructor changes any of them.
        state = NotificationStatePersistence.load(context);
    }

    /**
     * Constructor, registers this as the current instance.
     */
    NotificationManager(Context context, String userId, List<String> optOuts, @NonNull AnalyticsManager analyticsManager,
                        @NonNull RemoteConfig remoteConfig, @NonNull NotificationConfig defaultConfig,
                        boolean debug, Class<? extends PushNotificationCustomizer> pnCustomizerClass,
                        Class<? extends AppVersionIdentifier> versionIdentifierClass) {
        this(context);

        // A second construction only warns and then replaces the instance, so getInstance returns
        // the last manager built.
        if (instance != null) {
            Logger.warn(this, "NotificationManager constructor is being called more than once.");
        }
        instance = this;

        // Set the user id, so we could send events, make "user related" operations
        state.setUserId(userId);
        state.setOptOuts(optOuts);
        state.setDebug(debug);

        // Notification metrics
        notificationEventSender = new NotificationEventSender(analyticsManager,context);

        // Set the push notification customizer (if defined)
        if (pnCustomizerClass != null) {
            state.setCustomRemoteNotificationBuilder(pnCustomizerClass);
        }

        // Set the appVersion identifier (if defined)
        if (versionIdentifierClass != null) {
            state.setAppVersionIdentifier(versionIdentifierClass);
        }

        // Process pending event
        notificationEventSender.processPendingEvents(state);
        notificationEventSender.publishToggleStatus(state);

        // Reset all notifications
        clear();

        //register a listener for when a notification event is added
        EventManager.get().unregister(NotificationAnalyticsEventListener.class);
        EventManager.get().register(new NotificationAnalyticsEventListener());

        // Set the inApplication default config so we always have a valid value
        // with which to start the library.
        if (!remoteConfig.hasDefaultValue("TFGNotifications")) {
            remoteConfig.defineDefaultValue("TFGNotifications", defaultConfig);
        }

        setConfig((NotificationConfig) remoteConfig.getData("TFGNotifications"));

        // Apply the config again whenever the remote config is updated
        remoteConfig.registerListener(new UpdateListener() {
            @Override
            public void onUpdateStarted() {
            }

            @Override
            public void onUpdateFinished() {
                NotificationConfig config = (NotificationConfig) remoteConfig.getData("TFGNotifications");
                // Runs on every finished update, so the retention schedule is cancelled and
                // rebuilt each time.
                setConfig(config);
            }

            @Override
            public void onUpdateUnnecessary() {
            }

            @Override
            public void onUpdateFailed() {
            }
        });
    }


    public Context getContext() {
        return context;
    }

    private synchronized void setConfig(NotificationConfig config) {
        Logger.log(this, "Applying notification config: %s", config);

        // Set the game title now
        if (TextUtils.isEmpty(config.getDefaultTitle())) {
            // An empty default title falls back to the app label. The config object itself is
            // changed before it is stored.
            PackageManager pm = context.getPackageManager();
            config.setDefaultTitle(context.getApplicationInfo().loadLabel(pm).toString());
        }

        // Store it on state
        state.setConfig(config);
        NotificationStatePersistence.save(context, state);

        // Cancel last config retention notification
        clearSchedules(RETENTION_CODE);

        // Schedule only if enabled
        if (!config.isEnabled()) {
            return;
        }

        // Local retention scheduling
        if (config.shouldScheduleRetentionNotifications()) {
            Logger.log(this, "Scheduling retention notifications");

            NotificationInfo info = new NotificationInfo()
                    .withCode(RETENTION_CODE)
                    .withSmallIcon(config.getDefaultIcon())
                    .withTitle(config.getRetentionTitle())
                    .withRandomTexts(config.getRetentionMessages())
                    .withDelayInDays(config.getRetentionDays())
                    .withTargetMain(true);
            notify(info);
        }

        // Make sure we're registered.
        if (config.isRemoteEnabled()) {
            Logger.log(this, "Checking GCM registration");
            FcmController.getInstance(context).requestRegistration(notificationEventSender);
        }
    }

    /**
     * Enable push notification registration for the user specified.
     *
     * @param userId The user id
     */
    public synchronized void enablePush(String userId) {

        // The opt-out string is only built when logging is on.
        if (Logger.isEnabled()) {
            String opts = "";
            if (state.getOptOuts() != null) {
                for (String optOut: state.getOptOuts()) {
                    opts += (opts.isEmpty() ? "" : ", ") + optOut;
                }
            }
            Logger.log(this, "Enabling push notifications for user: %s. With opOuts: {%s}", userId, opts);
        }

        state.getConfig().setRemoteEnabled(true);
        state.setUserId(userId);
        // A zero timestamp makes isRegisteredOnTfg false, so the registration request is not
        // skipped as recent.
        state.setRegisteredOnTfg(0);
        NotificationStatePersistence.save(context, state);
        FcmController.getInstance(context).requestRegistration(notificationEventSender);
    }

    public synchronized void enablePush(String userId, String[] optOuts) {
        if (optOuts == null) {
            // A null array becomes a one-element list holding an empty string, not an empty list.
            // Arrays.asList gives a fixed-size list.
            optOuts = new String[]{""};
        }
        state.setOptOuts(Arrays.asList(optOuts));
        enablePush(userId);
    }

    /**
     * Show a notification, or schedule.
     * Check the notification info.
     *
     * @param info Notification info to display
     */
    public synchronized void notify(NotificationInfo info) {

        // Check the info first: not null and a title & an image
        if (info == null) {
            Logger.warn(this, "Can't show: null NotificationInfo given");
            return;
        }
        if (!state.getConfig().isEnabled()) {
            Logger.warn(this, "Can't show: notifications are disabled");
            return;
        }
        // A small icon of 0 means none was set.
        if (info.getSmallIcon() == 0 && state.getConfig().getDefaultIcon() == null) {
            Logger.warn(this, "Can't show: NotificationInfo must have a small icon, " +
                    "or the config should specify a default one");
            return;
        }
        if (TextUtils.isEmpty(info.getCode())) {
            Logger.warn(this, "Can't show: NotificationInfo must have a code");
            return;
        }
        // A custom notification skips the title and text checks and only needs a package name and
        // a view id.
        if (info.getCustomNotification() == null) {
            if (TextUtils.isEmpty(info.getTitle()) && TextUtils.isEmpty(state.getConfig().getDefaultTitle())) {
                Logger.warn(this, "Can't show: NotificationInfo must have a title, " +
                        "or the remote config should specify a default title");
                return;
            }

            if (TextUtils.isEmpty(info.getText())
                    && (info.getRandomTexts() == null || info.getRandomTexts().length == 0)) {
                Logger.warn(this, "Can't show: NotificationInfo must have: text or randomTexts");
                return;
            }
        } else {
            // Check the custom notification
            CustomNotification cn = info.getCustomNotification();
            if (TextUtils.isEmpty(cn.getPackageName())) {
                Logger.warn(this, "Can't show: CustomNotification must have a package name");
                return;
            }
            if (cn.getRemoteViewId() == 0) {
                Logger.warn(this, "Can't show: CustomNotification must have a valid remote view id");
                return;
            }
        }

        // Show or schedule
        if (info.isTimestamped()) {
            displayLater(info);
        } else {
            displayNow(info);
        }
    }

    public void sendPush(String title, String message, Map<String, String> extras) {
        NotificationApi.sendPushAsync(title, message, extras, state.getConfig().getGcmAppName(), context, state.isDebug());
    }

    private void displayNow(NotificationInfo info) {
        // Prepare
        info.prepareForDisplay(context, state);

        // Make an intent
        Intent broadcast = createDisplayIntent(info);

        // Send directly
        context.sendBroadcast(broadcast);
    }

    private void displayLater(NotificationInfo info) {
        // One alarm per delay. The same info object is prepared and timed again on each pass.
        // addSchedule stores a copy, so later passes do not change entries already stored.
        // Example: delays of one and three days give alarms at now + 86,400,000 ms and now +
        // 259,200,000 ms.
        for (Long delayInMillis : info.getDelayInMillis()) {
            // Prepare
            info.prepareForDisplay(context, state);
            info.setSchedule(System.currentTimeMillis() + delayInMillis);

            schedule(info);

            // Store it
            state.addSchedule(info);
        }
        // Saved once after all delays are stored. With no delays, nothing is scheduled, but the
        // state is still saved.
        NotificationStatePersistence.save(context, state);
    }

    private void schedule(NotificationInfo info) {
        Logger.log(this, "Scheduling notification: %s", info);

        // Make an intent
        Intent broadcast = createDisplayIntent(info);

        // Create a pending intent so the AlarmManager can broadcast it.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, getRequestCode(info), broadcast, NotificationUtils.getPendingIntentFlag());

        // Schedule the call, so we are guaranteed to get this intent later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, info.getSchedule(), pIntent);
    }

    private int getRequestCode(NotificationInfo info) {
        return (info.getCode() + info.getSchedule()).hashCode();
    }

    private Intent createDisplayIntent(NotificationInfo info) {
        // Make an intent
        Intent broadcast = new Intent("com.eldatec.libs.notifications.action.DISPLAY");
        // An explicit component, so only this receiver gets the broadcast.
        broadcast.setClass(context, NotificationBroadcastReceiver.class);

        // Attach the notification info as a extra
        broadcast.putExtra("com.eldatec.libs.notifications.extra.notification_info", info.toJson(context));
        return broadcast;
    }

    public synchronized void clear() {
        Logger.log(this, "Clearing all notifications");

        NotificationManagerCompat.from(context).cancelAll();
        //Clear counters on app launcher icon
        ShortcutBadger.removeCount(context);
        // Remove all schedules
        clearSchedules(null);
    }

    public void clearSchedules(@Nullable String code) {

        Logger.log(this, "Clearing schedules by code: %s", code);
        // Cancel and remove the scheduled notifications matching the code (all of them if code is null)
        for (NotificationInfo info : state.getSchedules()) {
            // Iterates a snapshot, so removing entries inside the loop is allowed. A null code
            // matches every entry; null entries are skipped.
            if (info != null && (code == null || code.equals(info.getCode()))) {
                Logger.log(this, "Cancelling scheduled notification: %s", info);
                cancelSchedule(info);
            }
        }

        // Store it
        NotificationStatePersistence.save(context, state);
    }

    /** Cancels the alarm of one scheduled notification and removes it from the schedules. */
    private void cancelSchedule(NotificationInfo info) {
        // Make an intent (duplicates filterEquals, so the platform can match it)
        Intent broadcast = new Intent("com.eldatec.libs.notifications.action.DISPLAY");
        broadcast.setClass(context, NotificationBroadcastReceiver.class);

        // Cancel it
        PendingIntent pi = PendingIntent.getBroadcast(context, getRequestCode(info),
                broadcast, NotificationUtils.getPendingIntentFlag());
        alarmManager.cancel(pi);

        // Cleanup
        state.removeSchedule(info);
    }

    public boolean isBadgeSupported() {
        return ShortcutBadger.isBadgeCounterSupported(context);
    }

    /**
     * Reschedule missing schedules & items.
     */
    synchronized void reschedule() {
        Logger.log(this, "Rescheduling notifications");

        // Load schedules and re-register them
        for (NotificationInfo info : state.getSchedules()) {
            if (info != null) {
                // Cancel any previous notification
                cancelSchedule(info);

                // Schedule again
                schedule(info);

                // Remember
                state.addSchedule(info);
            }
        }
        NotificationStatePersistence.save(context, state);
    }


    /**
     * Initializer for building notification module
     *
     * @return builder
     */
    public static NotificationManagerBuilder init(Context context) {
        // Only fails once a manager has been constructed. Calling init again before that is not
        // rejected.
        if (instance != null) {
            throw new IllegalStateException("NotificationManager.init is being called more than once.");
        }

        return new NotificationManagerBuilder(context);
    }

    /**
     * Get the current instance
     */
    public static NotificationManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must init the notification manager module before " +
                    "calling this method. Start by calling NotificationManager.init(context).");
        }
        return instance;
    }

    /**
     * Event listener to send notification event analytics
     */
    private class NotificationAnalyticsEventListener implements EventListener {

        @Override
        public boolean onEventReceived(Object event) {
            if (event instanceof NotificationState.NotificationEventAddedEvent) {
                notificationEventSender.processPendingEvents(state);
                // True marks the event as handled.
                return true;
            }
            return false;
        }
    }
}
