// Stand-in for Google Play's com.google.android.play.agesignals.AgeSignalsManager (not on Maven Central): only the
// call the project makes.
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

public interface AgeSignalsManager {
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
