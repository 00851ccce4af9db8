/*
 * Mutable holder of SDK-wide settings: a sampling percentage, a tracking flag and a TcfMode value.
 * All three are assigned after construction, and equality and hashing compare them field by field.
 */
package io.adn.sdk.internal.domain.model.config;

public final class SdkParameters {
   public int diagnosticSamplingPercentage;
   public boolean isSelfAttributionTrackingEnabled;
   public TcfMode tcfMode;

   public final int hashCode() {
      var result = Integer.hashCode(this.diagnosticSamplingPercentage);
      // tcfMode must be assigned before hashCode is called: it starts null and is dereferenced
      // here without a check, so an earlier call throws NullPointerException.
      return (
         (result * 31 + Boolean.hashCode(this.isSelfAttributionTrackingEnabled)) * 31 + this.tcfMode.hashCode()
      );
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SdkParameters)) {
         return false;
      } else {
         SdkParameters that = (SdkParameters)other;
         if (this.diagnosticSamplingPercentage != that.diagnosticSamplingPercentage) {
            return false;
         } else if (this.isSelfAttributionTrackingEnabled != that.isSelfAttributionTrackingEnabled) {
            return false;
         } else {
            // == tolerates a null tcfMode, so equals works even before tcfMode is set.
            return this.tcfMode == that.tcfMode;
         }
      }
   }

   public final String toString() {
      return "SdkParameters(diagnosticSamplingPercentage="
         + this.diagnosticSamplingPercentage
         + ", isSelfAttributionTrackingEnabled="
         + this.isSelfAttributionTrackingEnabled
         + ", tcfMode="
         + this.tcfMode
         + ')';
   }
}
