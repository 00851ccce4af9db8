// Stand-in for androidx.core:core's androidx.core.view.WindowInsetsCompat (an AAR, not a plain jar): only the
// members the project calls, read from the platform WindowInsets it wraps.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    WindowInsets toWindowInsets() {
        return insets;
    }

    /**
     * This reads the platform WindowInsets.getInsets, which older Android releases lack, whereas
     * androidx's WindowInsetsCompat also computes insets on those releases.
     */
    public Insets getInsets(int typeMask) {
        android.graphics.Insets i = insets.getInsets(typeMask);
        return Insets.of(i.left, i.top, i.right, i.bottom);
    }

    public Insets getInsetsIgnoringVisibility(int typeMask) {
        android.graphics.Insets i = insets.getInsetsIgnoringVisibility(typeMask);
        return Insets.of(i.left, i.top, i.right, i.bottom);
    }

    public boolean isVisible(int typeMask) {
        return insets.isVisible(typeMask);
    }

    public static final class Type {
        private Type() {
        }

        public static int statusBars() {
            return WindowInsets.Type.statusBars();
        }

        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }

        public static int captionBar() {
            return WindowInsets.Type.captionBar();
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }

        public static int tappableElement() {
            return WindowInsets.Type.tappableElement();
        }

        public static int displayCutout() {
            return WindowInsets.Type.displayCutout();
        }
    }
}
