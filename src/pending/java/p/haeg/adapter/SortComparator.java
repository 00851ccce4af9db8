/*
 * One raw Comparator class serves several sorts. The id chosen at construction selects the
 * comparison, and the target supplies its state: a reference thread, a score provider, or an array
 * of key functions. Elements are cast inside each case, so a wrong element type throws
 * ClassCastException at compare time.
 */
package p.haeg.adapter;

import adsmanager.core.mediation.strategies.DurationAdjustedRule;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil$ScoreProvider;

import com.moloco.sdk.internal.d$$ExternalSyntheticLambda4;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SortComparator implements Comparator {
    public final int classId;
    public final Object target;

    public SortComparator(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Thread thread = (Thread) obj;
                Thread thread2 = (Thread) obj2;
                // The target is the reference thread, passed with both threads to
                // AnrException.compareThreads.
                return AnrException.compareThreads((Thread) this.target, thread, thread2);
            case 1:
                return DurationAdjustedRule.$r8$lambda$HMpQa4IPufesvw1afwNetPvIgxU((d$$ExternalSyntheticLambda4) this.target, obj, obj2);
            case 2:
                MediaCodecUtil$ScoreProvider mediaCodecUtil$ScoreProvider = (MediaCodecUtil$ScoreProvider) this.target;
                // Subtracts the first score from the second, so higher scores sort first: scores 5
                // and 3 give 3 - 5 = -2, which puts the 5 first.
                return mediaCodecUtil$ScoreProvider.getScore(obj2) - mediaCodecUtil$ScoreProvider.getScore(obj);
            case 3:
                com.google.android.exoplayer2.mediacodec.MediaCodecUtil$ScoreProvider mediaCodecUtil$ScoreProvider2 = (com.google.android.exoplayer2.mediacodec.MediaCodecUtil$ScoreProvider) this.target;
                // Same descending score order, for this score provider type.
                return mediaCodecUtil$ScoreProvider2.getScore(obj2) - mediaCodecUtil$ScoreProvider2.getScore(obj);
            case 4:
                io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil$ScoreProvider mediaCodecUtil$ScoreProvider3 = (io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil$ScoreProvider) this.target;
                // Same descending score order, for another score provider type.
                return mediaCodecUtil$ScoreProvider3.getScore(obj2) - mediaCodecUtil$ScoreProvider3.getScore(obj);
            case 5:
                // Each function extracts a key, and keys are compared in array order, the first
                // nonzero result deciding. Keys (a, 1) against (a, 2) tie on the first and give a
                // negative result on the second. An empty array returns 0.
                Function1[] function1Arr = (Function1[]) this.target;
                int length = function1Arr.length;
                int i = 0;
                for (int i2 = 0; i2 < length; i2++) {
                    i = com.moloco.sdk.internal.j.compareValues((Comparable) function1Arr[i2].invoke(obj), (Comparable) function1Arr[i2].invoke(obj2));
                    if (i != 0) {
                        return i;
                    }
                }
                return i;
            default:
                // Default case for all remaining ids.
                return ValueComparators.compare((ValueComparators.Spec) this.target, obj, obj2);
        }
    }
}
