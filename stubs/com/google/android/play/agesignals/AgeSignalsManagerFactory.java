// Stand-in for Google Play's com.google.android.play.agesignals.AgeSignalsManagerFactory (not on Maven Central).
// This host has no Play Store, so every check fails with API_NOT_AVAILABLE (-1), as on a device without it.
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class AgeSignalsManagerFactory {
    public static final int API_NOT_AVAILABLE = -1;

    private AgeSignalsManagerFactory() {
    }

    public static AgeSignalsManager create(Context context) {
        return request -> Tasks.forException(new AgeSignalsException(API_NOT_AVAILABLE));
    }
}
