package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents a data asset in a native ad.
 *
 * @param assetId Unique identifier for the asset.
 * @param data The data value of the native ad.
 * @param required Indicates whether this data is required.
 */
public final class DataAsset extends AssetSpec {
    public final String data;

    /**
     * The data value is stored unchanged; null and empty strings are accepted.
     */
    public DataAsset(int assetId, String data, boolean required) {
        super(assetId, required);
        this.data = data;
    }
}
