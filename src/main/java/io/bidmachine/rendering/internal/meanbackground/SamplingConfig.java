/*
 * Immutable set of four int sampling parameters: a fallback color, a size limit in pixels, and
 * lower and upper step bounds. Equality, hashing and toString cover the four ints plus the static
 * ScaleStrategy.lerpStrategy, which is shared by every instance rather than held per config.
 */
package io.bidmachine.rendering.internal.meanbackground;

public final class SamplingConfig {
    public final int defaultColor;
    public final int maxDimensionPx;
    public final int minSampleStepPx;
    public final int maxSampleStepPx;

    public SamplingConfig(int defaultColor, int maxDimensionPx, int minSampleStepPx, int maxSampleStepPx) {
        this.defaultColor = defaultColor;
        this.maxDimensionPx = maxDimensionPx;
        this.minSampleStepPx = minSampleStepPx;
        this.maxSampleStepPx = maxSampleStepPx;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SamplingConfig)) {
            return false;
        }
        SamplingConfig o = (SamplingConfig) obj;
        if (defaultColor != o.defaultColor) return false;
        if (maxDimensionPx != o.maxDimensionPx) return false;
        if (minSampleStepPx != o.minSampleStepPx) return false;
        if (maxSampleStepPx != o.maxSampleStepPx) return false;
        // The sampling strategy is the same fixed instance for every config
        return ScaleStrategy.lerpStrategy.equals(ScaleStrategy.lerpStrategy);
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with the usual 31 multiplier; the lerpStrategy
        // term is the same static value for all instances, so any two configs that are equal also
        // hash equally.
        int result = Integer.hashCode(defaultColor);
        result = 31 * result + Integer.hashCode(maxDimensionPx);
        result = 31 * result + Integer.hashCode(minSampleStepPx);
        result = 31 * result + Integer.hashCode(maxSampleStepPx);
        result = 31 * result + ScaleStrategy.lerpStrategy.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The samplingStrategy entry prints the shared static lerpStrategy, not a field of this
        // instance, and the output is labeled Config rather than SamplingConfig.
        return "Config(" +
                "defaultColor=" + defaultColor + ", " +
                "maxDimensionPx=" + maxDimensionPx + ", " +
                "minSampleStepPx=" + minSampleStepPx + ", " +
                "maxSampleStepPx=" + maxSampleStepPx + ", " +
                "samplingStrategy=" + ScaleStrategy.lerpStrategy +
                ")";
    }
}
