// Stand-in for AndroidX's androidx.annotation.OptIn (annotation-experimental, an AAR): marks a use of
// an API that asks its callers to opt in (media3's UnstableApi), naming the marker.
package androidx.annotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD,
        ElementType.LOCAL_VARIABLE, ElementType.PACKAGE})
public @interface OptIn {
    Class<? extends Annotation>[] value();
}
