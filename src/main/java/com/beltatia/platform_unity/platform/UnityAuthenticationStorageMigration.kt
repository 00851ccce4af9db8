package com.beltatia.platform_unity.platform

import android.util.Log
import com.google.gson.JsonParseException
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.services.authentication.AuthenticationStorage
import com.beltatia.platform.services.authentication.PlayerAccount
import com.beltatia.platform.utilities.filestorage.FileStorage
import java.io.File

private const val LEGACY_MIGRATION_LOG_TAG = "Authentication"

/**
 * Imports legacy Authentication account files into the namespaced [accountStore].
 *
 * Given a legacy storage path `<path>`, the importer scans the per-provider account files
 * `<path>/AccountManager/<provider>/platform_account_manager.json` (one level deep) and the top-level
 * account file `<path>/platform_account_manager.json`. Each account not yet present in the
 * namespaced store is saved there. Files directly under the legacy root are then backed up by
 * appending [BACKUP_SUFFIX] to their path. A blank or null path means nothing is imported. File
 * access goes through the injected [LegacyAuthenticationFileSystem].
 */
internal class UnityAuthenticationStorageMigration(
	legacyStoragePath: String?,
	private val accountStore: FileStorage,
	private val fileSystem: LegacyAuthenticationFileSystem = JavaFileLegacyAuthenticationFileSystem(),
) {
	/**
	 * A null or blank path gives a null root, so migrateIfNeeded reports skipped with no failed
	 * steps.
	 */
	private val legacyRoot = legacyStoragePath?.takeIf { it.isNotBlank() }?.let(::File)
	private val json = AuthenticationStorage.accountGson
	/**
	 * Failed steps accumulate across all files of one instance and may repeat. report copies the
	 * list, so earlier reports do not change.
	 */
	private val failedSteps = mutableListOf<String>()

	/** Migrates every legacy account file found under the legacy root. */
	fun migrateIfNeeded(): AccountImportReport {
		val migration = legacyRoot
		if (migration == null || !fileSystem.directoryExists(migration)) {
			return report(skipped = true)
		}

		val legacyFiles = legacyAccountFiles(migration)
		if (legacyFiles.isEmpty()) {
			return report(skipped = true)
		}
		Log.d(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: legacy account found, migrating storage.")

		var migrated = false
		// forEach rather than any, so every file is imported and backed up even after one has
		// migrated.
		legacyFiles.forEach { if (migrate(it)) migrated = true }

		Log.d(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: finished.")
		// Skipped is true whenever no account was newly saved, even if failures were recorded. For
		// example, two files whose ids are both already stored give skipped = true.
		return report(skipped = !migrated)
	}

	/**
	 * Backs the legacy file up by renaming it with [BACKUP_SUFFIX]. Only files directly under
	 * [legacyRoot] are moved.
	 */
	private fun backUp(legacy: File) {
		// Per-provider files (<root>/AccountManager/<provider>/…) fail this check and are never
		// renamed. Only the top-level file is backed up.
		if (legacy.parentFile != legacyRoot) {
			return
		}
		// The suffix goes after the extension, e.g. platform_account_manager.json becomes
		// platform_account_manager.json_backup.
		val backup = File("${legacy.path}$BACKUP_SUFFIX")
		val moveOutcome = fileSystem.moveItem(source = legacy, destination = backup)
		if (moveOutcome is Outcome.Failure) {
			Log.e(
				LEGACY_MIGRATION_LOG_TAG,
				"Legacy Storage Migration: failed to back up the legacy file: ${moveOutcome.error.message}",
				moveOutcome.error.cause,
			)
			// A failed rename still leaves the account counted as migrated; only the failed step
			// is recorded.
			failedSteps += FailedStep.MIGRATE_LEGACY_ACCOUNT_FILE.rawName
			return
		}
		Log.d(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: backed up legacy player file (${backup.path}).")
	}

	/**
	 * The legacy account files to scan, in order: first each per-provider [LEGACY_ACCOUNT_FILE_NAME]
	 * one level below [LEGACY_ACCOUNTS_FOLDER_NAME] (e.g. `<root>/AccountManager/Google`), then the
	 * top-level [LEGACY_ACCOUNT_FILE_NAME]. The scan is not recursive.
	 */
	private fun legacyAccountFiles(legacyRoot: File): List<File> {
		val files = mutableListOf<File>()
		// Per-provider files come first. If an id appears both there and at the top level, the
		// per-provider copy is the one saved, and the top-level file is only backed up.
		val perProviderRoot = File(legacyRoot, LEGACY_ACCOUNTS_FOLDER_NAME)
		if (fileSystem.directoryExists(perProviderRoot)) {
			fileSystem.directories(perProviderRoot).forEach { providerDir ->
				val accountFile = File(providerDir, LEGACY_ACCOUNT_FILE_NAME)
				if (fileSystem.fileExists(accountFile)) {
					files += accountFile
				}
			}
		}
		val topLevel = File(legacyRoot, LEGACY_ACCOUNT_FILE_NAME)
		if (fileSystem.fileExists(topLevel)) {
			files += topLevel
		}
		return files
	}

	/** Imports [legacy] into the namespaced store and backs it up. Returns true when an account was migrated. */
	private fun migrate(legacy: File): Boolean {
		// readAccount has already recorded the failed step when it returns null.
		val account = readAccount(legacy) ?: return false
		val accountId = account.id
		if (accountId.isBlank()) {
			Log.e(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: Migration failed, account ID is null or empty.")
			failedSteps += FailedStep.EMPTY_ACCOUNT_ID.rawName
			return false
		}

		val existing = accountStore.load(name = accountId, type = PlayerAccount::class.java)
		// A load failure counts as absent, so the save is attempted. An existing account is never
		// overwritten.
		if (existing is Outcome.Success && existing.value != null) {
			// The namespaced store already holds this account: skip the re-write but still back the
			// leftover source up.
			backUp(legacy)
			return false
		}

		val save = accountStore.save(name = accountId, value = account)
		// On a failed save the legacy file is not backed up, so it remains for a later run.
		if (save is Outcome.Failure) {
			Log.e(
				LEGACY_MIGRATION_LOG_TAG,
				"Legacy Storage Migration: failed to migrate legacy account: ${save.error.message}",
				save.error.cause,
			)
			failedSteps += FailedStep.MIGRATE_LEGACY_ACCOUNT_FILE.rawName
			return false
		}
		Log.d(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: migrated the account at ${legacy.path}.")

		backUp(legacy)
		return true
	}

	/** Deserializes [legacy] into a [PlayerAccount], or records a [FailedStep] and returns null. */
	private fun readAccount(legacy: File): PlayerAccount? =
		when (val read = fileSystem.readText(legacy)) {
			is Outcome.Failure -> {
				Log.e(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: failed to read legacy file: ${read.error.message}", read.error.cause)
				failedSteps += FailedStep.PARSE_LEGACY_ACCOUNT_FILE.rawName
				null
			}
			is Outcome.Success -> {
				val content = read.value
				if (content.isBlank() || content.trim() == JSON_NULL_LITERAL) {
					// A literal "null" document deserializes to a null account with no exception, so it
					// must take this branch explicitly to record the null-data failed step.
					Log.e(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: Migration failed, account data is null.")
					failedSteps += FailedStep.NULL_ACCOUNT_DATA.rawName
					null
				} else {
					// Only Gson parse errors are caught here. Any other exception reaches run's
					// catch.
					try {
						json.fromJson(content, PlayerAccount::class.java)
					} catch (e: JsonParseException) {
						Log.e(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: failed to read legacy file (${legacy.path}).", e)
						failedSteps += FailedStep.PARSE_LEGACY_ACCOUNT_FILE.rawName
						null
					}
				}
			}
		}

	/** Builds the import report from the recorded failed steps. */
	private fun report(skipped: Boolean): AccountImportReport =
		AccountImportReport(
			skipped = skipped,
			failedSteps = failedSteps.toList(),
		)

	companion object {
		/** Suffix appended to a legacy file's path when it is backed up. */
		const val BACKUP_SUFFIX = "_backup"

		/** The legacy account file written directly under the legacy root. Also the per-provider file's name (one level deeper). */
		const val LEGACY_ACCOUNT_FILE_NAME = "platform_account_manager.json"

		/**
		 * The directory directly under the legacy root whose per-provider subdirectories each hold one
		 * account file (`<root>/AccountManager/<provider>/platform_account_manager.json`). Enumerated one
		 * level deep.
		 */
		const val LEGACY_ACCOUNTS_FOLDER_NAME = "AccountManager"

		/** The JSON `null` the file may contain, which Gson deserializes into a null account. */
		private const val JSON_NULL_LITERAL = "null"

		/**
		 * Imports the legacy Authentication accounts and backs up the legacy files. Pass the legacy
		 * [legacyStoragePath] (or null when no import is wanted) and the namespaced [accountStore];
		 * never raises (an unexpected exception yields a skipped report).
		 */
		fun run(
			legacyStoragePath: String?,
			accountStore: FileStorage,
		): AccountImportReport {
			// The instance is created outside the try so the catch can still report the steps
			// recorded before the exception.
			val migration = UnityAuthenticationStorageMigration(legacyStoragePath, accountStore)
			return try {
				migration.migrateIfNeeded()
			} catch (e: Exception) {
				Log.w(LEGACY_MIGRATION_LOG_TAG, "Legacy Storage Migration: the import did not complete.", e)
				// The report lists the failed steps recorded before the exception.
				migration.report(skipped = true)
			}
		}
	}

	/** The result-report step names. */
	enum class FailedStep(val rawName: String) {
		/** The legacy account file could not be read or parsed. */
		PARSE_LEGACY_ACCOUNT_FILE("parse_legacy_account_file"),

		/** The legacy account file held no account record. */
		NULL_ACCOUNT_DATA("null_account_data"),

		/** The legacy account record carried a blank id, so it could not be keyed or migrated. */
		EMPTY_ACCOUNT_ID("empty_account_id"),

		/** Persisting the migrated account or renaming the legacy file failed. */
		MIGRATE_LEGACY_ACCOUNT_FILE("migrate_legacy_account_file"),
	}
}
