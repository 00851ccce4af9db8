/*
 * Static entry points, named for calls from Unity, that forward to one shared NotificationManager.
 * Init must run first: it stores the application context and builds the shared instance with the
 * analytics and remote-config instances from the other wrappers and a default config, and repeated
 * calls return early. Each display method builds a NotificationInfo with a code, a delay and
 * optional title, text, big picture or custom layout decoded from JSON, and passes it to notify.
 * Only Clear checks instance for null, so every other method throws NullPointerException if called
 * before Init.
 */
package com.eldatec.libs.notifications.unity;

import android.content.Context;

import com.eldatec.libs.analytics.unity.AnalyticsWrapper;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.notifications.NotificationConfig;
import com.eldatec.libs.notifications.NotificationInfo;
import com.eldatec.libs.notifications.NotificationManager;
import com.eldatec.libs.remoteconfig.unity.RemoteConfigWrapper;

import java.util.Map;

@SuppressWarnings("unused")
public class NotificationWrapper {

    /**
     * Drawable name looked up in the host app's package. If it is absent, the bundled info icon is
     * used.
     */
    private static final String DEFAULT_ICON = "notification_icon";

    /**
     * Application context set once in Init. It is used for drawable lookups and is handed to the
     * JSON-decoded notification objects.
     */
    private static Context context;

    /**
     * Null until Init builds it.
     */
    public static NotificationManager instance;

    /**
     * Does nothing if Init has not run.
     */
    public static void Clear() {
        if (instance != null) {
            instance.clear();
        }
    }

    /**
     * No title is set. The code and delay are passed through unchanged.
     */
    public static void DisplayLater(String code, String text, int delayInSeconds) {
        instance.notify(new NotificationInfo()
                .withCode(code)
                .withText(text)
                .withDelayInSeconds(delayInSeconds));

    }

    public static void DisplayLater(String code, String title, String text, int delayInSeconds) {
        instance.notify(new NotificationInfo()
                .withCode(code)
                .withTitle(title)
                .withText(text)
                .withDelayInSeconds(delayInSeconds));
    }

    /**
     * info is UnityCustomNotification JSON. Null or empty input throws IllegalArgumentException,
     * and the decoded tag becomes the notification code.
     */
    public static void DisplayLaterWithCustomNotification(String info) {

        UnityCustomNotification unityCustomNotification =
                UnityCustomNotification.fromJson(info, context);

        instance.notify(new NotificationInfo()
                .withCustomNotification(unityCustomNotification.getCustomNotification())
                .withCode(unityCustomNotification.getTag())
                .withDelayInSeconds(unityCustomNotification.getDelayInSeconds()));
    }

    /**
     * Same flow as the custom-notification variant, but it decodes IconTextNotification JSON.
     */
    public static void DisplayLaterWithIconTextNotification(String info) {

        IconTextNotification iconTextNotification = IconTextNotification.fromJson(info, context);

        instance.notify(new NotificationInfo()
                .withCustomNotification(iconTextNotification.getCustomNotification())
                .withCode(iconTextNotification.getTag())
                .withDelayInSeconds(iconTextNotification.getDelayInSeconds()));
    }

    public static void DisplayLaterWithLocalPicture(String code, String title, String text,
            int delayInSeconds, String pictureName, String bigPictureTitle, String bigPictureText) {

        // Yields 0 when the drawable is not found, and that 0 is still passed to withBigPicture.
        int bigPictureId = getLocalPictureId(pictureName);
        instance.notify(new NotificationInfo()
                .withCode(code)
                .withTitle(title)
                .withText(text)
                .withDelayInSeconds(delayInSeconds)
                .withBigPictureTitle(bigPictureTitle)
                .withBigPictureText(bigPictureText)
                .withBigPicture(bigPictureId));
    }

    /**
     * The URL is passed as is, with no local resource lookup.
     */
    public static void DisplayLaterWithUrlPicture(String code, String title, String text,
            int delayInSeconds, String pictureUrl, String bigPictureTitle, String bigPictureText) {
        instance.notify(new NotificationInfo()
                .withCode(code)
                .withTitle(title)
                .withText(text)
                .withDelayInSeconds(delayInSeconds)
                .withBigPictureTitle(bigPictureTitle)
                .withBigPictureText(bigPictureText)
                .withBigPictureUrl(pictureUrl));
    }

    public static void EnablePush(String code) {
        instance.enablePush(code);
    }

    /**
     * The categories are forwarded unchanged to the manager.
     */
    public static void EnablePush(String code, String[] serializedCategories) {
        instance.enablePush(code, serializedCategories);
    }

    public static void Init(Context context, String senderIdProductNamespace,
            String gcmProjectNumber, boolean debug) {
        // A second Init is ignored, even if its arguments or debug flag differ.
        if (instance != null) {
            Logger.warn(NotificationWrapper.class, "Already initialized");
            return;
        }
        // Logging is only switched on here and never off, so debug false keeps whatever setting
        // was already in place.
        if (debug) {
            Logger.setEnabled(true);
        }
        // Stores the application context rather than the given one. findNotificationIcon below
        // still uses the context that was passed in.
        NotificationWrapper.context = context.getApplicationContext();
        // The other wrappers' static instances are read once here, so later changes to those
        // fields do not reach this manager. Push starts enabled, with remote config off.
        instance = NotificationManager.init(context)
                .withAnalyticsManager(AnalyticsWrapper.instance)
                .withRemoteConfig(RemoteConfigWrapper.instance)
                .withDefaultConfig(
                        new NotificationConfig()
                                .setEnabled(true)
                                .setRemoteEnabled(false)
                                .setDefaultIcon(findNotificationIcon(context))
                                .setGcmProjectNumber(gcmProjectNumber)
                                .setGcmAppName(senderIdProductNamespace))
                .withDebug(debug)
                .build();


    }

    public static void SendPush(String code, String jsonExtra, Map<String, String> args) {
        instance.sendPush(code, jsonExtra, args);
    }

    /**
     * getIdentifier returns 0 when no drawable has this name, which selects the bundled fallback
     * icon.
     */
    private static int findNotificationIcon(Context context) {
        int iconId =
                context.getResources()
                        .getIdentifier(DEFAULT_ICON, "drawable", context.getPackageName());
        return (iconId == 0) ? R.drawable.ic_info_outline_white_18dp : iconId;
    }

    /**
     * Example: pictureName "banner" with no matching drawable logs "Picture [banner] not found"
     * and returns 0.
     */
    private static int getLocalPictureId(String pictureName) {
        int pictureId = context.getResources()
                .getIdentifier(pictureName, "drawable", context.getPackageName());
        if (pictureId == 0) {
            Logger.log(NotificationWrapper.class, "Picture [%s] not found", pictureName);
        }
        return pictureId;
    }
}
