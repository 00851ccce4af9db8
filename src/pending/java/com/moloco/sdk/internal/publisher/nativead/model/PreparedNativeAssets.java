/*
 * Holds prepared native ad assets in four maps keyed by asset ID, one per kind (data, image,
 * title, video), plus a list of assets that failed. Getters box the ID and return the asset's
 * value, or null when it is absent. Equality, hashing and text form cover all five collections, so
 * two instances with equal contents are equal.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import android.net.Uri;

import com.inmobi.media.ib$$ExternalSyntheticLambda8;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.text.UStringsKt;

/**
 * Typed container for prepared native ad assets.
 * Lookup by assetId + type.
 */
public final class PreparedNativeAssets {

    public final LinkedHashMap data;
    public final LinkedHashMap images;
    public final LinkedHashMap titles;
    public final LinkedHashMap videos;
    public final ArrayList failedAssets;

    /**
     * The collections are stored by reference, so later changes by the caller show up here and
     * change equals and hashCode.
     */
    public PreparedNativeAssets(LinkedHashMap data, LinkedHashMap images, LinkedHashMap titles, LinkedHashMap videos, ArrayList failedAssets) {
        this.data = data;
        this.images = images;
        this.titles = titles;
        this.videos = videos;
        this.failedAssets = failedAssets;
        UStringsKt.lazy(new ib$$ExternalSyntheticLambda8(this, 12));
    }

    /**
     * Returns the text of the data asset with the given ID, or null if there is none.
     */
    public final String getDataText(int assetId) {
        // The key is boxed with Integer.valueOf, so the map must be keyed by Integer; an absent ID
        // and a mapped null asset both return null.
        NativeDataAsset dataAsset = (NativeDataAsset) this.data.get(Integer.valueOf(assetId));
        if (dataAsset != null) {
            return dataAsset.value;
        }
        return null;
    }

    public final Uri getImageUri(int assetId) {
        NativeImageAsset imageAsset = (NativeImageAsset) this.images.get(Integer.valueOf(assetId));
        if (imageAsset != null) {
            return imageAsset.uri;
        }
        return null;
    }

    /**
     * Map comparison ignores insertion order, but failedAssets is a list, so the same failures in
     * another order make the objects unequal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreparedNativeAssets)) {
            return false;
        }
        PreparedNativeAssets preparedAssets = (PreparedNativeAssets) other;
        if (!this.data.equals(preparedAssets.data)) {
            return false;
        }
        if (!this.images.equals(preparedAssets.images)) {
            return false;
        }
        if (!this.titles.equals(preparedAssets.titles)) {
            return false;
        }
        if (!this.videos.equals(preparedAssets.videos)) {
            return false;
        }
        if (!this.failedAssets.equals(preparedAssets.failedAssets)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes (((d*31+i)*31+t)*31+v)*31+f over the five hashes; if each is 1 the steps give
        // 32, 993, 30784, 954305, and large values wrap on int overflow.
        return this.failedAssets.hashCode() + ((this.videos.hashCode() + ((this.titles.hashCode() + ((this.images.hashCode() + (this.data.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "PreparedNativeAssets(data=" + this.data + ", images=" + this.images + ", titles=" + this.titles + ", videos=" + this.videos + ", failedAssets=" + this.failedAssets + ")";
    }
}
