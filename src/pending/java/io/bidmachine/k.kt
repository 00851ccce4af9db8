/*
 * Holds the SDK's process-wide state as a lazily created singleton: publisher and request
 * settings, init flags and callbacks, privacy and event configuration, and cached boot data. The
 * companion's initialize runs its body once per process to register lifecycle callbacks and start
 * analytics. applyInitResponse copies a server init response into this instance and into several
 * static holders. getLastBootupTime and getBootupHistory keep boot timestamps in shared
 * preferences and memoize them in fields, and the history is keyed on the boot time.
 * buildPrivacyState merges publisher settings, IAB preference strings and a restriction mode into
 * one privacy result, and getRestrictionState feeds it the persisted mode.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import android.os.SystemClock
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.core.Logger
import io.bidmachine.core.Utils
import io.bidmachine.iab.mraid.MraidLog
import io.bidmachine.iab.vast.VastRequest
import io.bidmachine.internal.C
import io.bidmachine.internal.O
import io.bidmachine.internal.v
import io.bidmachine.internal.w
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.RestrictionMode
import io.bidmachine.util.LONG_TYPE_CONVERSION
import io.bidmachine.util.optInt
import io.bidmachine.util.optLong
import io.bidmachine.util.optStringOrNull
import io.bidmachine.util.putLongOrRemove
import io.bidmachine.util.putStringOrRemove
import io.bidmachine.util.toJsonArray
import io.bidmachine.util.toList
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray

class k {

    companion object {
        @Volatile
        @JvmField
        var instance: k? = null

        @JvmField
        val initStarted = AtomicBoolean(false)

        /**
         * Runs when the companion is first touched, so later log lines go through
         * TestModeLogFormatter; the current logging flag is then passed back to setLoggingEnabled
         * after the swap.
         */
        init {
            Logger.enabledInstance = TestModeLogFormatter()
            Logger.setLoggingEnabled(Logger.isLoggingEnabled)
        }

        @JvmStatic
        fun getInstance(): k = instance ?: synchronized(k::class.java) {
            instance ?: k().also { instance = it }
        }

        @JvmStatic
        fun initialize(context: Context) {
            // Only the first call in the process gets past this guard; later calls return at once,
            // even with a different context.
            if (initStarted.compareAndSet(false, true)) {
                // Register the activity lifecycle callbacks only once
                try {
                    // A second flag on h keeps the lifecycle callbacks registered at most once; a
                    // context whose application context is not an Application registers nothing,
                    // and errors are only logged.
                    if (h.a.compareAndSet(false, true)) {
                        runCatching {
                            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
                                h.b()
                            )
                        }.onFailure { error -> Logger.w(error) }
                    }
                } catch (_: Throwable) {
                }

                // Any throwable from analytics setup is dropped, so it cannot stop initialize from
                // returning normally.
                try { BidMachineAnalytics.initialize(context) } catch (_: Throwable) {}
            }
        }
    }

    @JvmField
    var appKey: String? = null
    @JvmField
    var context: Context? = null
    @JvmField
    var publisher: Publisher? = null
    @JvmField
    var testMode = false
    @JvmField
    var adRequestManager: u? = null
    @JvmField
    val initCallbacks = CopyOnWriteArraySet<InitializationCallback?>()
    @JvmField
    val initializing = AtomicBoolean(false)
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmField
    val eventConfigHolder = e.a(null as AdExtension.EventConfiguration?)
    @JvmField
    val eventTracker = l(eventConfigHolder)
    @JvmField
    val privacyManager = io.bidmachine.internal.x().apply {
        // Publisher privacy settings start with every field null, which the purpose rules in
        // buildPrivacyState treat as not set, falling back to IAB values.
        b = io.bidmachine.internal.A(null, null, null, null, null, null, null, null)
    }
    /**
     * Starts with one floor of 0.01 under a random UUID id.
     */
    @JvmField
    val priceFloorParams = PriceFloorParams().addPriceFloor(UUID.randomUUID().toString(), 0.01)
    @JvmField
    val appParams = AppParams(f())
    @JvmField
    val deviceParams = DeviceParams(DeviceConnectionParams())
    @JvmField
    val sessionParams = SessionParams()
    @JvmField
    val requestState = z(1)

    @JvmField
    val eventsByType = EnumMap<TrackEventType, Any>(TrackEventType::class.java)
    @JvmField
    val trackingListeners = CopyOnWriteArrayList<Any>()
    @JvmField
    val eventPrepper = e()

    @JvmField
    val bmIfvState = io.bidmachine.internal.c()

    @JvmField
    val cacheState = i(0)

    @JvmField
    val assetCacheInitializer = BidMachineAssetCacheInitializer()

    @JvmField
    val installInfoProvider = InstallInfoProvider()

    @JvmField
    var targetingParams: TargetingParams = TargetingParams()

    init {
        CustomParams()
    }

    @JvmField
    var adRequestTmax: Int = 0
    @JvmField
    var adNetworksLoadingTimeout: Int = 0

    @JvmField
    var lastBootupTimeCache = 0L
    @JvmField
    var lastBootupTime = 0L
    @JvmField
    var bootupHistoryCache: ArrayList<Long>? = null

    @JvmField
    val initCallbackRunnable = b(this, 0)

    fun applyInitResponse(token: String, initResponse: InitResponse, net: String) {
        UrlProvider.setAuctionUrlFromInit(initResponse.endpoint)
        // Cleared before refilling, so event types absent from this response no longer keep
        // entries from an earlier one.
        eventsByType.clear()
        n.prepareEvents(eventsByType, initResponse.eventList)
        val eventConfiguration = initResponse.eventConfiguration
        // The default instance means that no event configuration was sent
        eventConfigHolder.a = if (eventConfiguration === AdExtension.EventConfiguration.getDefaultInstance()) null else eventConfiguration
        SessionManager.get().setSessionResetAfter(initResponse.sessionResetAfter)
        this.adRequestTmax = initResponse.adRequestTmax
        this.adNetworksLoadingTimeout = initResponse.adNetworksLoadingTimeout
        m.a = initResponse.showWithoutInternet
        val tokenConfigurations = o.b
        // The token map is replaced wholesale; entries whose type has no AdFormat are skipped, and
        // a later entry of the same format overwrites an earlier one.
        tokenConfigurations.clear()
        val configurations = initResponse.tokenConfigurationsList
        if (configurations != null) {
            for (configuration in configurations) {
                val format = AdFormat.byRemoteName(configuration.type) ?: continue
                tokenConfigurations.put(format, configuration)
            }
        }
        val placementControls = initResponse.adCachePlacementControlMap
        // When the response carries no placement map, the previous placement controls and the VAST
        // cache size stay as they were.
        if (placementControls != null) {
            val cachedControls = c.d
            cachedControls.clear()
            cachedControls.putAll(placementControls)
            // The VAST cache size is the interstitial plus the rewarded maxCacheSize, applied only
            // above 5: 4 + 3 = 7 sets 7, while 3 + 2 = 5 leaves the old value in place.
            var maxCacheSize = placementControls[AdsType.Interstitial.getName()]?.maxCacheSize ?: 0
            placementControls[AdsType.Rewarded.getName()]?.let { maxCacheSize += it.maxCacheSize }
            if (maxCacheSize > 5 && maxCacheSize > 0) {
                VastRequest.A = maxCacheSize
            }
        }
        // Becomes null unless the internal extras hold a string value under mraid_js, so a
        // response without it clears any earlier script.
        MraidLog.dynamicMraidJs = initResponse.extras.internal.fieldsMap["mraid_js"]?.takeIf { it.hasStringValue() }?.stringValue
        // 0 means no restriction mode, 1..3 are the restriction mode entries
        val mode = initResponse.restrictionMode?.let {
            when (it) {
                RestrictionMode.RESTRICTION_MODE_DEFAULT -> 1
                RestrictionMode.RESTRICTION_MODE_LIMITED -> 2
                RestrictionMode.RESTRICTION_MODE_NO_SERVER_CALLS -> 3
                else -> 0
            }
        } ?: 0
        // The cache, asset cache, session id and restriction updates below all depend on the
        // stored context field.
        Utils.ifNotNull(context) { ctx ->
            cacheState.init(ctx, initResponse.adCacheEndpoint, initResponse.assetCacheEndpoint, net) { builder, _ ->
                builder.setTimeoutConfiguration(initResponse.timeoutConfiguration)
            }
            assetCacheInitializer.init(ctx, initResponse)

            n.updateSessionId(ctx, SessionManager.get().sessionId)
            n.updateRestriction(ctx, mode)
        }
    }

    /**
     * Reads the persisted restriction_mode (-1 when absent) and turns it into a mode for
     * buildPrivacyState. A saved 1 gives mode 2; -1 or any value outside 0..2 leaves mode 0, which
     * buildPrivacyState then treats as 1.
     */
    fun getRestrictionState(context: Context): io.bidmachine.internal.u {
        val savedMode = n.F(context).optInt("restriction_mode", -1)
        // Stored value is the entry's ordinal, the mode value is ordinal + 1
        var mode = 0
        for (value in 1..3) {
            if (value - 1 == savedMode) {
                mode = value
                break
            }
        }
        return buildPrivacyState(mode)
    }

    fun getBmIfv(context: Context): String? {
        val state = bmIfvState
        // An empty cached value counts as missing, so it is fetched again from shared preferences
        // using state.b and then cached on state.c.
        var bmIfv = state.c?.takeIf { it.isNotEmpty() }
        if (bmIfv == null) {
            bmIfv = BidMachineSharedPreferenceKt.obtainBMIFV(context, state.b)
            state.c = bmIfv
        }
        return bmIfv
    }

    /**
     * Returns boot times, newest first, persisted under last_bootup_history; the result is
     * memoized, so later calls return the same list without reading preferences.
     */
    fun getBootupHistory(context: Context): List<Long> {
        bootupHistoryCache?.let { return it }
        val lastBootupTime = getLastBootupTime(context)
        val pref = n.F(context)
        val json = pref.optStringOrNull("last_bootup_history", null)
        var history: ArrayList<Long> = if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            runCatching {
                val items = JSONArray(json).toList()
                val parsed = ArrayList<Long>(items.size)
                for (item in items) {
                    // Items that do not convert to a Long are skipped, and a JSON parse error
                    // yields an empty history instead of failing.
                    val time = LONG_TYPE_CONVERSION.toOrDefault(item, null) as Long?
                    if (time != null) {
                        parsed.add(time)
                    }
                }
                parsed
            }.getOrElse {
                ArrayList()
            }
        }
        // The history is rewritten only when the current boot is not already first. Example:
        // stored [B1, B0] with current boot B2 becomes [B2, B1, B0]; if B2 already appears further
        // down, the LinkedHashSet keeps it only at the front. The break holds the list to at most
        // 100 entries, dropping the oldest.
        if (history.isEmpty() || history[0] != lastBootupTime) {
            val newHistory = LinkedHashSet<Long>()
            newHistory.add(lastBootupTime)
            for (time in history) {
                if (newHistory.size >= 100) {
                    break
                }
                newHistory.add(time)
            }
            history = ArrayList(newHistory)
            pref.putStringOrRemove(
                "last_bootup_history",
                history.toJsonArray().toString()
            )
        }
        return history.also {
            bootupHistoryCache = it
        }
    }

    fun getLastBootupTime(context: Context): Long {
        // 0 means not yet computed; after the first call the value is kept for the life of this
        // instance.
        if (lastBootupTime != 0L) {
            return lastBootupTime
        }
        val pref = n.F(context)
        val prevLastBootupTime = pref.optLong("last_bootup_time", 0L)
        // Compare with reboot threshold
        val newLastBootupTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // Wall clock minus time since boot estimates the boot moment, which drifts slightly
        // between calls; a gap over 3000 ms counts as a new boot and is saved. Example: stored
        // 1,000,000 and computed 1,001,500 differ by 1,500, so the stored value is kept.
        val bootupTime =
            if (Math.abs(prevLastBootupTime - newLastBootupTime) > 3000L) {
                pref.putLongOrRemove("last_bootup_time", newLastBootupTime)
                newLastBootupTime
            } else {
                prevLastBootupTime
            }
        return bootupTime.also {
            lastBootupTime = it
        }
    }

    fun notifyInitializationFinished() {
        Logger.d("Notify initialization finished")
        // Flags are flipped before the callbacks run, so a callback already sees initialization as
        // finished; each callback is posted to the UI thread, and the set is cleared afterwards so
        // these callbacks are not notified again.
        initialized.set(true)
        initializing.set(false)
        for (callback in initCallbacks) {
            if (callback == null) {
                continue
            }
            Utils.onUiThread { callback.onInitialized() }
        }
        initCallbacks.clear()
    }

    /**
     * Builds the privacy result for one mode from the publisher settings on privacyManager.b and,
     * when privacyManager.a is set, the IAB keys in its preferences; without that storage every
     * IAB field is null and a warning is logged.
     */
    fun buildPrivacyState(restrictionMode: Int): io.bidmachine.internal.u {
        val privacyManager = privacyManager
        val sessionId = SessionManager.get().sessionId
        val publisherSettings = privacyManager.b
        val iabStorage = privacyManager.a

        val iabSettings = if (iabStorage == null) {
            Logger.instance.w("PrivacyManager") { "Privacy storage is not initialized" }
            io.bidmachine.internal.t(null, null, null, null, null, null, null)
        } else {
            val prefs = iabStorage.a
            val consentString = prefs.optStringOrNull("IABConsent_ConsentString", null)
            // Only the string 1 means subject to GDPR; any other present string gives false, and a
            // missing key gives null.
            val subjectToGdpr = prefs.optStringOrNull("IABConsent_SubjectToGDPR", null)?.let { it == "1" }
            val tcString = prefs.optStringOrNull("IABTCF_TCString", null)
            // The stored gdprApplies may be an Int or a Long; any other type, or a failure while
            // reading the map, gives null.
            val gdprAppliesValue: Int? = try {
                if (prefs.contains("IABTCF_gdprApplies")) {
                    when (val stored = prefs.all["IABTCF_gdprApplies"]) {
                        is Int -> stored
                        is Long -> stored.toInt()
                        else -> null
                    }
                } else {
                    null
                }
            } catch (_: Throwable) {
                null
            }
            // Only 0 and 1 are valid values
            val gdprApplies = gdprAppliesValue?.takeIf { it == 0 || it == 1 }?.let { it == 1 }
            val usPrivacy = prefs.optStringOrNull("IABUSPrivacy_String", null)
            val gppString = prefs.optStringOrNull("IABGPP_HDR_GppString", null)
            val gppSid = prefs.optStringOrNull("IABGPP_GppSID", null)
            // GppSID is split on underscores and parts that are not integers are dropped, so 2_7
            // gives [2, 7] and 2_x gives [2].
            val sidParts = gppSid?.split("_")
            val gppSidList = if (sidParts != null && sidParts.isNotEmpty()) {
                sidParts.mapNotNullTo(ArrayList()) { it.toIntOrNull() }
            } else {
                null
            }
            io.bidmachine.internal.t(consentString, subjectToGdpr, tcString, gdprApplies, usPrivacy, gppString, gppSidList)
        }

        val purposeStates = ArrayList<C>()
        // Each rule in x.d yields one purpose, chosen by its class id; publisher values take
        // priority over IAB values where both exist.
        for (rule in io.bidmachine.internal.x.d) {
            val purpose = when ((rule as io.bidmachine.internal.x.a).`$r8$classId`) {
                0 -> {
                    val usPrivacy = publisherSettings.e ?: iabSettings.e
                    // Opt-out needs a four-character US privacy string whose third character is Y
                    // in either case: 1YYN opts out, 1YNN does not.
                    if (usPrivacy != null && usPrivacy.length == 4 && usPrivacy[2].equals('Y', true)) C.CCPA_OPT_OUT else C.NONE
                }
                1 -> if (publisherSettings.d == true) C.COPPA else C.NONE
                2 -> {
                    // The no-consent purpose applies only when the GDPR flag is true and consent
                    // is not true, so a null consent counts as missing.
                    val isEu = publisherSettings.b ?: iabSettings.d
                    if (isEu == true) {
                        val hasConsent = publisherSettings.c ?: (iabSettings.h.value as O?)?.a
                        if (hasConsent == true) C.NONE else C.GDPR_NO_CONSENT
                    } else {
                        C.NONE
                    }
                }
                else -> if (publisherSettings.h == true) C.NON_PERSONALIZED else C.NONE
            }
            purposeStates.add(purpose)
        }

        // NONE is dropped whenever any other purpose is present, so the list holds NONE only when
        // nothing restricts; [NONE, COPPA] becomes [COPPA].
        var presentStates: List<C> = purposeStates.distinct()
        val restrictedStates = presentStates.minus(C.NONE).ifEmpty { null }
        if (restrictedStates != null) {
            presentStates = restrictedStates
        }
        // Mode 0, meaning no known restriction mode, is handled as mode 1.
        val mode = if (restrictionMode == 0) 1 else restrictionMode
        // Falls back to [NONE] only if x.d yielded no purposes at all.
        val effectivePurposes = if (presentStates.isEmpty()) listOf(C.NONE) else presentStates
        // Each purpose's ordinal together with the mode picks five field values; ordinals 3 and 4
        // give all PASS in every mode, and a mode outside 1 to 3 throws.
        val purposeRestrictions = effectivePurposes.map { purpose ->
            when (purpose.ordinal) {
                0 -> when (mode) {
                    1 -> w()
                    2 -> w(
                        w.b.MASK,
                        w.b.MASK,
                        w.b.MASK,
                        w.b.MASK,
                        w.b.MASK
                    )
                    3 -> w(
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS
                    )
                    else -> throw NoWhenBranchMatchedException()
                }

                1, 2 -> when (mode) {
                    1 -> w(
                        b = w.b.PASS,
                        c = w.b.PASS,
                        d = w.b.PASS
                    )
                    2 -> w(
                        w.b.MASK,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.MASK
                    )
                    3 -> w(
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS
                    )
                    else -> throw NoWhenBranchMatchedException()
                }

                3 -> when (mode) {
                    1, 2, 3 -> w(
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS,
                        w.b.PASS
                    )
                    else -> throw NoWhenBranchMatchedException()
                }

                4 -> w(
                    w.b.PASS,
                    w.b.PASS,
                    w.b.PASS,
                    w.b.PASS,
                    w.b.PASS
                )

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Each field keeps the strictest value of all purposes
        var dataRestrictions = w(
            w.b.PASS,
            w.b.PASS,
            w.b.PASS,
            w.b.PASS,
            w.b.PASS
        )
        // minOf compares w.b values by declaration order, so in each field the earliest-declared
        // value seen among all purposes wins, starting from PASS.
        for (state in purposeRestrictions) {
            dataRestrictions = w(
                minOf(dataRestrictions.a, state.a),
                minOf(dataRestrictions.b, state.b),
                minOf(dataRestrictions.c, state.c),
                minOf(dataRestrictions.d, state.d),
                minOf(dataRestrictions.e, state.e)
            )
        }

        // The merged restrictions go into the result next to the raw publisher and IAB settings,
        // the session id, the effective mode and the present purposes.
        val dataRestrictionState = DataRestrictionsImpl(dataRestrictions, publisherSettings, iabSettings)
        val privacySnapshot = v(sessionId)
        return io.bidmachine.internal.u(
            sessionId,
            mode,
            publisherSettings,
            iabSettings,
            presentStates,
            dataRestrictions,
            dataRestrictionState,
            privacySnapshot
        )
    }

}
