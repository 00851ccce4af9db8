/*
 * Holds an adapter's version window and status, taken from per-SDK version data in
 * VersionRepository. Subclasses supply the SDK, name, initialization flag and network SDK version,
 * and sdkVersion reads that version once, lazily. loadVersions parses the JSON entries and sorts
 * them by ad_ver. It records the full sdk_ver range, keeps entries whose sdk_ver is at most
 * 2.41.0, and sets adVersion and adapterStatus from that subset against the applied adapter
 * version. Until usable data is found, the fields keep their defaults of empty strings and
 * VERSION_MISMATCH.
 */
package p.haeg.adapter

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONException

abstract class AdapterVersionBase {

    var adVersion: String = ""
    var adapterStatus: AdapterStatus = AdapterStatus.VERSION_MISMATCH
    var sdkVersionRange: String = ""

    val sdkVersion: String by lazy {
        findSdkVersion()
    }

    abstract fun getAdSdk(): AdSdk

    abstract fun isInitialized(): Boolean

    abstract fun getAdapterName(): String

    abstract fun getNetworkSdkVersion(): String

    private fun findSdkVersion(): String {
        // If the call yields null, "0.0.0" is used instead, and the lazy delegate keeps this first
        // result for every later read.
        return CoroutineHelper.runCatchingOrNull { getNetworkSdkVersion() } ?: "0.0.0"
    }

    open fun isSdkSupported() = VersionRepository.hasVersionData(getAdSdk()) && isInitialized()

    fun loadVersions(appliedAdapterVersion: String) {
        VersionRepository.getVersionData(getAdSdk())?.let { arrayOfVerions ->
            val adVersionslist = arrayListOf<Map<String, String>>()
            // A JSONException ends the loop and is logged, and entries parsed before it are still
            // used.
            try {
                for (index in 0 until arrayOfVerions.length()) {
                    val jsonObject = arrayOfVerions.getJSONObject(index)

                    val keyValueMap = JsonMapParser.toStringMap(jsonObject)

                    if (keyValueMap.isNotEmpty()) {
                        adVersionslist.add(keyValueMap)
                    }
                }
            } catch (e: JSONException) {
                ErrorLogger.log(e)
            }

            // Without any non-empty entry, all three fields keep their prior values.
            if (adVersionslist.isEmpty()) {
                return@let
            }

            val sortedAdVersionList = adVersionslist.sortedWith(
                Comparator { item1, item2 ->
                    val adVer1 = item1["ad_ver"] ?: "0"
                    val adVer2 = item2["ad_ver"] ?: "0"
                    return@Comparator TextDecoder.compareVersions(adVer1, adVer2)
                }
            )
            // Because sorting is by ad_ver, first and last give the sdk_ver of the lowest and
            // highest ad_ver entries, not the smallest and largest sdk_ver. A missing key appears
            // as "null" in the range string.
            val minSdkOfArraySdkVersion = sortedAdVersionList.first()["sdk_ver"]
            val maxSdkOfArraySdkVersion = sortedAdVersionList.last()["sdk_ver"]
            sdkVersionRange = "$minSdkOfArraySdkVersion - $maxSdkOfArraySdkVersion"
            // Keep only the entries whose minimum SDK version is not above 2.41.0
            val filteredVersionByDeviceSdk = arrayListOf<Map<String, String>>()
            for (index in sortedAdVersionList) {
                val minDeviceSdk = index["sdk_ver"] ?: "0"
                // Example: entries with sdk_ver 2.40.0 or 2.41.0 are kept and 2.42.0 is dropped,
                // while a missing sdk_ver counts as "0" and is kept.
                if (TextDecoder.compareVersions("2.41.0", minDeviceSdk) >= 0) {
                    filteredVersionByDeviceSdk.add(index)
                }
            }

            if (filteredVersionByDeviceSdk.isNotEmpty()) {
                val minSdkOfSortedArraySdkVersion =
                    filteredVersionByDeviceSdk.first()["ad_ver"]
                val maxSdkOfSortedArraySdkVersion =
                    filteredVersionByDeviceSdk.last()["ad_ver"]
                adVersion = "$minSdkOfSortedArraySdkVersion - $maxSdkOfSortedArraySdkVersion"
                // The status is COMPLETE only when the applied version lies within the inclusive
                // ad_ver bounds, for example bounds 1.0 - 1.3 accept 1.2 and reject 1.4. If every
                // entry was filtered out, adVersion and adapterStatus stay unchanged.
                adapterStatus = if (TextDecoder.compareVersions(
                        appliedAdapterVersion,
                        minSdkOfSortedArraySdkVersion ?: "0"
                    ) >= 0 &&
                    TextDecoder.compareVersions(
                        appliedAdapterVersion,
                        maxSdkOfSortedArraySdkVersion ?: "0"
                    ) <= 0
                ) {
                    AdapterStatus.COMPLETE
                } else {
                    AdapterStatus.VERSION_MISMATCH
                }
            }
        }
    }

}
