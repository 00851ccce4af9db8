/*
 * Describes a custom notification decoded from JSON, built on a base layout with a title, a
 * description and three images. fromJson parses the JSON with a shared Gson and attaches the
 * context. getCustomNotification sets text and colour on the two text views and passes the image
 * names to CustomNotificationUtils. Unlike IconTextNotification, it has no text sizes.
 */
package com.eldatec.libs.notifications.unity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatec.libs.notifications.CustomNotification;
import com.eldatec.libs.notifications.NotificationProperty;

import java.io.Serializable;

public class UnityCustomNotification implements Serializable {

    /**
     * One Gson reused for every parse. Gson instances are thread-safe, so concurrent fromJson
     * calls can share it.
     */
    private static final Gson GSON = new Gson();

    private String backgroundImage;

    private String backgroundIcon;

    /**
     * Transient, so it is skipped when serializing. It is set only by fromJson, and
     * getCustomNotification needs it.
     */
    private transient Context context;

    private String description;

    /**
     * Must be a colour string Color.parseColor accepts, or getCustomNotification throws
     * IllegalArgumentException.
     */
    private String descriptionColor;

    private int delayInSeconds;

    private String notificationIcon;

    private String tag;

    private String title;

    private String titleColor;

    /**
     * Null or empty input throws IllegalArgumentException. Fields absent from the JSON stay null
     * or 0.
     */
    @SuppressWarnings("unused")
    static UnityCustomNotification fromJson(String json, Context context) {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("Content is null or empty");
        }

        UnityCustomNotification unityCustomNotification =
                GSON.fromJson(json, UnityCustomNotification.class);

        unityCustomNotification.context = context;

        return unityCustomNotification;
    }

    /**
     * Needs the context set by fromJson and valid titleColor and descriptionColor values.
     * Properties are added title first, then description, and images after them.
     */
    @SuppressWarnings("unused")
    public CustomNotification getCustomNotification() {
        CustomNotification customNotification =
                new CustomNotification(context.getPackageName(), R.layout.custom_notification_base)
                        .addProperty(NotificationProperty.text(R.id.notification_title, title))
                        .addProperty(
                                NotificationProperty.textColor(R.id.notification_title,
                                        Color.parseColor(titleColor)))
                        .addProperty(NotificationProperty.text(R.id.notification_description,
                                description))
                        .addProperty(NotificationProperty.textColor(R.id.notification_description,
                                Color.parseColor(descriptionColor)));

        CustomNotificationUtils.addImageViewResource(context, backgroundImage,
                customNotification, R.id.notification_background);

        CustomNotificationUtils.addImageViewResource(context, backgroundIcon,
                customNotification, R.id.background_icon);

        CustomNotificationUtils.addImageViewResource(context, notificationIcon,
                customNotification, R.id.notification_icon);

        return customNotification;
    }

    /**
     * NotificationWrapper passes this to withDelayInSeconds.
     */
    @SuppressWarnings("unused")
    public int getDelayInSeconds() {
        return delayInSeconds;
    }

    /**
     * NotificationWrapper uses this as the notification code.
     */
    @SuppressWarnings("unused")
    public String getTag() {
        return tag;
    }
}
