// Stand-in for androidx.core:core's androidx.core.view.WindowCompat (an AAR, not a plain jar): only the member the
// project calls, on the platform Window.
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
    private WindowCompat() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
