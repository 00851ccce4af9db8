/*
 * Bundles a native ad's image, title and video lists with a tag. All four are set once in the
 * constructor, and the lists are held as Object fields.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import io.bidmachine.util.Tag;

import java.util.List;

public final class NativeAdAssets {
    public final Object images;
    public final Tag tag;
    public final Object titles;
    public final Object videos;

    public NativeAdAssets(List images, Tag tag, List titles, List videos) {
        this.images = images;
        this.tag = tag;
        this.titles = titles;
        this.videos = videos;
    }
}
