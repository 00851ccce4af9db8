// Stand-in for androidx.core:core-ktx's androidx.core.view.children (an AAR, not a plain jar): only the
// children extension, the views of a ViewGroup in index order.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View>
    get() = sequence { for (index in 0 until childCount) yield(getChildAt(index)) }
