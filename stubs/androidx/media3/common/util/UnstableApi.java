// Stand-in for media3's androidx.media3.common.util.UnstableApi (an AAR): the marker of media3's API
// that may change, which its callers opt in to.
package androidx.media3.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
