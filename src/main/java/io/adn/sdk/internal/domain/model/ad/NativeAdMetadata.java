/*
 * Bundles what a native ad needs: its asset descriptions, click link, impression tracker strings,
 * bid extra data and measurement verification resources, with value-based equality and hashing
 * over all five fields.
 */
package io.adn.sdk.internal.domain.model.ad;

import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource;
import java.util.ArrayList;

public final class NativeAdMetadata {
   /**
    * The lists are stored as passed, so later changes a caller makes to them show through this
    * object.
    */
   public final ArrayList<NativeAdAssetMetadata> assets;
   public final AdLink.Native link;
   public final ArrayList<String> impressionTrackers;
   public final BidExtra extra;
   public final ArrayList<AdMeasurementVerificationResource> adMeasurementVerificationResources;

   public NativeAdMetadata(ArrayList<NativeAdAssetMetadata> assets, AdLink.Native link, ArrayList<String> impressionTrackers, BidExtra extra, ArrayList<AdMeasurementVerificationResource> adMeasurementVerificationResources) {
      this.assets = assets;
      this.link = link;
      this.impressionTrackers = impressionTrackers;
      this.extra = extra;
      this.adMeasurementVerificationResources = adMeasurementVerificationResources;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NativeAdMetadata)) {
         return false;
      } else {
         NativeAdMetadata metadata = (NativeAdMetadata)other;
         // Fields are compared in declaration order and the first mismatch returns false; each
         // field must be non-null here, since equals is called on this object's own fields.
         if (!this.assets.equals(metadata.assets)) {
            return false;
         } else if (!this.link.equals(metadata.link)) {
            return false;
         } else if (!this.impressionTrackers.equals(metadata.impressionTrackers)) {
            return false;
         } else if (!this.extra.equals(metadata.extra)) {
            return false;
         } else {
            return this.adMeasurementVerificationResources.equals(metadata.adMeasurementVerificationResources);
         }
      }
   }

   /**
    * Weights the fields as assets*31^4 + link*31^3 + impressionTrackers*31^2 + extra*31 +
    * resources, with int overflow wrapping; if every field hash were 1 the result is
    * 923521+29791+961+31+1 = 954305.
    */
   public final int hashCode() {
      int result = this.assets.hashCode();
      result = (result * 31 + this.link.hashCode()) * 31;
      result += this.impressionTrackers.hashCode();
      result = (result * 31 + this.extra.hashCode()) * 31;
      return result + this.adMeasurementVerificationResources.hashCode();
   }

   public final String toString() {
      return "NativeAdMetadata(assets=" + this.assets + ", link=" + this.link + ", impressionTrackers=" + this.impressionTrackers + ", extra=" + this.extra + ", adMeasurementVerificationResources=" + this.adMeasurementVerificationResources + ')';
   }
}
