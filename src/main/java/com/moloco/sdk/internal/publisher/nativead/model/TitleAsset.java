package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents a title asset in a native ad.
 *
 * @param assetId Unique identifier for the asset.
 * @param title The title text of the native ad.
 * @param required Indicates whether this title is required.
 */
public final class TitleAsset extends AssetSpec {
    public final String title;

    /**
     * The title is stored as given; null or empty text is not rejected here.
     */
    public TitleAsset(int assetId, String title, boolean required) {
        super(assetId, required);
        this.title = title;
    }
}
