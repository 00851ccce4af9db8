/* Stand-in for the InMobi SDK (com.inmobi, an outside ad SDK, not rebuilt): only the members the brirarix inmobi adapter calls. */
package com.inmobi.ads;

/** Why a request failed. */
public final class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL, INTERNAL_ERROR }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
