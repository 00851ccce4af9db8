// Stand-in for Google Play's com.google.android.play.agesignals.AgeSignalsManagerFactory (not on Maven Central).
// This host has no Play Store: a check completes with the player's age signals that the run sets (signals: the
// result's user status and age range); with none set it fails with API_NOT_AVAILABLE (-1), as on a device without it.
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class AgeSignalsManagerFactory {
    public static final int API_NOT_AVAILABLE = -1;

    /** The player's age signals as Play would answer them; none until the run sets them. */
    public static volatile AgeSignalsResult signals;

    private AgeSignalsManagerFactory() {
    }

    public static AgeSignalsManager create(Context context) {
        return request -> {
            AgeSignalsResult answer = signals;
            return answer != null ? Tasks.forResult(answer) : Tasks.forException(new AgeSignalsException(API_NOT_AVAILABLE));
        };
    }
}
