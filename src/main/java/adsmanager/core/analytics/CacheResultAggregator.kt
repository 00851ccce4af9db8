package adsmanager.core.analytics

import adsmanager.core.api.AdError
import adsmanager.core.internal.CacheRequest
import adsmanager.core.internal.LoadTrigger
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.UUID

/**
 * Aggregates cache load results into chunked analytics reports: one chain per ad unit and cache cycle
 * (keyed by [CacheRequest.adUnitId] and anchored at [CacheRequest.startTimestamp]), built from per-request records.
 *
 * Each request but an expired-cache reload gets a `p`ending record when it starts, which is marked
 * `s`uccess or `f`ail when it is answered.
 * A success closes the cycle with a chunk covering all of its records. Fails are flushed as a FAIL_BATCH chunk
 * once [flushEvery] of them have accumulated, and a chunk is also flushed when a chain reaches
 * [MAX_REQUESTS_PER_CHUNK] records.
 *
 * Expired-cache reloads ([LoadTrigger.EXPIRED_RELOAD]) and late answers to an already closed cycle are
 * reported as standalone chunks with `n_requests=0`.
 *
 * Not thread-safe: the caller is responsible for synchronization.
 */
internal class CacheResultAggregator(
    flushEvery: Int = DEFAULT_FLUSH_EVERY,
    private val newChainId: () -> String = { UUID.randomUUID().toString() },
) {

    /** Number of failed requests in a chain after which a FAIL_BATCH chunk is flushed. */
    var flushEvery: Int = flushEvery.coerceIn(MIN_FLUSH_EVERY, MAX_REQUESTS_PER_CHUNK)
        set(value) {
            // Keeps the threshold in 1..50, e.g. 0 becomes 1 (flush on every fail) and 100 becomes
            // 50.
            field = value.coerceIn(MIN_FLUSH_EVERY, MAX_REQUESTS_PER_CHUNK)
        }

    // One request attempt inside a chain; result is PENDING, SUCCESS or FAIL, and errorIndex
    // points into the chain's errorDict or is -1.
    private class RequestRecord(
        val attemptId: UUID,
        val retryCount: Int,
        val bidFloor: Double?,
        val bidCeiling: Double?,
        val floorSource: String?,
        val loadTrigger: String?,
        /** Start of this attempt (the request's last start timestamp). */
        val startedAtMs: Long,
        var durationMs: Long = 0,
        var result: Char = PENDING,
        var errorIndex: Int = -1,
    )

    // errorDict indices are only valid for records still in requests; flushing clears both
    // together.
    private class Chain(
        val chainId: String,
        val startTimestamp: Long,
        val adType: String,
        val adUnitId: String,
        val mediation: String,
        var evrovelTrack: String?,
        var chunkIndex: Int = 0,
        val requests: MutableList<RequestRecord> = mutableListOf(),
        val errorDict: MutableList<String> = mutableListOf(),
    )

    // Keyed by ad unit id, so each ad unit has at most one open chain.
    private val chains = HashMap<String, Chain>()

    /** The cycle anchor of the most recently closed chain of that ad unit (against late answers). */
    private val closedStarts = HashMap<String, Long>()

    /** Outcome of the chunk that reported an attempt while it was still pending, keyed by attempt id. */
    private val reportedPending: MutableMap<UUID, CacheResultOutcome> = boundedMap()

    /** How many chains are currently open. */
    val openChains: Int
        get() = chains.size

    fun onRequest(request: CacheRequest, nowMs: Long): List<Map<String, String>> {
        // Expired-cache reloads are answered by standalone chunks, so their start opens no record.
        if (request.loadTrigger == LoadTrigger.EXPIRED_RELOAD) return emptyList()
        val out = mutableListOf<Map<String, String>>()
        val chain = openChain(request, out, nowMs)
        
        // Size limit: once the chain has reached MAX_REQUESTS_PER_CHUNK records, a FAIL_BATCH chunk is
        // flushed; pending records are included only if every record is still pending.
        if (chain.requests.size >= MAX_REQUESTS_PER_CHUNK) {
            // With mixed results only finished records are flushed and pending ones stay, so at
            // least one record is removed and the size drops below the limit.
            val allPending = chain.requests.all { it.result == PENDING }
            out.add(flushChain(chain, CacheResultOutcome.FAIL_BATCH, nowMs, allPending))
        }
        
        // Added after the flush, so the new record starts the next chunk.
        chain.requests.add(recordOf(request))
        return out
    }

    fun onSuccess(
        request: CacheRequest,
        nowMs: Long,
        fillParams: () -> Map<String, String>,
    ): List<Map<String, String>> {
        // Checked first, so expired reloads never touch chains or remembered pending attempts.
        if (request.loadTrigger == LoadTrigger.EXPIRED_RELOAD) {
            // Expired-cache reloads are always reported as a standalone chunk.
            return listOf(standaloneChunk(fillParams(), error = null, outcome = CacheResultOutcome.SUCCESS))
        }
        // Answer to a request that an earlier chunk already reported as pending.
        answerToPendingRequest(request, error = null, nowMs, fillParams)?.let { return it }
        if (isLateAnswer(request)) {
            // Late answer to an old cycle: reported on its own, no new cycle is opened for it.
            return listOf(standaloneChunk(fillParams(), error = null, outcome = CacheResultOutcome.SUCCESS))
        }
        val out = mutableListOf<Map<String, String>>()
        val chain = openChain(request, out, nowMs)
        val record = answeredRecord(chain, request)
        record.result = SUCCESS
        // Clamped so a start timestamp later than nowMs yields 0 instead of a negative duration.
        record.durationMs = (nowMs - request.lastStartTimestamp).coerceAtLeast(0L)

        // A success finishes the whole cycle: one chunk with all records, then the chain closes.
        rememberPending(chain.requests, CacheResultOutcome.SUCCESS)
        // On key collisions the chunk fields override the caller's parameters, since the
        // right-hand map of + wins.
        out.add(withPlainAmounts(fillParams()) + buildChunk(chain, chain.requests, CacheResultOutcome.SUCCESS, nowMs))
        close(chain)
        return out
    }

    fun onFail(
        request: CacheRequest,
        error: AdError,
        nowMs: Long,
        legacyParams: () -> Map<String, String>,
    ): List<Map<String, String>> {
        if (request.loadTrigger == LoadTrigger.EXPIRED_RELOAD) {
            // Expired-cache reloads are always reported as a standalone chunk.
            return listOf(standaloneChunk(legacyParams(), error, CacheResultOutcome.FAIL_BATCH))
        }
        // Fail for a request that an earlier chunk already reported as pending.
        answerToPendingRequest(request, error, nowMs, legacyParams)?.let { return it }
        if (isLateAnswer(request)) {
            // Late fail for an old cycle: reported on its own as CLOSED_ABANDONED.
            return listOf(standaloneChunk(legacyParams(), error, CacheResultOutcome.CLOSED_ABANDONED))
        }
        val out = mutableListOf<Map<String, String>>()
        val chain = openChain(request, out, nowMs)
        val record = answeredRecord(chain, request)
        record.result = FAIL
        record.durationMs = (nowMs - request.lastStartTimestamp).coerceAtLeast(0L)
        record.errorIndex = errorIndex(chain.errorDict, error)
        // Flushed fails are removed from the chain, so this counts only fails since the last
        // flush.
        val fails = chain.requests.count { it.result == FAIL }
        if (fails >= flushEvery) {
            // Flush the finished records once enough fails have accumulated.
            out.add(flushChain(chain, CacheResultOutcome.FAIL_BATCH, nowMs, allPending = false))
        }
        return out
    }

    /** Flushes all non-empty chains as abandoned and closes every chain. */
    fun abandonAll(nowMs: Long): List<Map<String, String>> {
        // Chunks are built before any chain closes; closing then walks a copy, since close removes
        // entries from chains.
        val out = chains.values.filter { it.requests.isNotEmpty() }
            .map { flushChain(it, CacheResultOutcome.CLOSED_ABANDONED, nowMs, allPending = true) }
        // Closing remembers the cycle anchors, so late answers do not open a new cycle.
        chains.values.toList().forEach { close(it) }
        return out
    }

    /** Flushes all non-empty chains when the app goes to background; the chains stay open. */
    fun flushOnBackground(nowMs: Long): List<Map<String, String>> =
        chains.values.filter { it.requests.isNotEmpty() }
            .map { flushChain(it, CacheResultOutcome.CLOSED_BACKGROUND, nowMs, allPending = true) }

    private fun openChain(request: CacheRequest, out: MutableList<Map<String, String>>, nowMs: Long): Chain {
        val open = chains[request.adUnitId]
        // The same startTimestamp means the same cycle; a different one starts a new cycle.
        if (open != null && open.startTimestamp == request.startTimestamp) {
            // The track is only overwritten by a non-null value, so the latest non-null value
            // wins.
            request.evrovelTrack?.let { open.evrovelTrack = it.value }
            return open
        }

        // The startTimestamp does not match, so this is a new cycle: the old chain is flushed as
        // CLOSED_ABANDONED if it still has records, then closed, and a new chain is opened.
        if (open != null) {
            if (open.requests.isNotEmpty()) {
                out.add(flushChain(open, CacheResultOutcome.CLOSED_ABANDONED, nowMs, allPending = true))
            }
            // Closing records the old cycle's anchor, so its late answers are not mistaken for a
            // new cycle.
            close(open)
        }
        val fresh = Chain(
            chainId = newChainId(),
            startTimestamp = request.startTimestamp,
            adType = request.adType.stringValue,
            adUnitId = request.adUnitId,
            mediation = request.mediation,
            evrovelTrack = request.evrovelTrack?.value,
        )
        chains[request.adUnitId] = fresh
        return fresh
    }

    /** The answered record: the pending one of the same attempt, or a new one appended to the chain. */
    private fun answeredRecord(chain: Chain, request: CacheRequest): RequestRecord =
        chain.requests.find { it.attemptId == request.attemptId && it.result == PENDING }
            ?: recordOf(request).also { chain.requests.add(it) }

    /** Remembers the outcome of the chunk for every record that it reported as pending. */
    private fun rememberPending(records: List<RequestRecord>, outcome: CacheResultOutcome) {
        // A later report of the same attempt overwrites the remembered outcome.
        records.filter { it.result == PENDING }.forEach { reportedPending[it.attemptId] = outcome }
    }

    /**
     * Handles the answer to a request that an earlier chunk already reported as pending.
     * Returns null if the request was not reported as pending, so the normal flow continues.
     */
    private fun answerToPendingRequest(
        request: CacheRequest,
        error: AdError?,
        nowMs: Long,
        params: () -> Map<String, String>,
    ): List<Map<String, String>>? {
        // Removing the entry means only the first answer to a reported attempt takes this path; a
        // second answer for the same attempt falls through to the normal flow.
        val withChunk = reportedPending.remove(request.attemptId) ?: return null
        val chain = chains[request.adUnitId]?.takeIf { it.startTimestamp == request.startTimestamp }
            ?: return if (error == null) {
                // Success without an open chain of the same cycle: standalone chunk.
                listOf(standaloneChunk(params(), error = null, outcome = CacheResultOutcome.SUCCESS))
            } else {
                // Fail without an open chain of the same cycle: standalone chunk with the fail outcome.
                listOf(
                    standaloneChunk(
                        params(),
                        error,
                        if (withChunk == CacheResultOutcome.SUCCESS) CacheResultOutcome.CLOSED_ABANDONED else withChunk,
                    ),
                )
            }
        if (error == null) {
            // The success closes the cycle with a chunk over the remaining records.
            val records = chain.requests
            // Records still pending here are remembered, so their later answers are routed through
            // answerToPendingRequest after the chain closes.
            rememberPending(records, CacheResultOutcome.SUCCESS)
            val out = withPlainAmounts(params()) +
                buildChunk(chain, records, CacheResultOutcome.SUCCESS, nowMs)
            close(chain)
            return listOf(out)
        }
        // Fail: standalone chunk linked to the open chain; a SUCCESS outcome becomes CLOSED_ABANDONED.
        val outcome = if (withChunk == CacheResultOutcome.SUCCESS) {
            CacheResultOutcome.CLOSED_ABANDONED
        } else {
            withChunk
        }
        return listOf(standaloneChunk(params(), error, outcome, chain))
    }

    /**
     * A chunk that carries no request records (`n_requests=0`). It uses the given chain's id and next
     * chunk index, or a newly minted `cache_chain_id` when there is no chain.
     */
    private fun standaloneChunk(
        legacyParams: Map<String, String>,
        error: AdError?,
        outcome: CacheResultOutcome,
        chain: Chain? = null,
    ): Map<String, String> {
        val out = withPlainAmounts(legacyParams).toMutableMap()
        // Without a chain, the chunk gets a fresh id of its own and index 0.
        out["cache_chain_id"] = chain?.chainId ?: newChainId()
        // Post-increment: the chunk takes the chain's current index, and the next chunk of the
        // chain gets the following one.
        out["chunk_index"] = (chain?.let { it.chunkIndex++ } ?: 0).toString()
        out["outcome"] = outcome.value
        out["n_requests"] = "0"
        out["n_fails"] = if (error != null) "1" else "0"
        if (error != null) out["error_dict"] = errorEntry(error)
        return out
    }

    private fun recordOf(request: CacheRequest) = RequestRecord(
        attemptId = request.attemptId,
        retryCount = request.retryCount,
        bidFloor = request.bidFloor,
        bidCeiling = request.bidCeiling,
        floorSource = request.evrovelFloorSource?.value,
        loadTrigger = request.loadTrigger?.value,
        startedAtMs = request.lastStartTimestamp,
    )

    /** Assembles a chunk from the given records. */
    private fun buildChunk(
        chain: Chain,
        requests: List<RequestRecord>,
        outcome: CacheResultOutcome,
        nowMs: Long,
    ): Map<String, String> {
        val nRequests = requests.size
        val nFails = requests.count { it.result == FAIL }
        val out = mutableMapOf(
            "cache_chain_id" to chain.chainId,
            "chunk_index" to chain.chunkIndex.toString(),
            "outcome" to outcome.value,
            "type" to chain.adType,
            "provider_placement_id" to chain.adUnitId,
            "mediation" to chain.mediation,
            "cache_strategy" to "HYBRID",
            "milliseconds_since_cache_first_start" to (nowMs - chain.startTimestamp).coerceAtLeast(0L).toString(),
            "n_requests" to nRequests.toString(),
            "n_fails" to nFails.toString(),
        )
        chain.evrovelTrack?.let { out["evrovel_track"] = it }
        
        // Per-request arrays only if there is at least one request.
        if (nRequests == 0) return out
        
        // One entry per request; result is s=success, f=fail, p=pending.
        // Start times are relative to the chain's cycle anchor (chain.startTimestamp).
        out["req_retry_count"] = requests.joinToString(",") { it.retryCount.toString() }
        // For example, a chain anchored at 1000 with an attempt started at 1350 gives "350";
        // earlier starts are clamped to 0.
        out["req_start_ms"] = requests.joinToString(",") { (it.startedAtMs - chain.startTimestamp).coerceAtLeast(0L).toString() }
        out["req_duration_ms"] = requests.joinToString(",") { it.durationMs.toString() }
        out["req_result"] = requests.joinToString(",") { it.result.toString() }

        // Price/floor arrays only if at least one request has a non-empty value.
        putListIfAny(out, "req_bid_floor", requests) { it.bidFloor.formatDecimal() }
        putListIfAny(out, "req_bid_ceiling", requests) { it.bidCeiling.formatDecimal() }
        putListIfAny(out, "req_floor_source", requests) { it.floorSource ?: "" }
        putListIfAny(out, "req_load_trigger", requests) { it.loadTrigger ?: "" }

        // Error fields only if at least one request failed.
        if (nFails > 0) {
            // Records without an error get an empty entry to keep positions aligned.
            out["req_error_idx"] = requests.joinToString(",") {
                if (it.errorIndex >= 0) it.errorIndex.toString() else ""
            }
            out["error_dict"] = chain.errorDict.joinToString(ERROR_DICT_SEPARATOR)
        }
        return out
    }

    /**
     * Rewrites `revenue` and `ecpm` as plain (non-exponential) decimal strings, e.g. "5.0E-6" becomes
     * "0.000005". Other parameters are left untouched.
     */
    private fun withPlainAmounts(params: Map<String, String>): Map<String, String> {
        // With neither key present the same map instance is returned without copying.
        if (AMOUNT_KEYS.none { params.containsKey(it) }) return params
        // The copy is made lazily, only once a value is actually rewritten.
        var out: MutableMap<String, String>? = null
        for (key in AMOUNT_KEYS) {
            val raw = params[key] ?: continue
            // Non-numeric, NaN or infinite values are left as they are.
            val value = raw.toDoubleOrNull()?.takeIf { it.isFinite() } ?: continue
            // valueOf goes through the shortest decimal form of the double, so 0.1 stays 0.1; zero
            // is forced to scale 0 so it prints "0" rather than "0.0".
            val decimal = BigDecimal.valueOf(value)
            (out ?: params.toMutableMap().also { out = it })[key] =
                (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                    .toPlainString()
        }
        return out ?: params
    }

    private fun putListIfAny(
        out: MutableMap<String, String>,
        key: String,
        requests: List<RequestRecord>,
        item: (RequestRecord) -> String,
    ) {
        val values = requests.map(item)
        if (values.any { it.isNotEmpty() }) {
            out[key] = values.joinToString(",")
        }
    }

    /** Index of the error's entry in the chain's error dictionary; each distinct entry is stored once. */
    private fun errorIndex(dict: MutableList<String>, error: AdError): Int {
        val entry = errorEntry(error)
        val existing = dict.indexOf(entry)
        if (existing >= 0) return existing
        dict += entry
        return dict.lastIndex
    }

    // Entries have the form "code:message", e.g. code 3 with "No fill" gives "3:No fill"; the
    // message is cut to 120 characters and '|' becomes '/', so an entry can never contain the " ||
    // " separator.
    private fun errorEntry(error: AdError): String =
        "${error.errorCode()}:${(error.message ?: "Unknown error").take(MAX_ERROR_DESCRIPTION_CHARS).replace('|', '/')}"

    /**
     * Flushes a chunk from the chain without closing it. With [allPending] every record is reported,
     * including pending ones (whose outcome is remembered); otherwise only finished records are.
     * The reported records are removed from the chain, the error dictionary is cleared and the
     * chunk index advances.
     */
    private fun flushChain(
        chain: Chain,
        outcome: CacheResultOutcome,
        nowMs: Long,
        allPending: Boolean,
    ): Map<String, String> {
        val flushed = if (allPending) {
            // Copied because the chain's list is modified after the chunk is built.
            chain.requests.toList().also { rememberPending(it, outcome) }
        } else {
            // Pending records stay in the chain for a later chunk.
            chain.requests.filterNot { it.result == PENDING }
        }
        val out = buildChunk(chain, flushed, outcome, nowMs)
        // Remove exactly the records that were reported.
        chain.requests.removeAll(flushed.toSet())
        // Clearing is consistent because every record that holds an error index is finished and
        // therefore flushed; the remaining pending records keep errorIndex -1.
        chain.errorDict.clear()
        chain.chunkIndex++
        return out
    }

    /**
     * An answer is late if the open chain of the ad unit belongs to another cycle, or if no chain is
     * open and the request belongs to the cycle of the most recently closed chain of that ad unit.
     */
    private fun isLateAnswer(request: CacheRequest): Boolean {
        val open = chains[request.adUnitId]
        // With no open chain, an answer is late only if it belongs to the most recently closed
        // cycle; any other startTimestamp opens a new cycle.
        if (open == null) return closedStarts[request.adUnitId] == request.startTimestamp
        return open.startTimestamp != request.startTimestamp
    }

    /** Closes the chain; its cycle anchor is remembered to detect late answers. */
    private fun close(chain: Chain) {
        chains.remove(chain.adUnitId)
        // Only the latest closed anchor per ad unit is kept.
        closedStarts[chain.adUnitId] = chain.startTimestamp
    }

    companion object {
        const val DEFAULT_FLUSH_EVERY = 10
        const val MIN_FLUSH_EVERY = 1
        const val MAX_ERROR_DESCRIPTION_CHARS = 120
        const val ERROR_DICT_SEPARATOR = " || "
        const val MAX_REQUESTS_PER_CHUNK = 50
        
        // Maximum number of attempts kept in reportedPending.
        const val MAX_TRACKED_ATTEMPTS = 256

        private const val PENDING = 'p'
        private const val SUCCESS = 's'
        private const val FAIL = 'f'

        /** Formats a price as a plain number with up to 6 decimal places, rounded half up. */
        internal fun Double?.formatDecimal(): String {
            if (this == null || !isFinite()) return ""
            // For example, 1.23456789 becomes "1.234568", 2.50 becomes "2.5", and 0.0000004 rounds
            // to "0".
            val decimal = BigDecimal.valueOf(this).setScale(6, RoundingMode.HALF_UP)
            return (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                .toPlainString()
        }

        /** Bounded map for [reportedPending]: the eldest entry is dropped once the limit is exceeded. */
        private fun <K, V> boundedMap() = object : LinkedHashMap<K, V>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) =
                size > MAX_TRACKED_ATTEMPTS
        }

        private val AMOUNT_KEYS = listOf("revenue", "ecpm")
    }
}
