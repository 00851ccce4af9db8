// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

/** What every Flexion error result carries: a message. */
public class ErrorResult {
    private final String message;

    ErrorResult(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }

    static final String UNAVAILABLE = "The Flexion store is not available.";
}
