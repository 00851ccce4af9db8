package io.bidmachine;

/**
 * A network adapter as its bm_networks asset describes it: its name, the adapter's version, the class of its
 * network config and the network SDK's version. Written from NetworkConfigLoader and NetworkFactory.
 */
public final class NetworkInfo2 {

    public final String name;
    public final String version;
    public final String classpath;
    public final String sdkVersion;

    public NetworkInfo2(String name, String version, String classpath, String sdkVersion) {
        this.name = name;
        this.version = version;
        this.classpath = classpath;
        this.sdkVersion = sdkVersion;
    }
}
