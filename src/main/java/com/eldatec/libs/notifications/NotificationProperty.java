package com.eldatec.libs.notifications;

/**
 * One setting applied to a view of a custom notification's layout: its text, text colour, text
 * size or image. Stored with the notification as JSON, where numbers come back as Double.
 */
public class NotificationProperty {

    public enum Type {
        TEXT, TEXT_COLOR, TEXT_SIZE, IMAGE_VIEW_RESOURCE
    }

    private final Type type;

    private final int viewId;

    private final Object data;

    private NotificationProperty(Type type, int viewId, Object data) {
        this.type = type;
        this.viewId = viewId;
        this.data = data;
    }

    public static NotificationProperty text(int viewId, String text) {
        return new NotificationProperty(Type.TEXT, viewId, text);
    }

    public static NotificationProperty textColor(int viewId, int color) {
        return new NotificationProperty(Type.TEXT_COLOR, viewId, color);
    }

    /**
     * The size is in scaled pixels (sp).
     */
    public static NotificationProperty textSize(int viewId, float size) {
        return new NotificationProperty(Type.TEXT_SIZE, viewId, size);
    }

    public static NotificationProperty imageViewResource(int viewId, int drawableId) {
        return new NotificationProperty(Type.IMAGE_VIEW_RESOURCE, viewId, drawableId);
    }

    public Type getType() {
        return type;
    }

    public int getViewId() {
        return viewId;
    }

    public Object getData() {
        return data;
    }
}
