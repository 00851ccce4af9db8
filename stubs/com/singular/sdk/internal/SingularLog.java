// Stand-in for the Singular SDK's internal logger com.singular.sdk.internal.SingularLog (not on Maven Central):
// only the members the SDK files in the tree call; lines go to Android's log under the logger's tag.
package com.singular.sdk.internal;

import android.util.Log;

public final class SingularLog {
    private final String tag;

    private SingularLog(String tag) {
        this.tag = tag;
    }

    public static SingularLog getLogger(String tag) {
        return new SingularLog(tag);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
