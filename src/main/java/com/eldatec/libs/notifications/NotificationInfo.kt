/*
 * Describes one notification, covering its texts, icons, vibration, lights, channel, delays and
 * free-form extras, and is built up through chained with* setters that each return the same
 * instance. Before the notification is shown, prepareForDisplay fills still-unset values from the
 * state's config and then saves that state through NotificationStatePersistence. The object
 * travels as a Gson JSON string: toJson first records each drawable id's resource name, type and
 * package, and fromJson looks them up again to restore the ids. The @Transient fields randomTexts
 * and delayInMillis are not written to that JSON. Equality and hashing depend on code alone.
 */
package com.eldatec.libs.notifications

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class NotificationInfo : Serializable {

    /**
     * Identity of the notification: equals, hashCode and toString all use only this value.
     */
    var code: String? = null
        private set

    @ColorInt
    var colorArgb: Int? = null
        private set

    var isTargetMain = true
        private set

    var targetActivity: String? = null
        private set

    /**
     * Required by hasRequiredElements, where 0 means unset; prepareForDisplay then substitutes the
     * config's default icon. The name, type and package fields below hold the same resource by
     * name so it can be found again after JSON.
     */
    @DrawableRes
    var smallIcon = 0
        private set
    private var smallIcon_name: String? = null
    private var smallIcon_defType: String? = null
    private var smallIcon_defPackage: String? = null

    @DrawableRes
    var largeIcon = 0
        private set
    private var largeIcon_name: String? = null
    private var largeIcon_defType: String? = null
    private var largeIcon_defPackage: String? = null

    /**
     * Unlike the other icons this one is nullable, and prepareForSerialization records its names
     * only when it is set.
     */
    @DrawableRes
    var bigPicture: Int? = null
        private set
    private var bigPicture_name: String? = null
    private var bigPicture_defType: String? = null
    private var bigPicture_defPackage: String? = null
    var bigPictureUrl: String? = null
        private set

    var title: String? = null
        private set
    var bigPictureTitle: String? = null
        private set

    var text: String? = null
        private set
    var bigPictureText: String? = null
        private set

    var ticker: String? = null
        private set

    /**
     * When non-empty, prepareForDisplay replaces text with one entry picked at random. Because it
     * is transient it is left out of the JSON, so a decoded copy holds the empty array set by the
     * no-argument constructor.
     */
    @Transient
    var randomTexts: Array<String>? = null
        private set

    var vibrationPattern: LongArray? = null
        private set

    private var wakeUp = true

    /**
     * Null means no choice has been made yet, which lets the config's sound setting apply later;
     * isSoundEnabled reads null as false.
     */
    private var soundEnabled: Boolean? = null

    var group: String? = null
        private set

    /**
     * The three light values have public setters; withLights and prepareForDisplay change them one
     * component at a time.
     */
    var lightColorArgb: Int = 0
        get() = field

    var lightOnMs: Int = 0
        get() = field

    var lightOffMs: Int = 0
        get() = field

    var priority: Int = 0
        private set

    var visibility: Int = 0
        private set

    var channelID: String? = null
        private set

    var customNotification: CustomNotification? = null
        private set

    /**
     * Insertion-ordered map. withExtras may replace it with the caller's own map object, and later
     * withExtra calls then write into that same map.
     */
    var extras: MutableMap<String, Any> = LinkedHashMap()
        private set

    var isRemote = false
        private set
    var isAutoCancel = true
        private set

    var appVersion: String? = null
        private set

    var schedule: Long? = null

    /**
     * Filled by the withDelay* methods, and a non-empty list makes isTimestamped true. Being
     * transient, it is not carried through toJson and fromJson.
     */
    @Transient
    val delayInMillis: MutableList<Long> = ArrayList()

    var analyticsData: Map<String, String> = emptyMap()
        private set

    /**
     * True when a non-zero small icon exists and either title and text are both non-empty or, when
     * a custom notification is set, that object reports its own required elements present.
     */
    fun hasRequiredElements(): Boolean {
        return this.smallIcon != 0 && (if (this.customNotification == null) {
            !TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.text)
        } else {
            this.customNotification!!.hasRequiredElements()
        })
    }

    /**
     * Starts with a non-null, empty vibration pattern, so the config pattern in prepareForDisplay
     * is used while the field is null or empty.
     */
    constructor() {
        this.vibrationPattern = LongArray(0)
        this.randomTexts = arrayOf()
    }

    /**
     * Converts each drawable id to its entry name, type and package, since a numeric resource id
     * only has meaning for the resources it came from. An id of 0 or one that cannot be found
     * makes the lookup throw, and the catch leaves that icon's name fields as they were.
     */
    private fun prepareForSerialization(context: Context) {
        val resources = context.resources

        try {
            this.smallIcon_name = resources.getResourceEntryName(this.smallIcon)
            this.smallIcon_defType = resources.getResourceTypeName(this.smallIcon)
            this.smallIcon_defPackage = resources.getResourcePackageName(this.smallIcon)
        } catch (e: Exception) {
            //no es errori
        }

        try {
            this.largeIcon_name = resources.getResourceEntryName(this.largeIcon)
            this.largeIcon_defType = resources.getResourceTypeName(this.largeIcon)
            this.largeIcon_defPackage = resources.getResourcePackageName(this.largeIcon)
        } catch (e: Exception) {
            //no es errori
        }

        try {
            if (this.bigPicture != null) {

                this.bigPicture_name = resources.getResourceEntryName(this.bigPicture!!)
                this.bigPicture_defType = resources.getResourceTypeName(this.bigPicture!!)
                this.bigPicture_defPackage = resources.getResourcePackageName(this.bigPicture!!)
            }
        } catch (e: Exception) {
            //no es errori
        }

    }

    /**
     * Reverses prepareForSerialization. getIdentifier returns 0 when nothing matches, so an icon
     * whose names were never recorded comes back as 0, and bigPicture then holds 0 rather than
     * null.
     */
    private fun repairAfterSerialization(context: Context) {
        val resources = context.resources

        try {
            this.smallIcon = resources.getIdentifier(this.smallIcon_name,
                    this.smallIcon_defType,
                    this.smallIcon_defPackage)
        } catch (e: Exception) {
            //no es errori
        }

        try {
            this.largeIcon = resources.getIdentifier(this.largeIcon_name,
                    this.largeIcon_defType,
                    this.largeIcon_defPackage)
        } catch (e: Exception) {
            //no es errori
        }


        try {
            this.bigPicture = resources.getIdentifier(this.bigPicture_name,
                    this.bigPicture_defType,
                    this.bigPicture_defPackage)
        } catch (e: Exception) {
            //no es errori
        }

    }

    fun withDefaultSound(enabled: Boolean): NotificationInfo {
        this.soundEnabled = enabled
        return this
    }

    /**
     * Each withDelay* call clears the list first, so only the last call's values remain; for
     * example withDelayInSeconds(90, 5) leaves [90000, 5000].
     */
    fun withDelayInMillis(vararg millis: Long): NotificationInfo {
        delayInMillis.clear()
        for (value in millis) {
            delayInMillis.add(value)
        }
        return this
    }

    fun withDelayInSeconds(vararg seconds: Long): NotificationInfo {
        delayInMillis.clear()
        for (value in seconds) {
            delayInMillis.add(TimeUnit.SECONDS.toMillis(value))
        }
        return this
    }

    /**
     * Days arrive as Int and are widened to Long before conversion, so 2 gives 172800000 ms.
     */
    fun withDelayInDays(vararg days: Int): NotificationInfo {
        delayInMillis.clear()
        for (value in days) {
            delayInMillis.add(TimeUnit.DAYS.toMillis(value.toLong()))
        }
        return this
    }

    fun withDelayInHours(vararg hours: Long): NotificationInfo {
        delayInMillis.clear()
        for (value in hours) {
            delayInMillis.add(TimeUnit.HOURS.toMillis(value))
        }
        return this
    }

    fun withColorArgb(@ColorInt colorArgb: Int?): NotificationInfo {
        this.colorArgb = colorArgb
        return this
    }

    fun withTicker(message: String?): NotificationInfo {
        this.ticker = message
        return this
    }

    /**
     * Stores the vararg array; a call with no arguments leaves an empty pattern, which
     * prepareForDisplay treats as unset.
     */
    fun withVibration(vararg pattern: Long): NotificationInfo {
        this.vibrationPattern = pattern
        return this
    }

    fun withCode(code: String?): NotificationInfo {
        this.code = code
        return this
    }

    fun withTitle(title: String?): NotificationInfo {
        this.title = title
        return this
    }

    fun withBigPictureTitle(title: String?): NotificationInfo {
        this.bigPictureTitle = title
        return this
    }

    fun withText(message: String?): NotificationInfo {
        this.text = message
        return this
    }

    fun withBigPictureText(text: String?): NotificationInfo {
        this.bigPictureText = text
        return this
    }

    fun withBigPictureUrl(url: String?): NotificationInfo {
        this.bigPictureUrl = url
        return this
    }

    fun withSmallIcon(@DrawableRes icon: Int): NotificationInfo {
        this.smallIcon = icon
        return this
    }

    fun withLargeIcon(@DrawableRes icon: Int): NotificationInfo {
        this.largeIcon = icon
        return this
    }

    fun withBigPicture(@DrawableRes icon: Int?): NotificationInfo {
        this.bigPicture = icon
        return this
    }

    fun withAppVersion(versionCode: String?): NotificationInfo {
        this.appVersion = versionCode
        return this
    }

    fun withPriority(priority: Int): NotificationInfo {
        // Clamps into the platform range PRIORITY_MIN..PRIORITY_MAX (-2..2), so 5 is stored as 2
        // and -7 as -2.
        this.priority = Math.min(Notification.PRIORITY_MAX,
                Math.max(Notification.PRIORITY_MIN, priority))
        return this
    }

    fun withExtras(extras: MutableMap<String, Any>?): NotificationInfo {
        // A null argument gives a fresh empty map, so extras never holds null.
        this.extras = extras ?: LinkedHashMap()
        return this
    }

    fun withAnalyticsData(analyticsData: Map<String, String>?): NotificationInfo {
        this.analyticsData = analyticsData ?: emptyMap()
        return this
    }

    fun withVisibility(visibility: Int): NotificationInfo {
        // Clamps into VISIBILITY_SECRET..VISIBILITY_PUBLIC (-1..1), so 3 is stored as 1.
        this.visibility = Math.min(Notification.VISIBILITY_PUBLIC,
                Math.max(Notification.VISIBILITY_SECRET, visibility))
        return this
    }

    fun withRandomTexts(randomTexts: Array<String>?): NotificationInfo {
        this.randomTexts = randomTexts
        return this
    }

    fun withChannel(channelID: String?): NotificationInfo {
        this.channelID = channelID
        return this
    }

    fun withCustomNotification(customNotification: CustomNotification): NotificationInfo {
        this.customNotification = customNotification
        return this
    }

    fun withAutoCancel(autoCancel: Boolean): NotificationInfo {
        this.isAutoCancel = autoCancel
        return this
    }

    fun withGroup(group: String?): NotificationInfo {
        this.group = group
        return this
    }

    fun withRemote(isRemote: Boolean): NotificationInfo {
        this.isRemote = isRemote
        return this
    }

    fun withTargetActivity(targetActivity: Class<out Activity>): NotificationInfo {
        // Stores only the class name and turns isTargetMain off; a later withTargetMain(true)
        // flips the flag back but keeps the name.
        this.targetActivity = targetActivity.name
        this.isTargetMain = false
        return this
    }

    fun withTargetMain(targetMain: Boolean): NotificationInfo {
        this.isTargetMain = targetMain
        return this
    }

    fun withWakeUp(wakeUp: Boolean): NotificationInfo {
        this.wakeUp = wakeUp
        return this
    }

    fun withExtra(key: String, value: Any): NotificationInfo {
        this.extras[key] = value
        return this
    }

    fun withLights(
            colorArgb: Int?,
            onMs: Int?,
            offMs: Int?): NotificationInfo {
        // A null argument keeps the current value, so withLights(null, 500, null) changes only the
        // on time.
        this.lightColorArgb = colorArgb ?: this.lightColorArgb
        this.lightOnMs = onMs ?: this.lightOnMs
        this.lightOffMs = offMs ?: this.lightOffMs

        return this
    }

    val isSoundEnabled: Boolean
        get() = this.soundEnabled == true

    fun shouldWakeUp(): Boolean {
        return this.wakeUp
    }

    val isTimestamped: Boolean
        get() = !this.delayInMillis.isEmpty()

    fun hasAnalyticsData(): Boolean {
        return !analyticsData.isEmpty()
    }

    fun hasExtra(key: String): Boolean {
        return extras.containsKey(key)
    }

    /**
     * The typed overloads below call this one and fall back to their default when the stored value
     * has another type. Number values are converted, so a stored 3.9 read with an Int default
     * yields 3.
     */
    fun getExtra(key: String, defaultValue: Any): Any {
        return extras[key] ?: defaultValue
    }

    fun getExtra(key: String, defaultValue: String): String {
        val value = getExtra(key, defaultValue as Any)
        return if (value is String) value else defaultValue
    }

    fun getExtra(key: String, defaultValue: Boolean): Boolean {
        val value = getExtra(key, defaultValue as Any)
        return if (value is Boolean) value else defaultValue
    }

    fun getExtra(key: String, defaultValue: Int): Int {
        val value = getExtra(key, defaultValue as Any)
        return if (value is Number) value.toInt() else defaultValue
    }

    fun getExtra(key: String, defaultValue: Long): Long {
        val value = getExtra(key, defaultValue as Any)
        return if (value is Number) value.toLong() else defaultValue
    }

    fun getExtra(key: String, defaultValue: Double): Double {
        val value = getExtra(key, defaultValue as Any)
        return if (value is Number) value.toDouble() else defaultValue
    }

    fun getExtra(key: String, defaultValue: Float): Float {
        val value = getExtra(key, defaultValue as Any)
        return if (value is Number) value.toFloat() else defaultValue
    }

    /**
     * With no config, the state is saved and nothing is filled in. Otherwise most defaults fill
     * only unset values (icon 0, null title, empty pattern, null sound, null channel), while the
     * config's wake-up and light values override what is already set. The state is saved in both
     * cases.
     */
    fun prepareForDisplay(context: Context, state: NotificationState) {
        val config = state.config
        if (config == null) {
            NotificationStatePersistence.save(context, state)
            return
        }
        val defaultIcon = config.getDefaultIcon()
        if (this.smallIcon == 0 && defaultIcon != null) {
            withSmallIcon(defaultIcon)
        }
        val defaultTitle = config.getDefaultTitle()
        if (this.title == null && defaultTitle != null) {
            withTitle(defaultTitle)
        }
        if (this.randomTexts != null && this.randomTexts!!.size != 0) {
            // Math.random() lies in [0,1), so the index ranges over 0..size-1; with 3 texts and
            // 0.7, 0.7*3 = 2.1 truncates to index 2. Each call picks again and overwrites text.
            withText(this.randomTexts!![(Math.random() * this.randomTexts!!.size).toInt()])
        }
        val pattern = config.getVibrationPattern()
        if ((this.vibrationPattern == null || this.vibrationPattern!!.isEmpty()) && pattern != null) {
            // The pattern is copied, so this instance does not share the config's array.
            withVibration(*pattern.clone())
        }
        val wakeUpConfig = config.getWakeUp()
        if (wakeUpConfig != null) {
            withWakeUp(wakeUpConfig)
        }
        val soundConfig = config.isSoundEnabled
        if (this.soundEnabled == null && soundConfig != null) {
            withDefaultSound(soundConfig)
        }
        // Each light component is applied separately with the other two passed through unchanged,
        // so any config value that is null leaves the matching current value in place.
        val lightColor = config.lightColorArgb
        if (lightColor != null) {
            withLights(lightColor, this.lightOnMs, this.lightOffMs)
        }
        val lightOn = config.lightOnMs
        if (lightOn != null) {
            withLights(this.lightColorArgb, lightOn, this.lightOffMs)
        }
        val lightOff = config.lightOffMs
        if (lightOff != null) {
            withLights(this.lightColorArgb, this.lightOnMs, lightOff)
        }
        val channel = config.channelID
        if (this.channelID == null && channel != null) {
            withChannel(channel)
        }
        NotificationStatePersistence.save(context, state)
    }

    fun toJson(context: Context): String {
        // Fills the resource-name fields on this object, then writes every non-transient field,
        // the numeric ids included.
        prepareForSerialization(context)
        return GSON.toJson(this)
    }

    /**
     * Two instances whose code is null also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as NotificationInfo?

        return code == that!!.code
    }

    override fun hashCode(): Int {
        return if (code != null) code!!.hashCode() else 0
    }

    override fun toString(): String {
        return String.format(Locale.US, "NotificationInfo[id=%s]", code)
    }

    companion object {
        @JvmStatic
        fun fromIntent(intent: Intent?, context: Context): NotificationInfo? {
            return if (intent == null) {
                null
            } else fromBundle(intent.extras, context)

        }

        /**
         * The JSON is read from the string extra stored under TAG.
         */
        fun fromBundle(bundle: Bundle?, context: Context): NotificationInfo? {
            return if (bundle == null) {
                null
            } else fromJson(bundle.getString(NotificationInfo.TAG), context)

        }

        fun fromJson(content: String?, context: Context): NotificationInfo? {
            // Null or empty content yields null. Malformed JSON is not caught here, so Gson's
            // parse exception reaches the caller.
            val notificationInfo = if (TextUtils.isEmpty(content)) null else GSON.fromJson(content, NotificationInfo::class.java)
            notificationInfo?.repairAfterSerialization(context)

            return notificationInfo
        }

        private val GSON = Gson()

        const val TAG = "com.eldatec.libs.notifications.extra.notification_info"
    }
}
