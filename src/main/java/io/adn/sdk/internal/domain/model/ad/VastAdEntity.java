package io.adn.sdk.internal.domain.model.ad;

import java.util.ArrayList;

/**
 * Lists are kept by reference. With no equals or hashCode override, instances compare by identity.
 */
public final class VastAdEntity {
   public final ArrayList creatives;
   public final ArrayList impressionTracking;
   public final ArrayList extensions;

   public VastAdEntity(ArrayList creatives, ArrayList impressionTracking, ArrayList list, ArrayList extensions) {
      this.creatives = creatives;
      this.impressionTracking = impressionTracking;
      this.extensions = extensions;
   }
}
