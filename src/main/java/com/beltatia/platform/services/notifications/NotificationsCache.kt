/*
 * Keeps scheduled notifications in an ordered in-memory map keyed by id, loaded from a JSON file
 * once at construction and written back only when save is called. Add, remove and expiry pruning
 * change memory alone, while clear also deletes the file. Expiry compares each entry's wall-clock
 * fire time with local now for local entries, and with an optional engine clock for the others.
 * Save treats plain IO errors as logged successes and reports access refusals and other causes as
 * failures.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.filesystem.FileSystem
import com.beltatia.platform.utilities.filesystem.FileSystemFailure

import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.TimeZone

internal class NotificationsCache(
  private val filePath: String,
  private val fileSystem: FileSystem,
  private val zone: () -> TimeZone,
  private val now: () -> NotificationFireTime,
) {
  private val slots: DotNetOrderedMap<ScheduledNotification> = DotNetOrderedMap()
  /**
   * Stays null unless the secondary constructor supplies it. Then every entry is checked against
   * local now.
   */
  private var engineNow: (() -> NotificationFireTime)? = null

  init {
    // Runs inside the primary constructor, before the secondary constructor assigns engineNow.
    // load does not read engineNow.
    load()
  }

  constructor(
    filePath: String,
    fileSystem: FileSystem,
    zone: () -> TimeZone,
    engineNow: (() -> NotificationFireTime)?,
    now: () -> NotificationFireTime,
  ) : this(filePath, fileSystem, zone, now) {
    this.engineNow = engineNow
  }

  // Walks the cause chain looking for a permission-related failure.
  private fun isAccessRefusal(error: Throwable): Boolean {
    var current: Throwable? = error
    while (current != null) {
      // Matches by class name string, so no compile-time reference to the java.nio.file type is
      // needed.
      if (current is SecurityException || current::class.java.name == ACCESS_DENIED_EXCEPTION) return true
      val message = current.message
      if (message != null && ACCESS_REFUSAL_MARKERS.any { marker -> marker in message }) return true
      val cause = current.cause
      // A cause pointing to itself ends the walk instead of looping forever.
      current = if (cause === current) null else cause
    }
    return false
  }

  private fun load(): Unit {
    // A missing file leaves the map empty.
    if (!fileSystem.fileExists(filePath)) return
    try {
      val content: String =
        when (val read: Outcome<String?, FileSystemFailure> = fileSystem.readText(filePath)) {
          is Outcome.Success -> read.value ?: return
          is Outcome.Failure -> throw IOException(read.error.message, read.error.cause)
        }
      for ((id, entry) in ScheduledNotificationJson.read(content, zone())) slots.put(id, entry)
    } catch (fault: Exception) {
      NotificationsLog.w(CORRUPTED_CACHE_MESSAGE, fault)
      // Any read or parse error drops entries already put, so the cache starts empty rather than
      // half-filled.
      slots.clear()
    }
  }

  // Plain IO errors are only logged and count as success; access refusals and other errors are reported.
  private fun saveFailure(failure: FileSystemFailure): Outcome<Unit, NotificationsCacheSaveFailure> {
    // A failure with no cause is logged and counted as success.
    val cause: Throwable = failure.cause
      ?: return Outcome.Success(Unit).also {
        NotificationsLog.e("$IO_SAVE_FAILURE_MESSAGE ${failure.message}", null)
      }
    if (cause is IOException && !isAccessRefusal(cause)) {
      NotificationsLog.e("$IO_SAVE_FAILURE_MESSAGE ${failure.message}", cause)
      return Outcome.Success(Unit)
    }
    NotificationsLog.e("Failed to save scheduled notifications cache: ${failure.message}", cause)
    // Prefers the cause's message, falling back to the failure's own message.
    return Outcome.Failure(NotificationsCacheSaveFailure(cause.message ?: failure.message))
  }

  fun add(id: String, entry: ScheduledNotification): Unit {
    slots.put(id, entry)
  }

  fun clear(): Unit {
    slots.clear()
    // The map is emptied even if deleting the file fails, which is only logged.
    if (fileSystem.fileExists(filePath)) {
      when (val deleted = fileSystem.delete(filePath)) {
        is Outcome.Success -> {}
        is Outcome.Failure -> NotificationsLog.e(
          "Failed to delete the scheduled notifications cache. ${deleted.error.message}",
          deleted.error.cause,
        )
      }
    }
  }

  fun clearExpiredNotifications(): Unit {
    // Ids are collected first, so the map is not changed while forEach walks it.
    for (id in getExpiredNotifications()) remove(id)
  }

  fun getExpiredNotifications(): List<String> {
    val localNow: NotificationFireTime = now()
    val engineReference: NotificationFireTime = engineNow?.invoke() ?: localNow
    val expired: MutableList<String> = ArrayList()
    slots.forEach { id: String, entry: ScheduledNotification ->
      val reference: NotificationFireTime =
        if (entry.fireDate.kind == NotificationFireTimeKind.LOCAL) localNow else engineReference
      // A result of 0 or less means due. For example, a local entry firing at 09:00 checked at
      // 09:00 compares to 0 and is expired.
      if (entry.fireDate.compareWallClockTo(reference) <= 0) expired.add(id)
    }
    return expired
  }

  val scheduledNotifications: Map<String, ScheduledNotification>
    get() {
      // Copies in insertion order, so callers cannot change the internal map through the result.
      val copy: MutableMap<String, ScheduledNotification> = LinkedHashMap()
      slots.forEach { id: String, entry: ScheduledNotification -> copy[id] = entry }
      return copy
    }

  fun remove(id: String): Unit {
    slots.remove(id)
  }

  fun save(): Outcome<Unit, NotificationsCacheSaveFailure> {
    // Serialises all entries in map order using the zone current at save time.
    val content: String = ScheduledNotificationJson.write(slots.toList(), zone())
    val parent: String? = File(filePath).parent
    // A missing parent directory is created first. If that fails, no write is attempted.
    if (!parent.isNullOrEmpty() && !fileSystem.directoryExists(parent)) {
      val created: Outcome<Unit, FileSystemFailure> = fileSystem.createDirectory(parent)
      if (created is Outcome.Failure) return saveFailure(created.error)
    }
    return when (val written: Outcome<Unit, FileSystemFailure> = fileSystem.writeText(filePath, content)) {
      is Outcome.Success -> Outcome.Success(Unit)
      is Outcome.Failure -> saveFailure(written.error)
    }
  }

  companion object {
    const val CORRUPTED_CACHE_MESSAGE: String =
      "Failed to read cached notifications; corrupted data discarded and cache reset."
    const val IO_SAVE_FAILURE_MESSAGE: String =
      "Failed to save scheduled notifications cache due to IO error; scheduled-notification analytics may be lost."
    private const val ACCESS_DENIED_EXCEPTION: String = "java.nio.file.AccessDeniedException"

    private val ACCESS_REFUSAL_MARKERS: List<String> =
      listOf("EACCES", "EPERM", "Permission denied", "Operation not permitted")
  }
}
