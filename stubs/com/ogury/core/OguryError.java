/* Stand-in for the Ogury SDK (an outside ad SDK, not rebuilt): only the members the brirarix ogury adapter calls. */
package com.ogury.core;

/** An error of a load or a show: a code and a message. */
public class OguryError extends Exception {
    private final int errorCode;

    public OguryError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
