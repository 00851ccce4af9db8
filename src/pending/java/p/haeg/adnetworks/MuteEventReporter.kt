/*
 * Adds the device media volume and the jsw version to a JSON event and reports it under
 * MUTE_HTML_ADS inside runSafely; logDebug reports data as it is under DEBUG.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.MibeFen
import org.json.JSONObject

object MuteEventReporter {

    fun reportAsync(data: JSONObject?, params: AdRequestParams) {
        runSafely {
            // Null data ends the block without reporting anything.
            val json = data ?: return@runSafely
            json.put("device_mediaVolume", AudioVolumeReader.read(MibeFen.getContext()))
            json.put("wVer", SdkSession.jswVersion)
            AnalyticsReporter.report(
                LogCategory.MUTE_HTML_ADS,
                json.toString(),
                params
            )
        }
    }

    fun logDebug(data: JSONObject?, params: AdRequestParams) {
        AnalyticsReporter.report(
            LogCategory.DEBUG,
            data.toString(),
            params
        )
    }

}
