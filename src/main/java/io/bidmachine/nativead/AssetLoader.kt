/*
 * Own code of the SDK that its shrinker merged into the class io.bidmachine.nativead.AssetLoader: here the
 * diagnostic reporter's ad context (bid data, SDK init date, session id, extra init debug, placement, show
 * start date, expected scene count), which each diagnostic event copies. Only the members its callers use.
 */
package io.bidmachine.nativead

internal class AssetLoader(
    /** The SDK init date. */
    @JvmField var callback: Any? = null,
    /** The SDK session id. */
    @JvmField var nativeData: Any? = null,
    /** The remote config's extra init debug value. */
    @JvmField var pendingTasks: Any? = null,
) {
    /** The bid's extra data (BidExtra). */
    @JvmField var adRequestParameters: Any? = null
    /** The ad placement. */
    @JvmField var assetsHolder: Any? = null
    /** The date the show started. */
    @JvmField var nativeMediaData: Any? = null
    /** The number of scenes the ad is expected to show. */
    @JvmField var `repository$delegate`: Any? = null
}
