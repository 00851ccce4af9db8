/*
 * Holds one immutable engaged-click record and renders it as a labelled line for logs. The record
 * has an action code, a profile, a source, optional diff scores and an interaction duration.
 */
package io.bidmachine.rendering.model.engagedclick;

import com.moloco.sdk.internal.v$$ExternalSyntheticOutline0;

public final class EngagedClickReport {
   public final int action;
   public final CreativeProfile profile;
   public final int source;
   public final Double diffScore;
   public final Double ambientDiff;
   public final long interactionDurationMs;

   public EngagedClickReport(int action, CreativeProfile profile, int source, Double diffScore, Double ambientDiff, long interactionDurationMs) {
      // Zero is refused for both action and source, because throw null raises a
      // NullPointerException, so no report exists with either code unset.
      if (action == 0) {
         throw null;
      }

      this.action = action;
      this.profile = profile;
      if (source == 0) {
         throw null;
      }

      this.source = source;
      this.diffScore = diffScore;
      this.ambientDiff = ambientDiff;
      this.interactionDurationMs = interactionDurationMs;
   }

   public final String toString() {
      StringBuilder sb = new StringBuilder("engagedClickAction - ");
      int i = this.action;
      // Codes 1, 2 and 3 print EXPAND, COLLAPSE and VISUAL_DIFF, and any other nonzero code prints
      // the word null. For example, action 2 starts the text with "engagedClickAction - COLLAPSE".
      sb.append(i != 1 ? i != 2 ? i != 3 ? "null" : "VISUAL_DIFF" : "COLLAPSE" : "EXPAND");
      sb.append(", profile - ");
      sb.append(this.profile);
      sb.append(", source - ");
      sb.append(v$$ExternalSyntheticOutline0.stringValueOf$7(this.source));
      sb.append(", diffScore - ");
      // A missing diffScore or ambientDiff is appended as the text null, as StringBuilder does for
      // null objects.
      sb.append(this.diffScore);
      sb.append(", ambientDiff - ");
      sb.append(this.ambientDiff);
      sb.append(", interactionDurationMs - ");
      sb.append(this.interactionDurationMs);
      return sb.toString();
   }
}
