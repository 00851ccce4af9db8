package io.adn.sdk.internal.data.repository;

import io.adn.sdk.internal.domain.error.AdError;
import io.adn.sdk.internal.domain.error.AdException;

/**
 * @brief VAST failure that maps to a public SDK error code.
 */
public final class VastException extends AdException {

    public final AdError error;

    /**
     * Passes no message to the superclass; getError returns the error given here.
     */
    public VastException ( AdError error ) {
        super(error, null);
        this.error = error;
    }

    @Override
    public final AdError getError () {
        return this.error;
    }
}
