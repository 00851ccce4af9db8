package com.beltatia.platform.services.configuration

/**
 * The status of an invocation, following gRPC's status codes.
 *
 * The numeric codes match the values gRPC uses on the wire.
 */
enum class ConfigurationStatusCode(val code: Int, val wireName: String) {
    /**
     * The operation completed without error; code 0, as on the gRPC wire.
     */
    OK(0, "Ok"),

    /** The operation was cancelled, typically by the caller. */
    CANCELLED(1, "Cancelled"),

    /** Unknown error, for example API data from another address space that does not map to a gRPC status. */
    UNKNOWN(2, "Unknown"),

    /** The client specified an invalid argument. The message could be a problem such as a bad format. */
    INVALID_ARGUMENT(3, "InvalidArgument"),

    /**
     * The deadline expired before the operation could complete.
     * The operation could have finished after the deadline, but the status was returned due to its longevity.
     * It could have also been a server issue where there was a delay.
     */
    DEADLINE_EXCEEDED(4, "DeadlineExceeded"),

    /** Some requested entity (for example a file) was not found. */
    NOT_FOUND(5, "NotFound"),

    /** The entity that a client attempted to create already exists. */
    ALREADY_EXISTS(6, "AlreadyExists"),

    /** The caller doesn't have permission to run the operation. */
    PERMISSION_DENIED(7, "PermissionDenied"),

    /** Some resource has been exhausted. Possibly a limit is reached, such as an exceeded file quota or throttling. */
    RESOURCE_EXHAUSTED(8, "ResourceExhausted"),

    /**
     * Operation was rejected because the system isn't in a state required for the operation's execution.
     * For example the directory to be deleted is non-empty.
     */
    FAILED_PRECONDITION(9, "FailedPrecondition"),

    /** The operation was aborted, typically due to a sequencer check failure. */
    ABORTED(10, "Aborted"),

    /** The operation was attempted past the valid range such as seeking or reading past end of the file. */
    OUT_OF_RANGE(11, "OutOfRange"),

    /** The operation isn't implemented, supported, or enabled in this service/API. */
    UNIMPLEMENTED(12, "Unimplemented"),

    /** An internal error occurred and some invariants expected by the underlying system have been broken. */
    INTERNAL(13, "Internal"),

    /**
     * The resource is currently unavailable. It is most likely a transient condition, which can be corrected by retrying with a backoff. Note that it is not always safe to retry non-idempotent operations.
     */
    UNAVAILABLE(14, "Unavailable"),

    /** Unrecoverable loss or corruption of data has been detected. */
    DATA_LOSS(15, "DataLoss"),

    /**
     * The request doesn't have valid authentication credentials or the client isn't authenticated.
     */
    UNAUTHENTICATED(16, "Unauthenticated"),

    /**
     * Its code -1 lies outside gRPC's 0 to 16 range, so only an explicit -1 maps to it.
     */
    DO_NOT_USE(-1, "DoNotUse");

    companion object {
        /**
         * Returns null for a code with no entry, such as 17 or -2, but DO_NOT_USE for -1. Only the
         * numeric code is matched; wireName is not consulted.
         */
        fun fromCode(code: Int): ConfigurationStatusCode? =
            entries.firstOrNull { it.code == code }
    }
}
