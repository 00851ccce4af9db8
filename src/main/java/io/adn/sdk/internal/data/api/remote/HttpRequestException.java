package io.adn.sdk.internal.data.api.remote;

import io.adn.sdk.internal.domain.error.AdError;
import io.adn.sdk.internal.domain.error.AdException;

/**
 * @brief Exception thrown when an HTTP request fails.
 */
public final class HttpRequestException extends AdException {

    /**
     * @param statusCode The HTTP status code of the failed request.
     */
    public HttpRequestException ( int statusCode ) {
        // Any int is accepted unchecked; 404 gives "HTTP request failed with status code 404".
        super(AdError.HttpRequestError, "HTTP request failed with status code " + statusCode);
    }
}
