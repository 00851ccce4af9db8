// Stand-in for Google Play Games Services' com.google.android.gms.games.PlayGamesSdk (not on Maven Central): nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
