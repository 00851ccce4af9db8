package io.bidmachine;

import java.util.function.Supplier;

/**
 * Own code of the SDK that its shrinker merged under this name: NetworkFactory's debug messages about a
 * network, by class id. Written from its callers.
 */
public final class o$$ExternalSyntheticLambda0 implements Supplier<String> {

    private final String networkName;
    private final int classId;

    public o$$ExternalSyntheticLambda0(String networkName, int classId) {
        this.networkName = networkName;
        this.classId = classId;
    }

    @Override
    public String get() {
        switch (classId) {
            case 10:
                return "network " + networkName + ": an ad unit of an unknown format is skipped";
            case 11:
                return "network " + networkName + ": its config could not be read";
            default:
                return "network " + networkName + ": its config could not be created";
        }
    }
}
