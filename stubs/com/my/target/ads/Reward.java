/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.ads;

/** The reward a rewarded ad pays. */
public final class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
