package com.beltatia.platform_unity.platform

import android.content.Context
import android.util.Log
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.services.authentication.AuthenticationStorage
import com.beltatia.platform.services.campaignattribution.CampaignAttributionStores
import com.beltatia.platform.services.identification.IdentityStores
import com.beltatia.platform.services.playerconsent.PlayerConsentStores
import com.beltatia.platform.services.singular.SingularAttributionStores
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform_unity.utilities.bridging.BridgeError
import com.beltatia.platform_unity.utilities.bridging.BridgeResult
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer

/**
 * Unity bridge for the persisted-state migration. Both entry points return a serialized [BridgeResult]:
 *
 * - [readLegacySources] reads the legacy analytics identity and the legacy device id, unless an
 *   Identification identity is already persisted.
 * - [run] prepares the Identification store with the migrated or the legacy identity, then imports
 *   the legacy Authentication account, the Singular attribution data, the campaign attribution
 *   records and the player consent status, returning a [PlatformMigrationReport].
 */
object PlatformMigrationUnityBridge {
	private const val TAG = "PlatformMigrationUnityBridge"

	/**
	 * One serializer instance is shared by both entry points and by every failure result.
	 */
	private val serializer = GsonBridgingSerializer()

	/**
	 * Reads the legacy sources for [projectId] in the named [environment]. Returns the serialized
	 * result; a failure is returned as a serialized bridge error, never thrown.
	 */
	@JvmStatic
	fun readLegacySources(
		projectId: String,
		environment: String,
		legacyTopazId: String?,
	): String {
		// Every failure, thrown or not, comes back as a serialized bridge error string, so the
		// Unity caller never sees an exception.
		return try {
			if (projectId.isBlank()) {
				failure("INVALID_CONFIG", "The legacy sources require a project id.")
			} else {
				val envName = resolvePlatformEnvironment(environment)
				if (envName == null) {
					failure(
						"INVALID_CONFIG",
						"Unknown environment name: $environment.",
					)
				} else {
					// The Activity can be null, for example before Unity has one. Only its
					// application context is passed on, so the Activity itself is not retained.
					val ctx = UnityPlayer.currentActivity
					if (ctx == null) {
						failure(
							"NO_CONTEXT",
							"No current Unity Activity; cannot resolve the Android Context.",
						)
					} else {
						serializer.serialize(
							readLegacySources(ctx.applicationContext, projectId, envName, legacyTopazId),
						)
					}
				}
			}
		} catch (e: Exception) {
			Log.e(TAG, "Failed to read the legacy identity sources.", e)
			failure("UNAVAILABLE", "The legacy identity sources are unavailable: ${e.message ?: e}")
		}
	}

	/** Runs the persisted-state migration described by the serialized [payloadJson]. */
	@JvmStatic
	@Synchronized
	fun run(payloadJson: String): String {
		// @Synchronized means two concurrent runs cannot interleave their dispose, prepare and
		// import steps. readLegacySources takes no such lock.
		return try {
			// A payload that deserializes to null returns INVALID_CONFIG straight away from inside
			// the try.
			val payload =
				serializer.deserialize(payloadJson, PlatformMigrationPayload::class.java)
					?: return failure("INVALID_CONFIG", "The migration payload JSON could not be parsed.")
			if (payload.projectId.isBlank()) {
				failure("INVALID_CONFIG", "The migration payload requires a project id.")
			} else {
				val envName = payload.resolveEnvironment()
				if (envName == null) {
					failure(
						"INVALID_CONFIG",
						"Unknown environment name: ${payload.environment}.",
					)
				} else {
					val ctx = UnityPlayer.currentActivity
					if (ctx == null) {
						failure(
							"NO_CONTEXT",
							"No current Unity Activity; cannot resolve the Android Context.",
						)
					} else {
						serializer.serialize(
							run(ctx.applicationContext, payload.projectId, envName, payload),
						)
					}
				}
			}
		} catch (e: Exception) {
			Log.e(TAG, "The migration failed.", e)
			failure("UNAVAILABLE", "The migration is unavailable: ${e.message ?: e}")
		}
	}

	private fun failure(code: String, message: String) =
		serializer.serialize(BridgeResult.failed<PlatformMigrationReport>(code, message))

	/** Reads the legacy sources with an explicit [context]. */
	internal fun readLegacySources(
		context: Context,
		projectId: String,
		environment: PlatformEnvironment,
		legacyTopazId: String?,
	): BridgeResult<LegacySourcesPayload, BridgeError> {
		// A persisted Identification identity makes the legacy sources unnecessary, so they are not read.
		if (IdentityStores.hasPersistedIdentity(context, projectId, environment)) {
			return BridgeResult.succeeded(
				LegacySourcesPayload(hasMigrated = true),
			)
		}
		// The legacy analytics identity and the device id are read only when no Identification
		// identity is persisted.
		val legacy = LegacySourceReads.analyticsIdentity(context, legacyTopazId)
		val deviceId = LegacySourceReads.deviceId(context)
		return BridgeResult.succeeded(
			LegacySourcesPayload(hasMigrated = false, analyticsIdentity = legacy, legacyDeviceId = deviceId),
		)
	}

	/**
	 * Migration core with an explicit [context]. Releases the live session
	 * ([WildlifePlatformUnityBridge.dispose]) first, then prepares the Identification store with the
	 * migrated or the legacy identity, and only after that imports the legacy Authentication account
	 * and, when the payload carries them, the Singular data into [singularStore] or the default
	 * Singular store, the campaign attribution records and the player consent status.
	 */
	internal fun run(
		context: Context,
		projectId: String,
		environment: PlatformEnvironment,
		payload: PlatformMigrationPayload,
		singularStore: KeyValueStorage? = null,
	): BridgeResult<PlatformMigrationReport, BridgeError> {
		// Release the live session before the persist and the import.
		WildlifePlatformUnityBridge.dispose()

		// Preparing the store must succeed before any import. A failure returns PERSIST_FAILED
		// with no Authentication or Singular import attempted.
		val prepareOutcome =
			UnityIdentificationStorageMigration.prepareStore(
				context = context,
				projectId = projectId,
				environment = environment,
				migratedIdentity = payload.identification?.migratedIdentity,
				legacyIdentity = payload.identification?.legacyIdentity,
			)
		if (prepareOutcome is Outcome.Failure) {
			Log.e(
				TAG,
				"Failed to prepare the Identification store with the migrated or the legacy identity.",
				prepareOutcome.error.cause,
			)
			return BridgeResult.failed(
				"PERSIST_FAILED",
				"Failed to prepare the Identification store with the migrated or the legacy identity.",
			)
		}

		// The account store is keyed by project id and environment, so imports land only in that
		// namespace.
		val accountStore = AuthenticationStorage.makeAccountStore(context, projectId, environment)
		val authenticationReport =
			UnityAuthenticationStorageMigration.run(
				payload.authentication?.resolvedStoragePath(),
				accountStore,
			)

		// A payload without a singular section leaves the report's singular field null and does
		// not touch any Singular store.
		val singularReport =
			payload.singular?.let {
				// The passed singularStore takes precedence. The default store is created only
				// when none is given.
				UnitySingularAttributionMigration.run(
					it,
					singularStore ?: SingularAttributionStores.makeStore(context),
				)
			}

		// The campaign attribution and player consent blocks go to the stores their services read,
		// each only when the payload carries it.
		val campaignAttributionReport =
			payload.campaignAttribution?.let {
				UnityCampaignAttributionMigration.run(it, CampaignAttributionStores.makeStore(context))
			}
		val playerConsentReport =
			payload.playerConsent?.let { UnityPlayerConsentStatusMigration.run(it, PlayerConsentStores.makeStore(context)) }

		// Success here only means the identity store was prepared. Authentication failures are
		// carried inside the report's failed steps.
		return BridgeResult.succeeded(
			PlatformMigrationReport(
				accountImport = authenticationReport,
				singular = singularReport,
				campaignAttribution = campaignAttributionReport,
				playerConsent = playerConsentReport,
			),
		)
	}
}
