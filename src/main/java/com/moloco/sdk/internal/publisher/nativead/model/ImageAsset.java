package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents an image asset in a native ad.
 *
 * @param assetId Unique identifier for the asset.
 * @param image The image of the native ad.
 * @param required Indicates whether this image is required.
 */
public final class ImageAsset extends AssetSpec {
    public final String image;

    /**
     * The image string is kept verbatim; nothing here parses or validates it.
     */
    public ImageAsset(int assetId, String image, boolean required) {
        super(assetId, required);
        this.image = image;
    }
}
