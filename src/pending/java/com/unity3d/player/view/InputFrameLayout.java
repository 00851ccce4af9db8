/*
 * Frame layout that hosts a PlayerContentView created for the given player. It forwards key, touch
 * and generic motion events to the player's injectEvent and returns that result as the handled
 * flag. Touch and generic motion events are forwarded only while the content view's touchState is
 * null or its pressure is not above zero. Otherwise they are reported as unhandled without
 * reaching the player.
 */
package com.unity3d.player.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.unity3d.player.PlayerContentView;
import com.unity3d.player.UnityPlayerForActivityOrService;

/** Wraps a content {@link android.view.View View} and implements
 * {@link android.view.KeyEvent KeyEvent} and
 * {@link android.view.MotionEvent MotionEvent} reporting. */
public final class InputFrameLayout extends FrameLayout {

    public final PlayerContentView contentView;
    public final UnityPlayerForActivityOrService player;

    /** Constructs the layout.

     * @param context The application's context.
     * @param player The {@link UnityPlayerForActivityOrService}
     * constructed this layout.
     */
    public InputFrameLayout(
            final Context context, final UnityPlayerForActivityOrService player) {
        super(context);
        this.player = player;
        contentView = new PlayerContentView(player);
        // The content view is the only child added here, and both motion handlers read its
        // touchState.
        this.addView(contentView);
    }

    public final boolean onGenericMotionEvent(final MotionEvent event) {
        final TouchState touchState = contentView.touchState;
        // For example, a pressure of 0.5 returns false without injecting the event, while a
        // pressure of 0 injects it. Because the test is written as !(pressure > 0), a NaN pressure
        // also lets the event through.
        return (touchState == null || !(touchState.pressure > 0.0F))
            ? this.player.injectEvent(event) : false;
    }

    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return this.player.injectEvent(event);
    }

    public final boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        return this.player.injectEvent(event);
    }

    public final boolean onKeyMultiple(
            final int keyCode, final int repeatCount, final KeyEvent event) {
            return this.player.injectEvent(event);
    }

    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return this.player.injectEvent(event);
    }

    public final boolean onTouchEvent(final MotionEvent event) {
        final TouchState touchState = this.contentView.touchState;
        return (touchState == null || !(touchState.pressure > 0.0F))
                ? this.player.injectEvent(event) : false;
    }
}
