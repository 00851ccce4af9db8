/*
 * Exposes an integer resource identifier for the network security config XML.
 */
package com.beltatia.platform;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2132148226;
    }
}
