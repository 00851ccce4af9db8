/*
 * Holds a VAST ad's creatives, impression tracking strings and extensions as public lists.
 */
package io.adn.sdk.internal.domain.model.ad;

import java.util.ArrayList;

public final class VastAdEntity {
   public final ArrayList<VastCreative> creatives;
   public final ArrayList<String> impressionTracking;
   public final ArrayList<VastExtension> extensions;

   /**
    * Stores references to the given lists without copying them.
    */
   public VastAdEntity(ArrayList<VastCreative> creatives, ArrayList<String> impressionTracking, ArrayList<String> list, ArrayList<VastExtension> extensions) {
      this.creatives = creatives;
      this.impressionTracking = impressionTracking;
      this.extensions = extensions;
   }
}
