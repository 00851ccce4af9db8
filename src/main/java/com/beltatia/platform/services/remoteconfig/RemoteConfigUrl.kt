package com.beltatia.platform.services.remoteconfig

import android.content.Context
import android.os.Build
import android.util.Base64

import com.eldatec.libs.core.Cipher
import com.eldatec.libs.core.DeviceInfoRetriever
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.analytics.AnalyticsInfoRetriever

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object RemoteConfigUrl {

    private const val REMOTE_CONFIG_PRODUCTION_URL = "https://rc.config-service.example"
    private const val REMOTE_CONFIG_STAGING_URL = "https://rc-stag.config-service.example"
    private const val REMOTE_CONFIG_ENCRYPTED_CREDENTIALS = "DUlyfYJYyih9a3fn2XxVbGJ1EZ6ECBw5Vg0uoNpjDml="
    private const val REMOTE_CONFIG_ENCRYPTED_DEBUG_CREDENTIALS = "bGt2+oKQrIh4FfVPCWF8hD=="
    /**
     * Holds the URL from the latest get(context, ...) call; empty until then and overwritten by
     * every call.
     */
    private var URL = ""


    /**
     * Encode the *value* using the "UTF-8" scheme.
     *
     * @param value The value to be encoded.
     * @return URL encoded value or an empty string in case of failure (or empty input).
     */
    private fun encode(value: String): String {
        // Empty input and an encoding failure both return an empty string, so the parameter is
        // still sent, just with no value.
        var returnValue = ""
        if (value.isNotEmpty()) {
            try {
                returnValue = URLEncoder.encode(value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                Logger.warn(RemoteConfigUrl::class.java, e)
            }

        }
        return returnValue
    }

    /**
     * Returns the last built URL or empty string if no URL has been built yet.
     *
     * @return The last built URL or empty string.
     */
    @JvmStatic
    fun get(): String {
        return URL
    }

    /**
     * Generates the URL endpoint for remote config, using the parameters provided in the arguments
     * and caching the built URL to retrieve further on. This will be the one to call every time for
     * getting the URL.
     *
     * @param context          The application context.
     * @param additionalParams Any additional URL parameter that wants to be passed into the HTTP request.
     * @param debug            If true the staging server is used, otherwise the production server.
     * @return The URL for remote config, including the basic parameters retrieved from device and app, plus the
     * given additional parameters and using the specified debug flag.
     */
    @JvmStatic
    operator fun get(context: Context, additionalParams: Map<String, String>?, debug: Boolean): String {
        val sb = StringBuilder()
        // Staging server when debug is true, production otherwise; the basic parameters always
        // come right after "/config?".
        sb.append(if (debug) REMOTE_CONFIG_STAGING_URL else REMOTE_CONFIG_PRODUCTION_URL)
        sb.append("/config?")
        sb.append(getQueryBasicParameters(context))

        if (additionalParams != null) {
            for ((key, value) in additionalParams) {
                // Only values are URL-encoded; keys are appended as given, in the map's iteration
                // order, after all basic parameters.
                sb.append("&$key=${encode(value)}")
            }
        }
        URL = sb.toString()
        return URL
    }

    /**
     * Builds the authentication string that shall be sent through the Authorization property
     * in the HTTP header, when communicating with the server.
     *
     * @param debug If true will use the debug credentials, otherwise it will use the release credentials
     * @return The authentication string that needs to be passed in the Authorization header.
     */
    @JvmStatic
    fun getAuthProperty(debug: Boolean): String {
        val encryptedValue = if (debug)
            REMOTE_CONFIG_ENCRYPTED_DEBUG_CREDENTIALS
        else
            REMOTE_CONFIG_ENCRYPTED_CREDENTIALS
        // The decrypted pair is Base64-encoded with NO_WRAP because a line break would end the
        // header value; "Basic " is the HTTP Basic authentication scheme.
        val decryptedKeySecretPair = Cipher.decrypt(encryptedValue)
        return "Basic " + Base64.encodeToString(decryptedKeySecretPair.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Adds all the basic parameters that are expected to be sent to the server, /config endpoint.
     *
     * @param context The context for the application
     */
    @JvmStatic
    fun getQueryBasicParameters(context: Context): String {
        val builder = StringBuilder("bundle_id=")
        val packageName = context.packageName
        val gameVersionCode = DeviceInfoRetriever.getAppVersionCode(context)
        val gameVersionName = DeviceInfoRetriever.getAppVersionName(context)
        val regionCode = DeviceInfoRetriever.getRegionCode()
        val languageCode = DeviceInfoRetriever.getLanguageCode()
        val deviceType = DeviceInfoRetriever.getDeviceModel()
        val advertisingId = AnalyticsInfoRetriever.getLegacyAdvertisingId()
        val activationDate = AnalyticsInfoRetriever.getLegacyActivationDate(context)
        val firstInstallId = AnalyticsInfoRetriever.getLegacyFirstInstallId(context)
        val freshInstall = AnalyticsInfoRetriever.getLegacyIsFirstRun(context)

        var version = gameVersionName
        // Ignore the -alpha or other suffixes after the version
        val dashIndex = version.indexOf('-')
        // Drops everything from the first dash, e.g. "2.3.1-alpha" becomes "2.3.1". With no dash,
        // or a dash at index 0, the name is kept whole.
        if (dashIndex > 0) {
            version = version.substring(0, dashIndex)
        }
        // build_n and fresh_install are appended without encode; every other value goes through
        // encode, so an empty value becomes "name=".
        builder.append(encode(packageName))
                .append("&platform=").append(encode("android"))
                .append("&build_n=").append(gameVersionCode)
                .append("&game_v=").append(encode(version))
                .append("&lib_v=").append(encode("1.55.2-alpha-ptaas-gpg-email.1"))
                .append("&os_v=").append(encode(Build.VERSION.RELEASE))
                .append("&region=").append(encode(regionCode))
                .append("&language=").append(encode(languageCode))
                .append("&device_type=").append(encode(deviceType))
                .append("&adid=").append(encode(advertisingId ?: ""))
                .append("&activation_date=").append(encode(activationDate))
                .append("&fiu=").append(encode(firstInstallId))
                .append("&fresh_install=").append(freshInstall)
        return builder.toString()
    }
}
