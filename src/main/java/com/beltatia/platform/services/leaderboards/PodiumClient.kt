/*
 * Builds and sends leaderboard HTTP requests and turns the responses into an Outcome. The requests
 * are GET reads of member, around-member and top-N rankings, and a PUT that upserts a score. Every
 * public call builds its address with url() and its query parameters, then goes through send().
 * send() checks the authentication gate before sending and again when the response arrives. GET
 * responses are mapped by handleGetResponse and PUT responses by handlePutResponse, both from the
 * HTTP status code. The companion object builds https addresses on HOST, normalizing percent
 * escapes, lone surrogates, dot segments and '#' characters.
 */
package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.leaderboards.LeaderboardsError
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingResponse

internal class PodiumClient(
    private val networking: Networking,
    private val gate: LeaderboardsAuthenticationGate,
) {
    /**
     * Wraps the one id in a list and reuses the multi-member lookup, so a single id is encoded in
     * the ids parameter the same way as a batch.
     */
    fun getMemberScoreAndRank(
        leaderboardId: String,
        entityId: String,
        metadataType: String,
        untyped: Boolean = isUntyped(metadataType),
        completion: (Outcome<PodiumResponse, LeaderboardsError>) -> Unit,
    ) {
        getMultipleMembersScoreAndRank(leaderboardId, listOf(entityId), metadataType, untyped, completion)
    }

    fun getMembersAroundMember(
        leaderboardId: String,
        entityId: String,
        pageSize: Int,
        metadataType: String,
        untyped: Boolean = isUntyped(metadataType),
        completion: (Outcome<PodiumResponse, LeaderboardsError>) -> Unit,
    ) {
        // leaderboardId and entityId are put into the path unescaped, so a '?' or '#' inside
        // either one is where url() starts the query or fragment part.
        getRequest(
            url = url("/l/$leaderboardId/members/$entityId/around"),
            queryParameters = listOf(parameter(PAGE_SIZE_PARAMETER, pageSize.toString())),
            metadataType = metadataType,
            untyped = untyped,
            completion = completion,
        )
    }

    fun getMultipleMembersScoreAndRank(
        leaderboardId: String,
        entityIds: List<String>,
        metadataType: String,
        untyped: Boolean = isUntyped(metadataType),
        completion: (Outcome<PodiumResponse, LeaderboardsError>) -> Unit,
    ) {
        // index contains '#' only if leaderboardId had one, because url() escapes every later '#'
        // but keeps the first one literal.
        val index = url("/l/$leaderboardId/members")
        // A '#' inside an id is percent-encoded before joining, so ["a", "b#c", "d"] is sent as "a,b%23c,d".
        val idsParameter = queryValue(
            value = entityIds.joinToString(",") { it.replace("#", "%23") },
            pathHasFragment = index.contains('#'),
        )
        // Each '#' in the ids is already "%23", so queryValue never truncates here. It trims
        // trailing whitespace unless index has a fragment. For example, ["a", "b "] becomes "a,b".
        getRequest(
            url = index,
            queryParameters = listOf(parameter(IDS_PARAMETER, idsParameter)),
            metadataType = metadataType,
            untyped = untyped,
            completion = completion,
        )
    }

    fun getTopNMembers(
        leaderboardId: String,
        pageSize: Int,
        metadataType: String,
        untyped: Boolean = isUntyped(metadataType),
        completion: (Outcome<PodiumResponse, LeaderboardsError>) -> Unit,
    ) {
        // Always asks for page TOP_PAGE (1); only the page size varies.
        getRequest(
            url = url("/l/$leaderboardId/top/$TOP_PAGE"),
            queryParameters = listOf(parameter(PAGE_SIZE_PARAMETER, pageSize.toString())),
            metadataType = metadataType,
            untyped = untyped,
            completion = completion,
        )
    }

    fun upsertScore(
        leaderboardId: String,
        entityId: String?,
        score: Long,
        scoreTtlSeconds: Int,
        completion: (Outcome<PodiumUpsertScoreResponse, LeaderboardsError>) -> Unit,
    ) {
        // A null entityId leaves an empty segment, "/l/x/members//score". removeDotSegments keeps
        // empty segments, so the double slash is sent as is.
        val url = Companion.url("/l/$leaderboardId/members/${entityId.orEmpty()}/score")
        val queryParameters = buildList {
            // Only the sentinel -1 omits scoreTTL; any other value, including 0, is sent.
            if (scoreTtlSeconds != NO_SCORE_TTL) {
                add(parameter(SCORE_TTL_PARAMETER, scoreTtlSeconds.toString()))
            }
        }
        val body = PodiumMemberBody(score = score).toJson().toByteArray(Charsets.UTF_8)
        send(
            request = NetworkingRequest(
                method = HttpMethod.PUT,
                url = url,
                queryParameters = queryParameters,
                body = body,
            ),
            disposed = {
                completion(Outcome.Failure(LeaderboardsError.Disposed))
            },
        ) { response ->
            completion(handlePutResponse(response))
        }
    }

    /**
     * Shared by every GET call. A disposed gate becomes LeaderboardsError.Disposed, and any other
     * response goes to handleGetResponse with the caller's metadataType and untyped flag.
     */
    private fun getRequest(
        url: String,
        queryParameters: List<NetworkingQueryParameter>,
        metadataType: String,
        untyped: Boolean,
        completion: (Outcome<PodiumResponse, LeaderboardsError>) -> Unit,
    ) {
        send(
            request = NetworkingRequest(
                method = HttpMethod.GET,
                url = url,
                queryParameters = queryParameters,
            ),
            disposed = {
                completion(Outcome.Failure(LeaderboardsError.Disposed))
            },
        ) { response ->
            completion(handleGetResponse(response, metadataType, untyped))
        }
    }

    internal fun handleGetResponse(
        response: NetworkingResponse,
        metadataType: String,
        untyped: Boolean,
    ): Outcome<PodiumResponse, LeaderboardsError> {
        val statusCode = response.statusCode
        val errorMessage = response.errorMessage.orEmpty()
        val body = response.body?.toString(Charsets.UTF_8)
        // Built for every non-200 status and passed to the error as its text reason, except for
        // 200, where it stays null.
        val textReason =
            if (statusCode != OK) "Leaderboards request failed: HTTP $statusCode; $errorMessage"
            else null

        return when (statusCode) {
            OK -> Outcome.Success(PodiumResponse.decode(body, metadataType, untyped))
            NOT_FOUND -> Outcome.Failure(LeaderboardsError.NotFound(body, textReason))
            BAD_REQUEST -> Outcome.Failure(LeaderboardsError.BadRequest(textReason))
            UNAUTHORIZED -> Outcome.Failure(LeaderboardsError.Unauthorized(body, textReason))
            INTERNAL_SERVER_ERROR -> Outcome.Failure(LeaderboardsError.InternalServerError(body, textReason))
            else -> {
                // For unmapped statuses the body is decoded a second time only to read its reason.
                // For example, 503 with errorMessage "busy" and no reason gives the message
                // "\nbusy".
                val reason = PodiumResponse.decode(body, metadataType, untyped).reason.orEmpty()
                Outcome.Failure(LeaderboardsError.Unknown("$reason\n$errorMessage", statusCode, body, textReason))
            }
        }
    }

    /**
     * Uses the same status mapping as GET but attaches no text reason. The Unknown message is only
     * the networking error message.
     */
    internal fun handlePutResponse(
        response: NetworkingResponse,
    ): Outcome<PodiumUpsertScoreResponse, LeaderboardsError> {
        val statusCode = response.statusCode
        val body = response.body?.toString(Charsets.UTF_8)
        return when (statusCode) {
            OK -> Outcome.Success(PodiumUpsertScoreResponse.decode(body))
            NOT_FOUND -> Outcome.Failure(LeaderboardsError.NotFound(body))
            BAD_REQUEST -> Outcome.Failure(LeaderboardsError.BadRequest())
            UNAUTHORIZED -> Outcome.Failure(LeaderboardsError.Unauthorized(body))
            INTERNAL_SERVER_ERROR -> Outcome.Failure(LeaderboardsError.InternalServerError(body))
            else -> Outcome.Failure(
                LeaderboardsError.Unknown(response.errorMessage.orEmpty(), statusCode, body),
            )
        }
    }

    /**
     * Only the exact string "Object" counts as untyped; this is the default for every public read.
     */
    private fun isUntyped(metadataType: String): Boolean {
        return metadataType == "Object"
    }

    private fun parameter(name: String, value: String): NetworkingQueryParameter {
        return NetworkingQueryParameter(name, listOf(value))
    }

    private fun send(
        request: NetworkingRequest,
        disposed: () -> Unit,
        completion: (NetworkingResponse) -> Unit,
    ) {
        // The gate is consulted twice: whenOpen decides whether the work runs at all, and
        // isDisposed is checked again inside the response callback. A request that was sent can
        // therefore still end as disposed.
        if (gate.whenOpen(
                work = {
                    networking.send(request) { networkingOutcome ->
                        if (gate.isDisposed) disposed()
                        else completion(
                            when (networkingOutcome) {
                                is Outcome.Success -> networkingOutcome.value
                                is Outcome.Failure -> networkingOutcome.error.response
                            },
                        )
                    }
                },
                disposed = disposed,
            )
        ) return

        // Reached only when whenOpen returns false. Whether disposed was called in that case is up
        // to the gate; here only a warning is logged.
        LeaderboardsLog.w("The service was disposed; the request to ${request.url} was not sent.")
    }

    internal companion object {
        const val HOST = "scores.service.example"
        const val PAGE_SIZE_PARAMETER = "pageSize"
        const val IDS_PARAMETER = "ids"
        const val SCORE_TTL_PARAMETER = "scoreTTL"
        /**
         * Sentinel for "no TTL"; upsertScore leaves out the scoreTTL parameter for it.
         */
        const val NO_SCORE_TTL = -1
        const val TOP_PAGE = 1

        private const val OK = 200
        private const val BAD_REQUEST = 400
        private const val UNAUTHORIZED = 401
        private const val NOT_FOUND = 404
        private const val INTERNAL_SERVER_ERROR = 500

        /**
         * Percent escapes of these characters are decoded back to the literal character by
         * escape().
         */
        private const val UNRESERVED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
        /**
         * With escapeOther set, characters in this set stay literal and all others are
         * percent-encoded as UTF-8.
         */
        private const val KEPT =
            "$UNRESERVED!$&'()*+,;=:@/?#[]"
        private const val HEX_DIGITS = "0123456789ABCDEF"
        private const val ESCAPE_LENGTH = 3
        private const val NIBBLE_BITS = 4
        private const val NIBBLE_MASK = 0x0F
        private const val BYTE_MASK = 0xFF
        private const val ASCII_LIMIT = 128
        private const val HEX_RADIX = 16
        private const val REPLACEMENT_CHARACTER = '\uFFFD'

        fun queryValue(
            value: String,
            pathHasFragment: Boolean = false,
        ): String {
            // Everything from the first '#' is dropped. Without one, trailing whitespace is
            // trimmed unless the caller says the path already has a fragment. escapeOther is
            // false, so "a%41b%zz" becomes "aAb%25zz".
            val fragmentStart = value.indexOf('#')
            val beforeFragment = when {
                fragmentStart >= 0 -> value.substring(0, fragmentStart)
                !pathHasFragment -> value.trimEnd(' ', '\t', '\n', '\r')
                else -> value
            }
            return escape(beforeFragment, escapeOther = false)
        }

        fun url(path: String): String {
            // The first '?' or '#' splits the path part from the rest; with neither, the whole
            // string is the path.
            val boundary = path.indexOfFirst { it == '?' || it == '#' }.let {
                if (it < 0) path.length else it
            }
            val authority = path.substring(0, boundary)
            val encodedAuthority = removeDotSegments(escape(authority.replace('\\', '/'), escapeOther = true))
            val encodedRemainder = escapeInnerHashes(escape(path.substring(boundary), escapeOther = true))
            return "https://$HOST$encodedAuthority$encodedRemainder"
        }

        // Normalizes existing percent escapes, replaces lone surrogates and,
        // when escapeOther is set, percent-encodes characters outside KEPT.
        private fun escape(value: String, escapeOther: Boolean): String {
            var index = 0
            val output = StringBuilder(value.length)
            while (index < value.length) {
                val character = value[index]
                // A high surrogate followed by a low one is copied or encoded as one two-char
                // unit. Any unpaired surrogate falls to the replacement branch.
                val adjacentLowSurrogate =
                    index + 1 < value.length && value[index + 1].isLowSurrogate()
                val characterLength = if (character.isHighSurrogate() && adjacentLowSurrogate) 2 else 1
                val escapeSequence = if (character == '%') escapedByte(value, index) else null
                when {
                    character == '%' && escapeSequence == null -> output.append("%25")
                    // Valid escapes of unreserved characters are decoded, so "%7e" becomes "~".
                    // Other valid escapes keep their original text and case, so "%2f" stays "%2f".
                    escapeSequence != null && escapeSequence.toChar() in UNRESERVED ->
                        output.append(escapeSequence.toChar())
                    escapeSequence != null ->
                        output.append(value, index, index + ESCAPE_LENGTH)
                    character.isSurrogate() && characterLength == 1 ->
                        append(output, REPLACEMENT_CHARACTER.toString(), escapeOther)
                    escapeOther && character !in KEPT ->
                        append(output, value.substring(index, index + characterLength), escapeOther)
                    else -> output.append(value, index, index + characterLength)
                }
                // A valid escape consumes three chars. A '%' without a valid escape consumes one,
                // and the following characters are handled on their own.
                index += if (escapeSequence != null) ESCAPE_LENGTH else characterLength
            }
            return output.toString()
        }

        /**
         * Returns the byte 0..255 that a '%' followed by two hex digits encodes, or null. "%4" at
         * the end of the string gives null.
         */
        private fun escapedByte(value: String, index: Int): Int? {
            if (index + 2 >= value.length) return null
            val high = Character.digit(value[index + 1], HEX_RADIX)
            val low = Character.digit(value[index + 2], HEX_RADIX)
            // Character.digit also accepts non-ASCII digits such as full-width ones; the code
            // checks limit escapes to ASCII hex.
            if (high < 0 || low < 0 || value[index + 1].code >= 0x80 || value[index + 2].code >= 0x80) {
                return null
            }
            return high * HEX_RADIX + low
        }

        /**
         * Keeps the first '#' as the fragment start and turns every later '#' into "%23".
         */
        private fun escapeInnerHashes(value: String): String {
            val index = value.indexOf('#')
            if (index < 0) return value
            return value.substring(0, index + 1) + value.substring(index + 1).replace("#", "%23")
        }

        // Resolves "." and ".." segments; a trailing dot segment keeps a trailing slash.
        private fun removeDotSegments(path: String): String {
            val path0 = path.split('/')
            val lastPath0Index = path0.lastIndex
            val segments = ArrayDeque<String>()
            path0.forEachIndexed { index, segment ->
                val terminal = index == lastPath0Index
                when (segment) {
                    "." -> if (terminal) segments.addLast("")
                    ".." -> {
                        // The guard keeps the first segment, which is the empty one before a
                        // leading slash, so ".." never climbs above the root. "/.." becomes "/",
                        // and "/a/./b/." becomes "/a/b/".
                        if (segments.size > 1) segments.removeLast()
                        if (terminal) segments.addLast("")
                    }
                    else -> segments.addLast(segment)
                }
            }
            return segments.joinToString("/")
        }

        /**
         * With escapeOther set, every UTF-8 byte is written as '%' plus two uppercase hex digits,
         * so "é" becomes "%C3%A9". Otherwise the value is appended unchanged.
         */
        private fun append(
            builder: StringBuilder,
            value: String,
            escapeOther: Boolean,
        ) {
            if (!escapeOther) {
                builder.append(value)
                return
            }
            for (byte in value.toByteArray(Charsets.UTF_8)) {
                builder.append('%')
                // Masking with 0xFF turns the signed byte into 0..255 before its high nibble is
                // taken.
                builder.append(HEX_DIGITS[(byte.toInt() and BYTE_MASK) shr NIBBLE_BITS])
                builder.append(HEX_DIGITS[byte.toInt() and NIBBLE_MASK])
            }
        }
    }
}
