package com.moloco.sdk.internal.publisher.nativead.model;

/** Specification of a single native ad asset. */
public abstract class AssetSpec {
    /** Unique identifier for the asset. */
    public final int assetId;

    /** Indicates whether this asset is required. */
    public final boolean required;

    /**
     * Base for title, image, video and data assets; nothing here enforces that asset ids are
     * unique.
     */
    public AssetSpec(int assetId, boolean required) {
        this.assetId = assetId;
        this.required = required;
    }
}
