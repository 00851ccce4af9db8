/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.device.ads;

public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
