/*
 * Loads a wrapper JavaScript file, fills its configuration placeholder and keeps the result in
 * wrapperJs. processWrapper builds a JSON config from remote settings in a fixed order: base, APS,
 * Amazon, tags, then MRAID defaults. It swaps that config in for the first "#{cfg}" marker.
 * applyFormatFlags and enableArityTracker later rewrite default values in the serialized config
 * text. The script version is read from the start of the script into SdkSession and saved to local
 * storage when data arrives.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * The file name and the two storage keys passed here are repeated as literals in reloadFromCache,
 * restoreWrapper and isExpired, so they must change together.
 */
internal class WrapperManager : AdEventHandler(
    WrapperCacheConfig(
        "wrapper.js",
        "sdk_w_last_update",
        "ge_sdk_w_exist"
    )
) {
    /**
     * Null until processWrapper runs with a non-empty script, then holds the script with its
     * config injected.
     */
    private var wrapperJs: String? = null

    /**
     * Saves the version only when a non-blank one was found, so a script without a version marker
     * leaves the stored value as it was.
     */
    override fun onDataReceived(decodedData: String) {
        extractVersion(decodedData) // updates jswVersion after successful load
        SdkSession.instance.jswVersion.takeIf { it.isNotBlank() }?.let {
            LocalStorage.getInstance().putStringAsync("jsw_version", it)
        }
    }

    /**
     * Unlike restoreWrapper, this reads the file without checking the existence flag;
     * processWrapper ignores an empty result.
     */
    override fun reloadFromCache() {
        super.reloadFromCache()
        processWrapper(
            LocalStorage.getInstance().readFile(
                "wrapper.js",
                "ge_sdk_w_exist"
            )
        )
    }

    override fun prepareRawData(rawData: String): String = rawData

    /**
     * Non-empty stream data wins. Otherwise the file is read only when the existence flag is set;
     * without it the method returns without processing anything.
     */
    override fun restoreWrapper(decodedStreamInMemoryData: String?) {
        val cachedData: String? = decodedStreamInMemoryData?.takeIf { it.isNotEmpty() }
            ?: if (LocalStorage.getInstance().getBoolean("ge_sdk_w_exist", false)) {
                LocalStorage.getInstance().readFile(
                    "wrapper.js",
                    "ge_sdk_w_exist"
                )
            } else {
                return // No cached data and no stream data
            }

        cachedData?.takeIf { it.isNotEmpty() }?.let {
            processWrapper(it)
        }
    }






    /**
     * Reports the loaded flag, not whether wrapperJs has been built.
     */
    override fun isReady(): Boolean {
        return loaded.get()
    }

    override fun resetLoaded() {
        loaded.set(false)
    }

    override fun fetchDelay(): Long {
        return 0L
    }




    override fun isRefreshable(): Boolean {
        return false
    }

    override fun isValid(decodedData: String): Boolean {
        return true
    }

    fun processWrapper(wrapperJS: String) {
        if (wrapperJS.isNotEmpty()) {
            // Fills in the version only when none is known yet, so a version already set from
            // received data is not overwritten.
            if (SdkSession.instance.jswVersion.isBlank()) {
                extractVersion(wrapperJS)
            }
            // **********************************************
            // ****  Base wrapper script configuration   ****
            val wrapperConf = createBaseConfig()
            addApsConfig(wrapperConf)
            addAmazonFlag(wrapperConf)
            addTagsConfig(wrapperConf)
            // This must run so that the literal defaults appear in the output, because
            // applyFormatFlags searches for exactly these values.
            addMraidDefaults(wrapperConf)
            injectConfig(wrapperJS, wrapperConf)
            // **********************************************
        }
    }



    /**
     * Creates one WrapperEndPoint on first use and keeps it in callback; the cast assumes callback
     * holds that type.
     */
    override fun getEndpoint(): CallbackRequest<Any> {
        if (callback == null) {
            callback = WrapperEndPoint(
                AdRequestParams(false),
                Any::class.java,
                null
            )
        }
        return callback as WrapperEndPoint
    }

    fun getWrapperJs(): String? = wrapperJs

    /**
     * Text is returned unchanged unless js is non-null, the format is BANNER and MRAID is
     * supported. Then mraidEnabled becomes true, blockMraidExpand takes the setting and adFormat
     * -1 becomes 1. The matches depend on org.json writing compact "key":value text with no
     * spaces.
     */
    fun applyFormatFlags(js: String?, adFormat: AdFormat?): String {
        val safeJs = js.nullToEmpty()
        if (js == null) return safeJs
        if (adFormat == null) return safeJs
        if (adFormat != AdFormat.BANNER) return safeJs

        val remote = RemoteConfig.getInstance()
        val mraidSupportedPubFlag = remote.sdkSettings().isMraidSupported()
        if (!mraidSupportedPubFlag) return safeJs

        val shouldBlockExpand = remote.sdkSettings().shouldBlockMraidExpand()
        return safeJs
            .replace(
                "\"mraidEnabled\":false",
                "\"mraidEnabled\":$mraidSupportedPubFlag",
                ignoreCase = false
            )
            .replace(
                "\"blockMraidExpand\":false",
                "\"blockMraidExpand\":$shouldBlockExpand",
                ignoreCase = false
            )
            .replace(
                "\"adFormat\":-1",
                "\"adFormat\":1",
                ignoreCase = false
            )
    }

    override fun isExpired(): Boolean {
        val lastUpdate = LocalStorage.getInstance().getLong("sdk_w_last_update", 0L)
        val updateInterval = RemoteConfig.getInstance().sdkSettings().wrapperUpdateInterval()
        // Returns true while less than the interval has passed. Example: with an interval of 60000
        // and a last update 10000 ms ago, 10000 < 60000 gives true.
        return System.currentTimeMillis() - lastUpdate < updateInterval
    }

    override fun onCleared() {
        // nothing to clear specifically for wrapper
    }

    fun createBaseConfig(): JSONObject {
        val baseObj = RemoteConfig.getInstance().remoteConfigs()
            .configByName("w_s").optJSONObject("c")
        return (baseObj ?: JSONObject()).apply {
            put("debug", RemoteConfig.getInstance().sdkSettings().isDebug())
        }
    }

    fun addApsConfig(wrapperConf: JSONObject) {
        // The "e" flag is true only when debugging is on through the SDK configuration or the APS
        // debug setting, and both APS enable flags are set; "d" is always false.
        val apsDeb = (AdQualityManager.getSdkConfiguration()?.j() ?: false) ||
                RemoteConfig.getInstance().sdkSettings().isApsDebug()
        val apsEnb = RemoteConfig.getInstance().sdkSettings().isApsEnabled() &&
                RemoteConfig.getInstance().sdkSettings().isApsHtmlEnabled()
        val apsConfObj = JSONObject().apply {
            put("html", JSONObject().apply {
                put("e", apsDeb && apsEnb)
                put("d", false)
            })
        }
        wrapperConf.put("aps", apsConfObj)
    }

    fun addAmazonFlag(wrapperConf: JSONObject) {
        wrapperConf.put(
            "amazonAdsEnabled",
            RemoteConfig.getInstance().sdkSettings().isAmazonAdsEnabled()
        )
    }

    fun addTagsConfig(wrapperConf: JSONObject) {
        val appTagsConfigObj = AdTagParser.getConfig()
        wrapperConf.put("jsTagsEnabled", appTagsConfigObj.isJsTagsEnabled())
        wrapperConf.put(
            "arityUrlPatterns",
            JSONArray(appTagsConfigObj.arityUrlPatterns())
        )
        // Stored as the string "false", not a boolean, which is the quoted form enableArityTracker
        // searches for.
        wrapperConf.put("arityAndroidTracker", "false")
    }

    fun addMraidDefaults(wrapperConf: JSONObject) {
        wrapperConf.put("mraidEnabled", false)
        wrapperConf.put("blockMraidExpand", false)
        wrapperConf.put("adFormat", -1)
    }

    fun injectConfig(wrapperJS: String, wrapperConf: JSONObject) {
        val wrapperConfStr = wrapperConf.toString()
        // The search ignores case and finds only the first marker; any later markers stay in the
        // script. Example: "var c=#{cfg};" becomes "var c={...};". Without a marker the script is
        // kept as it is.
        val index = wrapperJS.indexOf("#{cfg}", ignoreCase = true)
        wrapperJs = if (index >= 0) {
            wrapperJS.replaceRange(
                index,
                index + "#{cfg}".length,
                wrapperConfStr
            )
        } else {
            wrapperJS
        }
    }

    fun extractVersion(wrapperJS: String): Unit? =
        SafeRunner.execute {
            // Only the first 500 characters are scanned, and a shorter script is scanned
            // whole. Example: window.__geVersion = "1.2.3" yields 1.2.3;
            // no match stores an empty string.
            val match = Pattern.compile("window\\.__geVersion\\s*=\\s*[\"']([^\"']+)[\"']")
                .matcher(wrapperJS.take(500))
            val foundVersion = if (match.find()) {
                // Group 1 is required by the pattern, so after a successful find it holds at least
                // one character.
                match.group(1)?.toString() ?: ""
            } else ""
            SdkSession.instance.jswVersion = foundVersion
        }

    fun enableArityTracker(js: String?): String =
        js.nullToEmpty()
            .replace(
                "\"arityAndroidTracker\":\"false\"",
                "\"arityAndroidTracker\":\"true\"",
                ignoreCase = false
            )



    /**
     * True once injectConfig has stored a non-empty script.
     */
    override fun hasWrapperJs(): Boolean = !wrapperJs.isNullOrEmpty()

    fun String?.nullToEmpty(): String = this ?: ""

}
