/*
 * Holds a loader name, a logging tag and a public, reassignable AuctionCallback listener, with no
 * logic of its own.
 */
package io.bidmachine;

import io.bidmachine.utils.Tag;

public final class AdResponseLoader {

    public final String loaderName;
    public final Tag tag = new Tag("AdResponseLoader");

    public AuctionCallback listener;

    public AdResponseLoader(String loaderName) {
        this.loaderName = loaderName;
    }
}
