/*
 * Turns a queued intent into a posted system notification. enqueueWork hands the intent to
 * JobIntentService under one fixed job id. onHandleWork then runs on the service's background
 * thread: it rebuilds the NotificationInfo, makes sure its channel exists, and fills a
 * Notification.Builder with the base fields plus only those optional features the info sets.
 * actionIntent supplies the tap and swipe intents, loadBigPicture the expanded image, and
 * remoteViews the custom layouts.
 */
package com.eldatec.libs.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.eldatec.libs.core.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

/**
 * Builds and posts the notification the receiver validated, under the hash of its code (0 for a
 * push message, which has none). Tapping it broadcasts the OPEN action
 * and swiping it away the DISMISS action, both to NotificationBroadcastReceiver.
 */
public class NotificationDisplayService extends JobIntentService {

    /**
     * JobIntentService expects every piece of work for one service class to use the same job id,
     * so this constant must not vary between calls.
     */
    private static final int JOB_ID = 0x7f0e1a01;
    /**
     * Used when the info names no channel.
     */
    private static final String DEFAULT_CHANNEL_ID = "com.eldatec.libs.notifications.default";

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationDisplayService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null result means the intent carried no readable info; nothing is posted then.
        NotificationInfo info = NotificationInfo.fromIntent(intent, this);
        if (info == null) {
            Logger.warn(this, "Null Notification info");
            return;
        }

        android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = info.getChannelID() != null ? info.getChannelID() : DEFAULT_CHANNEL_ID;
        // The channel is created once, labelled with the app's name and at default importance;
        // later calls find it and leave it as it is.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, appName, android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }

        Notification.Builder builder = new Notification.Builder(this, channelId)
                .setSmallIcon(info.getSmallIcon())
                .setContentTitle(info.getTitle())
                .setContentText(info.getText())
                .setTicker(info.getTicker())
                .setPriority(info.getPriority())
                .setVisibility(info.getVisibility())
                .setAutoCancel(info.isAutoCancel())
                .setGroup(info.getGroup())
                .setContentIntent(actionIntent(NotificationBroadcastReceiver.OPEN_ACTION, info))
                .setDeleteIntent(actionIntent(NotificationBroadcastReceiver.DISMISS_ACTION, info));

        // Each optional feature is set only when the info carries it, so an unset value keeps the
        // system default rather than a zero or empty one.
        if (info.getColorArgb() != null) {
            builder.setColor(info.getColorArgb());
        }
        if (info.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), info.getLargeIcon()));
        }
        // A null or empty pattern is skipped.
        if (info.getVibrationPattern() != null && info.getVibrationPattern().length > 0) {
            builder.setVibrate(info.getVibrationPattern());
        }
        if (info.isSoundEnabled()) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // Lights need a positive on-time; the off-time is passed through unchecked.
        if (info.getLightOnMs() > 0) {
            builder.setLights(info.getLightColorArgb(), info.getLightOnMs(), info.getLightOffMs());
        }

        // This may read from the network on this background thread; a null result leaves the plain
        // content style.
        Bitmap bigPicture = loadBigPicture(info);
        if (bigPicture != null) {
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(info.getBigPictureTitle())
                    .setSummaryText(info.getBigPictureText()));
        }

        CustomNotification customNotification = info.getCustomNotification();
        if (customNotification != null) {
            builder.setCustomContentView(remoteViews(customNotification, customNotification.getRemoteViewId()));
            // The collapsed custom view is set whenever a custom notification exists; the expanded
            // one only when its layout id is nonzero.
            if (customNotification.getBigRemoteViewId() != 0) {
                builder.setCustomBigContentView(remoteViews(customNotification, customNotification.getBigRemoteViewId()));
            }
        }

        Logger.log(this, "Posting notification: %s", info);
        // Objects.hashCode(null) is 0, so every push notification shares id 0 and a new one
        // replaces the last. A local notification replaces any earlier one with the same code.
        notificationManager.notify(Objects.hashCode(info.getCode()), builder.build());
    }

    private PendingIntent actionIntent(String action, NotificationInfo info) {
        Intent intent = new Intent(action);
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra(NotificationInfo.TAG, info.toJson(this));
        // The request code is the same hash as the notification id. The OPEN and DISMISS intents
        // differ by action, so they remain separate pending intents. Extras are not part of intent
        // matching, so FLAG_UPDATE_CURRENT swaps in the newest info's JSON for that code.
        return PendingIntent.getBroadcast(this, Objects.hashCode(info.getCode()), intent, NotificationUtils.getPendingIntentFlag());
    }

    /**
     * A drawable of the app first, else the picture at the URL; null when there is neither or it
     * can't be read.
     */
    private Bitmap loadBigPicture(NotificationInfo info) {
        // A resource id of 0 counts as no drawable.
        if (info.getBigPicture() != null && info.getBigPicture() != 0) {
            return BitmapFactory.decodeResource(getResources(), info.getBigPicture());
        }
        if (info.getBigPictureUrl() != null) {
            // try-with-resources closes the stream. A bad URL or read error is logged and ends in
            // null, as does a stream that BitmapFactory cannot decode.
            try (InputStream in = new URL(info.getBigPictureUrl()).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logger.warn(this, "Big picture not loaded: %s", info.getBigPictureUrl());
            }
        }
        return null;
    }

    /**
     * The layout with each property applied to its view. Numbers stored in the JSON come back as
     * Double.
     */
    private RemoteViews remoteViews(CustomNotification customNotification, int layoutId) {
        RemoteViews views = new RemoteViews(customNotification.getPackageName(), layoutId);
        for (NotificationProperty property : customNotification.getProperties()) {
            Object data = property.getData();
            // Each property's data must match its type. For example, textColor(id, 0xFFFF0000)
            // stores -65536, reads back from JSON as -65536.0, and intValue() returns -65536.
            switch (property.getType()) {
                case TEXT:
                    views.setTextViewText(property.getViewId(), (String) data);
                    break;
                case TEXT_COLOR:
                    views.setTextColor(property.getViewId(), ((Number) data).intValue());
                    break;
                case TEXT_SIZE:
                    views.setTextViewTextSize(property.getViewId(), TypedValue.COMPLEX_UNIT_SP, ((Number) data).floatValue());
                    break;
                case IMAGE_VIEW_RESOURCE:
                    views.setImageViewResource(property.getViewId(), ((Number) data).intValue());
                    break;
            }
        }
        return views;
    }
}
