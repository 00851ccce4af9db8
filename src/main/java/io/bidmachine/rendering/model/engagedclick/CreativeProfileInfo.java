/*
 * Pairs a CreativeProfile with an int profile source, and offers a DEFAULT of REGULAR with source
 * 3.
 */
package io.bidmachine.rendering.model.engagedclick;

public final class CreativeProfileInfo {
   public static final CreativeProfileInfo DEFAULT = new CreativeProfileInfo(CreativeProfile.REGULAR, 3);
   public final CreativeProfile profile;
   public final int profileSource;

   public CreativeProfileInfo(CreativeProfile profile, int profileSource) {
      this.profile = profile;
      // A source of 0 is rejected: throw null raises a NullPointerException before the field is
      // set.
      if (profileSource == 0) {
         throw null;
      }
      this.profileSource = profileSource;
   }
}
