package com.mibefen.sdk.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The publisher's debug settings: debug mode on or off and, in debug mode, the domains whose ads
 * are blocked. Written from its callers.
 */
public class AHSdkDebug {
    private final boolean debug;
    private final List<String> blockDomains = new ArrayList<>();

    public AHSdkDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Adds a domain to block and returns these settings. */
    public AHSdkDebug withBlockDomain(String domain) {
        blockDomains.add(domain);
        return this;
    }

    public List<String> getBlockDomains() {
        return Collections.unmodifiableList(blockDomains);
    }
}
