/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

/** Why a request was not filled. */
public enum InneractiveErrorCode {
    NO_FILL,
    SDK_NOT_INITIALIZED
}
