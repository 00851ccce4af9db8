// Stand-in for the Singular SDK's internal com.singular.sdk.internal.SingularInstance (not on Maven Central):
// only the member the SDK files in the tree call. An error code the SDK would report is logged.
package com.singular.sdk.internal;

import android.util.Log;

public final class SingularInstance {
    private SingularInstance() {
    }

    public static void collectError(String code) {
        Log.w("SingularInstance", "error " + code);
    }
}
