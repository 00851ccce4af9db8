/* Stand-in for the MoPub SDK (an outside ad SDK, not rebuilt): only the members the brirarix mopub adapter calls. */
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL, WARMUP, SERVER_ERROR, NO_CONNECTION, TOO_MANY_REQUESTS }
