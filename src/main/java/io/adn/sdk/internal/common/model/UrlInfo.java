/*
 * Immutable value holding three flags about a URL, with value-based equality, hashing and a
 * readable string, so two results built from the same flags compare equal and hash alike.
 */
package io.adn.sdk.internal.common.model;

public final class UrlInfo {
   public final boolean isValid;
   public final boolean isHttp;
   public final boolean isDeeplink;

   public UrlInfo(boolean isValid, boolean isHttp, boolean isDeeplink) {
      this.isValid = isValid;
      this.isHttp = isHttp;
      this.isDeeplink = isDeeplink;
   }

   public final String toString() {
      return "UrlInfo(isValid=" + this.isValid + ", isHttp=" + this.isHttp + ", isDeeplink=" + this.isDeeplink + ')';
   }

   public final int hashCode() {
      // Folds the three flags in declaration order with multiplier 31, and each Boolean hash is
      // fixed per value, so equal objects always get equal hashes.
      return (Boolean.hashCode(this.isValid) * 31 + Boolean.hashCode(this.isHttp)) * 31
         + Boolean.hashCode(this.isDeeplink);
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UrlInfo)) {
         return false;
      } else {
         UrlInfo that = (UrlInfo)other;
         if (this.isValid != that.isValid) {
            return false;
         } else if (this.isHttp != that.isHttp) {
            return false;
         } else {
            return this.isDeeplink == that.isDeeplink;
         }
      }
   }
}
