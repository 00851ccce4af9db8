package com.beltatia.platform_unity.services.playerconsent

import android.os.Handler
import android.os.Looper
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.playerconsent.AdvertisingConsent
import com.beltatia.platform.api.playerconsent.AdvertisingConsentError
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.api.playerconsent.DataCollectionConsentStatus
import com.beltatia.platform.api.playerconsent.PlayerConsent
import com.beltatia.platform.services.playerconsent.PlayerConsentChange
import com.beltatia.platform.services.playerconsent.advertising.ScriptedAdvertisingConsentProvider
import com.beltatia.platform_unity.logging.BridgeLog
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The JNI surface between Unity and the platform's Player Consent service installed by
 * [WildlifePlatformUnityBridge]. Results cross as JSON strings; asynchronous calls answer through
 * the [token]-keyed native sinks. Advertising is optional: every method degrades to an inert value
 * (or an empty snapshot) when no advertising-consent module exists.
 */
object PlayerConsentUnityBridge {

    private val log = BridgeLog(PlatformService.PLAYER_CONSENT)
    private val serializer = GsonBridgingSerializer()

    private const val NO_REPLAY = -1
    private val UNKNOWN_STATUS = DataCollectionConsentStatus.UNKNOWN.value

    private fun errorJson(error: AdvertisingConsentError): String =
        serializer.serialize(ErrorPayload(code = error.code, message = error.message))

    /** A snapshot of [consent], or the empty snapshot when the platform made no advertising-consent module. */
    private fun snapshotJson(consent: AdvertisingConsent?): String =
        snapshotJson(consent?.snapshot ?: AdvertisingConsentSnapshot.EMPTY)

    private fun snapshotJson(snapshot: AdvertisingConsentSnapshot): String =
        serializer.serialize(SnapshotPayload.from(snapshot))

    /** A [PlayerConsentChange] as JSON; a missing change reads as unchanged with status 0. */
    private fun changeJson(change: PlayerConsentChange?): String = serializer.serialize(
        if (change != null) {
            ChangePayload(
                statusChanged = change.statusChanged,
                status = change.status,
            )
        } else {
            // A call with no service reads as unchanged with status 0.
            ChangePayload(statusChanged = false, status = 0)
        },
    )

    private fun unavailableError() = AdvertisingConsentError(
        "UNAVAILABLE",
        "The platform build made no advertising-consent module.",
    )

    // ─── Reads ──────────────────────────────────────────────────────────────────────────────────────────────

    @JvmStatic
    fun readSnapshot(): String = snapshotJson(advertisingConsent)

    @JvmStatic
    fun readConsentStatus(): Int = playerConsent?.consentStatusRawValue ?: 0

    /** The current status, or [NO_REPLAY] when there is no service or the status is unknown. */
    @JvmStatic
    fun readReplayStatus(): Int {
        val rawValue = playerConsent?.consentStatusRawValue ?: return NO_REPLAY
        // An unknown status is reported like a missing service, as NO_REPLAY.
        return if (rawValue == UNKNOWN_STATUS) NO_REPLAY else rawValue
    }

    @JvmStatic
    fun readIsPrivacyOptionsRequired(): Boolean = advertisingConsent?.isPrivacyOptionsRequired ?: false

    @JvmStatic
    fun readIsConsentRequestRequired(): Boolean = playerConsent?.isConsentRequestRequired ?: false

    @JvmStatic
    fun readIsUserInRegulatedRegion(): Boolean = playerConsent?.isUserInRegulatedRegion ?: false

    // ─── Controls the binding drives ──────────────────────────────────────────────────────────────────────────

    @JvmStatic
    fun consentToDataCollection(): String =
        changeJson(playerConsent?.consentToDataCollectionForBinding())

    @JvmStatic
    fun forbidDataCollection(): String =
        changeJson(playerConsent?.forbidDataCollectionForBinding())

    @JvmStatic
    fun disposeAdvertising(): String {
        // The cast selects the nullable overload, which serializes the empty snapshot.
        val consent = advertisingConsent ?: return snapshotJson(null as AdvertisingConsent?)
        return snapshotJson(consent.disposeAdvertising())
    }

    /**
     * Reports whether the Player Consent service exists and whether it carries an
     * advertising-consent module.
     */
    @JvmStatic
    fun attach(): String {
        val consent = playerConsent
        if (consent == null) {
            log.e("The platform build made no Player Consent service.")
            return serializer.serialize(
                BridgeResult.failed<Unit>("UNAVAILABLE", "The platform build made no Player Consent service."),
            )
        }
        // Success here only says the service exists. attached tells whether the advertising module
        // does.
        return serializer.serialize(
            BridgeResult.succeeded(AttachPayload(advertisingConsentEnabled = consent.advertisingConsent != null)),
        )
    }

    @JvmStatic
    fun reset(): String = advertisingConsent?.let { consent ->
        consent.reset()
        // The snapshot is read after reset, so it reflects the reset state.
        snapshotJson(consent)
    } ?: snapshotJson(null)

    @JvmStatic
    fun setRegionOverride(countryCode: String?) {
        playerConsent?.regionOverride = countryCode
    }

    // ─── Asynchronous calls answered through the native sinks ───────────────────────────────────────────────

    /**
     * Shows the privacy-options form and answers its close through the privacy-options sink: an empty
     * string on success, a serialized [AdvertisingConsentError] otherwise. With no advertising-consent
     * module, it answers the unavailable error at once.
     */
    @JvmStatic
    fun showPrivacyOptions(token: Long) {
        val consent = advertisingConsent
        if (consent == null) {
            // With no module, the answer is sent at once on the calling thread.
            answer(privacyOptionsClosedSink, token, errorJson(unavailableError()))
            return
        }
        // The native side expects one answer per token, so only the first close is forwarded.
        val answered = AtomicBoolean(false)
        consent.showPrivacyOptions { error ->
            if (!answered.compareAndSet(false, true)) {
                log.e(
                    "A privacy-options form closed twice; dropping the second answer.",
                )
                return@showPrivacyOptions
            }
            answer(
                privacyOptionsClosedSink,
                token,
                if (error != null) errorJson(error) else "",
            )
        }
    }

    /**
     * Resolves advertising consent through the service, then answers the resulting snapshot through
     * the settled sink, once.
     */
    @JvmStatic
    fun settle(token: Long) {
        val consent = playerConsent
        if (consent == null) {
            answer(settledSink, token, snapshotJson(null))
            return
        }
        // Only the first completion reaches the settled sink for this token.
        val answered = AtomicBoolean(false)
        consent.resolveAdvertisingConsent { result ->
            if (!answered.compareAndSet(false, true)) {
                log.e(
                    "A settle completed twice; dropping the second answer.",
                )
                return@resolveAdvertisingConsent
            }
            answer(settledSink, token, snapshotJson(result.advertisingConsent))
        }
    }

    @JvmStatic
    fun enableCallbacks() {
        callbacksEnabled = true
    }

    // ─── Scripted provider ─────────────────────────────────────────────────────────────────────────────────

    /** The scripted provider retained for a module; replaced when the module changes. */
    @Volatile
    private var scripted: Pair<AdvertisingConsent, ScriptedAdvertisingConsentProvider?>? = null

    private fun scriptedProvider(module: AdvertisingConsent): ScriptedAdvertisingConsentProvider =
        synchronized(this) {
            val held = scripted
            // Identity, not equality, decides reuse, so a new module instance always gets a new
            // provider.
            if (held != null && held.first === module) {
                held.second?.let { return it }
            }
            val fresh = module.useScriptedProvider()
            scripted = module to fresh
            fresh
        }

    /**
     * Runs one scripted-provider command on the main looper with a bounded wait and answers whether it
     * was handled, together with the provider's state.
     */
    @JvmStatic
    fun driveScriptedProvider(commandJson: String?): String {
        val module = advertisingConsent
            ?: return serializer.serialize(ScriptedProviderAnswer.unhandled())
        // The provider is installed even when the command cannot be read, so that every answer
        // carries the provider's state.
        val provider = scriptedProvider(module)
        val command = commandJson?.let {
            serializer.deserialize(it, ScriptedProviderCommand::class.java)
        }
        var handled = false
        if (command != null) {
            // If the wait times out, handled stays false here, whatever the block does later.
            val delivered = runOnMainLooper { handled = run(provider, command) }
            if (!delivered) {
                log.e(
                    "The scripted-provider command \"${command.command}\" did not run within " +
                        "${SCRIPTED_COMMAND_TIMEOUT_MILLIS} ms.",
                )
            }
        } else {
            log.w(
                "The scripted-provider command could not be read.",
            )
        }
        return serializer.serialize(ScriptedProviderAnswer.of(handled, provider))
    }

    /**
     * Runs one scripted operation and returns the provider's answer; "read" and unknown commands
     * return false.
     */
    private fun run(
        provider: ScriptedAdvertisingConsentProvider,
        command: ScriptedProviderCommand,
    ): Boolean = when (command.command) {
        "setPrivacyOptionsRequired" -> {
            // A missing flag is applied as false. Both this command and declareConsentData always
            // report handled.
            provider.setPrivacyOptionsRequired(command.privacyOptionsRequired ?: false)
            true
        }
        "answerConsentInfo" -> provider.answerConsentInfo(command.requirement ?: "")
        "failConsentInfo" -> command.error?.toError()?.let { error ->
            provider.failConsentInfo(error)
        } ?: false
        "declareConsentData" -> {
            provider.declareConsentData(
                tcString = command.tcString,
                acString = command.acString,
                gdprApplies = command.gdprApplies,
                purposeConsents = command.purposeConsents,
            )
            true
        }
        "answerFormLoad" -> provider.answerFormLoad(command.error?.toError())
        "answerFormShow" -> provider.answerFormShow(command.error?.toError())
        "answerPrivacyOptions" -> provider.answerPrivacyOptions(command.error?.toError())
        "read" -> false
        else -> {
            log.w(
                "Unknown scripted-provider " +
                    "command \"${command.command}\".",
            )
            false
        }
    }

    // ─── Internals ──────────────────────────────────────────────────────────────────────────────────────────

    private fun answer(sink: (Long, String) -> Unit, token: Long, json: String) {
        // Answers before enableCallbacks are dropped, not queued, so they are lost.
        if (!callbacksEnabled) {
            log.e("An answer arrived before the engine bound the answer path; dropping it.")
            return
        }
        // The sink runs only while the engine is still alive.
        if (!callbackGuard.runIfEngineAlive { sink(token, json) }) {
            log.d("An answer arrived after the player quit; dropping it.")
        }
    }

    /**
     * These are looked up on every access, so a platform installed or replaced later is picked up.
     */
    private val advertisingConsent: AdvertisingConsent?
        get() = this.playerConsent?.advertisingConsent

    private val playerConsent: PlayerConsent?
        get() = WildlifePlatformUnityBridge.platform?.playerConsent

    /** The guard every answer to the engine runs inside. */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /**
     * This is replaceable inside the module. The default posts to the main looper and waits.
     */
    internal var runOnMainLooper: (() -> Unit) -> Boolean = ::runOnMainLooperAndWait

    /** Answers are dropped until the engine enables callbacks. */
    @Volatile
    internal var callbacksEnabled = false

    /**
     * Both sinks default to the native callbacks and can be swapped inside the module.
     */
    internal var settledSink: (Long, String) -> Unit = { token, json -> nativeOnSettled(token, json) }

    internal var privacyOptionsClosedSink: (Long, String) -> Unit =
        { token, json -> nativeOnPrivacyOptionsClosed(token, json) }

    external fun nativeOnSettled(token: Long, snapshotJson: String)

    external fun nativeOnPrivacyOptionsClosed(token: Long, errorJson: String)

    /**
     * This is the upper bound on how long driveScriptedProvider blocks its caller.
     */
    private const val SCRIPTED_COMMAND_TIMEOUT_MILLIS = 5_000L

    /**
     * Runs [block] on the main looper: directly when already there, otherwise posted and awaited for
     * at most [SCRIPTED_COMMAND_TIMEOUT_MILLIS]. Returns false when the wait timed out.
     */
    private fun runOnMainLooperAndWait(block: () -> Unit): Boolean {
        val mainLooper = Looper.getMainLooper()
        // On the main thread the block runs inline, because posting and then waiting would block
        // the very looper that has to run it, and every call would time out.
        if (Looper.myLooper() == mainLooper) {
            block()
            return true
        }
        val finished = CountDownLatch(1)
        // The finally releases the waiting caller even when the block throws, so a failing command
        // does not hold it for the full timeout.
        Handler(mainLooper).post {
            try {
                block()
            } finally {
                finished.countDown()
            }
        }
        // On timeout the posted block stays queued and may still run later, but its result is no
        // longer read, so the caller reports the command as unhandled.
        return finished.await(SCRIPTED_COMMAND_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
    }
}
