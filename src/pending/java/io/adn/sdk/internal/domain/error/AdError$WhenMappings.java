/*
 * Builds, once at class load, a lookup table indexed by AdError ordinal whose nonzero entries
 * select a branch; ordinals 0, 1, 3, 22, 21 and 4 map to branches 1 through 6 in that order.
 */
package io.adn.sdk.internal.domain.error;

// Maps AdError ordinals to the branch indices of a when expression.
public abstract class AdError$WhenMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Sized from AdError.values(), so unlisted ordinals stay 0, meaning no branch; ordinal 2,
      // for example, reads 0, and writing index 22 needs at least 23 constants.
      int[] mapping = new int[AdError.values().length];
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[3] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[22] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[21] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         AdError error = AdError.InitApiCallFailure;
         mapping[4] = 6;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
