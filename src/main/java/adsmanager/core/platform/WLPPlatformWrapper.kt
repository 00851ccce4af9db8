/*
 * Adapts the platform analytics services to IPlatformWrapper. Each property read queries
 * AnalyticsInfoRetriever or the AnalyticsManager singleton afresh, and events are forwarded to
 * that singleton. Every setter discards its value.
 */
package adsmanager.core.platform

import adsmanager.core.api.IPlatformWrapper
import android.app.Activity
import com.beltatia.platform.services.analytics.AnalyticsInfoRetriever
import com.beltatia.platform.services.analytics.AnalyticsManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WLPPlatformWrapper(val activity: Activity) : IPlatformWrapper {

  private fun getAnalytics(): AnalyticsManager {
    return AnalyticsManager.getInstance()
  }

	override var activateDateTimestamp: Int
		get() {
			val activateDate = AnalyticsInfoRetriever.getLegacyActivationDate(activity)
			// Parses the stored date as a UTC calendar day and returns whole seconds since epoch,
			// so "1970-01-02" gives 86400. An unparseable value, a null parse result or any
			// exception gives 0.
			return try {
				val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
				sdf.timeZone = TimeZone.getTimeZone("UTC")
				val date = sdf.parse(activateDate) ?: return 0
				(date.time / 1000).toInt()
			} catch (e: Exception) {
				0
			}
		}
		set(activationDate) {}

	override var firstInstallId: String
		get() = getAnalytics().getFIU()
		set(firstInstallId) {}

	override var sessionCount: Int
		get() = 0
		set(sessionCount) {}

  override val isFirstSession: Boolean
    get() = AnalyticsInfoRetriever.getLegacyIsFirstRun(activity)

  override fun sendAnalyticsEvent(name: String, parameters: Map<String, String>) {
    getAnalytics().sendEvent(name, parameters)
  }
}
