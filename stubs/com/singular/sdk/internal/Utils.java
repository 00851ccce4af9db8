// Stand-in for the Singular SDK's internal com.singular.sdk.internal.Utils (not on Maven Central): only the
// member the SDK files in the tree call.
package com.singular.sdk.internal;

public final class Utils {
    private Utils() {
    }

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.isEmpty();
    }
}
