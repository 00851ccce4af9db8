package com.beltatia.platform.services.leaderboards

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.leaderboards.LeaderboardEntity
import com.beltatia.platform.api.leaderboards.LeaderboardsError
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryCounter
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.FileStorageFailure

/**
 * The persistent, file-backed cache of the SDK's read results.
 *
 * The cache is kept in memory and stored as a single JSON file (`FileStorage.load`/`save`),
 * rewritten as a whole after every change.
 *
 * Rules of the cache:
 *
 * 1. TTL eviction. Every entry carries the time it was written and expires [TTL_HOURS] hours
 *    later; expired entries are removed when the cache is loaded. Expired entries count against the
 *    expired cache hits counter, the remaining ones against the valid cache hits counter.
 * 2. Graceful cache miss. Any cache-read problem (corrupt file, unreadable store, a non-object
 *    content, an undecodable entry, ...) is logged and the cache starts empty.
 * 3. Disposable. [dispose] flags the instance as disposed under the [lock], so a cache write after
 *    disposal reports [LeaderboardsError.Disposed] instead of changing the cache.
 *
 * Each endpoint has operations for writing and reading its cached data:
 *
 * - [cacheTopNMembers] / [tryGetCacheTopNMembers] (`TopNMembers`)
 * - [cacheMemberScoreAndRank] / [tryGetMemberScoreAndRank] / [updateMemberScoreAndRank]
 *   (`MemberScoreAndRank`)
 * - [cacheMultipleMembersScoreAndRank] / [tryGetMultipleMembersScoreAndRank]
 *   (`MultipleMembersScoreAndRank`)
 * - [cacheMembersAroundMember] / [tryGetMembersAroundMember] (`MembersAroundMember`)
 *
 * Threading contract: data access is coordinated by two locks — [lock] protecting the in-memory
 * data structure and [dispose], and writeLock serializing [save] to the store, so the data lock is
 * never held during I/O. Updating the metrics is a no-op when their creation failed, since
 * [validCacheHitsCounter] and [expiredCacheHitsCounter] are nullable.
 *
 * [store] is the file storage the data goes to; [telemetry] provides the cache hit counters
 * (creation failures are logged, not thrown); [dateProvider] supplies the current time.
 */
internal class PodiumCache(
    private val store: FileStorage,
    telemetry: Telemetry,
    private val dateProvider: DateProvider,
) {

    // A disposal flag: once disposed, cache writes fail with Disposed.
    private var isDisposed: Boolean = false

    // A lock used for all in-memory data access, except for the file writes.
    private val lock = Any()

    // A lock used for the full file write operations, so that
    // saves to the store do not interleave.
    private val writeLock = Any()

    // The cache metrics for valid and expired entries.
    private val validCacheHitsCounter: TelemetryCounter?
    private val expiredCacheHitsCounter: TelemetryCounter?

    // The in-memory cache contents, keyed by the cache entry key.
    private val cache: MutableMap<String, PodiumCacheData>

    init {
        // Counters are created before loading, so the entries found on load are counted.
        validCacheHitsCounter = createCounter(telemetry, VALID_CACHE_HITS_NAME, VALID_CACHE_HITS_DESCRIPTION)
        expiredCacheHitsCounter = createCounter(telemetry, EXPIRED_CACHE_HITS_NAME, EXPIRED_CACHE_HITS_DESCRIPTION)

        // Load the cache contents; a load issue is brushed aside, and the cache starts empty.
        val loaded = load()
        // On a failed load the file is not rewritten here; it is overwritten by the next
        // successful cache write.
        cache = loaded ?: LinkedHashMap()

        // Remove any expired entry from the cache; TTL is recomputed at every load, rather than
        // storing it in data. Expired and valid entries are counted separately.
        val nonce = dateProvider.nowEpochMillis - TTL_MILLIS
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            // Strict comparison: an entry written exactly TTL_MILLIS (43,200,000 ms) before now is
            // kept, and one written a millisecond earlier is evicted.
            if (iterator.next().value.writeTime < nonce) {
                iterator.remove()
                // Counts entries found at load time, once per entry per load; cache reads update
                // neither counter.
                expiredCacheHitsCounter?.add(1)
            } else {
                validCacheHitsCounter?.add(1)
            }
        }

        // Write the cache back after a successful load, so evicted entries leave the file too.
        // A failure is only logged, as the file is rewritten on the next write anyway.
        if (loaded != null) {
            when (val saved = save()) {
                is Outcome.Success -> Unit
                is Outcome.Failure ->
                    LeaderboardsLog.e(
                        "Failed to write the cache after loading it: ${describe(saved.error)}",
                        saved.error.cause,
                    )
            }
        }
    }

    //--- Public ---

    fun dispose() {
        // Only cache writes check the flag; reads and saves already in progress still go ahead
        // after dispose.
        synchronized(lock) {
            isDisposed = true
        }
    }

    //-----------------------------------------------------------------
    // Operations for caching endpoint payloads,
    // and operations for reading the cached payloads later.
    //-----------------------------------------------------------------

    fun cacheTopNMembers(leaderboardId: String, metadataType: String, pageSize: Int, entities: List<LeaderboardEntity>): Outcome<Unit, LeaderboardsError> =
        addCacheEntry(key(TOP_N_MEMBERS, leaderboardId, metadataType, emptyList(), listOf(pageSize.toString())), entities)

    fun cacheMemberScoreAndRank(leaderboardId: String, metadataType: String, entity: LeaderboardEntity): Outcome<Unit, LeaderboardsError> =
        listOf(entity).let { entities ->
            addCacheEntry(key(MEMBER_SCORE_AND_RANK, leaderboardId, metadataType, entities.map { it.id }, emptyList()), entities)
        }

    fun updateMemberScoreAndRank(leaderboardId: String, metadataType: String, entityId: String?, score: Long, rank: Int): Outcome<LeaderboardEntity, LeaderboardsError> {
        // A null entityId becomes an empty ID in the key, so it shares the entry that
        // tryGetMemberScoreAndRank reaches with "".
        val cacheKey = key(MEMBER_SCORE_AND_RANK, leaderboardId, metadataType, listOf(entityId), emptyList())
        var updatedEntity: LeaderboardEntity? = null
        val written = addCacheEntry(cacheKey) { existing ->
            val entity = existing?.firstOrNull()
                ?: LeaderboardEntity(id = entityId, score = 0, rank = 0)
            entity.copy(score = score, rank = rank).also { updatedEntity = it }.let { listOf(it) }
        }
        return when (written) {
            is Outcome.Success -> Outcome.Success(checkNotNull(updatedEntity))
            is Outcome.Failure -> written
        }
    }

    /**
     * The key uses the IDs of the entities being cached, so tryGetMultipleMembersScoreAndRank hits
     * only when it is asked for exactly that set of IDs.
     */
    fun cacheMultipleMembersScoreAndRank(leaderboardId: String, metadataType: String, entities: List<LeaderboardEntity>): Outcome<Unit, LeaderboardsError> =
        addCacheEntry(key(MULTIPLE_MEMBERS_SCORE_AND_RANK, leaderboardId, metadataType, entities.map { it.id }, emptyList()), entities)

    fun cacheMembersAroundMember(leaderboardId: String, metadataType: String, entityId: String, pageSize: Int, entities: List<LeaderboardEntity>): Outcome<Unit, LeaderboardsError> =
        addCacheEntry(key(MEMBERS_AROUND_MEMBER, leaderboardId, metadataType, emptyList(), listOf(entityId, pageSize.toString())), entities)

    fun tryGetCacheTopNMembers(leaderboardId: String, metadataType: String, pageSize: Int): List<LeaderboardEntity>? =
        tryGetCacheEntry(key(TOP_N_MEMBERS, leaderboardId, metadataType, emptyList(), listOf(pageSize.toString())))

    fun tryGetMemberScoreAndRank(leaderboardId: String, metadataType: String, entityId: String): LeaderboardEntity? =
        tryGetCacheEntry(key(MEMBER_SCORE_AND_RANK, leaderboardId, metadataType, listOf(entityId), emptyList()))?.firstOrNull()

    fun tryGetMultipleMembersScoreAndRank(leaderboardId: String, metadataType: String, entityIds: List<String>): List<LeaderboardEntity>? =
        tryGetCacheEntry(key(MULTIPLE_MEMBERS_SCORE_AND_RANK, leaderboardId, metadataType, entityIds, emptyList()))

    fun tryGetMembersAroundMember(leaderboardId: String, metadataType: String, entityId: String, pageSize: Int): List<LeaderboardEntity>? =
        tryGetCacheEntry(key(MEMBERS_AROUND_MEMBER, leaderboardId, metadataType, emptyList(), listOf(entityId, pageSize.toString())))

    //--------------------------------------------------
    // Private implementation details - writing helpers
    //--------------------------------------------------

    // Stores [entities] under [key] as they are.
    private fun addCacheEntry(key: String, entities: List<LeaderboardEntity>): Outcome<Unit, LeaderboardsError> =
        addCacheEntry(key) { entities }

    // Recomputes the entry under [key] via [mapEntities] and persists; a Disposed failure when
    // disposed, and a PersistFailed failure when the write fails.
    private fun addCacheEntry(
        key: String,
        mapEntities: (List<LeaderboardEntity>?) -> List<LeaderboardEntity>,
    ): Outcome<Unit, LeaderboardsError> {
        // Need the lock for in-memory data access. Do not save from within the lock.
        synchronized(lock) {
            val data = cache[key]
            // mapEntities runs even when disposed; its result is then discarded. The copy keeps
            // later changes to the caller's list out of the cache.
            val updatedEntities = mapEntities(data?.entities).toList() // List copy.
            // Checked while the lock is held, so it cannot race with dispose.
            if (isDisposed) {
                // Returning inside synchronized releases the lock; nothing is saved, so the file
                // keeps its prior contents.
                return Outcome.Failure(LeaderboardsError.Disposed)
            }
            // The write time is refreshed on every write, including updateMemberScoreAndRank, so
            // each write restarts the 12-hour TTL of the entry.
            cache[key] = PodiumCacheData(dateProvider.nowEpochMillis, updatedEntities)
        }

        // Output the file contents after completing the data entry modification.
        return when (val saved = save()) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Failure -> {
                LeaderboardsLog.e("Failed to write the cache: ${describe(saved.error)}", saved.error.cause)
                Outcome.Failure(
                    LeaderboardsError.persistFailed(
                        isAccessDenied(saved.error.cause),
                        describe(saved.error).orEmpty(),
                    )
                )
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Write the entire file contents. It uses a writeLock that we keep separate from the memory
    // cache lock to prevent the memory cache lock from ever being held on I/O.
    //----------------------------------------------------------------------------------------------

    private fun save(): Outcome<Unit, FileStorageFailure> =
        // Lock object for file writes.
        synchronized(writeLock) {
            try {
                // Snapshot under the data lock, so that lock is not held during the file write.
                val snapshot = synchronized(lock) { LinkedHashMap(cache) } // Hash map copy.
                val root = JsonObject()
                for ((key, data) in snapshot) {
                    root.add(key, data.toJson())
                }
                store.save(FILE_NAME, root)
            } catch (exception: RuntimeException) {
                Outcome.Failure(FileStorageFailure("The cache file could not be written.", exception))
            }
        }

    //----------------------------------------------------------------------------------------------
    // Load the entire file contents into the cache dictionary.
    //----------------------------------------------------------------------------------------------

    private fun load(): MutableMap<String, PodiumCacheData>? {
        // A null/absent value is treated the same as an empty content (no cache entries, returned as
        // non-null). The store may throw, so wrap it to keep load a non-throwing operation.
        return when (val loaded = try {
            store.load(FILE_NAME, JsonElement::class.java)
        } catch (exception: RuntimeException) {
            // Thrown errors become a Failure, so init always gets a result and the cache can start
            // empty.
            Outcome.Failure(FileStorageFailure("The cache file could not be read.", exception))
        }) {
            is Outcome.Failure -> {
                LeaderboardsLog.e("Failed to read the cache; starting with an empty cache: ${describe(loaded.error)}", loaded.error.cause)
                null
            }
            is Outcome.Success -> {
                val root = loaded.value
                // A null or JSON-null root gives an empty non-null map, so init still saves and
                // rewrites the file as an empty object.
                if (root == null || root is JsonNull) {
                    mutableMapOf()
                } else if (root !is JsonObject) {
                    LeaderboardsLog.e("Failed to read the cache; starting with an empty cache: The cache file is not an object.")
                    null
                } else {
                    try {
                        // A single undecodable entry fails the whole load, so every entry is
                        // dropped, not just the bad one.
                        root.entrySet().associate { (key, value) -> key to PodiumCacheData.decode(value) }.toMutableMap()
                    } catch (exception: PodiumJson.DecodeFailure) {
                        LeaderboardsLog.e("Failed to read the cache; starting with an empty cache: ${exception.message.orEmpty()}", exception)
                        null
                    }
                }
            }
        }
    }

    private fun tryGetCacheEntry(key: String): List<LeaderboardEntity>? =
        // Need the lock for in-memory data access. Returns a copy of the cached list.
        synchronized(lock) { cache[key]?.entities?.toList() }

    companion object {
        const val FILE_NAME = "platform_leaderboard_cache"
        const val TTL_HOURS = 12
        /**
         * The 1_000L operand makes the product a Long: 12 * 60 * 60 * 1,000 = 43,200,000.
         */
        const val TTL_MILLIS = TTL_HOURS * 60 * 60 * 1_000L
        const val VALID_CACHE_HITS_NAME = "wildlife.platform.sdk.leaderboards.cache_hits_valid"
        const val VALID_CACHE_HITS_DESCRIPTION = "Leaderboards SDK valid cache hits"
        const val EXPIRED_CACHE_HITS_NAME = "wildlife.platform.sdk.leaderboards.cache_hits_expired"
        const val EXPIRED_CACHE_HITS_DESCRIPTION = "Leaderboards SDK expired cache hits"

        // The endpoint-name labels that compose the cache entry keys.
        const val TOP_N_MEMBERS = "TopNMembers"
        const val MEMBER_SCORE_AND_RANK = "MemberScoreAndRank"
        const val MULTIPLE_MEMBERS_SCORE_AND_RANK = "MultipleMembersScoreAndRank"
        const val MEMBERS_AROUND_MEMBER = "MembersAroundMember"

        // Permission exceptions differ by platform (a Java SecurityException, POSIX errno text, ...),
        // so the caught causes are classified by type and message, searching the cause chain.
        private val ACCESS_DENIED_MARKERS = listOf("EACCES", "EPERM", "EISDIR", "Permission denied", "Operation not permitted", "Is a directory")

        private fun createCounter(telemetry: Telemetry, name: String, description: String): TelemetryCounter? =
            try {
                telemetry.metrics.createCounter(name, description)
            } catch (exception: RuntimeException) {
                LeaderboardsLog.e("Failed to create the counter $name.", exception)
                // A null counter makes every later counter update a no-op, so a telemetry failure
                // never prevents construction.
                null
            }

        /**
         * For example, message "A" with a cause whose message is "B" gives "A B"; a cause with no
         * message gives "A " with a trailing space.
         */
        private fun describe(failure: FileStorageFailure): String? =
            failure.cause?.let { "${failure.message} ${it.message.orEmpty()}" } ?: failure.message

        // Classifies a persist failure as an access-denied condition; walks the cause chain since
        // the file store may wrap the underlying exception.
        fun isAccessDenied(cause: Throwable?): Boolean {
            var current = cause
            while (current != null) {
                val message = current.message.orEmpty()
                // Marker matching is a case-sensitive substring test on each message in the cause
                // chain.
                if (current is SecurityException || ACCESS_DENIED_MARKERS.any { message.contains(it) }) {
                    return true
                }
                current = current.cause
            }
            return false
        }

        // Cache entry key: method, leaderboard and metadata type, followed by the additional
        // data in its given order and the sorted entity IDs (a null ID counts as empty), joined with "_".
        fun key(
            method: String,
            leaderboardId: String,
            metadataType: String,
            entityIds: List<String?>,
            additionalData: List<String>,
        ): String {
            val parameters = mutableListOf(method, leaderboardId, metadataType)
            parameters += additionalData
            // Sorting makes the key independent of ID order, so ["b","a"] and ["a","b"] share an
            // entry; duplicates are kept. Example: key("MembersAroundMember", "lb", "m", [],
            // ["p1", "10"]) gives "MembersAroundMember_lb_m_p1_10", since additionalData keeps its
            // given order.
            parameters += entityIds.map { it.orEmpty() }.sorted()
            return parameters.joinToString("_")
        }
    }
}
