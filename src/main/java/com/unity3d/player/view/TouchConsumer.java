/*
 * Touch listener that reports every event as consumed, whatever value kind holds. The view it is
 * set on therefore keeps touches from reaching the views behind it.
 */
package com.unity3d.player.view;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public final int kind;
    
    public TouchConsumer(int kind) {
        this.kind = kind;            
    }
 
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
                
    }
}
