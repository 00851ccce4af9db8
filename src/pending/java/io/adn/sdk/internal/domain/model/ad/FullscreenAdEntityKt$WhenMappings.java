/*
 * Builds at class load a table indexed by VideoPreloadStrategy ordinal, mapping ordinal 0 to
 * branch 1 and ordinal 1 to branch 2.
 */
package io.adn.sdk.internal.domain.model.ad;

import io.adn.sdk.internal.domain.model.VideoPreloadStrategy;

// Maps VideoPreloadStrategy ordinals to the branch indices of a when expression.
public abstract class FullscreenAdEntityKt$WhenMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Any further ordinals keep the default 0, which selects no branch.
      int[] mapping = new int[VideoPreloadStrategy.values().length];
      try {
         Object companion = VideoPreloadStrategy.Companion;
         mapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         Object companion = VideoPreloadStrategy.Companion;
         mapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
