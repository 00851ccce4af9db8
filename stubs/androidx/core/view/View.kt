// Stand-in for androidx.core:core-ktx's androidx.core.view.isVisible (an AAR, not a plain jar): only that
// extension; false hides the view with GONE.
package androidx.core.view

import android.view.View

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
