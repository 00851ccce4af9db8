/* Stand-in for the Vungle SDK (com.vungle.warren, an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.vungle.warren;

/** The wrapper the SDK runs under, as its requests would report it. */
public final class Plugin {
    private Plugin() {
    }

    public static void addWrapperInfo(VungleApiClient.WrapperFramework framework, String version) {
        System.out.println("[vungle] wrapper " + framework + " " + version);
    }
}
