/*
 * Immutable visual thresholds and sample size, where each non-positive argument is replaced by a
 * fixed default.
 */
package io.bidmachine.rendering.model.engagedclick;

import java.util.Optional;

public final class VisualConfig {

    public final int sampleSize;
    public final double diffThreshold;
    public final double ambientThreshold;

    public VisualConfig(
            double diffThreshold,
            double ambientThreshold,
            int sampleSize) {
        // Each value is kept only if it is above zero: sampleSize 0 becomes 128, diffThreshold -1
        // becomes 0.12, and ambientThreshold 0 or NaN becomes 1.3.
        this.sampleSize = Optional.of((Integer) sampleSize).filter(it -> it > 0).orElse(128);
        this.diffThreshold = Optional.of((Double) diffThreshold).filter(it -> it > 0).orElse(0.12);
        this.ambientThreshold = Optional.of((Double) ambientThreshold).filter(it -> it > 0).orElse(1.3);
    }
}
