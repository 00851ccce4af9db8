// Stand-in for Google Play services' com.google.android.gms.common.Feature (not on Maven Central): a named
// feature of Play services at a version. Only the members the project calls.
package com.google.android.gms.common;

public class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
