package adsmanager.core.legacy

import adsmanager.core.api.IPlatformWrapper
import android.app.Activity
import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.analytics.AnalyticsManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The TOPAZ stack: session and analytics through the standalone analytics library. */
class TFGLegacyWrapper(val activity: Activity) : IPlatformWrapper {

    // A library that the app never initialized counts as absent, so the builder tries the next stack.
    private val analytics: AnalyticsManager = try {
        AnalyticsManager.getInstance()
    } catch (e: IllegalArgumentException) {
        throw NoClassDefFoundError("the standalone analytics library is not initialized in this app")
    }

    /** Epoch seconds at UTC midnight of the activation day; 0 when it can't be read. */
    override var activateDateTimestamp: Int
        get() = try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(AnalyticsInfoRetriever.getActivationDate(activity))
            if (date == null) 0 else (date.time / 1000).toInt()
        } catch (e: Exception) {
            0
        }
        set(value) {}

    override var firstInstallId: String
        get() = AnalyticsInfoRetriever.getFirstInstallId(activity)
        set(value) {}

    override var sessionCount: Int
        get() = AnalyticsInfoRetriever.getSessionCount(activity).toInt()
        set(value) {}

    override val isFirstSession: Boolean
        get() = AnalyticsInfoRetriever.isFirstRun(activity)

    override fun sendAnalyticsEvent(name: String, parameters: Map<String, String>) {
        analytics.sendEvent(name, parameters)
    }
}
