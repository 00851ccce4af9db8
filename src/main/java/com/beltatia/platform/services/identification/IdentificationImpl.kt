package com.beltatia.platform.services.identification

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.identification.IdentificationOptions
import com.beltatia.platform.api.identification.InstallInfo
import com.beltatia.platform.api.identification.Player
import com.beltatia.platform.utilities.event.EventEmitter
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds

/**
 * Implementation of the identification service.
 *
 * Owns the game's identity: tenant, install, session, and player. State is kept in memory (the
 * getters are synchronous) and persisted under [STATE_FILE].
 */
class IdentificationImpl(
    private val deps: IdentificationDependencies,
    private val options: IdentificationOptions = IdentificationOptions(),
) : IdentificationInternal {

    /**
     * Formed as "projectId:" plus the lowercased environment, e.g. project "proj" gives "proj:"
     * followed by that lowercased name.
     */
    override val tenantId: String = tenantKey(deps.projectId, deps.environment)

    // Each provider is read once, on first use.
    private val gameVersionLazy = lazy { deps.gameVersionProvider.gameVersion() }
    private val bundleIdLazy = lazy { deps.bundleIdProvider.bundleId() }

    private val store = deps.store

    /** Store holding the first-install record apart from the state file. */
    private val persistentStore = deps.persistentStore

    private val legacyAnalyticsIdentityProvider = deps.legacyAnalyticsIdentityProvider
    private val deviceIdProvider = deps.deviceIdProvider

    /** Build number, sampled once on first use. */
    private val buildNumberProvider = deps.buildNumberProvider
    private val runningBuildNumberLazy = lazy { buildNumberProvider.buildNumber() }
    private val runningBuildNumber: String
        get() = runningBuildNumberLazy.value

    private val dateProvider = deps.dateProvider
    private val idProvider = deps.idProvider
    private val playerChangedEmitter = EventEmitter<Player>()

    /** The fully-resolved state, or null before [initialize] / after [clear]. */
    @Volatile private var composedState: IdentityState? = null

    /**
     * Builds the state when nothing is stored: reuses the persistent first-install record, else the
     * legacy plugin record, else a new device id merged with the legacy analytics identity.
     */
    private fun generateInitial(gameVersion: String): IdentityState {
        // Every timestamp in IdentityState is Unix seconds. Only InstallInfo holds epoch millis,
        // converted here.
        val nowUnixSeconds = dateProvider.nowUnixSeconds
        val buildNumber = runningBuildNumber
        val storedFirstInstall = persistentStore.firstInstallInfo()
        if (storedFirstInstall != null) {
            // The first-install record survived but the state file did not. A new install id is
            // minted, so isReinstall() becomes true.
            val currentInstall = InstallInfo(
                idProvider.generateId(),
                epochMillisFromUnixSeconds(nowUnixSeconds),
                PLATFORM_VERSION,
                gameVersion,
                buildNumber,
            )
            val legacyFirstInstall = LegacyPluginIdentity.parseInstall(
                deps.legacyPluginIdentity.firstInstallJson(),
                "first-install",
                nowUnixSeconds,
            )
            val legacyFirstInstallId = legacyFirstInstall?.gameInstallId
            val firstInstall = storedFirstInstall.updateNullValues(currentInstall)
            // Stays false when the legacy plugin has no record, because its null id never equals a
            // stored id.
            val fromLegacyPlugin = legacyFirstInstallId == storedFirstInstall.gameInstallId
            // The count starts at 0 and updateSession in initialize raises it to 1. The legacy
            // analytics count is not used on this path.
            return IdentityState(
                firstInstall,
                currentInstall,
                0L,
                nowUnixSeconds,
                nowUnixSeconds,
                deviceIdFromLegacyPlugin = fromLegacyPlugin,
            )
        }

        // Source order matters: persistent first-install record, then legacy plugin record, then a
        // fresh device id.
        val migrated = migrateLegacyPluginIdentity(nowUnixSeconds, gameVersion, buildNumber)
        if (migrated != null) return migrated

        // The id comes from deviceIdProvider, not idProvider. First and current install share it
        // unless legacy records supply their own, so a fresh device is not a reinstall.
        val generated = InstallInfo(
            deviceIdProvider.generateId(),
            epochMillisFromUnixSeconds(nowUnixSeconds),
            PLATFORM_VERSION,
            gameVersion,
            buildNumber,
        )
        val legacyFirstInstall = legacyAnalyticsIdentityProvider.legacyFirstInstall()
        val legacyInstall = legacyAnalyticsIdentityProvider.legacyInstall()
        if (legacyFirstInstall != null || legacyInstall != null) {
            IdentificationLog.d("Adopting the legacy analytics identity stored on the device.")
        }
        val firstInstall = legacyFirstInstall?.updateNullValues(generated) ?: generated
        val currentInstall = legacyInstall?.updateNullValues(generated) ?: generated
        // Negative legacy counts are clamped, e.g. -3 becomes 0.
        val sessionCount = legacyAnalyticsIdentityProvider.legacySessionCount().coerceAtLeast(0L)
        return IdentityState(firstInstall, currentInstall, sessionCount, nowUnixSeconds, nowUnixSeconds)
    }

    /** Takes the device id from the legacy plugin record; null when there is no such record. */
    private fun migrateLegacyPluginIdentity(now: Long, gameVersion: String, buildNumber: String): IdentityState? {
        val source = deps.legacyPluginIdentity
        val legacyFirstInstall =
            LegacyPluginIdentity.parseInstall(source.firstInstallJson(), "first-install", now) ?: return null
        // The empty id here is only filler for the parsed records. The returned install ids come
        // from the legacy records or from idProvider.
        val base = InstallInfo("", epochMillisFromUnixSeconds(now), PLATFORM_VERSION, gameVersion, buildNumber)
        // With no legacy current-install record, a new id is generated, so isReinstall() reports
        // true.
        val currentInstall =
            LegacyPluginIdentity.parseInstall(source.currentInstallJson(), "current-install", now)
                ?.updateNullValues(base)
                ?: InstallInfo(
                    idProvider.generateId(),
                    base.gameInstallEpochMillis,
                    PLATFORM_VERSION,
                    gameVersion,
                    buildNumber,
                )
        val firstInstall = legacyFirstInstall.updateNullValues(base)
        IdentificationLog.i(
            "Migrated the device id from the legacy plugin record; fiu keeps it as stored (isReinstall=" +
                (currentInstall.gameInstallId != firstInstall.gameInstallId) + ").",
        )
        return IdentityState(firstInstall, currentInstall, 0L, now, now, deviceIdFromLegacyPlugin = true)
    }

    /**
     * saveState always writes the marker as 0. Clearing it here also covers files written any
     * other way (their marker read as the last session start).
     */
    private fun loadState(): IdentityState? = readCompleteState(store)?.clearSessionMarker()

    /** Persists the state without its session marker; a failure is logged and returned. */
    private fun saveState(state: IdentityState): Outcome<Unit, IdentityPersistFailure> =
        when (val outcome = store.save(STATE_FILE, state.clearSessionMarker().toWire())) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Failure -> {
                IdentificationLog.e(PERSIST_FAILURE_MESSAGE, outcome.error.cause)
                Outcome.Failure(IdentityPersistFailure(PERSIST_FAILURE_MESSAGE, outcome.error.cause))
            }
        }

    private fun stampAccountId(state: IdentityState): IdentityState {
        val accountId = state.player.accountId
        return state.copy(
            firstInstall = fillAccountId(state.firstInstall, accountId),
            currentInstall = fillAccountId(state.currentInstall, accountId),
        )
    }

    private fun updateSession(state: IdentityState): IdentityState {
        // A nonzero marker means an in-memory session is running, and it becomes the previous
        // start. After a load the marker is 0, so the stored previous start is kept.
        val lastSessionStart = if (state.currentSessionStartTimestamp != 0L) {
            state.currentSessionStartTimestamp
        } else {
            state.lastSessionStartTimestamp
        }
        return state.copy(
            sessionCount = state.sessionCount + 1,
            lastSessionStartTimestamp = lastSessionStart,
            currentSessionStartTimestamp = dateProvider.nowUnixSeconds,
        )
    }

    override val bundleId: String
        get() = bundleIdLazy.value

    override val environment: PlatformEnvironment
        get() = deps.environment

    override val gameVersion: String
        get() = gameVersionLazy.value

    /**
     * Empty before initialize, so the build number provider is not sampled through this getter
     * until then.
     */
    override val gameBuildNumber: String
        get() = if (composedState == null) "" else runningBuildNumber

    override val platformVersion: String
        get() = PLATFORM_VERSION

    override val projectId: String
        get() = deps.projectId

    /** Empty until [initialize] has populated the state. */
    override val firstInstall: InstallInfo
        get() = composedState?.firstInstall ?: EMPTY_INSTALL

    /** Empty until [initialize] has populated the state. */
    override val currentInstall: InstallInfo
        get() = composedState?.currentInstall ?: EMPTY_INSTALL

    /** Alias for [firstInstall].gameInstallId; empty string before [initialize], same contract as [firstInstall]. */
    override val deviceId: String
        get() = firstInstall.gameInstallId

    /** False until [initialize]; thereafter true iff the legacy plugin record supplied [deviceId]. */
    override fun isDeviceIdFromLegacyPlugin(): Boolean =
        composedState?.deviceIdFromLegacyPlugin ?: false

    /** This session's count; 0 before [initialize]. */
    override val sessionCount: Long
        get() = composedState?.sessionCount ?: 0

    override val isReinstall: Boolean get() =
        composedState?.let { it.currentInstall.gameInstallId != it.firstInstall.gameInstallId } ?: false

    /**
     * True only when the count is exactly 1. A carried-over legacy analytics count can skip this.
     */
    override val isFirstSession: Boolean get() = sessionCount == 1L

    override fun sessionDurationSeconds(): Long {
        // Returns 0 before initialize. Otherwise the elapsed time is in seconds.
        val state = composedState ?: return 0
        return dateProvider.nowUnixSeconds - state.currentSessionStartTimestamp
    }

    override val previousSessionStartEpochMillis: Long
        get() = epochMillisFromUnixSeconds(composedState?.lastSessionStartTimestamp ?: 0)

    override val currentSessionStartEpochMillis: Long
        get() = epochMillisFromUnixSeconds(composedState?.currentSessionStartTimestamp ?: 0)

    override val player: Player
        get() = composedState?.player ?: Player()

    /**
     * Persists the player first, adopts and broadcasts it only once saved. Failures are
     * returned as the typed cause; the caller decides the severity.
     */
    override fun setPlayer(player: Player): Outcome<Unit, IdentityPersistFailure> {
        // Before initialize nothing is saved or emitted, and the failure is returned to the
        // caller.
        val state = composedState ?: run {
            val message = "Identification is not initialized yet; ignoring the player."
            IdentificationLog.w(message)
            return Outcome.Failure(IdentityPersistFailure(message))
        }
        val updated = state.copy(player = player)
        // Saving comes before the in-memory swap and the emit. Memory and listeners therefore only
        // ever see a player that was written.
        val persisted = saveState(updated)
        if (persisted is Outcome.Failure) return persisted
        composedState = updated
        playerChangedEmitter.emit(player)
        return Outcome.Success(Unit)
    }

    override val playerUpdatedEvent: Event<Player>
        get() = playerChangedEmitter.event

    /**
     * Loads the stored state or builds a new one, starts a session and persists it. A persist
     * failure is returned and leaves the in-memory state untouched.
     */
    fun initialize(): Outcome<Unit, IdentityPersistFailure> {
        // The order matters. resolvePlayer must run before stampAccountId, which copies the
        // player's account id into the install records. updateSession comes last so the saved
        // state carries the new count.
        val state =
            updateSession(
                stampAccountId(
                    resolvePlayer(
                        loadState() ?: generateInitial(gameVersion),
                    ),
                ),
            )

        when (val persisted = saveState(state)) {
            is Outcome.Failure -> return persisted
            is Outcome.Success -> Unit
        }

        // Keep the first-install record in the persistent store too, for fresh and existing
        // sessions alike.
        persistentStore.saveFirstInstall(state.firstInstall)

        // Assigned only after a successful save, so the getters stay empty when persisting fails.
        composedState = state

        IdentificationLog.i(
            "Identification ready for tenant $tenantId (deviceId=$deviceId, sessionCount=$sessionCount, isReinstall=$isReinstall)",
        )

        return Outcome.Success(Unit)
    }

    /**
     * Reads the file without touching composedState, and does not start a session.
     */
    fun hasPersistedIdentity(): Boolean {
        return readCompleteState(store) != null
    }

    /** Erases this tenant's state. */
    fun clear() {
        val outcome = store.delete(STATE_FILE)
        if (outcome is Outcome.Failure) {
            IdentificationLog.w("Failed to delete the identification state file.", outcome.error.cause)
        }
        // Also drops the durable first-install record and the legacy plugin record.
        persistentStore.clearFirstInstall()
        // After this, the next initialize cannot reuse the persistent or legacy plugin records.
        // The legacy analytics identity is not cleared here.
        deps.legacyPluginIdentity.clear()
        composedState = null
    }

    /**
     * Picks the player's account id: the configured [IdentificationOptions.accountIdOverride],
     * else the stored player's, else the first install's, else a newly generated one.
     */
    private fun resolvePlayer(state: IdentityState): IdentityState {
        val override = options.accountIdOverride

        // A blank override, e.g. "  ", counts as unset.
        if (!override.isNullOrBlank()) {
            IdentificationLog.i("Adopting the configured account id as the player.")
            return state.copy(player = Player(accountId = override))
        }

        if (state.player.accountId.isNotBlank()) return state

        val recoveredAccountId = state.firstInstall.accountId
        if (recoveredAccountId.isNotBlank()) {
            IdentificationLog.i("The state carries no player; recovering the account id from the first install.")
            return state.copy(player = Player(accountId = recoveredAccountId))
        }

        IdentificationLog.i("No account id in any source; minting one for this install.")
        return state.copy(player = Player(accountId = idProvider.generateId()))
    }

    companion object {
        /** File name of the persisted identification state. */
        const val STATE_FILE = "state"

        /** The platform version reported by [platformVersion]. */
        const val PLATFORM_VERSION: String = "2.0.0-rc.4"

        private const val PERSIST_FAILURE_MESSAGE = "Failed to persist identification state."

        private val EMPTY_INSTALL = InstallInfo("", 0L, "", "", "")

        internal fun tenantKey(projectId: String, environment: PlatformEnvironment): String =
            "$projectId:${environment.toLowercaseString()}"

        /**
         * The running session's marker lives only in memory: on disk its start is the last session
         * start, which the next start reads as its previous session.
         */
        private fun IdentityState.clearSessionMarker(): IdentityState =
            if (currentSessionStartTimestamp == 0L) this
            else copy(lastSessionStartTimestamp = currentSessionStartTimestamp, currentSessionStartTimestamp = 0L)

        private fun fillAccountId(install: InstallInfo, accountId: String): InstallInfo {
            // An existing account id on an install is never overwritten.
            if (install.accountId.isNotEmpty()) return install
            return install.withAccountId(accountId)
        }

        /** The stored state, or null when it is absent, unreadable or incomplete. */
        private fun readCompleteState(store: FileStorage): IdentityState? {
            // A read failure is treated like a missing file. The next initialize regenerates the
            // state and overwrites the file.
            val wire = when (val outcome = store.load(STATE_FILE, IdentityStateWire::class.java)) {
                is Outcome.Success -> outcome.value
                is Outcome.Failure -> {
                    IdentificationLog.w(
                        "Failed to read the stored identification state; treating it as absent.",
                        outcome.error.cause,
                    )
                    null
                }
            } ?: return null
            val state = wire.toIdentityStateOrNull()
            if (state == null) {
                IdentificationLog.w("Stored identification data is incomplete; regenerating.")
            }
            return state
        }
    }
}
