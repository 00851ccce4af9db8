/*
 * Defines a closed set of ad failure outcomes, each pairing a numeric errorCode with a fixed
 * errorMessage. Because the interface is sealed, callers can match exhaustively on the error kind.
 */
package io.adn.sdk.publisher

public sealed interface AdnAdError {
    public val errorCode: Int
    public val errorMessage: String

    /** SDK is not initialized */
    public data object SdkNotInitialized : AdnAdError {
        override val errorCode: Int = 1
        override val errorMessage: String = "Sdk Not Initialized"
    }

    /** SDK initialization failed */
    public data object SdkInitFailure : AdnAdError {
        override val errorCode: Int = 2
        override val errorMessage: String = "Sdk Init Failure"
    }

    // Fixed 100 Series Error Codes
    /** Invalid or malformed request */
    public data object BadRequest : AdnAdError {
        override val errorCode: Int = 102
        override val errorMessage: String = "Bad Request"
    }

    /** Request timed out */
    public data object Timeout : AdnAdError {
        /**
         * Codes do not follow declaration order: Timeout is 101 while BadRequest above is 102.
         */
        override val errorCode: Int = 101
        override val errorMessage: String = "Request Timed Out"
    }

    // Fixed 300 Series Error Codes
    /** No advertisement available */
    public data object NoFill : AdnAdError {
        override val errorCode: Int = 303
        override val errorMessage: String = "No Fill"
    }

    public data object ServerError : AdnAdError {
        override val errorCode: Int = 302
        override val errorMessage: String = "Server Error"
    }

    /**
     * This is the only case whose code varies. errorCode copies internalErrorCode, so
     * InternalError(7) reports code 7 with the message "Internal Error". Two instances are equal
     * only when their codes match.
     */
    public data class InternalError(
        private val internalErrorCode: Int
    ): AdnAdError {
        override val errorCode: Int = internalErrorCode
        override val errorMessage: String = "Internal Error"
    }
}
