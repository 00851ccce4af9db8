/*
 * A mutable builder collects notification fields through chained setters that change this builder
 * and return it. build checks constraints in a fixed order and returns the first failure, or a
 * Success wrapping a new LocalNotification. The constructor is private, so create is the only
 * entry point. Calling build more than once yields separate notifications that reflect the
 * builder's state at each call.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.notifications.NotificationFireTime

/**
 * Fluent builder for [LocalNotification]; [build] validates the configuration and returns an [Outcome].
 */
public class LocalNotificationBuilder private constructor(private val title: String, private val description: String) {
    /**
     * CLEAR until withAppIcon sets something else.
     */
    private var color: NotificationColor? = NotificationColor.CLEAR
    private var channelId: String? = null
    /**
     * Stays null until withFireTime or withDateTimeTrigger runs, and build fails with
     * INVALID_OPERATION while it is null.
     */
    private var fireTime: NotificationFireTime? = null
    private var campaignId: String? = null
    /**
     * build never checks this, so a notification with an empty app icon id can still be built.
     */
    private var appIconId: String = ""
    private var additionalIconId: String? = null
    private var style: NotificationStyle = NotificationStyle.NONE
    private var imageUrl: String? = null
    private var imageFallback: NotificationImageFallback = NotificationImageFallback.DO_NOT_SHOW
    private var customId: String? = null

    public fun withCustomChannel(channelId: String?): LocalNotificationBuilder = apply { this.channelId = channelId }

    @JvmOverloads
    public fun withAppIcon(
        iconId: String,
        color: NotificationColor = NotificationColor.CLEAR,
    ): LocalNotificationBuilder = apply {
        this.appIconId = iconId
        this.color = color
    }

    public fun withAdditionalIcon(iconId: String?): LocalNotificationBuilder = apply { this.additionalIconId = iconId }

    public fun withCampaign(campaignId: String?): LocalNotificationBuilder = apply { this.campaignId = campaignId }

    public fun withCustomId(customId: String?): LocalNotificationBuilder = apply { this.customId = customId }

    public fun withStyle(style: NotificationStyle): LocalNotificationBuilder = apply { this.style = style }

    /**
     * URL and fallback are always set together. A null or empty URL passes build's style check
     * whatever style is chosen.
     */
    public fun withImageUrl(url: String?, fallback: NotificationImageFallback): LocalNotificationBuilder = apply {
        this.imageUrl = url
        this.imageFallback = fallback
    }

    /** Sets the trigger from epoch millis, converted to a local fire time. */
    public fun withDateTimeTrigger(fireTimeEpochMillis: Long): LocalNotificationBuilder =
        withFireTime(localFireTime(fireTimeEpochMillis))

    /**
     * Overwrites any trigger set by withDateTimeTrigger, so the last call wins.
     */
    @PlatformBindingApi
    public fun withFireTime(fireTime: NotificationFireTime): LocalNotificationBuilder =
        apply { this.fireTime = fireTime }

    /**
     * Builds the notification, or reports a failure when the title or description is empty or too long,
     * no trigger is set, or an image URL is given without the big picture style.
     */
    public fun build(): Outcome<LocalNotification, NotificationsBuildFailure> {
        // Wraps a message as a CONSTRAINT failure. Every check except the missing trigger uses it.
        fun constraint(message: String): Outcome<LocalNotification, NotificationsBuildFailure> = Outcome.Failure(
            NotificationsBuildFailure(NotificationsBuildFailureKind.CONSTRAINT, message),
        )

        // Length limits are checked before emptiness and count UTF-16 chars. A 51-char title fails
        // here, while one of exactly 50 passes.
        if (title.length > MAX_TITLE_SIZE) return constraint("Title exceeded the maximum size of $MAX_TITLE_SIZE characters.")
        if (description.length > MAX_DESCRIPTION_SIZE) {
            return constraint("Description exceeded the maximum size of $MAX_DESCRIPTION_SIZE characters.")
        }
        // Only the first failure is returned, so an over-long title hides an empty description.
        if (title.isEmpty()) return constraint("Title cannot be null or empty.")
        if (description.isEmpty()) return constraint("Description cannot be null or empty.")
        // The missing trigger gets its own INVALID_OPERATION kind and is checked only after all
        // text checks pass.
        val trigger = fireTime ?: return Outcome.Failure(
            NotificationsBuildFailure(
                NotificationsBuildFailureKind.INVALID_OPERATION,
                "Cannot create notification without a trigger",
            ),
        )
        // An empty URL counts as none, so imageUrl "" with style NONE still succeeds.
        if (!imageUrl.isNullOrEmpty() && style != NotificationStyle.BIG_PICTURE_STYLE) {
            return constraint("Style must be BigPictureStyle when ImageURL is provided.")
        }
        // styleValue is not passed, so the notification gets the default style.value.
        return Outcome.Success(
            LocalNotification(
                title,
                description,
                color,
                channelId,
                trigger,
                campaignId,
                appIconId,
                additionalIconId,
                style,
                imageUrl,
                imageFallback,
                customId,
            ),
        )
    }

    public companion object {
        /**
         * The limit is inclusive, because the check rejects only lengths above it.
         */
        public const val MAX_TITLE_SIZE: Int = 50
        public const val MAX_DESCRIPTION_SIZE: Int = 150

        /**
         * Title and description are not checked here, only later in build.
         */
        @JvmStatic
        public fun create(title: String, description: String): LocalNotificationBuilder =
            LocalNotificationBuilder(title, description)
    }
}
