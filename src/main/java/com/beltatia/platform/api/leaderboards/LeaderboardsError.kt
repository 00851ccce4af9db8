package com.beltatia.platform.api.leaderboards

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

/**
 * The errors Leaderboards surfaces in the failure Outcome.
 *
 * Each error's [message] is its canonical constant; HTTP failures carry the [statusCode], the raw response
 * body as [errorBody] and the [requestFailureLine].
 */
public sealed class LeaderboardsError private constructor(
    /** The HTTP status code, or `null` for the non-HTTP errors. */
    public val statusCode: Int?,

    override val message: String,

    @property:PlatformBindingApi public val errorBody: String?,

    @property:PlatformBindingApi public val requestFailureLine: String?,
) : PlatformError {

    /** A requested page size was outside `1..100`. `statusCode = null`. */
    public object InvalidPageSize : LeaderboardsError(null, INVALID_PAGE_SIZE_MESSAGE, null, null)

    /** The service was disposed before the call answered. `statusCode = null`. */
    public object Disposed : LeaderboardsError(null, DISPOSED_MESSAGE, null, null)

    /** HTTP 401 — unauthorized access. */
    public class Unauthorized(
        errorBody: String? = null,
        requestFailureLine: String? = null,
    ) : LeaderboardsError(UNAUTHORIZED_STATUS_CODE, UNAUTHORIZED_MESSAGE, errorBody, requestFailureLine)

    /** HTTP 404 — success on communication, but no entity was found. */
    public class NotFound(
        errorBody: String? = null,
        requestFailureLine: String? = null,
    ) : LeaderboardsError(NOT_FOUND_STATUS_CODE, NOT_FOUND_MESSAGE, errorBody, requestFailureLine)

    /** HTTP 400 — bad request. */
    public class BadRequest(
        requestFailureLine: String? = null,
    ) : LeaderboardsError(BAD_REQUEST_STATUS_CODE, BAD_REQUEST_MESSAGE, null, requestFailureLine)

    /** HTTP 500 — internal server error. Carries the raw response body as [errorBody]. */
    public class InternalServerError(
        errorBody: String? = null,
        requestFailureLine: String? = null,
    ) : LeaderboardsError(INTERNAL_SERVER_ERROR_STATUS_CODE, INTERNAL_SERVER_ERROR_MESSAGE, errorBody, requestFailureLine)

    /** Any other code or carrier failure; the message is [UNKNOWN_MESSAGE_PREFIX] followed by the given message. */
    public class Unknown(
        message: String,
        statusCode: Int,
        errorBody: String? = null,
        requestFailureLine: String? = null,
    ) : LeaderboardsError(statusCode, UNKNOWN_MESSAGE_PREFIX + message, errorBody, requestFailureLine)

    /** A persist failure not classified as access-denied. `statusCode = null`. */
    public class PersistFailed(message: String) : LeaderboardsError(null, message, null, null)

    /** A persist failure classified as access-denied. `statusCode = null`. */
    public class PersistAccessDenied(message: String) : LeaderboardsError(null, message, null, null)

    /**
     * Both persist failures share fields (statusCode null, same message), so only the subclass
     * tells access-denied apart.
     */
    public companion object {
        /**
         * Builds [PersistAccessDenied] when [accessDenied] is set, otherwise [PersistFailed], carrying [message].
         */
        public fun persistFailed(accessDenied: Boolean, message: String): LeaderboardsError =
            if (accessDenied) PersistAccessDenied(message) else PersistFailed(message)

        /**
         * Public const values are inlined into calling code, so changing one takes effect there
         * only after recompiling.
         */
        public const val NOT_FOUND_STATUS_CODE: Int = 404
        public const val NOT_FOUND_MESSAGE: String = "success on communication, but no entity was found"

        public const val BAD_REQUEST_STATUS_CODE: Int = 400
        public const val BAD_REQUEST_MESSAGE: String = "bad request"

        public const val UNAUTHORIZED_STATUS_CODE: Int = 401
        public const val UNAUTHORIZED_MESSAGE: String = "unauthorized access"

        public const val INTERNAL_SERVER_ERROR_STATUS_CODE: Int = 500
        public const val INTERNAL_SERVER_ERROR_MESSAGE: String = "internal server error"

        /**
         * Unknown prepends this, so Unknown("timeout", 503).message is "unknown error\ntimeout".
         */
        public const val UNKNOWN_MESSAGE_PREFIX: String = "unknown error\n"

        /**
         * This text states the same 1..100 bounds InvalidPageSize reports.
         */
        public const val INVALID_PAGE_SIZE_MESSAGE: String = "page size must be between 1 and 100"

        public const val DISPOSED_MESSAGE: String = "the service was disposed before the call answered"
    }

    /**
     * Equality needs the same runtime class and all four fields. PersistFailed("x") never equals
     * PersistAccessDenied("x"), while two Unauthorized() instances with equal arguments are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        other as LeaderboardsError
        return statusCode == other.statusCode && message == other.message &&
            errorBody == other.errorBody && requestFailureLine == other.requestFailureLine
    }

    /**
     * The class hash is mixed in so the hash agrees with the class check in equals. A null
     * statusCode hashes like 0, and a null body or failure line adds 0.
     */
    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + (statusCode ?: 0)
        result = 31 * result + message.hashCode()
        result = 31 * result + (errorBody?.hashCode() ?: 0)
        result = 31 * result + (requestFailureLine?.hashCode() ?: 0)
        return result
    }

    /**
     * This prints errorBody verbatim, so a large response body makes the string large. A null
     * value prints as "null".
     */
    override fun toString(): String =
        "${javaClass.simpleName}(statusCode=$statusCode, message=$message, errorBody=$errorBody, " +
            "requestFailureLine=$requestFailureLine)"
}
