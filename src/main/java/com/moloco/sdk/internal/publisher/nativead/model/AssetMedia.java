package com.moloco.sdk.internal.publisher.nativead.model;

/**
 * Represents a media asset in a native ad.
 *
 * @param w The width of the media asset.
 * @param h The height of the media asset.
 * @param url The URL of the media asset.
 */
public final class AssetMedia {
    public final int w;
    public final int h;
    public final String url;

    /**
     * Width and height are not range-checked; zero or negative sizes pass through unchanged.
     */
    public AssetMedia(int w, int h, String url) {
        this.w = w;
        this.h = h;
        this.url = url;
    }
}
