/* Stand-in for the maio SDK (an outside ad SDK, not rebuilt): only the members the brirarix maio adapter calls. */
package jp.maio.sdk.android;

/** Why a zone failed. */
public enum FailNotificationReason {
    RESPONSE, NETWORK_NOT_READY, NETWORK, UNKNOWN, AD_STOCK_OUT, VIDEO
}
