/*
 * Expresses a VAST offset as a whole-number percentage, stored without range checks.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class VastOffset$Percents implements VastOffset {
   public final int percents;

   public VastOffset$Percents(int percents) {
      this.percents = percents;
   }
}
