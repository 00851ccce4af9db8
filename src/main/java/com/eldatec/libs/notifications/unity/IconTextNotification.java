/*
 * Describes an icon-and-text custom notification decoded from JSON with Gson and turns it into a
 * CustomNotification. fromJson parses the JSON and attaches the context, which is not part of the
 * JSON. getCustomNotification then sets text, colour and size on the title, description and
 * right-icon text views of a fixed layout, and passes four image names to CustomNotificationUtils.
 * NotificationWrapper reads the delay and tag separately to schedule the result.
 */
package com.eldatec.libs.notifications.unity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatec.libs.notifications.CustomNotification;
import com.eldatec.libs.notifications.NotificationProperty;

import java.io.Serializable;

public class IconTextNotification implements Serializable {

    private String backgroundBack;

    private String backgroundFront;

    /**
     * Transient, so both Gson and Java serialization skip it. It is set only by fromJson, and
     * getCustomNotification needs it, so instances must come from fromJson.
     */
    private transient Context context;

    private int delayInSeconds;

    private String descriptionText;

    /**
     * Colour string parsed with Color.parseColor, for example "#FF0000" or "red". Strings it does
     * not recognise make it throw IllegalArgumentException.
     */
    private String descriptionTextColor;

    /**
     * A field missing from the JSON leaves this at 0, and the 0 is still applied as the text size.
     */
    private float descriptionTextSize;

    private String iconLeft;

    private String iconRight;

    private String iconRightText;

    private String iconRightTextColor;

    private float iconRightTextSize;

    private String tag;

    private String titleText;

    private String titleTextColor;

    private float titleTextSize;

    /**
     * Null or empty input throws IllegalArgumentException. Fields absent from the JSON keep Java
     * defaults: null strings and 0 numbers.
     */
    static IconTextNotification fromJson(String json, Context context) {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("Content is null or empty");
        }

        IconTextNotification iconTextNotification = new Gson().fromJson(json,
                IconTextNotification.class);

        iconTextNotification.context = context;

        return iconTextNotification;
    }

    /**
     * The title, description and right-icon text views each get text, then colour, then size. All
     * three colour fields must be valid for Color.parseColor, or this method throws before
     * anything is returned.
     */
    CustomNotification getCustomNotification() {
        CustomNotification customNotification =
                new CustomNotification(context.getPackageName(), R.layout.icon_text_notification)
                        .addProperty(
                                NotificationProperty.text(R.id.title_text, titleText))
                        .addProperty(
                                NotificationProperty.textColor(
                                        R.id.title_text, Color.parseColor(titleTextColor)))
                        .addProperty(
                                NotificationProperty.textSize(R.id.title_text, titleTextSize))
                        .addProperty(
                                NotificationProperty.text(R.id.description_text, descriptionText))
                        .addProperty(
                                NotificationProperty.textColor(R.id.description_text,
                                        Color.parseColor(descriptionTextColor)))
                        .addProperty(
                                NotificationProperty.textSize(R.id.description_text, descriptionTextSize))
                        .addProperty(
                                NotificationProperty.text(R.id.icon_right_text, iconRightText))
                        .addProperty(
                                NotificationProperty.textColor(R.id.icon_right_text,
                                        Color.parseColor(iconRightTextColor)))
                        .addProperty(
                                NotificationProperty.textSize(R.id.icon_right_text,
                                        iconRightTextSize));

        // Each image name is passed with its target view id in the layout. The four calls differ
        // only in the name and the view they pass.
        CustomNotificationUtils.addImageViewResource(context, backgroundBack,
                customNotification, R.id.background_back);

        CustomNotificationUtils.addImageViewResource(context, backgroundFront,
                customNotification, R.id.background_front);

        CustomNotificationUtils.addImageViewResource(context, iconLeft,
                customNotification, R.id.icon_left);

        CustomNotificationUtils.addImageViewResource(context, iconRight, customNotification,
                R.id.icon_right);

        return customNotification;
    }

    /**
     * NotificationWrapper passes this to withDelayInSeconds.
     */
    int getDelayInSeconds() {
        return delayInSeconds;
    }

    /**
     * NotificationWrapper uses this as the notification code.
     */
    String getTag() {
        return tag;
    }
}
