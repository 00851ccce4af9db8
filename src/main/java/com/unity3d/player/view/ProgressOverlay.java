/*
 * Shows a centred, indeterminate spinner over a FrameLayout, together with a transparent full-size
 * view that swallows touches and keys. At most one such overlay is tracked, through static fields
 * shared by all callers. styleIndex records which of the four styles is shown, with -1 meaning
 * none, and a request for a different style replaces the current overlay. Log writes only errors
 * and warnings, and only while loggingDisabled is false.
 */
package com.unity3d.player.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class ProgressOverlay {
    public static boolean loggingDisabled;
    /**
     * progressBarStyles and styleCodes are indexed by the same progressStyle value, which runs
     * from 0 to 3.
     */
    public static final int[] progressBarStyles = new int[]{
        android.R.attr.progressBarStyleLarge,
        android.R.attr.progressBarStyleLargeInverse,
        android.R.attr.progressBarStyleSmall,
        android.R.attr.progressBarStyleSmallInverse
    };
    public static final int[] styleCodes = new int[]{1, 2, 3, 4};
    public static View blockerView;
    public static ProgressBar progressBar;
    public static int styleIndex = -1;

    public static void Log(final int priority, final String message) {
        if (!loggingDisabled) {
            // Only errors and warnings are written; other priorities are ignored.
            if (priority == Log.ERROR) {
                Log.e("Unity", message);
            }

            if (priority == Log.WARN) {
                Log.w("Unity", message);
            }
        }
    }

    public static void showProgressOverlay(final Activity context, FrameLayout layout, final int progressStyle) {
        // Out-of-range styles such as -1 or 4 do nothing at all. A null layout throws only when
        // the style is valid.
        if (progressStyle >= 0 && progressStyle < styleCodes.length) {
            if (layout == null) {
                throw new IllegalArgumentException("ViewGroup cannot be null.");
            }

            // A finishing or destroyed activity gets no overlay, and the static state is left
            // unchanged.
            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                if (progressBar != null) {
                    // When the same style is already shown, the call returns early, so repeated
                    // calls don't stack overlays.
                    if (styleIndex == progressStyle) {
                        return;
                    }

                    if (blockerView != null) {
                        // Views are removed from the bar's current parent, which may differ from
                        // the layout passed in this call.
                        ViewGroup parent = (ViewGroup)progressBar.getParent();
                        if (parent != null) {
                            parent.removeView(progressBar);
                            parent.removeView(blockerView);
                        }

                        progressBar = null;
                        blockerView = null;
                    }

                    styleIndex = -1;
                }

                styleIndex = progressStyle;
                ProgressBar bar = new ProgressBar(context, null, progressBarStyles[progressStyle]);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                bar.setLayoutParams(params);
                bar.setBackground(new ColorDrawable(0));
                bar.setIndeterminate(true);
                progressBar = bar;
                View blocker = new View(context);
                // The transparent blocker covers the whole layout.
                blocker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                blocker.setBackgroundColor(0);
                blocker.setFocusableInTouchMode(true);
                // The blocker takes focus so that key events reach its KeyConsumer rather than the
                // views beneath it.
                blocker.requestFocus();
                blocker.setOnTouchListener(new TouchConsumer(0));
                blocker.setOnKeyListener(new KeyConsumer());
                blockerView = blocker;

                // The blocker is added before the bar, so the bar is drawn above it.
                layout.addView(blockerView);
                layout.addView(progressBar);
            }
        }
    }

}
