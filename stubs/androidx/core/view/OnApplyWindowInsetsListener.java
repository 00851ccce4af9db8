// Stand-in for androidx.core:core's androidx.core.view.OnApplyWindowInsetsListener (an AAR, not a plain jar).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
