/*
 * Builds the integration report as JSON: mediator, session count, timestamp, device, version
 * fields and a flat settings object drawn from every section's items. Info and toggle rows need a
 * context to resolve their titles, so without one only network rows reach the settings.
 */
package p.haeg.adnetworks

import android.content.Context
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONObject

/** The dashboard's integration report: the session, the device, the app and every row of the sections. */
internal class IntegrationInfoBuilder(
    private val adSdk: AdSdk?,
    private val sessionCounter: Int,
    private val timestamp: String,
    private val deviceInfo: DeviceInfo2,
    private val configInfo: ConfigInfo,
    private val appSettings: List<SectionModel>,
) {
    fun build(context: Context?): JSONObject {
        val settings = JSONObject()
        // A later row with the same key overwrites an earlier one; other item kinds are skipped.
        appSettings.flatMap { it.items }.forEach { item ->
            when (item) {
                is ListItem.Info -> context?.let { settings.put(item.title.resolve(it), item.value.resolve(it)) }
                is ListItem.Network -> settings.put(item.displayName, item.version)
                is ListItem.Toggle -> context?.let { settings.put(item.title.resolve(it), item.getValue()) }
                else -> Unit
            }
        }
        // JSONObject.put drops a key whose value is null, so a missing mediator or version leaves
        // its key out.
        return JSONObject()
            .put("mediation", adSdk?.name)
            .put("session", sessionCounter)
            .put("timestamp", timestamp)
            .put("device", deviceInfo.toString())
            .put("versionName", configInfo.versionName)
            .put("versionCode", configInfo.versionCode)
            .put("settings", settings)
    }
}
