// Stand-in for androidx.core:core's androidx.core.view.WindowInsetsControllerCompat (an AAR, not a plain jar):
// only the members the project calls, on the platform WindowInsetsController of the window.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;

    private final WindowInsetsController controller;

    public WindowInsetsControllerCompat(Window window, View view) {
        controller = window.getInsetsController();
    }

    public void hide(int types) {
        if (controller != null) controller.hide(types);
    }

    public void setSystemBarsBehavior(int behavior) {
        if (controller != null) controller.setSystemBarsBehavior(behavior);
    }

    public int getSystemBarsBehavior() {
        return controller != null ? controller.getSystemBarsBehavior() : 0;
    }
}
