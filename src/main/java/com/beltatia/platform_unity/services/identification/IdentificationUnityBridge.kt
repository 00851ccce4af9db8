package com.beltatia.platform_unity.services.identification

import android.util.Log

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.services.identification.IdentificationBinding
import com.beltatia.platform.services.identification.InstallInfoWire
import com.beltatia.platform.services.identification.PlayerWire
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.BridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard

import java.util.concurrent.TimeUnit

/**
 * Engine-facing surface of identification: who the player is, the project
 * this build is part of, install details and session start times.
 */
object IdentificationUnityBridge {
    private val TAG = "IdentificationUnityBridge"

    private val serializer: BridgingSerializer = GsonBridgingSerializer()

    // Guards up-calls into the engine.
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    // Whether player changes are relayed up to the engine.
    @Volatile
    internal var callbackEnabled: Boolean = false

    /**
     * Up-call fired when the player identity changes.
     */
    external fun nativeOnPlayerUpdated()

    @get:JvmStatic
    val projectId: String
        get() = identification?.projectId ?: ""

    @get:JvmStatic
    @get:Synchronized
    val platformVersion: String
        get() = identification?.platformVersion ?: ""

    @get:JvmStatic
    @get:Synchronized
    val gameBuildNumber: String
        get() = identification?.gameBuildNumber ?: ""

    @get:JvmStatic
    @get:Synchronized
    val gameVersion: String
        get() = identification?.gameVersion ?: ""

    @get:JvmStatic
    @get:Synchronized
    val tenantId: String
        get() = identification?.tenantId ?: ""

    @get:JvmStatic
    @get:Synchronized
    val bundleId: String
        get() = identification?.bundleId ?: ""

    @get:JvmStatic
    @get:Synchronized
    val deviceId: String
        get() = identification?.deviceId ?: ""

    @get:JvmStatic
    @get:Synchronized
    val currentSessionStartTimestamp: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(identification?.currentSessionStartEpochMillis ?: 0L)

    @get:JvmStatic
    @get:Synchronized
    val lastSessionStartTimestamp: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(identification?.previousSessionStartEpochMillis ?: 0L)

    @get:JvmStatic
    @get:Synchronized
    val sessionCount: Long
        get() = identification?.sessionCount ?: 0L

    /**
     * The environment is lowercased, and it is empty when identification is missing.
     */
    @get:JvmStatic
    val environment: String
        get() = identification?.environment?.toLowercaseString() ?: ""

    // Empty when identification or the install is missing.
    @get:JvmStatic
    @get:Synchronized
    val currentInstallJson: String
        get() {
            val installInfo: InstallInfo = identification?.currentInstall ?: return ""
            return serializer.serialize(InstallInfoWire.from(installInfo))
        }

    @get:JvmStatic
    @get:Synchronized
    val firstInstallJson: String
        get() {
            val installInfo: InstallInfo = identification?.firstInstall ?: return ""
            return serializer.serialize(InstallInfoWire.from(installInfo))
        }

    @get:JvmStatic
    @get:Synchronized
    val playerJson: String
        get() {
            val player: Player = identification?.player ?: return ""
            return serializer.serialize(PlayerWire.from(player))
        }

    /**
     * Routes a new player identity to the SDK to persist it. Keeps the
     * current player when the JSON doesn't parse.
     */
    @JvmStatic
    @Synchronized
    fun setPlayer(playerJson: String) {
        // An unparsable string yields null, and the stored player is left untouched.
        val player: Player? = serializer.deserialize(playerJson, PlayerWire::class.java)?.toPlayer()
        if (player == null) {
            Log.w(TAG, "Failed to parse player JSON; keeping the current player.")
            return
        }
        val target = identification ?: run {
            Log.w(TAG, "Identification is not built yet; ignoring the player.")
            return
        }
        // A failure is only logged. The caller gets no result either way.
        val outcome = IdentificationBinding.setPlayer(target, player)
        if (outcome is Outcome.Failure) {
            Log.e(TAG, "Failed to persist the player: ${outcome.error}")
        }
    }

    /** Clears identification through the binding. */
    @JvmStatic
    fun clear() {
        // Does nothing when identification is not available.
        identification?.let { IdentificationBinding.clear(it) }
    }

    /** Starts relaying player identity changes up to the engine. */
    @JvmStatic
    @Synchronized
    fun enablePlayerUpdatedCallback() {
        // The flag is set before subscribing, so the handler relays from the first event. With no
        // identification yet, only the flag changes here, and the platform's build subscribes.
        callbackEnabled = true
        identification?.let { subscribe(it) }
    }

    /** Stops relaying player identity changes. */
    @JvmStatic
    @Synchronized
    fun disablePlayerUpdatedCallback() {
        // Only the flag is cleared. The subscription stays, and its handler drops later events.
        callbackEnabled = false
    }

    private fun subscribe(service: Identification) {
        // Subscribes with this object as the subscriber. Every event rechecks the flag, so
        // disabling takes effect without unsubscribing.
        service.playerUpdatedEvent.subscribe(this) { _, _ ->
            // The guard drops the up-call when the engine is no longer alive.
            if (callbackEnabled && !callbackGuard.runIfEngineAlive { nativeOnPlayerUpdated() }) {
                Log.d(TAG, "A player change arrived after the player quit; dropping the up-call.")
            }
        }
    }

    /**
     * Looked up from the platform bridge on every access. It is null until the platform exists,
     * and each getter then falls back to an empty string or zero.
     */
    val identification: Identification?
        get() = WildlifePlatformUnityBridge.platform?.identification
}
