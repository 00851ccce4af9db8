/*
 * Builds and caches the sections of an integration dashboard and sends a snapshot of them as an
 * analytics report. Four loaders each fill one StateFlow of SectionModel lists in their own
 * coroutine on the shared default scope. Each loader returns at once if its flow already holds
 * sections, so later refreshes reuse what is already loaded. refresh runs all four loaders
 * together and bumps the session counter once they finish, while the two format toggles empty and
 * reload the general-info and ad-network sections. reportIntegrationInfo flattens whatever the
 * four flows hold at that moment into one payload, adding device, app and timestamp data.
 */
package p.haeg.adnetworks

import android.os.Build
import androidx.lifecycle.ViewModel
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import p.haeg.adapter.ScopeManager

class DashboardViewModel : ViewModel() {

    /**
     * Once loaded, holds three sections in this order: app info, SDK info, init status. An empty
     * list means not loaded yet, and every loader treats empty as the signal to rebuild its flow.
     */
    private val generalInfoState = MutableStateFlow<List<SectionModel>>(emptyList())
    val generalInfoFlow = generalInfoState.asStateFlow()

    /**
     * Holds the single mediations section once loaded. Nothing in this class empties it again, so
     * it is built only once.
     */
    private val appInfoState = MutableStateFlow<List<SectionModel>>(emptyList())
    val appInfoFlow = appInfoState.asStateFlow()

    /**
     * Holds the single ad-network section. The interstitial and rewarded toggles empty it so that
     * loadAdNetworks rebuilds it.
     */
    private val adNetworksState = MutableStateFlow<List<SectionModel>>(emptyList())
    val adNetworksFlow = adNetworksState.asStateFlow()

    private val featuresState = MutableStateFlow<List<SectionModel>>(emptyList())
    val featuresFlow = featuresState.asStateFlow()

    /**
     * Read by buildMediations when the app-info section is first built, and again by
     * reportIntegrationInfo on every report.
     */
    private var adSdk: AdSdk? = null
    // The app's package, as the engine's SdkSession (src/pending) reads it.
    private val packageInfo get() = MibeFen.getContext()?.let { it.packageManager.getPackageInfo(it.packageName, 0) }
    private var job: Job? = null

    /**
     * Calling this again after everything has loaded rebuilds nothing, because each loader's guard
     * sees a non-empty flow. The counter is still incremented.
     */
    fun refresh() {
        job = ScopeManager.instance.defaultScope.launch {
            // Each loader only launches its own coroutine and returns that Job, so each Job is
            // joined here and the counter rises only after the sections are set.
            awaitAll(
                async { loadGeneralInfo().join() },
                async { loadAppInfo().join() },
                async { loadAdNetworks().join() },
                async { loadFeatures().join() },
            )
            // Runs once per refresh, only after all four loaders have finished. That includes
            // loaders that returned early because their section was cached.
            AdQualityManager2.sessionCounter++
        }
    }

    /**
     * Reports what is loaded at the moment of the call and does not wait for a refresh that is
     * still running.
     */
    fun reportIntegrationInfo() {
        // A flow that is not loaded yet is an empty list, so it adds no sections after flatten.
        // Sections keep the order general, app, ad networks, features.
        val allAccumulatedSections = listOfNotNull(
            generalInfoState.value,
            appInfoState.value,
            adNetworksState.value,
            featuresState.value,
        ).flatten()

        val jsonPayload = IntegrationInfoBuilder(
            adSdk = adSdk,
            sessionCounter = AdQualityManager2.sessionCounter,
            timestamp = formatTimestamp(),
            deviceInfo = buildDeviceInfo(),
            configInfo = buildConfigInfo(),
            appSettings = allAccumulatedSections
        ).build(MibeFen.getContext())

        AnalyticsReporter2.report(LogCategory.INTEGRATION_DASHBOARD_INFO, jsonPayload.toString())
    }

    /**
     * Builds one Network row per adapter entry in MibeFen.adapters. Each interstitial or rewarded
     * limit is null when the tracker has no limits map, or when the map has no entry for that
     * network.
     */
    private fun loadAdNetworks(): Job = ScopeManager.instance.defaultScope.launch {
        if (adNetworksState.value.isNotEmpty()) return@launch

        val list = MibeFen.adapters.map { (network, adAdapter) ->
            val stateUi = StatusFormatter.format(network)
            ListItem.Network(
                displayName = stateUi,
                version = adAdapter.sdkVersion,
                adapterVersion = adAdapter.adapterVersion,
                interstitialLimit = AdQualityManager2.sessionTracker.interstitialLimits?.get(network)?.toString(),
                rewardedLimit = AdQualityManager2.sessionTracker.rewardedLimits?.get(network)?.toString(),
                status = adAdapter.adapterStatus,
            )
        }.sortedBy { it.version }

        adNetworksState.value =
            listOf(
                SectionModel(
                    title = UiText.StringResource(R.string.ah_ad_networks),
                    items = list,
                    type = SectionType.AD_NETWORKS,
                ),
            )
    }

    private fun loadFeatures(): Job = ScopeManager.instance.defaultScope.launch {
        if (featuresState.value.isNotEmpty()) return@launch
        // The toggles read their state live through getValue, so the section is built only once.
        // Turning on block-all turns report-all off, and the reverse also holds, but turning
        // either off leaves the other alone. The interstitial and rewarded toggles empty two flows
        // before reloading them, since the loaders' guards would otherwise skip the rebuild. Those
        // reloads are not joined and do not touch the session counter.
        featuresState.value =
            listOf(
                SectionModel(
                    title = UiText.DynamicString(""),
                    items = listOf(
                        ListItem.Toggle(
                            title = UiText.StringResource(R.string.ah_block_all),
                            summary = UiText.StringResource(R.string.ah_block_all_desc),
                            getValue = { AdQualityManager2.isBlockAllEnabled },
                            onCheckedChange = {
                                AdQualityManager2.isBlockAllEnabled = it
                                if (it) AdQualityManager2.isReportAllEnabled = false
                            },
                        ),
                        ListItem.Toggle(
                            title = UiText.StringResource(R.string.ah_report_all),
                            summary = UiText.StringResource(R.string.ah_report_all_desc),
                            getValue = { AdQualityManager2.isReportAllEnabled },
                            onCheckedChange = {
                                AdQualityManager2.isReportAllEnabled = it
                                if (it) AdQualityManager2.isBlockAllEnabled = false
                            },
                        ),
                        ListItem.Toggle(
                            title = UiText.StringResource(R.string.ah_dashboard_tli),
                            summary = UiText.StringResource(R.string.ah_dashboard_tli_desc),
                            getValue = { AdQualityManager2.isFormatEnabled(AdFormat.INTERSTITIAL) },
                            onCheckedChange = {
                                AdQualityManager2.setFormatEnabled(AdFormat.INTERSTITIAL, it)

                                generalInfoState.value = emptyList()
                                adNetworksState.value = emptyList()
                                loadGeneralInfo()
                                loadAdNetworks()
                            },
                        ),
                        ListItem.Toggle(
                            title = UiText.StringResource(R.string.ah_dashboard_tlr),
                            summary = UiText.StringResource(R.string.ah_dashboard_tlr_desc),
                            getValue = { AdQualityManager2.isFormatEnabled(AdFormat.REWARDED) },
                            onCheckedChange = {
                                AdQualityManager2.setFormatEnabled(AdFormat.REWARDED, it)

                                generalInfoState.value = emptyList()
                                adNetworksState.value = emptyList()
                                loadGeneralInfo()
                                loadAdNetworks()
                            },
                        ),
                    ),
                    type = SectionType.FEATURES,
                ),
            )
    }

    /**
     * The three builders run concurrently, and awaitAll returns their results in argument order.
     * The flow is set only when all three are done, so it never holds a partial list.
     */
    private fun loadGeneralInfo(): Job = ScopeManager.instance.defaultScope.launch {
        if (generalInfoState.value.isNotEmpty()) return@launch
        generalInfoState.value =
            awaitAll(
                async { buildAppInfo() },
                async { buildSdkInfo() },
                async { buildInitStatus() },
            )
    }

    /**
     * adSdk is read here at load time. Because nothing clears appInfoState, setAdSdk has to be
     * called before the first refresh for the mediator title to show.
     */
    private fun loadAppInfo(): Job = ScopeManager.instance.defaultScope.launch {
        if (appInfoState.value.isNotEmpty()) return@launch
        appInfoState.value =
            listOf(
                buildMediations(),
            )
    }

    fun setAdSdk(adSdk: AdSdk?) {
        this.adSdk = adSdk
    }

    /**
     * A block-list timestamp that is missing from the cache shows as whatever getLong returns. A
     * missing config value shows as an empty string.
     */
    private fun buildSdkInfo(): SectionModel {
        val blockListVersion = RemoteConfig.cache.getLong("bdTs")
        val configVersion = RemoteConfig.store.getString("config_js", "")

        val listItems = mutableListOf<ListItem>()

        val items = listOf(
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_sdk_version),
                value = UiText.DynamicString(AdRequestParams.SDK_VERSION),
            ),
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_blocklist_version),
                value = UiText.DynamicString(blockListVersion.toString()),
            ),
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_config_version),
                value = UiText.DynamicString(configVersion),
            ),
        )

        listItems.addAll(items)

        // Only a non-null, non-blank plugin version adds a fourth row. Otherwise the section has
        // three rows.
        val unityVersion = getUnityPluginVersion()
        if (!unityVersion.isNullOrBlank()) {
            listItems.add(
                ListItem.Info(
                    title = UiText.StringResource(R.string.unity_plugin_version),
                    value = UiText.DynamicString(unityVersion),
                ),
            )
        }

        return SectionModel(
            title = UiText.StringResource(R.string.ah_mibefen_info),
            items = listItems,
            type = SectionType.GENERAL_INFO,
        )
    }

    /**
     * packageInfo has a custom getter, so each of the two reads here queries the package manager
     * again. Both fields are null when there is no context.
     */
    private fun buildConfigInfo(): ConfigInfo =
        ConfigInfo(
            versionName = packageInfo?.versionName,
            versionCode = packageInfo?.longVersionCode?.toString(),
        )

    /**
     * With no context, packageInfo is null, and both rows show empty strings instead of being left
     * out.
     */
    private fun buildAppInfo(): SectionModel {
        val items =
            listOf(
                ListItem.Info(
                    title = UiText.StringResource(R.string.ah_bundle_id),
                    value = UiText.DynamicString(packageInfo?.packageName ?: ""),
                ),
                ListItem.Info(
                    title = UiText.StringResource(R.string.ah_app_version),
                    value = UiText.DynamicString(packageInfo?.versionName ?: ""),
                ),
            )

        return SectionModel(
            title = UiText.StringResource(R.string.ah_app_info),
            items = items,
            type = SectionType.GENERAL_INFO,
        )
    }

    private fun buildDeviceInfo(): DeviceInfo2 =
        DeviceInfo2(
            model = Build.MANUFACTURER + " " + Build.MODEL,
            systemVersion = Build.VERSION.RELEASE,
        )

    private fun formatTimestamp(): String {
        val date = Date()
        // Local time with a numeric zone offset from the Z pattern. A new formatter is made on
        // each call, so no SimpleDateFormat instance is shared between coroutines.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        return sdf.format(date)
    }

    /**
     * Builds the rows in a fixed order: init state, mute state, optional interstitial limit,
     * optional rewarded limit, debug flag.
     */
    private fun buildInitStatus(): SectionModel {
        val items = mutableListOf<ListItem>()

        val initStatus = AdUnitRegistry.config.toString()

        val mutedAudioInitState = TimeLimitState.fromBoolean(AdSdkEnabledCheck.isEnabled()).toUiText()
        // Order matters here: not limited wins over unlimited, and only the remaining case reads a
        // number. The limit is the first value in the per-network map, so one network's value
        // stands for all of them. For example, 1 gives "1 second" and 30 gives "30 seconds". A
        // null or empty map makes the whole result null.
        val interstitialLimitStateUi = run {
            val tracker = AdQualityManager2.sessionTracker
            when {
                !tracker.isInterstitialLimited -> TimeLimitState.Disabled

                tracker.isInterstitialUnlimited -> TimeLimitState.Unlimited

                else -> {
                    val seconds = tracker.interstitialLimits?.values?.firstOrNull()
                    seconds?.let { TimeLimitState.Limited(it.toString() + " " + (if (it < 2) "second" else "seconds")) }
                }
            }
        }?.toUiText()

        // Same rules as the interstitial case, applied to the rewarded flags and the rewarded
        // limits map.
        val rewardedLimitStateUi = run {
            val tracker = AdQualityManager2.sessionTracker
            when {
                !tracker.isRewardedLimited -> TimeLimitState.Disabled

                tracker.isRewardedUnlimited -> TimeLimitState.Unlimited

                else -> {
                    val seconds = tracker.rewardedLimits?.values?.firstOrNull()
                    seconds?.let { TimeLimitState.Limited(it.toString() + " " + (if (it < 2) "second" else "seconds")) }
                }
            }
        }?.toUiText()

        val isDebugEnabledUi = TimeLimitState.fromBoolean(AdQualityManager2.isDebugEnabled).toUiText()

        items.add(
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_initialization_state),
                value = UiText.DynamicString(initStatus),
            ),
        )
        items.add(
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_mute_auto_play_sound),
                value = mutedAudioInitState,
            ),
        )

        // A limit row is added only when a UiText exists and its isNotEmpty is true. A null result
        // from the limited branch leaves the row out.
        if (interstitialLimitStateUi?.isNotEmpty == true) {
            items.add(
                ListItem.Info(
                    title = UiText.StringResource(R.string.ah_interstitial_time_limit),
                    value = interstitialLimitStateUi,
                ),
            )
        }
        if (rewardedLimitStateUi?.isNotEmpty == true) {
            items.add(
                ListItem.Info(
                    title = UiText.StringResource(R.string.ah_rewarded_time_limit),
                    value = rewardedLimitStateUi,
                ),
            )
        }

        items.add(
            ListItem.Info(
                title = UiText.StringResource(R.string.ah_debug_enabled),
                value = isDebugEnabledUi,
            ),
        )

        return SectionModel(
            title = UiText.StringResource(R.string.ah_sdk_initialization_status),
            items = items,
            type = SectionType.GENERAL_INFO,
        )
    }

    /**
     * The section title is the formatted adSdk status, or an empty string when adSdk is null.
     */
    private fun buildMediations(): SectionModel {
        val value = adSdk?.let { StatusFormatter.format(it) }
        val mediator = UiText.DynamicString(value.orEmpty())

        val formats =
            listOf(
                AdFormat.BANNER,
                AdFormat.INTERSTITIAL,
                AdFormat.REWARDED,
                AdFormat.NATIVE,
            )

        // Each format gets a header, two status rows, and then the ids row. Interstitial and
        // rewarded get one more status row between them, so the four formats give 4, 5, 5 and 4
        // items, 18 in total.
        val items =
            formats.flatMap { format ->
                val list = mutableListOf<ListItem>()
                list.add(ListItem.Header(format))

                // Formats missing from a cache map show a fixed waiting state instead of being
                // skipped, so every format always has its status rows.
                val initState = AdUnitRegistry.interstitialCache[format] ?: AdUnitCache.WAITING_INIT
                val impressionState = AdUnitRegistry.rewardedCache[format] ?: AdUnitCache.WAITING_IMPRESSION

                list.add(ListItem.Status(initState))
                list.add(ListItem.Status(impressionState))

                if (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
                    val timeLimitState = AdUnitRegistry.bannerCache[format] ?: AdUnitCache.WAITING_TIME_LIMIT
                    list.add(ListItem.Status(timeLimitState))
                }

                // A format with no registered ad unit ids still gets an Ids row, holding an empty
                // list.
                val adUnitIds = AdUnitRegistry.adUnitIds[format] ?: emptySet()
                list.add(ListItem.Ids(adUnitIds.toList()))

                list
            }

        return SectionModel(
            title = mediator,
            items = items,
            type = SectionType.MEDIATIONS,
        )
    }

    // The Unity plugin is optional, so its class is checked before use.
    private fun getUnityPluginVersion(): String? =
        if (ClassUtils.isClassPresent("com.mibefen.unity.mediation.AHUnityMediators")) AHUnityMediators.getUnityVersion() else null
}
