package com.unity3d.player.view;

import android.view.KeyEvent;
import android.view.View;

public final class KeyConsumer implements View.OnKeyListener {
    /**
     * Every key event is consumed, so nothing behind the blocker gets key events while it is shown.
     */
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return true;
    }
}
