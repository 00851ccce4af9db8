// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.StyledPlayerView (an AAR): the stand-in
// PlayerView (a plain black frame that holds its player; it draws no video) with its resize mode.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public class StyledPlayerView extends PlayerView {
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
