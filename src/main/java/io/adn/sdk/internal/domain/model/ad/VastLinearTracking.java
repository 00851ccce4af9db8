/*
 * Groups VAST linear tracking entries by playback event, one list per event from creativeView
 * through progress, covering the quartile points, mute, pause, rewind, skip and close events. The
 * fourteen lists are raw, untyped List references stored as passed. Equality, hashing and the text
 * form all walk these fields in the same declaration order.
 */
package io.adn.sdk.internal.domain.model.ad;

import java.util.List;

public final class VastLinearTracking {
   /**
    * Raw List types give no compile-time check on element types, so callers must agree on what
    * each list holds.
    */
   public final List creativeView;
   public final List start;
   public final List firstQuartile;
   public final List midpoint;
   public final List thirdQuartile;
   public final List complete;
   public final List mute;
   public final List unMute;
   public final List pause;
   public final List resume;
   public final List rewind;
   public final List skip;
   public final List closeLinear;
   public final List progress;

   /**
    * Every argument must be non-null, since equals and hashCode call methods on each field
    * directly.
    */
   public VastLinearTracking(List creativeView, List start, List firstQuartile, List midpoint, List thirdQuartile, List complete, List mute, List unMute, List pause, List resume, List rewind, List skip, List closeLinear, List progress) {
      this.creativeView = creativeView;
      this.start = start;
      this.firstQuartile = firstQuartile;
      this.midpoint = midpoint;
      this.thirdQuartile = thirdQuartile;
      this.complete = complete;
      this.mute = mute;
      this.unMute = unMute;
      this.pause = pause;
      this.resume = resume;
      this.rewind = rewind;
      this.skip = skip;
      this.closeLinear = closeLinear;
      this.progress = progress;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VastLinearTracking)) {
         return false;
      } else {
         VastLinearTracking tracking = (VastLinearTracking)other;
         // Each comparison uses List.equals, which matches element by element in order, so the
         // same entries in a different order make the objects unequal; the chain stops at the
         // first differing list.
         if (!this.creativeView.equals(tracking.creativeView)) {
            return false;
         } else if (!this.start.equals(tracking.start)) {
            return false;
         } else if (!this.firstQuartile.equals(tracking.firstQuartile)) {
            return false;
         } else if (!this.midpoint.equals(tracking.midpoint)) {
            return false;
         } else if (!this.thirdQuartile.equals(tracking.thirdQuartile)) {
            return false;
         } else if (!this.complete.equals(tracking.complete)) {
            return false;
         } else if (!this.mute.equals(tracking.mute)) {
            return false;
         } else if (!this.unMute.equals(tracking.unMute)) {
            return false;
         } else if (!this.pause.equals(tracking.pause)) {
            return false;
         } else if (!this.resume.equals(tracking.resume)) {
            return false;
         } else if (!this.rewind.equals(tracking.rewind)) {
            return false;
         } else if (!this.skip.equals(tracking.skip)) {
            return false;
         } else if (!this.closeLinear.equals(tracking.closeLinear)) {
            return false;
         } else {
            return this.progress.equals(tracking.progress);
         }
      }
   }

   /**
    * Folds the fourteen list hashes in declaration order, multiplying by 31 between each, so
    * creativeView ends up weighted by 31^13 and progress by 1, with int overflow wrapping. For
    * example, if only progress changes and its hash rises by 1, the result rises by exactly 1.
    */
   public final int hashCode() {
      int result = this.creativeView.hashCode();
      result = (result * 31 + this.start.hashCode()) * 31;
      result += this.firstQuartile.hashCode();
      result = (result * 31 + this.midpoint.hashCode()) * 31;
      result += this.thirdQuartile.hashCode();
      result = (result * 31 + this.complete.hashCode()) * 31;
      result += this.mute.hashCode();
      result = (result * 31 + this.unMute.hashCode()) * 31;
      result += this.pause.hashCode();
      result = (result * 31 + this.resume.hashCode()) * 31;
      result += this.rewind.hashCode();
      result = (result * 31 + this.skip.hashCode()) * 31;
      result += this.closeLinear.hashCode();
      return result * 31 + this.progress.hashCode();
   }

   public final String toString() {
      return "VastLinearTracking(creativeView=" + this.creativeView + ", start=" + this.start + ", firstQuartile=" + this.firstQuartile + ", midpoint=" + this.midpoint + ", thirdQuartile=" + this.thirdQuartile + ", complete=" + this.complete + ", mute=" + this.mute + ", unMute=" + this.unMute + ", pause=" + this.pause + ", resume=" + this.resume + ", rewind=" + this.rewind + ", skip=" + this.skip + ", closeLinear=" + this.closeLinear + ", progress=" + this.progress + ')';
   }
}
