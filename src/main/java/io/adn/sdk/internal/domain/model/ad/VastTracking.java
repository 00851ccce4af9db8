/*
 * Pairs a VAST tracking event with its URL string and a VastOffset, which may be a percentage or a
 * time.
 */
package io.adn.sdk.internal.domain.model.ad;

public final class VastTracking {
   public final VastTrackingEvent event;
   public final String url;
   public final VastOffset offset;

   public VastTracking(VastTrackingEvent event, String url, VastOffset offset) {
      this.event = event;
      this.url = url;
      this.offset = offset;
   }
}
