package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents a video asset in a native ad.
 *
 * @param assetId Unique identifier for the asset.
 * @param vastTag The vast tag of the native ad.
 * @param required Indicates whether this vast tag is required.
 */
public final class VideoAsset extends AssetSpec {
    public final String vastTag;

    /**
     * The VAST tag is kept as a raw string; nothing here parses or validates it.
     */
    public VideoAsset(int assetId, String vastTag, boolean required) {
        super(assetId, required);
        this.vastTag = vastTag;
    }
}
