/*
 * Expresses a VAST offset as an absolute time in milliseconds.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class VastOffset$Time implements VastOffset {
   public final long millis;

   public VastOffset$Time(long millis) {
      this.millis = millis;
   }
}
